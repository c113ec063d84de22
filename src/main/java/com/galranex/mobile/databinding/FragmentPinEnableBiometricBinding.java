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
import com.galranex.mobile.utils.widgets.FontText;

/**
 * com.galranex.mobile.databinding.FragmentPinEnableBiometricBinding represents the main class to use view binding with the PinEnableBiometric screen
 */
public final class FragmentPinEnableBiometricBinding implements ViewBinding {
  /**
   * Layout root. containerItemDetails refers to the same view object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout containerItemDetails;

  @NonNull
  public final GalranexButton pinBiometricAcceptButton;

  @NonNull
  public final ImageView pinBiometricBack;

  @NonNull
  public final FontText pinBiometricExplanation;

  @NonNull
  public final FontText pinBiometricHeader;

  @NonNull
  public final ImageView pinBiometricIllustration;

  @NonNull
  public final GalranexButton pinBiometricRefuseButton;

  @NonNull
  public final FontText pinBiometricTitle;

  private FragmentPinEnableBiometricBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerItemDetails,
      @NonNull GalranexButton pinBiometricAcceptButton, @NonNull ImageView pinBiometricBack,
      @NonNull FontText pinBiometricExplanation, @NonNull FontText pinBiometricHeader,
      @NonNull ImageView pinBiometricIllustration,
      @NonNull GalranexButton pinBiometricRefuseButton, @NonNull FontText pinBiometricTitle) {
    this.rootView = rootView;
    this.containerItemDetails = containerItemDetails;
    this.pinBiometricAcceptButton = pinBiometricAcceptButton;
    this.pinBiometricBack = pinBiometricBack;
    this.pinBiometricExplanation = pinBiometricExplanation;
    this.pinBiometricHeader = pinBiometricHeader;
    this.pinBiometricIllustration = pinBiometricIllustration;
    this.pinBiometricRefuseButton = pinBiometricRefuseButton;
    this.pinBiometricTitle = pinBiometricTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate the view binding from the given root
   * @param inflater - Layout inflater
   */
  @NonNull
  public static FragmentPinEnableBiometricBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  /**
   * Inflate the view binding from the given root
   * @param inflater - Layout inflater
   * @param parent - Parent layout
   * @param attachToParent - If we should add the result inflated view to the parent
   */
  @NonNull
  public static FragmentPinEnableBiometricBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout root rather than the parent, so bind receives the view that
    // holds these ids. The parent still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_pin_enable_biometric, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind the view binding from the given view root
   * @param rootView - Layout inflated view
   */
  @NonNull
  public static FragmentPinEnableBiometricBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each null lookup breaks here. id then holds the id of the missing view, which the code after
    // the block turns into a name.
    missingId: {
      // This cast runs before id is first assigned. A root that is not a ConstraintLayout throws a
      // ClassCastException, not the missing-view exception, and every break happens after id is
      // set.
      ConstraintLayout containerItemDetails = (ConstraintLayout) rootView;

      id = R.id.pin_biometric_accept_button;
      // The cast happens on assignment, so a view with this id that is not a GalranexButton throws a
      // ClassCastException instead of breaking.
      GalranexButton pinBiometricAcceptButton = ViewBindings.findChildViewById(rootView, id);
      if (pinBiometricAcceptButton == null) {
        break missingId;
      }

      id = R.id.pin_biometric_back;
      ImageView pinBiometricBack = ViewBindings.findChildViewById(rootView, id);
      if (pinBiometricBack == null) {
        break missingId;
      }

      id = R.id.pin_biometric_explanation;
      FontText pinBiometricExplanation = ViewBindings.findChildViewById(rootView, id);
      if (pinBiometricExplanation == null) {
        break missingId;
      }

      id = R.id.pin_biometric_header;
      FontText pinBiometricHeader = ViewBindings.findChildViewById(rootView, id);
      if (pinBiometricHeader == null) {
        break missingId;
      }

      id = R.id.pin_biometric_illustration;
      ImageView pinBiometricIllustration = ViewBindings.findChildViewById(rootView, id);
      if (pinBiometricIllustration == null) {
        break missingId;
      }

      id = R.id.pin_biometric_refuse_button;
      GalranexButton pinBiometricRefuseButton = ViewBindings.findChildViewById(rootView, id);
      if (pinBiometricRefuseButton == null) {
        break missingId;
      }

      id = R.id.pin_biometric_title;
      FontText pinBiometricTitle = ViewBindings.findChildViewById(rootView, id);
      if (pinBiometricTitle == null) {
        break missingId;
      }

      // All seven lookups succeeded here, so every argument is non-null, as the @NonNull fields
      // require.
      return new FragmentPinEnableBiometricBinding((ConstraintLayout) rootView,
          containerItemDetails, pinBiometricAcceptButton, pinBiometricBack, pinBiometricExplanation,
          pinBiometricHeader, pinBiometricIllustration, pinBiometricRefuseButton, pinBiometricTitle);
    }
    // getResourceName gives package:type/entry, e.g. "com.galranex.mobile:id/pin_biometric_title".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
