/*
 * Binds the marketplace categories layout to typed fields, including an all-category row, an arrow
 * icon, a search field with its icon and container, a categories RecyclerView, a progress bar and
 * two text views. inflate creates the root and passes it to bind, which resolves each child by id
 * in a fixed order and calls the private constructor only when all are found. containerItemDetails
 * is the root itself, while allCategory is a separate ConstraintLayout found by lookup.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.EditFontText;
import com.galranex.mobile.utils.widgets.FontText;

/**
 * Instances come only from bind, so all twelve public view fields are non-null and never change
 * after creation.
 */
public final class FragmentMarketplaceCategoriesBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout allCategory;

    @NonNull
    public final ImageView arrow;

    @NonNull
    public final ImageView back;

    @NonNull
    public final RecyclerView categoriesRecyclerView;

    @NonNull
    public final ConstraintLayout containerItemDetails;

    @NonNull
    public final LinearLayout header;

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

    @NonNull
    public final FontText tvAttribute;

    /**
     * Private so that no instance can skip bind's checks; rootView and containerItemDetails are
     * passed the same view.
     */
    private FragmentMarketplaceCategoriesBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout allCategory, @NonNull ImageView arrow, @NonNull ImageView back,
            @NonNull RecyclerView categoriesRecyclerView, @NonNull ConstraintLayout containerItemDetails,
            @NonNull LinearLayout header, @NonNull ProgressBar loaderDelete,
            @NonNull EditFontText search, @NonNull RelativeLayout searchContainer,
            @NonNull ImageView searchIcon, @NonNull FontText title, @NonNull FontText tvAttribute) {
        this.rootView = rootView;
        this.allCategory = allCategory;
        this.arrow = arrow;
        this.back = back;
        this.categoriesRecyclerView = categoriesRecyclerView;
        this.containerItemDetails = containerItemDetails;
        this.header = header;
        this.loaderDelete = loaderDelete;
        this.search = search;
        this.searchContainer = searchContainer;
        this.searchIcon = searchIcon;
        this.title = title;
        this.tvAttribute = tvAttribute;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMarketplaceCategoriesBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached, with no parent to derive the root's layout params from.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMarketplaceCategoriesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is passed as false because LayoutInflater would otherwise return the parent, and
        // bind needs the inflated root itself.
        View root = inflater.inflate(R.layout.fragment_marketplace_categories, parent, false);
        // Attaching needs a non-null parent; a null one throws NullPointerException from addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMarketplaceCategoriesBinding bind(@NonNull View rootView) {
        // Stops at the first missing view; id then names it in the exception.
        int id;
        // The block is left only by break when a lookup fails, so reaching the code after it
        // always means failure. Example: with arrow and tv_attribute both absent, the checks stop
        // at arrow and the message names arrow alone.
        missingId: {
            id = R.id.all_category;
            // Unlike containerItemDetails, this ConstraintLayout is a descendant found by id, so
            // it is a different view from the root.
            ConstraintLayout allCategory = ViewBindings.findChildViewById(rootView, id);
            if (allCategory == null) {
                break missingId;
            }

            id = R.id.arrow;
            ImageView arrow = ViewBindings.findChildViewById(rootView, id);
            if (arrow == null) {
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

            // Cast from the root with no lookup and no id recorded, so this step never appears in
            // the exception; a non-ConstraintLayout root throws ClassCastException here.
            ConstraintLayout containerItemDetails = (ConstraintLayout) rootView;

            id = R.id.header;
            // The header here is a LinearLayout; if the layout's header view is another class, the
            // typed assignment throws ClassCastException rather than the missing-view exception.
            LinearLayout header = ViewBindings.findChildViewById(rootView, id);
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

            id = R.id.tv_attribute;
            FontText tvAttribute = ViewBindings.findChildViewById(rootView, id);
            if (tvAttribute == null) {
                break missingId;
            }

            return new FragmentMarketplaceCategoriesBinding((ConstraintLayout) rootView, allCategory,
                    arrow, back, categoriesRecyclerView, containerItemDetails, header, loaderDelete,
                    search, searchContainer, searchIcon, title, tvAttribute);
        }
        // Maps the failed id to its package:type/entry name so the exception reports which view is
        // absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
