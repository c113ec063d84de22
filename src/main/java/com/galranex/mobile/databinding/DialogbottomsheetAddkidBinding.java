/*
 * Gives typed access to a bottom-sheet layout under a LinearLayout root. The layout holds two
 * GalranexButton views, three EditFontText inputs, four FontText views and three MaterialCardView
 * containers. The inflate overloads inflate the layout and defer to bind, which finds each child
 * by id, throws at the first missing one and otherwise calls the private constructor.
 * containerItemDetails is not looked up: it is the root itself, so that field and getRoot return
 * the same object.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.GalranexButton;
import com.galranex.mobile.utils.widgets.EditFontText;
import com.galranex.mobile.utils.widgets.FontText;
import com.google.android.material.card.MaterialCardView;

/**
 * Typed access to dialogbottomsheet_addkid.xml resource.
 */
public final class DialogbottomsheetAddkidBinding implements ViewBinding {
    /**
     * Root of the layout, cast to LinearLayout in bind; it is the same object that is stored in
     * containerItemDetails.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final GalranexButton addButton;

    @NonNull
    public final EditFontText birthdate;

    @NonNull
    public final FontText birthdateLabel;

    @NonNull
    public final MaterialCardView birthdateLayout;

    @NonNull
    public final GalranexButton cancelButton;

    /**
     * Never looked up by id: bind assigns the root view itself, so this field and getRoot share
     * one LinearLayout, and changes made through either one affect the whole layout.
     */
    @NonNull
    public final LinearLayout containerItemDetails;

    @NonNull
    public final EditFontText firstname;

    @NonNull
    public final FontText firstnameLabel;

    @NonNull
    public final MaterialCardView firstnameLayout;

    @NonNull
    public final EditFontText kind;

    @NonNull
    public final FontText kindLabel;

    @NonNull
    public final MaterialCardView kindLayout;

    @NonNull
    public final FontText title;

    /**
     * Private so that bind is the only way to build an instance; the twelve looked-up views have
     * passed their null checks, and containerItemDetails is the non-null root.
     */
    private DialogbottomsheetAddkidBinding(@NonNull LinearLayout rootView,
            @NonNull GalranexButton addButton, @NonNull EditFontText birthdate,
            @NonNull FontText birthdateLabel, @NonNull MaterialCardView birthdateLayout,
            @NonNull GalranexButton cancelButton, @NonNull LinearLayout containerItemDetails,
            @NonNull EditFontText firstname, @NonNull FontText firstnameLabel,
            @NonNull MaterialCardView firstnameLayout, @NonNull EditFontText kind,
            @NonNull FontText kindLabel, @NonNull MaterialCardView kindLayout,
            @NonNull FontText title) {
        this.rootView = rootView;
        this.addButton = addButton;
        this.birthdate = birthdate;
        this.birthdateLabel = birthdateLabel;
        this.birthdateLayout = birthdateLayout;
        this.cancelButton = cancelButton;
        this.containerItemDetails = containerItemDetails;
        this.firstname = firstname;
        this.firstnameLabel = firstnameLabel;
        this.firstnameLayout = firstnameLayout;
        this.kind = kind;
        this.kindLabel = kindLabel;
        this.kindLayout = kindLayout;
        this.title = title;
    }

    /**
     * Typed as LinearLayout, matching the cast made in bind.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Shorthand for the three-argument form with no parent and no attaching, so the root's layout_
     * attributes produce no LayoutParams.
     */
    @NonNull
    public static DialogbottomsheetAddkidBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogbottomsheetAddkidBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that the inflater returns the layout's own root, which bind
        // casts to LinearLayout; with true it would return parent.
        View root = inflater.inflate(R.layout.dialogbottomsheet_addkid, parent, false);
        // parent must be non-null whenever attachToParent is true, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up twelve children by id in a fixed order; the first missing one ends the search with
     * an exception, so any returned binding is complete.
     */
    @NonNull
    public static DialogbottomsheetAddkidBinding bind(@NonNull View rootView) {
        // Each lookup breaks out to the error below as soon as a required view is missing.
        int id;
        // Breaking out of this labelled block skips the return and lands on the error code, with
        // id still naming the lookup that failed.
        missingId: {
            id = R.id.add_button;
            GalranexButton addButton = ViewBindings.findChildViewById(rootView, id);
            if (addButton == null) {
                break missingId;
            }

            id = R.id.birthdate;
            EditFontText birthdate = ViewBindings.findChildViewById(rootView, id);
            if (birthdate == null) {
                break missingId;
            }

            id = R.id.birthdate_label;
            FontText birthdateLabel = ViewBindings.findChildViewById(rootView, id);
            if (birthdateLabel == null) {
                break missingId;
            }

            id = R.id.birthdate_layout;
            MaterialCardView birthdateLayout = ViewBindings.findChildViewById(rootView, id);
            if (birthdateLayout == null) {
                break missingId;
            }

            id = R.id.cancel_button;
            GalranexButton cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            // No lookup here: the root is cast and reused, so id keeps R.id.cancel_button, and the
            // only failure possible at this step is a ClassCastException when the root is not a
            // LinearLayout.
            LinearLayout containerItemDetails = (LinearLayout) rootView;

            id = R.id.firstname;
            EditFontText firstname = ViewBindings.findChildViewById(rootView, id);
            if (firstname == null) {
                break missingId;
            }

            id = R.id.firstname_label;
            FontText firstnameLabel = ViewBindings.findChildViewById(rootView, id);
            if (firstnameLabel == null) {
                break missingId;
            }

            id = R.id.firstname_layout;
            MaterialCardView firstnameLayout = ViewBindings.findChildViewById(rootView, id);
            if (firstnameLayout == null) {
                break missingId;
            }

            id = R.id.kind;
            EditFontText kind = ViewBindings.findChildViewById(rootView, id);
            if (kind == null) {
                break missingId;
            }

            id = R.id.kind_label;
            FontText kindLabel = ViewBindings.findChildViewById(rootView, id);
            if (kindLabel == null) {
                break missingId;
            }

            id = R.id.kind_layout;
            MaterialCardView kindLayout = ViewBindings.findChildViewById(rootView, id);
            if (kindLayout == null) {
                break missingId;
            }

            id = R.id.title;
            FontText title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The root is cast to LinearLayout again and passed twice, once as rootView and once
            // through containerItemDetails.
            return new DialogbottomsheetAddkidBinding((LinearLayout) rootView, addButton,
                    birthdate, birthdateLabel, birthdateLayout, cancelButton, containerItemDetails,
                    firstname, firstnameLabel, firstnameLayout, kind, kindLabel, kindLayout, title);
        }
        // Example: if every view from add_button through kind_label is found but kind_layout is
        // absent, id is R.id.kind_layout and the message ends with package:id/kind_layout; title
        // is never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
