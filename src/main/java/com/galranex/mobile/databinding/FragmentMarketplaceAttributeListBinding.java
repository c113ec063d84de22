/*
 * Binds the marketplace attribute-list layout to typed fields: a search field with its icon and
 * container, a clear label, a reminder text, a categories RecyclerView, a progress bar and a done
 * button with its container. Inflation and binding follow one path: inflate builds the root, bind
 * looks up thirteen children and fails on the first one absent, and the private constructor stores
 * them. containerItemDetails is not looked up; it is the root cast to ConstraintLayout.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.GalranexButton;
import com.galranex.mobile.utils.widgets.EditFontText;
import com.galranex.mobile.utils.widgets.FontText;

/**
 * Every field is final and set once in the constructor, which only bind calls, so no field is null
 * or reassigned after bind returns.
 */
public final class FragmentMarketplaceAttributeListBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FontText attributeReminder;

    @NonNull
    public final ImageView back;

    @NonNull
    public final RecyclerView categoriesRecyclerView;

    @NonNull
    public final FontText clear;

    @NonNull
    public final ConstraintLayout containerItemDetails;

    @NonNull
    public final GalranexButton doneButton;

    @NonNull
    public final RelativeLayout doneContainer;

    @NonNull
    public final RelativeLayout header;

    @NonNull
    public final ProgressBar loaderDelete;

    @NonNull
    public final EditFontText search;

    @NonNull
    public final RelativeLayout searchContainer;

    @NonNull
    public final ImageView searchIcon;

    @NonNull
    public final FontText title;

    /**
     * Takes the root twice in effect, as rootView and as containerItemDetails, because bind passes
     * the same view for both.
     */
    private FragmentMarketplaceAttributeListBinding(@NonNull ConstraintLayout rootView,
            @NonNull FontText attributeReminder, @NonNull ImageView back,
            @NonNull RecyclerView categoriesRecyclerView, @NonNull FontText clear,
            @NonNull ConstraintLayout containerItemDetails, @NonNull GalranexButton doneButton,
            @NonNull RelativeLayout doneContainer, @NonNull RelativeLayout header,
            @NonNull ProgressBar loaderDelete, @NonNull EditFontText search,
            @NonNull RelativeLayout searchContainer, @NonNull ImageView searchIcon,
            @NonNull FontText title) {
        this.rootView = rootView;
        this.attributeReminder = attributeReminder;
        this.back = back;
        this.categoriesRecyclerView = categoriesRecyclerView;
        this.clear = clear;
        this.containerItemDetails = containerItemDetails;
        this.doneButton = doneButton;
        this.doneContainer = doneContainer;
        this.header = header;
        this.loaderDelete = loaderDelete;
        this.search = search;
        this.searchContainer = searchContainer;
        this.searchIcon = searchIcon;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the same object as containerItemDetails.
        return rootView;
    }

    @NonNull
    public static FragmentMarketplaceAttributeListBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attach, so the root is returned detached and without
        // parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMarketplaceAttributeListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach false even when a parent is given: attaching here would make
        // inflate return the parent, and bind would then run against the wrong view.
        View root = inflater.inflate(R.layout.fragment_marketplace_attribute_list, parent, false);
        // The caller must supply a non-null parent when asking to attach, otherwise addView throws
        // NullPointerException before any binding is done.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMarketplaceAttributeListBinding bind(@NonNull View rootView) {
        // Stops at the first missing view; id then names it in the exception.
        int id;
        // Lookups run in a fixed order, attribute_reminder first and title last, and the first
        // failure breaks out with id still holding that view's id. Example: if both clear and
        // search are missing, clear is checked first, so the exception names clear and search is
        // never searched.
        missingId: {
            id = R.id.attribute_reminder;
            // findChildViewById searches the root's descendants; assignment to the typed local
            // means a view of the wrong class under this id throws ClassCastException instead of
            // reaching the missing-view path.
            FontText attributeReminder = ViewBindings.findChildViewById(rootView, id);
            if (attributeReminder == null) {
                break missingId;
            }

            id = R.id.back;
            ImageView back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }

            id = R.id.categories_recyclerView;
            RecyclerView categoriesRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (categoriesRecyclerView == null) {
                break missingId;
            }

            id = R.id.clear;
            FontText clear = ViewBindings.findChildViewById(rootView, id);
            if (clear == null) {
                break missingId;
            }

            // Uses the root directly instead of a lookup, so no id is set and a missing-view error
            // never names this field; a root of another type fails the cast with
            // ClassCastException.
            ConstraintLayout containerItemDetails = (ConstraintLayout) rootView;

            id = R.id.done_button;
            GalranexButton doneButton = ViewBindings.findChildViewById(rootView, id);
            if (doneButton == null) {
                break missingId;
            }

            id = R.id.done_container;
            RelativeLayout doneContainer = ViewBindings.findChildViewById(rootView, id);
            if (doneContainer == null) {
                break missingId;
            }

            id = R.id.header;
            RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            id = R.id.loader_delete;
            ProgressBar loaderDelete = ViewBindings.findChildViewById(rootView, id);
            if (loaderDelete == null) {
                break missingId;
            }

            id = R.id.search;
            EditFontText search = ViewBindings.findChildViewById(rootView, id);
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

            id = R.id.title;
            FontText title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            return new FragmentMarketplaceAttributeListBinding((ConstraintLayout) rootView,
                    attributeReminder, back, categoriesRecyclerView, clear, containerItemDetails,
                    doneButton, doneContainer, header, loaderDelete, search, searchContainer,
                    searchIcon, title);
        }
        // Resolves the last attempted id to its resource name, so the message shows the layout's
        // id name rather than a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
