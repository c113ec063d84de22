/*
 * Binds the activity_onboarding layout: the root ConstraintLayout, which is also exposed as
 * container, plus seven required children found by id. The inflate overloads create the view tree
 * and pass its root to bind. bind checks each child in a fixed order and throws a
 * NullPointerException naming the first absent id. Only a fully resolved set of views reaches the
 * private constructor, which stores them in public final fields.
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
import androidx.viewpager.widget.ViewPager;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.GalranexButton;
import com.galranex.mobile.utils.widgets.FontText;
import com.google.android.material.tabs.TabLayout;

/**
 * View binding for the onboarding layout
 */
public final class ActivityOnboardingBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot. It is the same object as container.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bottom layout
   */
  @NonNull
  public final LinearLayout bottomLayout;

  /**
   * Not looked up by id. bind casts the root itself into this field, so container and getRoot()
   * refer to one view.
   */
  @NonNull
  public final ConstraintLayout container;

  /**
   * Login button
   */
  @NonNull
  public final GalranexButton loginButton;

  /**
   * Page indicator
   */
  @NonNull
  public final TabLayout pageIndicator;

  @NonNull
  public final FrameLayout popinLayout;

  /**
   * Privacy text
   */
  @NonNull
  public final FontText privacy;

  /**
   * Register button
   */
  @NonNull
  public final GalranexButton registerButton;

  /**
   * Page pager view
   */
  @NonNull
  public final ViewPager viewPager;

  private ActivityOnboardingBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bottomLayout, @NonNull ConstraintLayout container,
      @NonNull GalranexButton loginButton, @NonNull TabLayout pageIndicator,
      @NonNull FrameLayout popinLayout, @NonNull FontText privacy,
      @NonNull GalranexButton registerButton, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.container = container;
    this.loginButton = loginButton;
    this.pageIndicator = pageIndicator;
    this.popinLayout = popinLayout;
    this.privacy = privacy;
    this.registerButton = registerButton;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false and attaches manually below, so the value handed to bind is the layout root
    // rather than parent.
    View root = inflater.inflate(R.layout.activity_onboarding, parent, false);
    // With attachToParent true, parent must be non-null or addView cannot be called.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOnboardingBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      // bottom_layout is checked before the root cast below, so a missing bottom layout is
      // reported even when the root is of another type.
      id = R.id.bottom_layout;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      // findChildViewById searches only below the view it is given, so the root cannot be found by
      // id and is taken by cast instead. A root that is not a ConstraintLayout throws
      // ClassCastException here.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.login_button;
      GalranexButton loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      // Ids in this layout mix underscore and camel-case names, such as pageIndicator and
      // viewPager. The R.id names used here have to match the layout's ids exactly.
      id = R.id.pageIndicator;
      TabLayout pageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pageIndicator == null) {
        break missingId;
      }

      id = R.id.popin_layout;
      FrameLayout popinLayout = ViewBindings.findChildViewById(rootView, id);
      if (popinLayout == null) {
        break missingId;
      }

      id = R.id.privacy;
      FontText privacy = ViewBindings.findChildViewById(rootView, id);
      if (privacy == null) {
        break missingId;
      }

      id = R.id.register_button;
      GalranexButton registerButton = ViewBindings.findChildViewById(rootView, id);
      if (registerButton == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivityOnboardingBinding((ConstraintLayout) rootView, bottomLayout, container,
          loginButton, pageIndicator, popinLayout, privacy, registerButton, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if only viewPager is missing, every earlier lookup succeeds, id ends as
    // R.id.viewPager, and that name appears in the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
