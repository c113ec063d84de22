/*
 * Binds the views of the fragment_search layout to typed fields so callers can reach them without
 * repeated id lookups. A caller either inflates the layout through one of the two inflate
 * overloads, both of which end in bind, or passes an already inflated root straight to bind. bind
 * looks up seventeen child views in a fixed order and builds the binding only once every one of
 * them is found. Otherwise it throws, naming the first absent id. getRoot returns the
 * ConstraintLayout that all the fields were found under.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.FontText;
import com.galranex.mobile.utils.widgets.HorizontalHandleScrollRecyclerView;

public final class FragmentSearchBinding implements ViewBinding {

    /**
     * Kept private and exposed only through getRoot, which the ViewBinding interface requires.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView arrow;

    @NonNull
    public final FontText catTitle;

    @NonNull
    public final RecyclerView categoriesRecyclerView;

    @NonNull
    public final ConstraintLayout allCategory;

    @NonNull
    public final RelativeLayout dismissView;

    @NonNull
    public final RelativeLayout emptySpace;

    @NonNull
    public final ConstraintLayout header;

    @NonNull
    public final LinearLayout headerComponents;

    @NonNull
    public final RelativeLayout headerContainer;

    @NonNull
    public final FontText search;

    @NonNull
    public final RelativeLayout searchContainer;

    @NonNull
    public final ImageView searchIcon;

    @NonNull
    public final LinearLayout searchLayout;

    @NonNull
    public final FontText savedSearchesTitle;

    /**
     * Declared with the HorizontalHandleScrollRecyclerView type, so the generic lookup in bind
     * casts to that type at assignment; a view of another class at sections_recyclerView would
     * throw ClassCastException there rather than returning null.
     */
    @NonNull
    public final HorizontalHandleScrollRecyclerView sectionsRecyclerView;

    @NonNull
    public final RelativeLayout topSeparator;

    @NonNull
    public final FontText tvAttribute;

    /**
     * Parameters come in bind's lookup order, which differs from the field declaration order, and
     * each is assigned by name. bind's argument list must still match this parameter list position
     * by position, because several parameters share a type (six RelativeLayouts, four FontTexts)
     * and a swap would compile without error.
     */
    private FragmentSearchBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout allCategory,
            @NonNull ImageView arrow, @NonNull FontText catTitle,
            @NonNull RecyclerView categoriesRecyclerView, @NonNull RelativeLayout dismissView,
            @NonNull RelativeLayout emptySpace, @NonNull ConstraintLayout header,
            @NonNull LinearLayout headerComponents,
            @NonNull RelativeLayout headerContainer,
            @NonNull FontText savedSearchesTitle,
            @NonNull FontText search,
            @NonNull RelativeLayout searchContainer,
            @NonNull ImageView searchIcon,
            @NonNull LinearLayout searchLayout,
            @NonNull HorizontalHandleScrollRecyclerView sectionsRecyclerView,
            @NonNull RelativeLayout topSeparator,
            @NonNull FontText tvAttribute) {
        this.rootView = rootView;
        this.arrow = arrow;
        this.catTitle = catTitle;
        this.categoriesRecyclerView = categoriesRecyclerView;
        this.allCategory = allCategory;
        this.dismissView = dismissView;
        this.emptySpace = emptySpace;
        this.header = header;
        this.headerComponents = headerComponents;
        this.headerContainer = headerContainer;
        this.savedSearchesTitle = savedSearchesTitle;
        this.search = search;
        this.searchContainer = searchContainer;
        this.searchIcon = searchIcon;
        this.searchLayout = searchLayout;
        this.sectionsRecyclerView = sectionsRecyclerView;
        this.topSeparator = topSeparator;
        this.tvAttribute = tvAttribute;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is inflated without parent layout params and left detached, so
        // the caller must add it to a hierarchy.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToRoot false, so a given parent only supplies layout params.
        // Attaching by hand afterwards keeps root as the layout's own top view rather than the
        // parent, which bind needs for its ConstraintLayout cast.
        View root = inflater.inflate(R.layout.fragment_search, parent, false);
        // parent must be non-null whenever attachToParent is true, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSearchBinding bind(@NonNull View rootView) {
        int id;
        // Labeled block: any failed lookup breaks out with id still holding the id that failed,
        // and control reaches the throw below. Control can leave the block only by a break,
        // because its last statement returns.
        missingId: {
            id = R.id.all_category;
            // findChildViewById searches the views below rootView and returns null when the id is
            // absent. Because the lookups run in this fixed order, only the first missing id is
            // ever reported.
            ConstraintLayout allCategory = ViewBindings.findChildViewById(rootView, id);
            if (allCategory == null) {
                break missingId;
            }
            // Example: if all_category is found but arrow is not, id is R.id.arrow at the break,
            // and the message names arrow even if later views are missing too.
            id = R.id.arrow;
            ImageView arrow = ViewBindings.findChildViewById(rootView, id);
            if (arrow == null) {
                break missingId;
            }
            id = R.id.cat_title;
            FontText catTitle = ViewBindings.findChildViewById(rootView, id);
            if (catTitle == null) {
                break missingId;
            }
            id = R.id.categories_recyclerView;
            RecyclerView categoriesRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (categoriesRecyclerView == null) {
                break missingId;
            }
            id = R.id.dismiss_view;
            RelativeLayout dismissView = ViewBindings.findChildViewById(rootView, id);
            if (dismissView == null) {
                break missingId;
            }
            id = R.id.empty_space;
            RelativeLayout emptySpace = ViewBindings.findChildViewById(rootView, id);
            if (emptySpace == null) {
                break missingId;
            }
            id = R.id.header;
            ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }
            id = R.id.header_components;
            LinearLayout headerComponents = ViewBindings.findChildViewById(rootView, id);
            if (headerComponents == null) {
                break missingId;
            }
            id = R.id.header_container;
            RelativeLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
            if (headerContainer == null) {
                break missingId;
            }
            id = R.id.saved_searches_title;
            FontText savedSearchesTitle = ViewBindings.findChildViewById(rootView, id);
            if (savedSearchesTitle == null) {
                break missingId;
            }
            id = R.id.search;
            FontText search = ViewBindings.findChildViewById(rootView, id);
            if (search == null) {
                break missingId;
            }
            id = R.id.search_container;
            RelativeLayout searchContainer = ViewBindings.findChildViewById(rootView, id);
            if (searchContainer == null) {
                break missingId;
            }
            id = R.id.search_icon;
            ImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
            if (searchIcon == null) {
                break missingId;
            }
            id = R.id.search_layout;
            LinearLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
            if (searchLayout == null) {
                break missingId;
            }
            id = R.id.sections_recyclerView;
            HorizontalHandleScrollRecyclerView sectionsRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (sectionsRecyclerView == null) {
                break missingId;
            }
            id = R.id.top_separator;
            RelativeLayout topSeparator = ViewBindings.findChildViewById(rootView, id);
            if (topSeparator == null) {
                break missingId;
            }
            id = R.id.tv_attribute;
            FontText tvAttribute = ViewBindings.findChildViewById(rootView, id);
            if (tvAttribute == null) {
                break missingId;
            }

            // The root is cast only after every lookup succeeds, so a missing view is reported
            // before a root of the wrong type could raise ClassCastException.
            return new FragmentSearchBinding((ConstraintLayout) rootView, allCategory, arrow,
                    catTitle, categoriesRecyclerView, dismissView, emptySpace, header,
                    headerComponents, headerContainer, savedSearchesTitle,
                    search, searchContainer, searchIcon, searchLayout, sectionsRecyclerView,
                    topSeparator, tvAttribute);
        }
        // getResourceName turns the numeric id into its package:type/entry name, so the message is
        // readable. If the id has no resource entry, it throws its own Resources.NotFoundException
        // instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
