/*
 * Binds the make-offer screen's layout to typed view references, so callers reach its back icon,
 * price field, three card groups, scroll view and done button without repeated lookups. Either
 * inflate overload builds the root view and passes it to bind. bind resolves each required child
 * by id and only then calls the private constructor, so a binding exists only when every view was
 * found. The root and containerItemDetails are the same ConstraintLayout instance.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.GalranexButton;
import com.galranex.mobile.utils.widgets.EditFontText;
import com.galranex.mobile.utils.widgets.FontText;
import com.galranex.mobile.utils.widgets.HorizontalHandleScroll;
import com.google.android.material.card.MaterialCardView;

/**
 * Holds final references into one inflated view tree; because bind is the only way to get an
 * instance, every public field is non-null for the life of the binding.
 */
public final class FragmentMakeOfferFromSellerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView back;

    @NonNull
    public final ConstraintLayout containerItemDetails;

    @NonNull
    public final GalranexButton doneButton;

    @NonNull
    public final RelativeLayout doneLayout;

    @NonNull
    public final MaterialCardView group1x;

    @NonNull
    public final MaterialCardView group2x;

    @NonNull
    public final MaterialCardView group3x;

    @NonNull
    public final RelativeLayout header;

    @NonNull
    public final EditFontText priceField;

    @NonNull
    public final HorizontalHandleScroll scrollview;

    @NonNull
    public final FontText title;

    /**
     * Private so that construction happens only after bind's null checks; rootView and
     * containerItemDetails receive the same object here.
     */
    private FragmentMakeOfferFromSellerBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
            @NonNull ConstraintLayout containerItemDetails, @NonNull GalranexButton doneButton,
            @NonNull RelativeLayout doneLayout, @NonNull MaterialCardView group1x,
            @NonNull MaterialCardView group2x, @NonNull MaterialCardView group3x,
            @NonNull RelativeLayout header, @NonNull EditFontText priceField,
            @NonNull HorizontalHandleScroll scrollview, @NonNull FontText title) {
        this.rootView = rootView;
        this.back = back;
        this.containerItemDetails = containerItemDetails;
        this.doneButton = doneButton;
        this.doneLayout = doneLayout;
        this.group1x = group1x;
        this.group2x = group2x;
        this.group3x = group3x;
        this.header = header;
        this.priceField = priceField;
        this.scrollview = scrollview;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMakeOfferFromSellerBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_* attributes get no parent to build layout params
        // from, and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMakeOfferFromSellerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false because with true LayoutInflater would return the parent
        // instead of the inflated root, and bind would search the wrong tree; passing parent still
        // gives the root layout params suited to it.
        View root = inflater.inflate(R.layout.fragment_make_offer_from_seller, parent, false);
        // attachToParent true requires a non-null parent; with null, addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMakeOfferFromSellerBinding bind(@NonNull View rootView) {
        // Stops at the first missing view; id then names it in the exception.
        int id;
        // Each step stores its id before searching, so a break leaves id on the view that was not
        // found. For example, if done_layout and title are both absent, the checks stop at
        // done_layout, title is never searched, and only done_layout is named.
        missingId: {
            id = R.id.back;
            // The result is assigned to a typed local, so a view found under this id but of
            // another class fails with ClassCastException, not the missing-view message.
            ImageView back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }

            // The root itself serves as this container and is cast rather than looked up, so id is
            // not updated and this step is never the one reported; a root that is not a
            // ConstraintLayout fails here with ClassCastException.
            ConstraintLayout containerItemDetails = (ConstraintLayout) rootView;

            id = R.id.done_button;
            GalranexButton doneButton = ViewBindings.findChildViewById(rootView, id);
            if (doneButton == null) {
                break missingId;
            }

            id = R.id.done_layout;
            RelativeLayout doneLayout = ViewBindings.findChildViewById(rootView, id);
            if (doneLayout == null) {
                break missingId;
            }

            id = R.id.group1x;
            MaterialCardView group1x = ViewBindings.findChildViewById(rootView, id);
            if (group1x == null) {
                break missingId;
            }

            id = R.id.group2x;
            MaterialCardView group2x = ViewBindings.findChildViewById(rootView, id);
            if (group2x == null) {
                break missingId;
            }

            id = R.id.group3x;
            MaterialCardView group3x = ViewBindings.findChildViewById(rootView, id);
            if (group3x == null) {
                break missingId;
            }

            id = R.id.header;
            RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            id = R.id.price_field;
            EditFontText priceField = ViewBindings.findChildViewById(rootView, id);
            if (priceField == null) {
                break missingId;
            }

            id = R.id.scrollview;
            HorizontalHandleScroll scrollview = ViewBindings.findChildViewById(rootView, id);
            if (scrollview == null) {
                break missingId;
            }

            id = R.id.title;
            FontText title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            return new FragmentMakeOfferFromSellerBinding((ConstraintLayout) rootView, back,
                    containerItemDetails, doneButton, doneLayout, group1x, group2x, group3x, header,
                    priceField, scrollview, title);
        }
        // getResourceName turns the numeric id into its full package:type/entry name for a
        // readable message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
