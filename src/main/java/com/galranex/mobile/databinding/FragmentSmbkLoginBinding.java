/*
 * Binds the fragment_smbk_login layout to a typed object holding its root ConstraintLayout and
 * nineteen child views, each found by resource ID. Callers either call inflate, which builds the
 * view tree and passes its root to bind, or call bind directly on a tree that already exists. bind
 * looks up the children in a fixed order. It either returns a fully populated instance or throws
 * NullPointerException naming the first ID it could not find, so every public field of a returned
 * binding is non-null. The fields are final and are set once by the private constructor, which
 * only bind calls.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.GalranexButton;
import com.galranex.mobile.utils.widgets.GalranexCheckbox;
import com.galranex.mobile.utils.widgets.EditFontText;
import com.galranex.mobile.utils.widgets.FontText;
import com.google.android.material.card.MaterialCardView;

public final class FragmentSmbkLoginBinding implements ViewBinding {
    /**
     * Root of the layout, reached only through getRoot. bind casts the view it was given to
     * ConstraintLayout just before construction, so a root of any other type fails with
     * ClassCastException and no instance is created.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Each public view field below is final and is assigned once by the constructor. It is never
     * null in an instance, because bind constructs only after every lookup has returned a view.
     */
    @NonNull
    public final ImageView back;

    /**
     * smbkEmail and smbkPassword are both EditFontText and are found by R.id.smbk_email and
     * R.id.smbk_password. A view with either ID that is not an EditFontText makes bind throw
     * ClassCastException.
     */
    @NonNull
    public final EditFontText smbkEmail;

    @NonNull
    public final FontText smbkEmailLabel;

    @NonNull
    public final MaterialCardView smbkEmailLayout;

    @NonNull
    public final FontText smbkForgotenPassword;

    @NonNull
    public final GalranexButton smbkImportButton;

    @NonNull
    public final GalranexCheckbox smbkImportCheckbox;

    @NonNull
    public final FontText smbkImportCheckboxLabel;

    @NonNull
    public final FontText smbkInvalidPasswordLabel;

    @NonNull
    public final FontText smbkLoginWarningText;

    @NonNull
    public final ImageView smbkLogo;

    @NonNull
    public final FontText smbkMandatoryFieldsLabel;

    @NonNull
    public final EditFontText smbkPassword;

    @NonNull
    public final FontText smbkPasswordLabel;

    @NonNull
    public final MaterialCardView smbkPasswordLayout;

    @NonNull
    public final GalranexCheckbox smbkPolicyCheckbox;

    @NonNull
    public final FontText smbkPolicyCheckboxLabel;

    @NonNull
    public final ImageView smbkShowPassword;

    @NonNull
    public final FontText title;

    /**
     * The constructor is private, so bind is the only way to get an instance. Its parameters
     * follow the field order and are stored without checks, because bind has already rejected
     * every null lookup.
     */
    private FragmentSmbkLoginBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
                                     @NonNull EditFontText smbkEmail, @NonNull FontText smbkEmailLabel,
                                     @NonNull MaterialCardView smbkEmailLayout,
                                     @NonNull FontText smbkForgotenPassword,
                                     @NonNull GalranexButton smbkImportButton,
                                     @NonNull GalranexCheckbox smbkImportCheckbox,
                                     @NonNull FontText smbkImportCheckboxLabel,
                                     @NonNull FontText smbkInvalidPasswordLabel,
                                     @NonNull FontText smbkLoginWarningText, @NonNull ImageView smbkLogo,
                                     @NonNull FontText smbkMandatoryFieldsLabel,
                                     @NonNull EditFontText smbkPassword, @NonNull FontText smbkPasswordLabel,
                                     @NonNull MaterialCardView smbkPasswordLayout,
                                     @NonNull GalranexCheckbox smbkPolicyCheckbox,
                                     @NonNull FontText smbkPolicyCheckboxLabel,
                                     @NonNull ImageView smbkShowPassword, @NonNull FontText title) {
        this.rootView = rootView;
        this.back = back;
        this.smbkEmail = smbkEmail;
        this.smbkEmailLabel = smbkEmailLabel;
        this.smbkEmailLayout = smbkEmailLayout;
        this.smbkForgotenPassword = smbkForgotenPassword;
        this.smbkImportButton = smbkImportButton;
        this.smbkImportCheckbox = smbkImportCheckbox;
        this.smbkImportCheckboxLabel = smbkImportCheckboxLabel;
        this.smbkInvalidPasswordLabel = smbkInvalidPasswordLabel;
        this.smbkLoginWarningText = smbkLoginWarningText;
        this.smbkLogo = smbkLogo;
        this.smbkMandatoryFieldsLabel = smbkMandatoryFieldsLabel;
        this.smbkPassword = smbkPassword;
        this.smbkPasswordLabel = smbkPasswordLabel;
        this.smbkPasswordLayout = smbkPasswordLayout;
        this.smbkPolicyCheckbox = smbkPolicyCheckbox;
        this.smbkPolicyCheckboxLabel = smbkPolicyCheckboxLabel;
        this.smbkShowPassword = smbkShowPassword;
        this.title = title;
    }

    /**
     * Implements ViewBinding with a narrower ConstraintLayout return type, so callers get the root
     * without a cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Same as inflate(inflater, null, false). With no parent, the root's layout_ attributes have
     * no parent to build layout params from, and nothing is attached.
     */
    @NonNull
    public static FragmentSmbkLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, because addView is then called on it.
     */
    @NonNull
    public static FragmentSmbkLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                   boolean attachToParent) {
        // This always inflates with attachToRoot false, so the call returns the layout's own root
        // rather than parent, and parent is used only to create the root's layout params.
        View root = inflater.inflate(R.layout.fragment_smbk_login, parent, false);
        if (attachToParent) {
            // Attaching after inflation keeps root equal to the layout root, which is the view
            // bind needs to search and cast.
            parent.addView(root);
        }
        // If bind throws because an ID is missing, a root already added to parent stays attached.
        return bind(root);
    }

    @NonNull
    public static FragmentSmbkLoginBinding bind(@NonNull View rootView) {
        // Looks up each required child view; the first missing one is reported by its resource name.
        int id;
        // id always holds the ID of the lookup just attempted, and a break jumps past the return
        // to the throw. For example, if R.id.back is found but R.id.smbk_email is not, id is left
        // equal to R.id.smbk_email and that name goes in the message.
        missingId: {
            id = R.id.back;
            // findChildViewById searches only beneath rootView, so the root itself is never
            // matched. It returns null when rootView is not a ViewGroup, which makes this first
            // lookup break. If several descendants share an ID, the first match found wins.
            ImageView back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }

            id = R.id.smbk_email;
            // The lookup's generic result is assigned to a typed local. A view that has this ID
            // but is not an EditFontText therefore throws ClassCastException here instead of
            // breaking.
            EditFontText smbkEmail = ViewBindings.findChildViewById(rootView, id);
            if (smbkEmail == null) {
                break missingId;
            }

            id = R.id.smbk_email_label;
            FontText smbkEmailLabel = ViewBindings.findChildViewById(rootView, id);
            if (smbkEmailLabel == null) {
                break missingId;
            }

            id = R.id.smbk_email_layout;
            MaterialCardView smbkEmailLayout = ViewBindings.findChildViewById(rootView, id);
            if (smbkEmailLayout == null) {
                break missingId;
            }

            id = R.id.smbk_forgoten_password;
            FontText smbkForgotenPassword = ViewBindings.findChildViewById(rootView, id);
            if (smbkForgotenPassword == null) {
                break missingId;
            }

            id = R.id.smbk_import_button;
            GalranexButton smbkImportButton = ViewBindings.findChildViewById(rootView, id);
            if (smbkImportButton == null) {
                break missingId;
            }

            id = R.id.smbk_import_checkbox;
            GalranexCheckbox smbkImportCheckbox = ViewBindings.findChildViewById(rootView, id);
            if (smbkImportCheckbox == null) {
                break missingId;
            }

            id = R.id.smbk_import_checkbox_label;
            FontText smbkImportCheckboxLabel = ViewBindings.findChildViewById(rootView, id);
            if (smbkImportCheckboxLabel == null) {
                break missingId;
            }

            id = R.id.smbk_invalid_password_label;
            FontText smbkInvalidPasswordLabel = ViewBindings.findChildViewById(rootView, id);
            if (smbkInvalidPasswordLabel == null) {
                break missingId;
            }

            id = R.id.smbk_login_warning_text;
            FontText smbkLoginWarningText = ViewBindings.findChildViewById(rootView, id);
            if (smbkLoginWarningText == null) {
                break missingId;
            }

            id = R.id.smbk_logo;
            ImageView smbkLogo = ViewBindings.findChildViewById(rootView, id);
            if (smbkLogo == null) {
                break missingId;
            }

            id = R.id.smbk_mandatory_fields_label;
            FontText smbkMandatoryFieldsLabel = ViewBindings.findChildViewById(rootView, id);
            if (smbkMandatoryFieldsLabel == null) {
                break missingId;
            }

            id = R.id.smbk_password;
            EditFontText smbkPassword = ViewBindings.findChildViewById(rootView, id);
            if (smbkPassword == null) {
                break missingId;
            }

            id = R.id.smbk_password_label;
            FontText smbkPasswordLabel = ViewBindings.findChildViewById(rootView, id);
            if (smbkPasswordLabel == null) {
                break missingId;
            }

            id = R.id.smbk_password_layout;
            MaterialCardView smbkPasswordLayout = ViewBindings.findChildViewById(rootView, id);
            if (smbkPasswordLayout == null) {
                break missingId;
            }

            id = R.id.smbk_policy_checkbox;
            GalranexCheckbox smbkPolicyCheckbox = ViewBindings.findChildViewById(rootView, id);
            if (smbkPolicyCheckbox == null) {
                break missingId;
            }

            id = R.id.smbk_policy_checkbox_label;
            FontText smbkPolicyCheckboxLabel = ViewBindings.findChildViewById(rootView, id);
            if (smbkPolicyCheckboxLabel == null) {
                break missingId;
            }

            id = R.id.smbk_show_password;
            ImageView smbkShowPassword = ViewBindings.findChildViewById(rootView, id);
            if (smbkShowPassword == null) {
                break missingId;
            }

            id = R.id.title;
            FontText title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // This is reached only after all nineteen lookups succeeded. The cast then requires
            // rootView to be a ConstraintLayout.
            return new FragmentSmbkLoginBinding((ConstraintLayout) rootView, back, smbkEmail, smbkEmailLabel,
                    smbkEmailLayout, smbkForgotenPassword, smbkImportButton, smbkImportCheckbox,
                    smbkImportCheckboxLabel, smbkInvalidPasswordLabel, smbkLoginWarningText, smbkLogo,
                    smbkMandatoryFieldsLabel, smbkPassword, smbkPasswordLabel, smbkPasswordLayout,
                    smbkPolicyCheckbox, smbkPolicyCheckboxLabel, smbkShowPassword, title);
        }
        // getResourceName returns the package-qualified form, so a missing smbk_email is reported
        // as package:id/smbk_email.
        String missingId = rootView.getResources().getResourceName(id);
        // The exception is unchecked, so it also propagates unchanged out of both inflate
        // overloads.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
