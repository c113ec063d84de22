/*
 * Binds the views of the fragment_search_center layout (a back and a clean ImageView, an
 * EditFontText, a TabLayout and a ViewPager, among others) to typed fields. inflate loads the
 * layout, attaches it to a parent only when asked, and then hands the root to bind. bind resolves
 * nine child ids in a fixed order and throws on the first one missing. Only a fully resolved tree
 * produces an instance, so every public field is non-null.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.EditFontText;
import com.google.android.material.tabs.TabLayout;

public final class FragmentSearchCenterBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView back;

    @NonNull
    public final ImageView clean;

    @NonNull
    public final ViewPager pager;

    /**
     * An EditFontText here, unlike the FontText field of the same name in FragmentSearchBinding.
     * R.id.search is resolved within different layouts, so each binding gets its own type.
     */
    @NonNull
    public final EditFontText search;

    @NonNull
    public final RelativeLayout searchCenterContainer;

    @NonNull
    public final LinearLayout searchCenterHeaderLayout;

    @NonNull
    public final ImageView searchCenterIcon;

    @NonNull
    public final LinearLayout tab1;

    @NonNull
    public final TabLayout tabLayout;

    /**
     * Fields are assigned by name, but bind passes its arguments by position. The three ImageView
     * parameters and the two LinearLayout parameters could be swapped without a compile error.
     */
    private FragmentSearchCenterBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView back, @NonNull ImageView clean,
            @NonNull ViewPager pager, @NonNull EditFontText search,
            @NonNull RelativeLayout searchCenterContainer,
            @NonNull LinearLayout searchCenterHeaderLayout,
            @NonNull ImageView searchCenterIcon,
            @NonNull LinearLayout tab1, @NonNull TabLayout tabLayout) {
        this.rootView = rootView;
        this.back = back;
        this.clean = clean;
        this.pager = pager;
        this.search = search;
        this.searchCenterContainer = searchCenterContainer;
        this.searchCenterHeaderLayout = searchCenterHeaderLayout;
        this.searchCenterIcon = searchCenterIcon;
        this.tab1 = tab1;
        this.tabLayout = tabLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSearchCenterBinding inflate(@NonNull LayoutInflater inflater) {
        // Leaves the root unattached and without parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSearchCenterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false keeps root as the layout's own top view. Inflating
        // with true would return the parent, and the cast in bind would then apply to the wrong
        // view.
        View root = inflater.inflate(R.layout.fragment_search_center, parent, false);
        // Requires a non-null parent when true, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSearchCenterBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks here with id left at the failing id. The first absent view in
        // the order back, clean, pager, search, and so on is the one reported.
        missingId: {
            id = R.id.back;
            ImageView back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }
            id = R.id.clean;
            ImageView clean = ViewBindings.findChildViewById(rootView, id);
            if (clean == null) {
                break missingId;
            }
            id = R.id.pager;
            ViewPager pager = ViewBindings.findChildViewById(rootView, id);
            if (pager == null) {
                break missingId;
            }
            id = R.id.search;
            EditFontText search = ViewBindings.findChildViewById(rootView, id);
            if (search == null) {
                break missingId;
            }
            id = R.id.search_center_container;
            RelativeLayout searchCenterContainer = ViewBindings.findChildViewById(rootView, id);
            if (searchCenterContainer == null) {
                break missingId;
            }
            id = R.id.search_center_header_layout;
            LinearLayout searchCenterHeaderLayout = ViewBindings.findChildViewById(rootView, id);
            if (searchCenterHeaderLayout == null) {
                break missingId;
            }
            id = R.id.search_center_icon;
            ImageView searchCenterIcon = ViewBindings.findChildViewById(rootView, id);
            if (searchCenterIcon == null) {
                break missingId;
            }
            id = R.id.tab1;
            LinearLayout tab1 = ViewBindings.findChildViewById(rootView, id);
            if (tab1 == null) {
                break missingId;
            }
            id = R.id.tabLayout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            // The cast comes after all lookups, so a missing child is reported in preference to a
            // root that is not a ConstraintLayout.
            return new FragmentSearchCenterBinding((ConstraintLayout) rootView, back, clean, pager,
                    search, searchCenterContainer, searchCenterHeaderLayout,
                    searchCenterIcon, tab1, tabLayout);
        }
        // Converts the id to its full resource name for the NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
