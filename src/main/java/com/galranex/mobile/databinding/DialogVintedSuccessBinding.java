/*
 * Gives typed access to the twelve child views of a success dialog layout and to its
 * RelativeLayout root. Both inflate overloads inflate the layout and pass its root to bind. bind
 * finds each view by id in a fixed order, throws at the first missing one, and otherwise builds
 * the binding through the private constructor. The fields are final, so one binding always refers
 * to the same view tree.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.GalranexButton;
import com.galranex.mobile.utils.widgets.FontText;

/**
 * Typed access to dialog_vinted_success.xml resource.
 */
public final class DialogVintedSuccessBinding implements ViewBinding {
    /**
     * Private and typed as RelativeLayout because bind casts the received root to that class;
     * getRoot is its only accessor.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * The public final fields stand in for findViewById calls; each is non-null because bind
     * refuses to build a binding while any of them is missing.
     */
    @NonNull
    public final ImageView back;

    @NonNull
    public final CardView containerItemDetails;

    @NonNull
    public final LinearLayout deletedLayout;

    @NonNull
    public final FontText description;

    @NonNull
    public final GalranexButton doneButton;

    @NonNull
    public final LinearLayout existLayout;

    @NonNull
    public final RelativeLayout header;

    @NonNull
    public final FontText nbDeletedProducts;

    @NonNull
    public final FontText nbNosyncProducts;

    @NonNull
    public final FontText nbProducts;

    @NonNull
    public final FontText nbProductsExist;

    @NonNull
    public final FontText title;

    /**
     * Only bind calls this constructor, after it has checked every view argument against null; the
     * body just stores the references.
     */
    private DialogVintedSuccessBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
            @NonNull CardView containerItemDetails, @NonNull LinearLayout deletedLayout,
            @NonNull FontText description, @NonNull GalranexButton doneButton,
            @NonNull LinearLayout existLayout, @NonNull RelativeLayout header,
            @NonNull FontText nbDeletedProducts, @NonNull FontText nbNosyncProducts,
            @NonNull FontText nbProducts, @NonNull FontText nbProductsExist,
            @NonNull FontText title) {
        this.rootView = rootView;
        this.back = back;
        this.containerItemDetails = containerItemDetails;
        this.deletedLayout = deletedLayout;
        this.description = description;
        this.doneButton = doneButton;
        this.existLayout = existLayout;
        this.header = header;
        this.nbDeletedProducts = nbDeletedProducts;
        this.nbNosyncProducts = nbNosyncProducts;
        this.nbProducts = nbProducts;
        this.nbProductsExist = nbProductsExist;
        this.title = title;
    }

    /**
     * Returns the same RelativeLayout on every call, typed narrowly so no cast is needed to use it
     * as a layout.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attaching, so the root gets no LayoutParams from its layout_
     * attributes and stays detached.
     */
    @NonNull
    public static DialogVintedSuccessBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing parent lets the inflater derive LayoutParams for the root; attaching is done
     * separately below so that the returned view is the layout root, not parent.
     */
    @NonNull
    public static DialogVintedSuccessBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_vinted_success, parent, false);
        // When attachToParent is true, parent must be non-null, or addView is invoked on null.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Either all twelve views are found and a binding is returned, or a NullPointerException
     * naming the first absent id is thrown.
     */
    @NonNull
    public static DialogVintedSuccessBinding bind(@NonNull View rootView) {
        // Each lookup breaks out to the error below as soon as a required view is missing.
        int id;
        // Every break in this block jumps past the return to the error code below, carrying the id
        // that was assigned last.
        missingId: {
            id = R.id.back;
            ImageView back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }

            id = R.id.container_item_details;
            CardView containerItemDetails = ViewBindings.findChildViewById(rootView, id);
            if (containerItemDetails == null) {
                break missingId;
            }

            id = R.id.deleted_layout;
            LinearLayout deletedLayout = ViewBindings.findChildViewById(rootView, id);
            if (deletedLayout == null) {
                break missingId;
            }

            id = R.id.description;
            FontText description = ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            id = R.id.done_button;
            GalranexButton doneButton = ViewBindings.findChildViewById(rootView, id);
            if (doneButton == null) {
                break missingId;
            }

            id = R.id.exist_layout;
            LinearLayout existLayout = ViewBindings.findChildViewById(rootView, id);
            if (existLayout == null) {
                break missingId;
            }

            id = R.id.header;
            RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            id = R.id.nb_deleted_products;
            FontText nbDeletedProducts = ViewBindings.findChildViewById(rootView, id);
            if (nbDeletedProducts == null) {
                break missingId;
            }

            id = R.id.nb_nosync_products;
            FontText nbNosyncProducts = ViewBindings.findChildViewById(rootView, id);
            if (nbNosyncProducts == null) {
                break missingId;
            }

            id = R.id.nb_products;
            FontText nbProducts = ViewBindings.findChildViewById(rootView, id);
            if (nbProducts == null) {
                break missingId;
            }

            id = R.id.nb_products_exist;
            FontText nbProductsExist = ViewBindings.findChildViewById(rootView, id);
            if (nbProductsExist == null) {
                break missingId;
            }

            id = R.id.title;
            FontText title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The cast assumes the layout's root tag is a RelativeLayout; any other root type
            // fails here with ClassCastException even though every lookup passed.
            return new DialogVintedSuccessBinding((RelativeLayout) rootView, back, containerItemDetails,
                    deletedLayout, description, doneButton, existLayout, header, nbDeletedProducts,
                    nbNosyncProducts, nbProducts, nbProductsExist, title);
        }
        // Example: if back, container_item_details and deleted_layout are found but description is
        // missing, id is R.id.description and the message names it as package:id/description; the
        // remaining eight views are never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
