/*
 * Turns one inflated activity_modify_email view tree into an immutable holder of its views. Either
 * inflate overload builds the tree and hands it to bind. bind finds each required child by id in a
 * fixed order, stops at the first one that is absent, and only then calls the private constructor.
 * A built object therefore never holds a missing view, and getRoot returns the same
 * ConstraintLayout for its whole life.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.GalranexButton;
import com.galranex.mobile.utils.widgets.FontText;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityModifyEmailBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; bind passes this same object for containerModifyEmail, so both
   * fields refer to one view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final GalranexButton cancelButton;

  @NonNull
  public final TextInputEditText confirmEmailInput;

  @NonNull
  public final TextInputLayout confirmEmailInputLayout;

  @NonNull
  public final FontText confirmEmailLabel;

  /**
   * Not looked up by id: bind casts the root itself into this slot, so it is identical to
   * getRoot().
   */
  @NonNull
  public final ConstraintLayout containerModifyEmail;

  @NonNull
  public final FontText emailDescription;

  @NonNull
  public final FrameLayout header;

  @NonNull
  public final TextInputEditText newEmailInput;

  @NonNull
  public final TextInputLayout newEmailInputLayout;

  @NonNull
  public final FontText newEmailLabel;

  @NonNull
  public final FrameLayout popinLayout;

  @NonNull
  public final GalranexButton sendCodeButton;

  @NonNull
  public final FontText title;

  /**
   * Arguments are positional, and several share a type: three FontText, two TextInputEditText and
   * two GalranexButton. Swapping two of them still compiles but wires the wrong view to a field.
   */
  private ActivityModifyEmailBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backButton,
      @NonNull GalranexButton cancelButton, @NonNull TextInputEditText confirmEmailInput,
      @NonNull TextInputLayout confirmEmailInputLayout, @NonNull FontText confirmEmailLabel,
      @NonNull ConstraintLayout containerModifyEmail, @NonNull FontText emailDescription,
      @NonNull FrameLayout header, @NonNull TextInputEditText newEmailInput,
      @NonNull TextInputLayout newEmailInputLayout, @NonNull FontText newEmailLabel,
      @NonNull FrameLayout popinLayout, @NonNull GalranexButton sendCodeButton, @NonNull FontText title) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.cancelButton = cancelButton;
    this.confirmEmailInput = confirmEmailInput;
    this.confirmEmailInputLayout = confirmEmailInputLayout;
    this.confirmEmailLabel = confirmEmailLabel;
    this.containerModifyEmail = containerModifyEmail;
    this.emailDescription = emailDescription;
    this.header = header;
    this.newEmailInput = newEmailInput;
    this.newEmailInputLayout = newEmailInputLayout;
    this.newEmailLabel = newEmailLabel;
    this.popinLayout = popinLayout;
    this.sendCodeButton = sendCodeButton;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityModifyEmailBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater builds no LayoutParams for the root from its layout
    // attributes, so the root has none until something adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityModifyEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so the inflater returns the new root, which bind needs,
    // rather than the parent. A given parent only supplies LayoutParams of its own kind.
    View root = inflater.inflate(R.layout.activity_modify_email, parent, false);
    // A true flag dereferences parent, so attaching needs a non-null parent. The root is added
    // before bind runs, so it stays attached even if bind then throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityModifyEmailBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, reported below.
    int id;
    missingId: {
      id = R.id.back_button;
      // The result is cast to the declared type at this assignment. A view with this id but
      // another class throws ClassCastException instead of reaching the missing-view report.
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      GalranexButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.confirm_email_input;
      TextInputEditText confirmEmailInput = ViewBindings.findChildViewById(rootView, id);
      if (confirmEmailInput == null) {
        break missingId;
      }

      id = R.id.confirm_email_input_layout;
      TextInputLayout confirmEmailInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (confirmEmailInputLayout == null) {
        break missingId;
      }

      id = R.id.confirm_email_label;
      FontText confirmEmailLabel = ViewBindings.findChildViewById(rootView, id);
      if (confirmEmailLabel == null) {
        break missingId;
      }

      // The root is cast, not searched, so id still holds R.id.confirm_email_label here; the cast
      // either succeeds or throws ClassCastException and cannot break.
      ConstraintLayout containerModifyEmail = (ConstraintLayout) rootView;

      id = R.id.email_description;
      FontText emailDescription = ViewBindings.findChildViewById(rootView, id);
      if (emailDescription == null) {
        break missingId;
      }

      id = R.id.header;
      FrameLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.new_email_input;
      TextInputEditText newEmailInput = ViewBindings.findChildViewById(rootView, id);
      if (newEmailInput == null) {
        break missingId;
      }

      id = R.id.new_email_input_layout;
      TextInputLayout newEmailInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (newEmailInputLayout == null) {
        break missingId;
      }

      id = R.id.new_email_label;
      FontText newEmailLabel = ViewBindings.findChildViewById(rootView, id);
      if (newEmailLabel == null) {
        break missingId;
      }

      id = R.id.popin_layout;
      FrameLayout popinLayout = ViewBindings.findChildViewById(rootView, id);
      if (popinLayout == null) {
        break missingId;
      }

      id = R.id.send_code_button;
      GalranexButton sendCodeButton = ViewBindings.findChildViewById(rootView, id);
      if (sendCodeButton == null) {
        break missingId;
      }

      id = R.id.title;
      FontText title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ActivityModifyEmailBinding((ConstraintLayout) rootView, backButton, cancelButton,
          confirmEmailInput, confirmEmailInputLayout, confirmEmailLabel, containerModifyEmail,
          emailDescription, header, newEmailInput, newEmailInputLayout, newEmailLabel, popinLayout,
          sendCodeButton, title);
    }
    // Example: if send_code_button is absent but every earlier view exists, id is left at
    // R.id.send_code_button, title is never searched, and the message ends in id/send_code_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
