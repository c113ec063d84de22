/*
 * Binds the views of the activity_account layout to typed final fields, so callers reach them
 * without their own id lookups. Either inflate overload builds the view tree and hands its root to
 * bind(). bind() looks up twenty-nine child ids in a fixed order and passes each found view, plus
 * the root, to the private constructor. bind() also accepts a tree inflated elsewhere, as long as
 * its root is a ConstraintLayout holding every id. If any id is absent, no binding is made and a
 * NullPointerException names the first missing id.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.GalranexButton;
import com.galranex.mobile.utils.widgets.EditFontText;
import com.galranex.mobile.utils.widgets.FontText;

/**
 * Each field is final and set once in the constructor, so one binding only ever refers to views
 * from a single inflation of the layout.
 */
public final class ActivityAccountBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot(), which narrows the ViewBinding return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView accountBack;

  @NonNull
  public final ConstraintLayout accountHeader;

  @NonNull
  public final ConstraintLayout address;

  @NonNull
  public final ImageView arrowAddress;

  @NonNull
  public final ImageView arrowChangeEmail;

  @NonNull
  public final ImageView arrowPin;

  @NonNull
  public final ConstraintLayout changeEmail;

  /**
   * Declared as DatePicker, so the view at R.id.datePicker must be a DatePicker or a subclass. The
   * generic lookup in bind() casts on assignment and throws ClassCastException on any other class.
   */
  @NonNull
  public final DatePicker datePicker;

  /**
   * Several fields share the EditFontText type, so a lookup with the wrong id would still compile
   * and would only show up as the wrong view being bound.
   */
  @NonNull
  public final EditFontText description;

  @NonNull
  public final ImageView editPhoto;

  @NonNull
  public final FontText editPhotoText;

  @NonNull
  public final EditFontText email;

  @NonNull
  public final EditFontText firstName;

  @NonNull
  public final EditFontText lastName;

  @NonNull
  public final ProgressBar loader;

  /**
   * Typed as plain View, so any view class placed at R.id.loader_mask satisfies the lookup.
   */
  @NonNull
  public final View loaderMask;

  @NonNull
  public final FontText passwordCode;

  @NonNull
  public final ConstraintLayout passwordModify;

  @NonNull
  public final ConstraintLayout pinCode;

  @NonNull
  public final FrameLayout popinAddLayout;

  @NonNull
  public final FrameLayout popinLayout;

  @NonNull
  public final LinearLayout profileSection;

  /**
   * The layout must declare GalranexButton or a subclass at R.id.save_button, otherwise the
   * assignment in bind() fails with ClassCastException.
   */
  @NonNull
  public final GalranexButton saveButton;

  @NonNull
  public final EditFontText tag;

  @NonNull
  public final FontText tvAddress;

  @NonNull
  public final FontText tvChangeEmail;

  @NonNull
  public final FontText tvPinCode;

  @NonNull
  public final FontText tvSelectedAddress;

  @NonNull
  public final FontText tvSelectedChangeEmail;

  /**
   * Private so that instances come only from bind(), which has already checked that every argument
   * is non-null. Parameter order must match the call in bind(). Many parameters share a type (five
   * EditFontText, seven FontText, four ImageView, six ConstraintLayout counting the root), so a
   * swap would compile and silently bind the wrong views.
   */
  private ActivityAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView accountBack, @NonNull ConstraintLayout accountHeader,
      @NonNull ConstraintLayout address, @NonNull ImageView arrowAddress,
      @NonNull ImageView arrowChangeEmail, @NonNull ImageView arrowPin,
      @NonNull ConstraintLayout changeEmail, @NonNull DatePicker datePicker,
      @NonNull EditFontText description, @NonNull ImageView editPhoto,
      @NonNull FontText editPhotoText, @NonNull EditFontText email, @NonNull EditFontText firstName,
      @NonNull EditFontText lastName, @NonNull ProgressBar loader, @NonNull View loaderMask,
      @NonNull FontText passwordCode, @NonNull ConstraintLayout passwordModify,
      @NonNull ConstraintLayout pinCode, @NonNull FrameLayout popinAddLayout,
      @NonNull FrameLayout popinLayout, @NonNull LinearLayout profileSection,
      @NonNull GalranexButton saveButton, @NonNull EditFontText tag, @NonNull FontText tvAddress,
      @NonNull FontText tvChangeEmail, @NonNull FontText tvPinCode,
      @NonNull FontText tvSelectedAddress, @NonNull FontText tvSelectedChangeEmail) {
    this.rootView = rootView;
    this.accountBack = accountBack;
    this.accountHeader = accountHeader;
    this.address = address;
    this.arrowAddress = arrowAddress;
    this.arrowChangeEmail = arrowChangeEmail;
    this.arrowPin = arrowPin;
    this.changeEmail = changeEmail;
    this.datePicker = datePicker;
    this.description = description;
    this.editPhoto = editPhoto;
    this.editPhotoText = editPhotoText;
    this.email = email;
    this.firstName = firstName;
    this.lastName = lastName;
    this.loader = loader;
    this.loaderMask = loaderMask;
    this.passwordCode = passwordCode;
    this.passwordModify = passwordModify;
    this.pinCode = pinCode;
    this.popinAddLayout = popinAddLayout;
    this.popinLayout = popinLayout;
    this.profileSection = profileSection;
    this.saveButton = saveButton;
    this.tag = tag;
    this.tvAddress = tvAddress;
    this.tvChangeEmail = tvChangeEmail;
    this.tvPinCode = tvPinCode;
    this.tvSelectedAddress = tvSelectedAddress;
    this.tvSelectedChangeEmail = tvSelectedChangeEmail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Overload with no parent: the root gets no layout params from a parent and is left detached.
   */
  @NonNull
  public static ActivityAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets a non-null parent supply the root's LayoutParams
    // while keeping the returned value as the layout's own root. An attaching inflate would return
    // the parent instead, and bind() would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.activity_account, parent, false);
    // Attachment is done here as a separate step, adding the root as the parent's last child with
    // the params computed during inflation.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view tree whose root is a ConstraintLayout containing all twenty-nine ids. The
   * root cast sits in the return statement, so a wrong root type only surfaces as
   * ClassCastException after every lookup has succeeded.
   */
  @NonNull
  public static ActivityAccountBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in field order. For example, if both email and tag are missing, the exception
    // names email because it is checked first.
    missingId: {
      // id is assigned before each findChildViewById call. If the assignment were moved after the
      // call, a break would report the previously checked id instead of the missing one.
      id = R.id.account_back;
      ImageView accountBack = ViewBindings.findChildViewById(rootView, id);
      if (accountBack == null) {
        break missingId;
      }

      id = R.id.account_header;
      ConstraintLayout accountHeader = ViewBindings.findChildViewById(rootView, id);
      if (accountHeader == null) {
        break missingId;
      }

      id = R.id.address;
      ConstraintLayout address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.arrow_address;
      ImageView arrowAddress = ViewBindings.findChildViewById(rootView, id);
      if (arrowAddress == null) {
        break missingId;
      }

      id = R.id.arrow_change_email;
      ImageView arrowChangeEmail = ViewBindings.findChildViewById(rootView, id);
      if (arrowChangeEmail == null) {
        break missingId;
      }

      id = R.id.arrow_pin;
      ImageView arrowPin = ViewBindings.findChildViewById(rootView, id);
      if (arrowPin == null) {
        break missingId;
      }

      id = R.id.change_email;
      ConstraintLayout changeEmail = ViewBindings.findChildViewById(rootView, id);
      if (changeEmail == null) {
        break missingId;
      }

      // The resource name here is camel case while most others use underscores; bind() uses each
      // R.id exactly as declared, so renaming it in the layout means renaming it here.
      id = R.id.datePicker;
      DatePicker datePicker = ViewBindings.findChildViewById(rootView, id);
      if (datePicker == null) {
        break missingId;
      }

      id = R.id.description;
      EditFontText description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.edit_photo;
      ImageView editPhoto = ViewBindings.findChildViewById(rootView, id);
      if (editPhoto == null) {
        break missingId;
      }

      id = R.id.edit_photo_text;
      FontText editPhotoText = ViewBindings.findChildViewById(rootView, id);
      if (editPhotoText == null) {
        break missingId;
      }

      id = R.id.email;
      EditFontText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.firstName;
      EditFontText firstName = ViewBindings.findChildViewById(rootView, id);
      if (firstName == null) {
        break missingId;
      }

      id = R.id.lastName;
      EditFontText lastName = ViewBindings.findChildViewById(rootView, id);
      if (lastName == null) {
        break missingId;
      }

      id = R.id.loader;
      ProgressBar loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      id = R.id.loader_mask;
      View loaderMask = ViewBindings.findChildViewById(rootView, id);
      if (loaderMask == null) {
        break missingId;
      }

      id = R.id.password_code;
      FontText passwordCode = ViewBindings.findChildViewById(rootView, id);
      if (passwordCode == null) {
        break missingId;
      }

      id = R.id.password_modify;
      ConstraintLayout passwordModify = ViewBindings.findChildViewById(rootView, id);
      if (passwordModify == null) {
        break missingId;
      }

      id = R.id.pin_code;
      ConstraintLayout pinCode = ViewBindings.findChildViewById(rootView, id);
      if (pinCode == null) {
        break missingId;
      }

      id = R.id.popin_add_layout;
      FrameLayout popinAddLayout = ViewBindings.findChildViewById(rootView, id);
      if (popinAddLayout == null) {
        break missingId;
      }

      id = R.id.popin_layout;
      FrameLayout popinLayout = ViewBindings.findChildViewById(rootView, id);
      if (popinLayout == null) {
        break missingId;
      }

      id = R.id.profile_section;
      LinearLayout profileSection = ViewBindings.findChildViewById(rootView, id);
      if (profileSection == null) {
        break missingId;
      }

      id = R.id.save_button;
      GalranexButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.tag;
      EditFontText tag = ViewBindings.findChildViewById(rootView, id);
      if (tag == null) {
        break missingId;
      }

      id = R.id.tv_address;
      FontText tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tv_change_email;
      FontText tvChangeEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvChangeEmail == null) {
        break missingId;
      }

      id = R.id.tv_pin_code;
      FontText tvPinCode = ViewBindings.findChildViewById(rootView, id);
      if (tvPinCode == null) {
        break missingId;
      }

      id = R.id.tv_selected_address;
      FontText tvSelectedAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedAddress == null) {
        break missingId;
      }

      id = R.id.tv_selected_change_email;
      FontText tvSelectedChangeEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedChangeEmail == null) {
        break missingId;
      }

      // Reached only when all twenty-nine lookups returned non-null; returning skips the throw
      // below.
      return new ActivityAccountBinding((ConstraintLayout) rootView, accountBack, accountHeader,
          address, arrowAddress, arrowChangeEmail, arrowPin, changeEmail, datePicker, description,
          editPhoto, editPhotoText, email, firstName, lastName, loader, loaderMask, passwordCode,
          passwordModify, pinCode, popinAddLayout, popinLayout, profileSection, saveButton, tag,
          tvAddress, tvChangeEmail, tvPinCode, tvSelectedAddress, tvSelectedChangeEmail);
    }
    // Reached only through a break. It turns the numeric id into its package:type/entry resource
    // name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so callers are not forced to catch it, and a layout missing any
    // bound view fails at bind time rather than later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
