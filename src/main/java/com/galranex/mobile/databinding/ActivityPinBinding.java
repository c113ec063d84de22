/*
 * Binds the activity_pin layout: a root ConstraintLayout, also exposed as containerItemDetails,
 * and nineteen required children. These include four digit cards, each with its own text, a hidden
 * EditText, a header, labels and two GalranexButton views. Both inflate overloads build the tree
 * and call bind. bind casts the root, then resolves the children in alphabetical order of id:
 * first, fourth, the pin_ group, popin, reinit, second, third. The first one missing stops the
 * search with a NullPointerException naming its id. Only a complete set reaches the private
 * constructor, which stores every view in a public final field.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.GalranexButton;
import com.galranex.mobile.utils.widgets.FontText;
import com.google.android.material.card.MaterialCardView;

/**
 * View binding for the PIN layout
 */
public final class ActivityPinBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot. It is the same object as
   * containerItemDetails.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Main container
   */
  @NonNull
  public final ConstraintLayout containerItemDetails;

  /**
   * First digit
   */
  @NonNull
  public final MaterialCardView firstDigitContainer;

  /**
   * First digit
   */
  @NonNull
  public final FontText firstDigitText;

  /**
   * Fourth digit
   */
  @NonNull
  public final MaterialCardView fourthDigitContainer;

  /**
   * Fourth digit
   */
  @NonNull
  public final FontText fourthDigitText;

  /**
   * Back icon
   */
  @NonNull
  public final ImageView pinBack;

  /**
   * PIN button
   */
  @NonNull
  public final GalranexButton pinButton;

  /**
   * Pin digits
   */
  @NonNull
  public final LinearLayout pinDigits;

  /**
   * Explanation
   */
  @NonNull
  public final FontText pinExplanation;

  /**
   * Header layout
   */
  @NonNull
  public final FrameLayout pinHeader;

  /**
   * Hidden edit text
   */
  @NonNull
  public final EditText pinHiddenEdittext;

  /**
   * Hint
   */
  @NonNull
  public final FontText pinHint;

  /**
   * Invalid PIN label
   */
  @NonNull
  public final FontText pinInvalidLabel;

  /**
   * Title
   */
  @NonNull
  public final FontText pinTitle;

  /**
   * Resolved from R.id.popin_layout, after pinTitle and before reinitButton in the lookup order.
   */
  @NonNull
  public final FrameLayout popinLayout;

  /**
   * Reinit button
   */
  @NonNull
  public final GalranexButton reinitButton;

  /**
   * Second digit
   */
  @NonNull
  public final MaterialCardView secondDigitContainer;

  /**
   * Second digit
   */
  @NonNull
  public final FontText secondDigitText;

  /**
   * Third digit
   */
  @NonNull
  public final MaterialCardView thirdDigitContainer;

  /**
   * Third digit
   */
  @NonNull
  public final FontText thirdDigitText;

  /**
   * Takes the root twice, as rootView and containerItemDetails. Parameters follow the field order,
   * so adding a view means changing the fields, this signature and the call in bind together.
   */
  private ActivityPinBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerItemDetails,
      @NonNull MaterialCardView firstDigitContainer, @NonNull FontText firstDigitText,
      @NonNull MaterialCardView fourthDigitContainer, @NonNull FontText fourthDigitText,
      @NonNull ImageView pinBack, @NonNull GalranexButton pinButton, @NonNull LinearLayout pinDigits,
      @NonNull FontText pinExplanation, @NonNull FrameLayout pinHeader,
      @NonNull EditText pinHiddenEdittext, @NonNull FontText pinHint,
      @NonNull FontText pinInvalidLabel, @NonNull FontText pinTitle,
      @NonNull FrameLayout popinLayout, @NonNull GalranexButton reinitButton,
      @NonNull MaterialCardView secondDigitContainer, @NonNull FontText secondDigitText,
      @NonNull MaterialCardView thirdDigitContainer, @NonNull FontText thirdDigitText) {
    this.rootView = rootView;
    this.containerItemDetails = containerItemDetails;
    this.firstDigitContainer = firstDigitContainer;
    this.firstDigitText = firstDigitText;
    this.fourthDigitContainer = fourthDigitContainer;
    this.fourthDigitText = fourthDigitText;
    this.pinBack = pinBack;
    this.pinButton = pinButton;
    this.pinDigits = pinDigits;
    this.pinExplanation = pinExplanation;
    this.pinHeader = pinHeader;
    this.pinHiddenEdittext = pinHiddenEdittext;
    this.pinHint = pinHint;
    this.pinInvalidLabel = pinInvalidLabel;
    this.pinTitle = pinTitle;
    this.popinLayout = popinLayout;
    this.reinitButton = reinitButton;
    this.secondDigitContainer = secondDigitContainer;
    this.secondDigitText = secondDigitText;
    this.thirdDigitContainer = thirdDigitContainer;
    this.thirdDigitText = thirdDigitText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the view bind received, already cast to ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static ActivityPinBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is not attached and gets no container-specific layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done below rather than by the inflater, so that bind receives the layout root
    // instead of parent.
    View root = inflater.inflate(R.layout.activity_pin, parent, false);
    // attachToParent true requires parent to be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPinBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      // Cast before any lookup, so a root of another type throws ClassCastException before any
      // missing-view error.
      ConstraintLayout containerItemDetails = (ConstraintLayout) rootView;

      // Digit views are resolved alphabetically, so fourth comes before second and third. A
      // missing second_digit_text is reported only when every first, fourth, pin_, popin and
      // reinit view exists.
      id = R.id.first_digit_container;
      MaterialCardView firstDigitContainer = ViewBindings.findChildViewById(rootView, id);
      if (firstDigitContainer == null) {
        break missingId;
      }

      id = R.id.first_digit_text;
      FontText firstDigitText = ViewBindings.findChildViewById(rootView, id);
      if (firstDigitText == null) {
        break missingId;
      }

      id = R.id.fourth_digit_container;
      MaterialCardView fourthDigitContainer = ViewBindings.findChildViewById(rootView, id);
      if (fourthDigitContainer == null) {
        break missingId;
      }

      id = R.id.fourth_digit_text;
      FontText fourthDigitText = ViewBindings.findChildViewById(rootView, id);
      if (fourthDigitText == null) {
        break missingId;
      }

      id = R.id.pin_back;
      ImageView pinBack = ViewBindings.findChildViewById(rootView, id);
      if (pinBack == null) {
        break missingId;
      }

      id = R.id.pin_button;
      GalranexButton pinButton = ViewBindings.findChildViewById(rootView, id);
      if (pinButton == null) {
        break missingId;
      }

      id = R.id.pin_digits;
      LinearLayout pinDigits = ViewBindings.findChildViewById(rootView, id);
      if (pinDigits == null) {
        break missingId;
      }

      id = R.id.pin_explanation;
      FontText pinExplanation = ViewBindings.findChildViewById(rootView, id);
      if (pinExplanation == null) {
        break missingId;
      }

      id = R.id.pin_header;
      FrameLayout pinHeader = ViewBindings.findChildViewById(rootView, id);
      if (pinHeader == null) {
        break missingId;
      }

      // The generic lookup result is cast on assignment. If the view under this id is not an
      // EditText, a ClassCastException is thrown instead of the missing-view error. The same holds
      // for every typed lookup here.
      id = R.id.pin_hidden_edittext;
      EditText pinHiddenEdittext = ViewBindings.findChildViewById(rootView, id);
      if (pinHiddenEdittext == null) {
        break missingId;
      }

      id = R.id.pin_hint;
      FontText pinHint = ViewBindings.findChildViewById(rootView, id);
      if (pinHint == null) {
        break missingId;
      }

      id = R.id.pin_invalid_label;
      FontText pinInvalidLabel = ViewBindings.findChildViewById(rootView, id);
      if (pinInvalidLabel == null) {
        break missingId;
      }

      id = R.id.pin_title;
      FontText pinTitle = ViewBindings.findChildViewById(rootView, id);
      if (pinTitle == null) {
        break missingId;
      }

      id = R.id.popin_layout;
      FrameLayout popinLayout = ViewBindings.findChildViewById(rootView, id);
      if (popinLayout == null) {
        break missingId;
      }

      id = R.id.reinit_button;
      GalranexButton reinitButton = ViewBindings.findChildViewById(rootView, id);
      if (reinitButton == null) {
        break missingId;
      }

      id = R.id.second_digit_container;
      MaterialCardView secondDigitContainer = ViewBindings.findChildViewById(rootView, id);
      if (secondDigitContainer == null) {
        break missingId;
      }

      id = R.id.second_digit_text;
      FontText secondDigitText = ViewBindings.findChildViewById(rootView, id);
      if (secondDigitText == null) {
        break missingId;
      }

      id = R.id.third_digit_container;
      MaterialCardView thirdDigitContainer = ViewBindings.findChildViewById(rootView, id);
      if (thirdDigitContainer == null) {
        break missingId;
      }

      id = R.id.third_digit_text;
      FontText thirdDigitText = ViewBindings.findChildViewById(rootView, id);
      if (thirdDigitText == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order exactly. Several adjacent
      // parameters share a type, such as the two ConstraintLayout and the FontText views, so a
      // swapped pair would still compile.
      return new ActivityPinBinding((ConstraintLayout) rootView, containerItemDetails,
          firstDigitContainer, firstDigitText, fourthDigitContainer, fourthDigitText, pinBack,
          pinButton, pinDigits, pinExplanation, pinHeader, pinHiddenEdittext, pinHint,
          pinInvalidLabel, pinTitle, popinLayout, reinitButton, secondDigitContainer,
          secondDigitText, thirdDigitContainer, thirdDigitText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if pin_invalid_label is absent, id still holds R.id.pin_invalid_label from the last
    // assignment, and the message ends with that resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
