/*
 * Wraps the views of the activity_notifications_permission layout in one object whose public
 * fields give typed, non-null access to each required child. Both inflate overloads build the view
 * tree and end in bind, and a caller can also hand an already inflated root straight to bind. bind
 * looks up the thirteen children by id in a fixed alphabetical order. It builds the binding only
 * when every lookup succeeds. The first missing id ends the search and is reported in a
 * NullPointerException. The root must also be a ConstraintLayout, since bind casts it just before
 * constructing.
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

/**
 * View binding for the notifications permission layout
 */
public final class ActivityNotificationsPermissionBinding implements ViewBinding {
  /**
   * Root of the inflated layout. It is kept apart from the public child fields and is reachable
   * only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Next button
   */
  @NonNull
  public final GalranexButton nextButton;

  /**
   * Illustration 1
   */
  @NonNull
  public final ImageView notificationIllu1;

  /**
   * Illustration 2
   */
  @NonNull
  public final ImageView notificationIllu2;

  /**
   * Illustration 3
   */
  @NonNull
  public final ImageView notificationIllu3;

  /**
   * Notification illustration view
   */
  @NonNull
  public final ImageView notificationIllustration;

  /**
   * Notification know more text
   */
  @NonNull
  public final FontText notificationKnowMore;

  /**
   * Notification subtitle
   */
  @NonNull
  public final FontText notificationSubtitle;

  /**
   * Resolved from R.id.notification_text_1. Like every field here, it is set once in the
   * constructor and is non-null, because bind constructs only after all lookups succeed.
   */
  @NonNull
  public final FontText notificationText1;

  @NonNull
  public final FontText notificationText2;

  @NonNull
  public final FontText notificationText3;

  /**
   * Notification title
   */
  @NonNull
  public final FontText notificationTitle;

  @NonNull
  public final FrameLayout popinLayout;

  /**
   * Looked up last in bind, so skip_button is the reported id only when every earlier view was
   * found.
   */
  @NonNull
  public final GalranexButton skipButton;

  /**
   * Private, so bind is the only way to create a binding. It stores each view as given and does no
   * checks of its own.
   */
  private ActivityNotificationsPermissionBinding(@NonNull ConstraintLayout rootView,
      @NonNull GalranexButton nextButton, @NonNull ImageView notificationIllu1,
      @NonNull ImageView notificationIllu2, @NonNull ImageView notificationIllu3,
      @NonNull ImageView notificationIllustration, @NonNull FontText notificationKnowMore,
      @NonNull FontText notificationSubtitle, @NonNull FontText notificationText1,
      @NonNull FontText notificationText2, @NonNull FontText notificationText3,
      @NonNull FontText notificationTitle, @NonNull FrameLayout popinLayout,
      @NonNull GalranexButton skipButton) {
    this.rootView = rootView;
    this.nextButton = nextButton;
    this.notificationIllu1 = notificationIllu1;
    this.notificationIllu2 = notificationIllu2;
    this.notificationIllu3 = notificationIllu3;
    this.notificationIllustration = notificationIllustration;
    this.notificationKnowMore = notificationKnowMore;
    this.notificationSubtitle = notificationSubtitle;
    this.notificationText1 = notificationText1;
    this.notificationText2 = notificationText2;
    this.notificationText3 = notificationText3;
    this.notificationTitle = notificationTitle;
    this.popinLayout = popinLayout;
    this.skipButton = skipButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same view that bind received, cast to ConstraintLayout, not a copy or a child.
    return rootView;
  }

  @NonNull
  public static ActivityNotificationsPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is
    // attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotificationsPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attaching. With true, LayoutInflater would return the parent instead
    // of the layout root, and bind needs the layout root. Passing parent still lets the root's
    // layout params be generated for that parent.
    View root = inflater.inflate(R.layout.activity_notifications_permission, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNotificationsPermissionBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by name.
    int id;
    // Labeled block: any failed lookup breaks out to the code after it, with id still holding the
    // id that failed. The block can only be left by a break or the return, so the throw below runs
    // only on a missing view.
    missingId: {
      id = R.id.next_button;
      GalranexButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.notification_illu_1;
      ImageView notificationIllu1 = ViewBindings.findChildViewById(rootView, id);
      if (notificationIllu1 == null) {
        break missingId;
      }

      id = R.id.notification_illu_2;
      ImageView notificationIllu2 = ViewBindings.findChildViewById(rootView, id);
      if (notificationIllu2 == null) {
        break missingId;
      }

      id = R.id.notification_illu_3;
      ImageView notificationIllu3 = ViewBindings.findChildViewById(rootView, id);
      if (notificationIllu3 == null) {
        break missingId;
      }

      id = R.id.notification_illustration;
      ImageView notificationIllustration = ViewBindings.findChildViewById(rootView, id);
      if (notificationIllustration == null) {
        break missingId;
      }

      id = R.id.notification_know_more;
      FontText notificationKnowMore = ViewBindings.findChildViewById(rootView, id);
      if (notificationKnowMore == null) {
        break missingId;
      }

      id = R.id.notification_subtitle;
      FontText notificationSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (notificationSubtitle == null) {
        break missingId;
      }

      id = R.id.notification_text_1;
      FontText notificationText1 = ViewBindings.findChildViewById(rootView, id);
      if (notificationText1 == null) {
        break missingId;
      }

      id = R.id.notification_text_2;
      FontText notificationText2 = ViewBindings.findChildViewById(rootView, id);
      if (notificationText2 == null) {
        break missingId;
      }

      id = R.id.notification_text_3;
      FontText notificationText3 = ViewBindings.findChildViewById(rootView, id);
      if (notificationText3 == null) {
        break missingId;
      }

      id = R.id.notification_title;
      FontText notificationTitle = ViewBindings.findChildViewById(rootView, id);
      if (notificationTitle == null) {
        break missingId;
      }

      id = R.id.popin_layout;
      FrameLayout popinLayout = ViewBindings.findChildViewById(rootView, id);
      if (popinLayout == null) {
        break missingId;
      }

      id = R.id.skip_button;
      GalranexButton skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      // The cast happens only here, after all thirteen lookups. So a root that is not a
      // ConstraintLayout throws ClassCastException, not the missing-view error, and only once
      // every child has been found.
      return new ActivityNotificationsPermissionBinding((ConstraintLayout) rootView, nextButton,
          notificationIllu1, notificationIllu2, notificationIllu3, notificationIllustration,
          notificationKnowMore, notificationSubtitle, notificationText1, notificationText2,
          notificationText3, notificationTitle, popinLayout, skipButton);
    }
    // Turns the numeric id into its resource name, such as "com.galranex.mobile:id/skip_button", for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if notification_subtitle is absent but all six earlier views exist, id holds
    // R.id.notification_subtitle and the message ends with that resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
