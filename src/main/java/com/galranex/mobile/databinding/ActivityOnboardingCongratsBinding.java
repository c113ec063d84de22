/*
 * Binds the activity_onboarding_congrats layout, whose root ConstraintLayout doubles as
 * containerItemDetails, plus five required children located by id. inflate builds the view tree
 * and defers to bind. bind resolves content, description, nextButton, popinLayout and title in
 * that order and hands them to the private constructor. If one is absent, it names the first
 * missing id in a NullPointerException.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.GalranexButton;
import com.galranex.mobile.utils.widgets.FontText;

/**
 * View binding for the onboarding congrats layout
 */
public final class ActivityOnboardingCongratsBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot. It is the same object stored in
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
   * Content layout
   */
  @NonNull
  public final LinearLayout content;

  /**
   * Description
   */
  @NonNull
  public final FontText description;

  /**
   * Next button
   */
  @NonNull
  public final GalranexButton nextButton;

  /**
   * Popin layout host
   */
  @NonNull
  public final FrameLayout popinLayout;

  /**
   * Title
   */
  @NonNull
  public final FontText title;

  /**
   * Receives the root twice, once as rootView and once as containerItemDetails, because bind
   * passes the same object for both.
   */
  private ActivityOnboardingCongratsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerItemDetails, @NonNull LinearLayout content,
      @NonNull FontText description, @NonNull GalranexButton nextButton,
      @NonNull FrameLayout popinLayout, @NonNull FontText title) {
    this.rootView = rootView;
    this.containerItemDetails = containerItemDetails;
    this.content = content;
    this.description = description;
    this.nextButton = nextButton;
    this.popinLayout = popinLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOnboardingCongratsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOnboardingCongratsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching, so bind gets the layout root and not parent.
    View root = inflater.inflate(R.layout.activity_onboarding_congrats, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOnboardingCongratsBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      // Cast before any lookup, so a root of another type fails with ClassCastException ahead of
      // every missing-view check. The root is taken by cast because findChildViewById only
      // searches its descendants.
      ConstraintLayout containerItemDetails = (ConstraintLayout) rootView;

      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.description;
      FontText description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.next_button;
      GalranexButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.popin_layout;
      FrameLayout popinLayout = ViewBindings.findChildViewById(rootView, id);
      if (popinLayout == null) {
        break missingId;
      }

      // title is resolved last, so its id is reported only when content, description, nextButton
      // and popinLayout all exist.
      id = R.id.title;
      FontText title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ActivityOnboardingCongratsBinding((ConstraintLayout) rootView,
          containerItemDetails, content, description, nextButton, popinLayout, title);
    }
    // id holds the last id assigned before the break. Example: with description missing, the
    // message names R.id.description, not content.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
