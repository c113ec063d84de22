/*
 * Wraps the views of the two-factor registration layout in typed, non-null fields, so callers
 * reach them without repeated lookups. inflate builds the view tree, optionally adds it to a
 * parent, and passes it to bind. bind looks up each required child by id and builds the binding
 * only when every lookup succeeds. If a child is absent, bind throws and names the resource of the
 * first id that failed.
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

public final class ActivityRegister2faBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backButton;

  /**
   * Not looked up by id: bind fills it with the root view itself, so it refers to the same object
   * as rootView.
   */
  @NonNull
  public final ConstraintLayout container2faLogin;

  @NonNull
  public final GalranexButton createAccountButton;

  @NonNull
  public final FontText emailDescription;

  @NonNull
  public final TextInputEditText emailInput;

  @NonNull
  public final TextInputLayout emailInputLayout;

  @NonNull
  public final FontText emailLabel;

  @NonNull
  public final FrameLayout header;

  @NonNull
  public final FrameLayout popinLayout;

  @NonNull
  public final FontText title;

  private ActivityRegister2faBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backButton, @NonNull ConstraintLayout container2faLogin,
      @NonNull GalranexButton createAccountButton, @NonNull FontText emailDescription,
      @NonNull TextInputEditText emailInput, @NonNull TextInputLayout emailInputLayout,
      @NonNull FontText emailLabel, @NonNull FrameLayout header, @NonNull FrameLayout popinLayout,
      @NonNull FontText title) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.container2faLogin = container2faLogin;
    this.createAccountButton = createAccountButton;
    this.emailDescription = emailDescription;
    this.emailInput = emailInput;
    this.emailInputLayout = emailInputLayout;
    this.emailLabel = emailLabel;
    this.header = header;
    this.popinLayout = popinLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegister2faBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the layout params written on the layout's root element are not applied
    // to the inflated view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegister2faBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always called with attach set to false, so it returns the inflated root
    // rather than the parent. Any attaching is then done by hand on the next lines.
    View root = inflater.inflate(R.layout.activity_register_2fa, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegister2faBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any break out of this labeled block skips the return and falls through to the error report.
    // At that point id still holds the id whose lookup just failed.
    missingId: {
      // The order of the lookups decides which id is reported. For example, if both header and
      // title are missing, the loop stops at header first, so header is the one named.
      id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout. Any other root type throws
      // ClassCastException here rather than the missing-view error.
      ConstraintLayout container2faLogin = (ConstraintLayout) rootView;

      id = R.id.create_account_button;
      GalranexButton createAccountButton = ViewBindings.findChildViewById(rootView, id);
      if (createAccountButton == null) {
        break missingId;
      }

      id = R.id.email_description;
      FontText emailDescription = ViewBindings.findChildViewById(rootView, id);
      if (emailDescription == null) {
        break missingId;
      }

      id = R.id.email_input;
      TextInputEditText emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.email_input_layout;
      TextInputLayout emailInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailInputLayout == null) {
        break missingId;
      }

      id = R.id.email_label;
      FontText emailLabel = ViewBindings.findChildViewById(rootView, id);
      if (emailLabel == null) {
        break missingId;
      }

      id = R.id.header;
      FrameLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.popin_layout;
      FrameLayout popinLayout = ViewBindings.findChildViewById(rootView, id);
      if (popinLayout == null) {
        break missingId;
      }

      id = R.id.title;
      FontText title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // This return is reached only after all nine child lookups have returned non-null views.
      return new ActivityRegister2faBinding((ConstraintLayout) rootView, backButton,
          container2faLogin, createAccountButton, emailDescription, emailInput, emailInputLayout,
          emailLabel, header, popinLayout, title);
    }
    // Converts the numeric id into its full resource name, so the exception message names the view
    // that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
