/*
 * Binds the required child views of the dialog_mandatory_info layout, whose root is a FrameLayout,
 * to typed final fields. The inflate overloads inflate the layout and pass the root to bind, and
 * bind can also be called on a root inflated elsewhere. bind resolves each view by ID in
 * declaration order. It stops at the first one not found and throws with that ID's resource name,
 * so a returned binding never holds a null field.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.GalranexButton;
import com.galranex.mobile.utils.widgets.EditFontText;
import com.galranex.mobile.utils.widgets.FontText;
import com.google.android.material.card.MaterialCardView;

public final class DialogMandatoryInfoBinding implements ViewBinding {
  /**
   * This field is private and is returned by getRoot typed as FrameLayout, matching the cast in
   * bind.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EditFontText mandatoryInfoAddress;

  @NonNull
  public final FontText mandatoryInfoAddressLabel;

  @NonNull
  public final MaterialCardView mandatoryInfoAddressLayout;

  @NonNull
  public final FontText mandatoryInfoCancelButton;

  @NonNull
  public final EditFontText mandatoryInfoPhone;

  @NonNull
  public final FontText mandatoryInfoPhoneLabel;

  @NonNull
  public final MaterialCardView mandatoryInfoPhoneLayout;

  @NonNull
  public final FontText mandatoryInfoSubtitle;

  @NonNull
  public final FontText mandatoryInfoTitle;

  @NonNull
  public final GalranexButton mandatoryInfoValidateButton;

  private DialogMandatoryInfoBinding(@NonNull FrameLayout rootView,
      @NonNull EditFontText mandatoryInfoAddress, @NonNull FontText mandatoryInfoAddressLabel,
      @NonNull MaterialCardView mandatoryInfoAddressLayout,
      @NonNull FontText mandatoryInfoCancelButton, @NonNull EditFontText mandatoryInfoPhone,
      @NonNull FontText mandatoryInfoPhoneLabel,
      @NonNull MaterialCardView mandatoryInfoPhoneLayout,
      @NonNull FontText mandatoryInfoSubtitle, @NonNull FontText mandatoryInfoTitle,
      @NonNull GalranexButton mandatoryInfoValidateButton) {
    this.rootView = rootView;
    this.mandatoryInfoAddress = mandatoryInfoAddress;
    this.mandatoryInfoAddressLabel = mandatoryInfoAddressLabel;
    this.mandatoryInfoAddressLayout = mandatoryInfoAddressLayout;
    this.mandatoryInfoCancelButton = mandatoryInfoCancelButton;
    this.mandatoryInfoPhone = mandatoryInfoPhone;
    this.mandatoryInfoPhoneLabel = mandatoryInfoPhoneLabel;
    this.mandatoryInfoPhoneLayout = mandatoryInfoPhoneLayout;
    this.mandatoryInfoSubtitle = mandatoryInfoSubtitle;
    this.mandatoryInfoTitle = mandatoryInfoTitle;
    this.mandatoryInfoValidateButton = mandatoryInfoValidateButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMandatoryInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the layout params the root declares in XML are dropped, and the view is
    // left unattached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMandatoryInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, because inflating with true returns the parent, and
    // bind needs the layout's own root both to find its children and to cast it.
    View root = inflater.inflate(R.layout.dialog_mandatory_info, parent, false);
    // addView cannot be called on a null parent, so a true attachToParent requires a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMandatoryInfoBinding bind(@NonNull View rootView) {
    int id;
    // Ten lookups run in this order, and the first null breaks out past the return with id still
    // set to the ID that failed. If both mandatory_info_phone and mandatory_info_title were
    // absent, the phone ID is reported because it is checked earlier.
    missingId: {
      id = R.id.mandatory_info_address;
      // findChildViewById searches the root's descendants, not the root itself, and returns null
      // for any root that is not a ViewGroup; in that case the address ID is the one reported.
      EditFontText mandatoryInfoAddress = ViewBindings.findChildViewById(rootView, id);
      if (mandatoryInfoAddress == null) {
        break missingId;
      }

      id = R.id.mandatory_info_address_label;
      FontText mandatoryInfoAddressLabel = ViewBindings.findChildViewById(rootView, id);
      if (mandatoryInfoAddressLabel == null) {
        break missingId;
      }

      id = R.id.mandatory_info_address_layout;
      MaterialCardView mandatoryInfoAddressLayout = ViewBindings.findChildViewById(rootView, id);
      if (mandatoryInfoAddressLayout == null) {
        break missingId;
      }

      id = R.id.mandatory_info_cancel_button;
      FontText mandatoryInfoCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (mandatoryInfoCancelButton == null) {
        break missingId;
      }

      id = R.id.mandatory_info_phone;
      EditFontText mandatoryInfoPhone = ViewBindings.findChildViewById(rootView, id);
      if (mandatoryInfoPhone == null) {
        break missingId;
      }

      id = R.id.mandatory_info_phone_label;
      FontText mandatoryInfoPhoneLabel = ViewBindings.findChildViewById(rootView, id);
      if (mandatoryInfoPhoneLabel == null) {
        break missingId;
      }

      id = R.id.mandatory_info_phone_layout;
      MaterialCardView mandatoryInfoPhoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (mandatoryInfoPhoneLayout == null) {
        break missingId;
      }

      id = R.id.mandatory_info_subtitle;
      FontText mandatoryInfoSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (mandatoryInfoSubtitle == null) {
        break missingId;
      }

      id = R.id.mandatory_info_title;
      FontText mandatoryInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (mandatoryInfoTitle == null) {
        break missingId;
      }

      id = R.id.mandatory_info_validate_button;
      GalranexButton mandatoryInfoValidateButton = ViewBindings.findChildViewById(rootView, id);
      if (mandatoryInfoValidateButton == null) {
        break missingId;
      }

      // The FrameLayout cast holds only if the inflated layout's root is a FrameLayout; the
      // lookups above do not check the root's type.
      return new DialogMandatoryInfoBinding((FrameLayout) rootView, mandatoryInfoAddress,
          mandatoryInfoAddressLabel, mandatoryInfoAddressLayout, mandatoryInfoCancelButton,
          mandatoryInfoPhone, mandatoryInfoPhoneLabel, mandatoryInfoPhoneLayout,
          mandatoryInfoSubtitle, mandatoryInfoTitle, mandatoryInfoValidateButton);
    }
    // getResourceName turns the integer ID into its package:type/entry name, so the exception
    // message is readable rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
