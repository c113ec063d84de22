/*
 * Holds typed references to the views of the activity_login layout, obtained by inflating that
 * layout or by binding an existing root. Both inflate overloads funnel into bind, which checks
 * fifteen IDs in a fixed order and constructs the instance only when all of them are present. The
 * container field takes no lookup: bind sets it to the root itself, cast to ConstraintLayout, so
 * container and getRoot() refer to the same view. A missing ID ends binding with a
 * NullPointerException naming that ID, so a returned instance has no null fields.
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
import com.galranex.mobile.utils.widgets.EditFontText;
import com.galranex.mobile.utils.widgets.FontText;
import com.facebook.login.widget.LoginButton;
import com.google.android.material.card.MaterialCardView;

/**
 * Instances can only be obtained through bind, because the constructor is private.
 */
public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field is filled from its R.id lookup in bind and is non-null on any returned
   * instance, except container, which is the root itself.
   */
  @NonNull
  public final TextView appVersion;

  @NonNull
  public final ImageView close;

  /**
   * This is the same object as rootView, not a child view, so changing its properties changes the
   * root.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final EditFontText email;

  @NonNull
  public final MaterialCardView emailLayout;

  @NonNull
  public final GalranexButton facebookButton;

  @NonNull
  public final FontText forgotPassword;

  @NonNull
  public final GalranexButton googleButton;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LoginButton loginButton;

  @NonNull
  public final GalranexButton nextButton;

  @NonNull
  public final EditFontText password;

  @NonNull
  public final MaterialCardView passwordLayout;

  @NonNull
  public final FrameLayout popinLayout;

  @NonNull
  public final LinearLayout registerLayout;

  @NonNull
  public final ImageView showPassword;

  /**
   * Stores references only; bind, its sole caller, has already null-checked every looked-up view.
   */
  private ActivityLoginBinding(@NonNull ConstraintLayout rootView, @NonNull TextView appVersion,
      @NonNull ImageView close, @NonNull ConstraintLayout container, @NonNull EditFontText email,
      @NonNull MaterialCardView emailLayout, @NonNull GalranexButton facebookButton,
      @NonNull FontText forgotPassword, @NonNull GalranexButton googleButton,
      @NonNull ImageView imageView, @NonNull LoginButton loginButton,
      @NonNull GalranexButton nextButton, @NonNull EditFontText password,
      @NonNull MaterialCardView passwordLayout, @NonNull FrameLayout popinLayout,
      @NonNull LinearLayout registerLayout, @NonNull ImageView showPassword) {
    this.rootView = rootView;
    this.appVersion = appVersion;
    this.close = close;
    this.container = container;
    this.email = email;
    this.emailLayout = emailLayout;
    this.facebookButton = facebookButton;
    this.forgotPassword = forgotPassword;
    this.googleButton = googleButton;
    this.imageView = imageView;
    this.loginButton = loginButton;
    this.nextButton = nextButton;
    this.password = password;
    this.passwordLayout = passwordLayout;
    this.popinLayout = popinLayout;
    this.registerLayout = registerLayout;
    this.showPassword = showPassword;
  }

  /**
   * Returns the stored root, which is the same view held in container.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root receives no LayoutParams from a container and stays
   * detached.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null whenever attachToParent is true, since addView is called on it.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout root rather than parent, while parent can
    // still supply LayoutParams. Attachment is done by hand below.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If a view is missing, bind throws after root has already been added to parent in the
    // attached case.
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout that holds all fifteen looked-up IDs.
   */
  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block to the error path below.
    int id;
    // With both close and email absent, only close is reported. It is checked first, and the break
    // skips every later lookup.
    missingId: {
      id = R.id.app_version;
      TextView appVersion = ViewBindings.findChildViewById(rootView, id);
      if (appVersion == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      // No lookup and no id assignment happen here, because the root itself fills container. A
      // root that is not a ConstraintLayout throws ClassCastException at this point, but only once
      // app_version and close have been found. If either of those is missing, the
      // NullPointerException comes first.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.email;
      EditFontText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.email_layout;
      MaterialCardView emailLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = R.id.facebook_button;
      GalranexButton facebookButton = ViewBindings.findChildViewById(rootView, id);
      if (facebookButton == null) {
        break missingId;
      }

      id = R.id.forgot_password;
      FontText forgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (forgotPassword == null) {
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
      // The generic result is cast to LoginButton on assignment. A view with this ID but another
      // class therefore throws ClassCastException instead of reaching the missing-ID path.
      LoginButton loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.next_button;
      GalranexButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.password;
      EditFontText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.password_layout;
      MaterialCardView passwordLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordLayout == null) {
        break missingId;
      }

      id = R.id.popin_layout;
      FrameLayout popinLayout = ViewBindings.findChildViewById(rootView, id);
      if (popinLayout == null) {
        break missingId;
      }

      id = R.id.register_layout;
      LinearLayout registerLayout = ViewBindings.findChildViewById(rootView, id);
      if (registerLayout == null) {
        break missingId;
      }

      id = R.id.show_password;
      ImageView showPassword = ViewBindings.findChildViewById(rootView, id);
      if (showPassword == null) {
        break missingId;
      }

      // rootView is cast again here and is the same object already held as container.
      return new ActivityLoginBinding((ConstraintLayout) rootView, appVersion, close, container,
          email, emailLayout, facebookButton, forgotPassword, googleButton, imageView, loginButton,
          nextButton, password, passwordLayout, popinLayout, registerLayout, showPassword);
    }
    // id is the last ID tried, which is the one that came back null. Its full resource name, e.g.
    // "com.galranex.mobile:id/close", goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Every missing view yields this same exception type; only the ID in the message tells the
    // cases apart.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
