/*
 * Binds the views of the activity_register_with layout to typed final fields, so callers don't
 * need their own findViewById calls. Callers get an instance from inflate, which inflates the
 * layout and passes the root to bind, or from bind on a root that is already inflated. bind
 * resolves each child ID in a fixed order. It either builds the binding through the private
 * constructor or throws, naming the first ID it could not find, so an instance never holds a null
 * view.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.GalranexButton;
import com.galranex.mobile.utils.widgets.FontText;
import com.facebook.login.widget.LoginButton;

public final class ActivityRegisterWithBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView appVersion;

  @NonNull
  public final LinearLayout back;

  @NonNull
  public final ImageView close;

  /**
   * Same object as rootView. bind assigns the cast root here instead of looking up an ID, so no
   * missing-view check covers it.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final GalranexButton emailButton;

  @NonNull
  public final GalranexButton facebookButton;

  @NonNull
  public final GalranexButton googleButton;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LoginButton loginButton;

  @NonNull
  public final FrameLayout popinLayout;

  @NonNull
  public final FontText subtitle;

  private ActivityRegisterWithBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView appVersion, @NonNull LinearLayout back, @NonNull ImageView close,
      @NonNull ConstraintLayout container, @NonNull GalranexButton emailButton,
      @NonNull GalranexButton facebookButton, @NonNull GalranexButton googleButton,
      @NonNull ImageView imageView, @NonNull LoginButton loginButton,
      @NonNull FrameLayout popinLayout, @NonNull FontText subtitle) {
    this.rootView = rootView;
    this.appVersion = appVersion;
    this.back = back;
    this.close = close;
    this.container = container;
    this.emailButton = emailButton;
    this.facebookButton = facebookButton;
    this.googleButton = googleButton;
    this.imageView = imageView;
    this.loginButton = loginButton;
    this.popinLayout = popinLayout;
    this.subtitle = subtitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterWithBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterWithBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false. parent is used only so the inflater can build matching
    // LayoutParams for the root. Attaching is done by hand below, because inflate with true would
    // return the parent rather than the inflated root that bind needs.
    View root = inflater.inflate(R.layout.activity_register_with, parent, false);
    // parent must be non-null whenever attachToParent is true, otherwise addView is called on
    // null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterWithBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one is reported by its ID.
    int id;
    // A failed lookup breaks out of this labeled block with id still holding that lookup's ID,
    // which skips the constructor call. The order below decides which ID is reported when several
    // are missing: with both back and close absent, the message names back.
    missingId: {
      id = R.id.app_version;
      // findChildViewById searches the views below rootView, not rootView itself. The result is
      // cast to the declared type, so a view with this ID but another class throws
      // ClassCastException rather than the missing-view exception.
      TextView appVersion = ViewBindings.findChildViewById(rootView, id);
      if (appVersion == null) {
        break missingId;
      }

      id = R.id.back;
      LinearLayout back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.email_button;
      GalranexButton emailButton = ViewBindings.findChildViewById(rootView, id);
      if (emailButton == null) {
        break missingId;
      }

      id = R.id.facebook_button;
      GalranexButton facebookButton = ViewBindings.findChildViewById(rootView, id);
      if (facebookButton == null) {
        break missingId;
      }

      id = R.id.google_button;
      GalranexButton googleButton = ViewBindings.findChildViewById(rootView, id);
      if (googleButton == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.login_button;
      LoginButton loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.popin_layout;
      FrameLayout popinLayout = ViewBindings.findChildViewById(rootView, id);
      if (popinLayout == null) {
        break missingId;
      }

      id = R.id.subtitle;
      FontText subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      return new ActivityRegisterWithBinding((ConstraintLayout) rootView, appVersion, back, close,
          container, emailButton, facebookButton, googleButton, imageView, loginButton,
          popinLayout, subtitle);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
