/*
 * Connects the view tree inflated from R.layout.activity_register to typed, final fields, so
 * screen code can reach each widget without its own findViewById calls. The inflate overloads
 * build the tree from that layout and hand its root to bind. bind resolves every required child id
 * in a fixed order, then passes all the results to the private constructor in one call. Any id
 * that resolves to null aborts binding with a NullPointerException naming that id, so a binding
 * either has every field set or is never created. Once built, the object holds no state beyond
 * these view references.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.GalranexButton;
import com.galranex.mobile.utils.widgets.GalranexCheckbox;
import com.galranex.mobile.utils.widgets.EditFontText;
import com.galranex.mobile.utils.widgets.FontText;
import com.google.android.material.card.MaterialCardView;

/**
 * Implements ViewBinding, so getRoot can be passed wherever a binding's root view is expected. The
 * constructor is private and only bind calls it, so every instance comes through bind, either
 * directly or via inflate.
 */
public final class ActivityRegisterBinding implements ViewBinding {
  /**
   * The view handed to bind, kept as a ConstraintLayout. A root of any other type fails with
   * ClassCastException in bind before this field is ever set.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public field is assigned once in the constructor and never reassigned. Each refers to a
   * descendant of rootView that bind found by its id.
   */
  @NonNull
  public final TextView appVersion;

  @NonNull
  public final FontText atSign;

  @NonNull
  public final ImageView bLogo;

  @NonNull
  public final LinearLayout back;

  @NonNull
  public final FontText cgu;

  @NonNull
  public final GalranexCheckbox cguCheckbox;

  @NonNull
  public final LinearLayout cguLayout;

  /**
   * This field is not found by id. bind casts the root itself into it, so containerRegistration
   * and rootView always refer to the same object.
   */
  @NonNull
  public final ConstraintLayout containerRegistration;

  @NonNull
  public final EditFontText couponCode;

  @NonNull
  public final EditFontText email;

  @NonNull
  public final FontText emailLabel;

  @NonNull
  public final MaterialCardView emailLayout;

  @NonNull
  public final FontText errorTv;

  @NonNull
  public final EditFontText firstname;

  @NonNull
  public final FontText firstnameLabel;

  @NonNull
  public final MaterialCardView firstnameLayout;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final FontText idLabel;

  @NonNull
  public final MaterialCardView idLayout;

  /**
   * Holds the view found under R.id.ident, which is a separate lookup from idLabel and idLayout.
   * Its field name does not follow the id_ prefix that its label and card use.
   */
  @NonNull
  public final EditFontText ident;

  @NonNull
  public final FontText invalidEmailLabel;

  @NonNull
  public final FontText invalidPasswordRepeatLabel;

  @NonNull
  public final EditFontText lastname;

  @NonNull
  public final FontText lastnameLabel;

  @NonNull
  public final MaterialCardView lastnameLayout;

  @NonNull
  public final GalranexButton nextButton;

  @NonNull
  public final EditFontText password;

  @NonNull
  public final FontText passwordLabel;

  @NonNull
  public final MaterialCardView passwordLayout;

  @NonNull
  public final EditFontText passwordRepeat;

  /**
   * The check icons and their layouts are bound independently. bind only requires that each one
   * exists, and enforces no relation between them.
   */
  @NonNull
  public final ImageView passwordRepeatCheckDigitsIcon;

  @NonNull
  public final ImageView passwordRepeatCheckLengthIcon;

  @NonNull
  public final ImageView passwordRepeatCheckSpecialIcon;

  @NonNull
  public final ImageView passwordRepeatCheckSpecialInfo;

  @NonNull
  public final FontText passwordRepeatCheckSpecialLabel;

  @NonNull
  public final LinearLayout passwordRepeatDigitsLayout;

  @NonNull
  public final FontText passwordRepeatLabel;

  @NonNull
  public final MaterialCardView passwordRepeatLayout;

  @NonNull
  public final LinearLayout passwordRepeatLengthLayout;

  @NonNull
  public final LinearLayout passwordRepeatSpecialLayout;

  @NonNull
  public final ImageView passwordRepeatUppercaseIcon;

  @NonNull
  public final LinearLayout passwordRepeatUppercaseLayout;

  @NonNull
  public final FrameLayout popinLayout;

  @NonNull
  public final MaterialCardView referralField;

  @NonNull
  public final FontText referralPointsSuccess;

  /**
   * Typed as CardView, unlike the MaterialCardView fields, so only the CardView API is visible
   * through this field without a cast.
   */
  @NonNull
  public final CardView referralSuccess;

  @NonNull
  public final LinearLayout referrerSuccess;

  @NonNull
  public final LinearLayout registerNowView;

  @NonNull
  public final FontText rgpd;

  /**
   * Found by id as a descendant, so this is a distinct view inside the root container, not the
   * root itself.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final ImageView showPassword;

  @NonNull
  public final ImageView showPasswordRepeat;

  /**
   * Only stores references and checks nothing, relying on bind to have rejected nulls already.
   * Arguments are positional and many share a type (EditFontText, FontText, ImageView,
   * LinearLayout, MaterialCardView). A swapped pair at the call in bind would therefore still
   * compile but point two fields at each other's views, so keep parameter order and call order
   * aligned when adding a view.
   */
  private ActivityRegisterBinding(@NonNull ConstraintLayout rootView, @NonNull TextView appVersion,
      @NonNull FontText atSign, @NonNull ImageView bLogo, @NonNull LinearLayout back,
      @NonNull FontText cgu, @NonNull GalranexCheckbox cguCheckbox, @NonNull LinearLayout cguLayout,
      @NonNull ConstraintLayout containerRegistration, @NonNull EditFontText couponCode,
      @NonNull EditFontText email, @NonNull FontText emailLabel,
      @NonNull MaterialCardView emailLayout, @NonNull FontText errorTv,
      @NonNull EditFontText firstname, @NonNull FontText firstnameLabel,
      @NonNull MaterialCardView firstnameLayout, @NonNull LinearLayout header,
      @NonNull FontText idLabel, @NonNull MaterialCardView idLayout, @NonNull EditFontText ident,
      @NonNull FontText invalidEmailLabel, @NonNull FontText invalidPasswordRepeatLabel,
      @NonNull EditFontText lastname, @NonNull FontText lastnameLabel,
      @NonNull MaterialCardView lastnameLayout, @NonNull GalranexButton nextButton,
      @NonNull EditFontText password, @NonNull FontText passwordLabel,
      @NonNull MaterialCardView passwordLayout, @NonNull EditFontText passwordRepeat,
      @NonNull ImageView passwordRepeatCheckDigitsIcon,
      @NonNull ImageView passwordRepeatCheckLengthIcon,
      @NonNull ImageView passwordRepeatCheckSpecialIcon,
      @NonNull ImageView passwordRepeatCheckSpecialInfo,
      @NonNull FontText passwordRepeatCheckSpecialLabel,
      @NonNull LinearLayout passwordRepeatDigitsLayout, @NonNull FontText passwordRepeatLabel,
      @NonNull MaterialCardView passwordRepeatLayout,
      @NonNull LinearLayout passwordRepeatLengthLayout,
      @NonNull LinearLayout passwordRepeatSpecialLayout,
      @NonNull ImageView passwordRepeatUppercaseIcon,
      @NonNull LinearLayout passwordRepeatUppercaseLayout, @NonNull FrameLayout popinLayout,
      @NonNull MaterialCardView referralField, @NonNull FontText referralPointsSuccess,
      @NonNull CardView referralSuccess, @NonNull LinearLayout referrerSuccess,
      @NonNull LinearLayout registerNowView, @NonNull FontText rgpd,
      @NonNull NestedScrollView scrollView, @NonNull ImageView showPassword,
      @NonNull ImageView showPasswordRepeat) {
    this.rootView = rootView;
    this.appVersion = appVersion;
    this.atSign = atSign;
    this.bLogo = bLogo;
    this.back = back;
    this.cgu = cgu;
    this.cguCheckbox = cguCheckbox;
    this.cguLayout = cguLayout;
    this.containerRegistration = containerRegistration;
    this.couponCode = couponCode;
    this.email = email;
    this.emailLabel = emailLabel;
    this.emailLayout = emailLayout;
    this.errorTv = errorTv;
    this.firstname = firstname;
    this.firstnameLabel = firstnameLabel;
    this.firstnameLayout = firstnameLayout;
    this.header = header;
    this.idLabel = idLabel;
    this.idLayout = idLayout;
    this.ident = ident;
    this.invalidEmailLabel = invalidEmailLabel;
    this.invalidPasswordRepeatLabel = invalidPasswordRepeatLabel;
    this.lastname = lastname;
    this.lastnameLabel = lastnameLabel;
    this.lastnameLayout = lastnameLayout;
    this.nextButton = nextButton;
    this.password = password;
    this.passwordLabel = passwordLabel;
    this.passwordLayout = passwordLayout;
    this.passwordRepeat = passwordRepeat;
    this.passwordRepeatCheckDigitsIcon = passwordRepeatCheckDigitsIcon;
    this.passwordRepeatCheckLengthIcon = passwordRepeatCheckLengthIcon;
    this.passwordRepeatCheckSpecialIcon = passwordRepeatCheckSpecialIcon;
    this.passwordRepeatCheckSpecialInfo = passwordRepeatCheckSpecialInfo;
    this.passwordRepeatCheckSpecialLabel = passwordRepeatCheckSpecialLabel;
    this.passwordRepeatDigitsLayout = passwordRepeatDigitsLayout;
    this.passwordRepeatLabel = passwordRepeatLabel;
    this.passwordRepeatLayout = passwordRepeatLayout;
    this.passwordRepeatLengthLayout = passwordRepeatLengthLayout;
    this.passwordRepeatSpecialLayout = passwordRepeatSpecialLayout;
    this.passwordRepeatUppercaseIcon = passwordRepeatUppercaseIcon;
    this.passwordRepeatUppercaseLayout = passwordRepeatUppercaseLayout;
    this.popinLayout = popinLayout;
    this.referralField = referralField;
    this.referralPointsSuccess = referralPointsSuccess;
    this.referralSuccess = referralSuccess;
    this.referrerSuccess = referrerSuccess;
    this.registerNowView = registerNowView;
    this.rgpd = rgpd;
    this.scrollView = scrollView;
    this.showPassword = showPassword;
    this.showPasswordRepeat = showPasswordRepeat;
  }

  /**
   * Returns the same view that was passed to bind. After inflate, this is the root of the inflated
   * layout, not any parent group it was added to.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the tree is not attached anywhere and the caller places getRoot
   * wherever it is needed.
   */
  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it
   * directly. When it is false, parent may be null and is only passed through to the inflater.
   */
  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is set to false even when attachToParent is true, because LayoutInflater.inflate
    // returns the parent rather than the layout root when it attaches. Passing parent still lets
    // the inflater build the root's layout params from it. Attaching happens next, by hand, so
    // bind always receives the layout's own root.
    View root = inflater.inflate(R.layout.activity_register, parent, false);
    if (attachToParent) {
      // Adds the root as the last child of parent, carrying the layout params the inflater
      // generated from that parent.
      parent.addView(root);
    }
    // A missing child surfaces here as the NullPointerException from bind. By that point, with
    // attachToParent true, the root has already been added to parent.
    return bind(root);
  }

  /**
   * Resolves each required view in turn and stops at the first one that is null. For example,
   * suppose the tree has app_version through cgu_layout but no coupon_code. The lookup with id set
   * to R.id.coupon_code returns null, the break skips the constructor call, and the error message
   * names coupon_code.
   */
  @NonNull
  public static ActivityRegisterBinding bind(@NonNull View rootView) {
    // Set before every lookup, so after a break it holds the id that failed. It is the only value
    // carried out of the labeled block to the error path.
    int id;
    // A labeled block used as a single exit for every failure. Each break jumps past the return to
    // the shared error path below, instead of each lookup building and throwing its own exception.
    missingId: {
      id = R.id.app_version;
      // ViewBindings.findChildViewById searches the children of rootView, not rootView itself, and
      // returns null when nothing has the id. Its result is cast to the declared local type, so a
      // view that has the id but a different class throws ClassCastException here instead of
      // taking the null path.
      TextView appVersion = ViewBindings.findChildViewById(rootView, id);
      if (appVersion == null) {
        break missingId;
      }

      id = R.id.at_sign;
      FontText atSign = ViewBindings.findChildViewById(rootView, id);
      if (atSign == null) {
        break missingId;
      }

      id = R.id.b_logo;
      ImageView bLogo = ViewBindings.findChildViewById(rootView, id);
      if (bLogo == null) {
        break missingId;
      }

      id = R.id.back;
      LinearLayout back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.cgu;
      FontText cgu = ViewBindings.findChildViewById(rootView, id);
      if (cgu == null) {
        break missingId;
      }

      id = R.id.cgu_checkbox;
      GalranexCheckbox cguCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (cguCheckbox == null) {
        break missingId;
      }

      id = R.id.cgu_layout;
      LinearLayout cguLayout = ViewBindings.findChildViewById(rootView, id);
      if (cguLayout == null) {
        break missingId;
      }

      // The root is used directly rather than searched for, which is why this step has no null
      // check and leaves id unchanged. A root that is not a ConstraintLayout throws
      // ClassCastException, never the missing-id error.
      ConstraintLayout containerRegistration = (ConstraintLayout) rootView;

      // Lookups continue in the same order as the constructor parameters. This order decides which
      // id is reported when several are missing, since only the first null is named.
      id = R.id.coupon_code;
      EditFontText couponCode = ViewBindings.findChildViewById(rootView, id);
      if (couponCode == null) {
        break missingId;
      }

      id = R.id.email;
      EditFontText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.email_label;
      FontText emailLabel = ViewBindings.findChildViewById(rootView, id);
      if (emailLabel == null) {
        break missingId;
      }

      id = R.id.email_layout;
      MaterialCardView emailLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = R.id.error_tv;
      FontText errorTv = ViewBindings.findChildViewById(rootView, id);
      if (errorTv == null) {
        break missingId;
      }

      id = R.id.firstname;
      EditFontText firstname = ViewBindings.findChildViewById(rootView, id);
      if (firstname == null) {
        break missingId;
      }

      id = R.id.firstname_label;
      FontText firstnameLabel = ViewBindings.findChildViewById(rootView, id);
      if (firstnameLabel == null) {
        break missingId;
      }

      id = R.id.firstname_layout;
      MaterialCardView firstnameLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstnameLayout == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.id_label;
      FontText idLabel = ViewBindings.findChildViewById(rootView, id);
      if (idLabel == null) {
        break missingId;
      }

      id = R.id.id_layout;
      MaterialCardView idLayout = ViewBindings.findChildViewById(rootView, id);
      if (idLayout == null) {
        break missingId;
      }

      id = R.id.ident;
      EditFontText ident = ViewBindings.findChildViewById(rootView, id);
      if (ident == null) {
        break missingId;
      }

      id = R.id.invalid_email_label;
      FontText invalidEmailLabel = ViewBindings.findChildViewById(rootView, id);
      if (invalidEmailLabel == null) {
        break missingId;
      }

      id = R.id.invalid_password_repeat_label;
      FontText invalidPasswordRepeatLabel = ViewBindings.findChildViewById(rootView, id);
      if (invalidPasswordRepeatLabel == null) {
        break missingId;
      }

      id = R.id.lastname;
      EditFontText lastname = ViewBindings.findChildViewById(rootView, id);
      if (lastname == null) {
        break missingId;
      }

      id = R.id.lastname_label;
      FontText lastnameLabel = ViewBindings.findChildViewById(rootView, id);
      if (lastnameLabel == null) {
        break missingId;
      }

      id = R.id.lastname_layout;
      MaterialCardView lastnameLayout = ViewBindings.findChildViewById(rootView, id);
      if (lastnameLayout == null) {
        break missingId;
      }

      id = R.id.next_button;
      GalranexButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      // password and passwordRepeat are separate EditFontText lookups. bind ties nothing between
      // them beyond both being required.
      id = R.id.password;
      EditFontText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.password_label;
      FontText passwordLabel = ViewBindings.findChildViewById(rootView, id);
      if (passwordLabel == null) {
        break missingId;
      }

      id = R.id.password_layout;
      MaterialCardView passwordLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordLayout == null) {
        break missingId;
      }

      id = R.id.password_repeat;
      EditFontText passwordRepeat = ViewBindings.findChildViewById(rootView, id);
      if (passwordRepeat == null) {
        break missingId;
      }

      id = R.id.password_repeat_check_digits_icon;
      ImageView passwordRepeatCheckDigitsIcon = ViewBindings.findChildViewById(rootView, id);
      if (passwordRepeatCheckDigitsIcon == null) {
        break missingId;
      }

      id = R.id.password_repeat_check_length_icon;
      ImageView passwordRepeatCheckLengthIcon = ViewBindings.findChildViewById(rootView, id);
      if (passwordRepeatCheckLengthIcon == null) {
        break missingId;
      }

      id = R.id.password_repeat_check_special_icon;
      ImageView passwordRepeatCheckSpecialIcon = ViewBindings.findChildViewById(rootView, id);
      if (passwordRepeatCheckSpecialIcon == null) {
        break missingId;
      }

      id = R.id.password_repeat_check_special_info;
      ImageView passwordRepeatCheckSpecialInfo = ViewBindings.findChildViewById(rootView, id);
      if (passwordRepeatCheckSpecialInfo == null) {
        break missingId;
      }

      id = R.id.password_repeat_check_special_label;
      FontText passwordRepeatCheckSpecialLabel = ViewBindings.findChildViewById(rootView, id);
      if (passwordRepeatCheckSpecialLabel == null) {
        break missingId;
      }

      id = R.id.password_repeat_digits_layout;
      LinearLayout passwordRepeatDigitsLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordRepeatDigitsLayout == null) {
        break missingId;
      }

      id = R.id.password_repeat_label;
      FontText passwordRepeatLabel = ViewBindings.findChildViewById(rootView, id);
      if (passwordRepeatLabel == null) {
        break missingId;
      }

      id = R.id.password_repeat_layout;
      MaterialCardView passwordRepeatLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordRepeatLayout == null) {
        break missingId;
      }

      id = R.id.password_repeat_length_layout;
      LinearLayout passwordRepeatLengthLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordRepeatLengthLayout == null) {
        break missingId;
      }

      id = R.id.password_repeat_special_layout;
      LinearLayout passwordRepeatSpecialLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordRepeatSpecialLayout == null) {
        break missingId;
      }

      id = R.id.password_repeat_uppercase_icon;
      ImageView passwordRepeatUppercaseIcon = ViewBindings.findChildViewById(rootView, id);
      if (passwordRepeatUppercaseIcon == null) {
        break missingId;
      }

      id = R.id.password_repeat_uppercase_layout;
      LinearLayout passwordRepeatUppercaseLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordRepeatUppercaseLayout == null) {
        break missingId;
      }

      id = R.id.popin_layout;
      FrameLayout popinLayout = ViewBindings.findChildViewById(rootView, id);
      if (popinLayout == null) {
        break missingId;
      }

      id = R.id.referral_field;
      MaterialCardView referralField = ViewBindings.findChildViewById(rootView, id);
      if (referralField == null) {
        break missingId;
      }

      id = R.id.referral_points_success;
      FontText referralPointsSuccess = ViewBindings.findChildViewById(rootView, id);
      if (referralPointsSuccess == null) {
        break missingId;
      }

      id = R.id.referral_success;
      CardView referralSuccess = ViewBindings.findChildViewById(rootView, id);
      if (referralSuccess == null) {
        break missingId;
      }

      id = R.id.referrer_success;
      LinearLayout referrerSuccess = ViewBindings.findChildViewById(rootView, id);
      if (referrerSuccess == null) {
        break missingId;
      }

      id = R.id.register_now_view;
      LinearLayout registerNowView = ViewBindings.findChildViewById(rootView, id);
      if (registerNowView == null) {
        break missingId;
      }

      id = R.id.rgpd;
      FontText rgpd = ViewBindings.findChildViewById(rootView, id);
      if (rgpd == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.show_password;
      ImageView showPassword = ViewBindings.findChildViewById(rootView, id);
      if (showPassword == null) {
        break missingId;
      }

      // This is the last lookup: reaching the statement after it means every required view was
      // found non-null.
      id = R.id.show_password_repeat;
      ImageView showPasswordRepeat = ViewBindings.findChildViewById(rootView, id);
      if (showPasswordRepeat == null) {
        break missingId;
      }

      // Passes rootView, cast again, rather than reusing containerRegistration. Both are the same
      // object, so the rootView field and containerRegistration end up equal. Argument order must
      // match the constructor's parameter list exactly, since nothing but the types checks it.
      return new ActivityRegisterBinding((ConstraintLayout) rootView, appVersion, atSign, bLogo,
          back, cgu, cguCheckbox, cguLayout, containerRegistration, couponCode, email, emailLabel,
          emailLayout, errorTv, firstname, firstnameLabel, firstnameLayout, header, idLabel,
          idLayout, ident, invalidEmailLabel, invalidPasswordRepeatLabel, lastname, lastnameLabel,
          lastnameLayout, nextButton, password, passwordLabel, passwordLayout, passwordRepeat,
          passwordRepeatCheckDigitsIcon, passwordRepeatCheckLengthIcon,
          passwordRepeatCheckSpecialIcon, passwordRepeatCheckSpecialInfo,
          passwordRepeatCheckSpecialLabel, passwordRepeatDigitsLayout, passwordRepeatLabel,
          passwordRepeatLayout, passwordRepeatLengthLayout, passwordRepeatSpecialLayout,
          passwordRepeatUppercaseIcon, passwordRepeatUppercaseLayout, popinLayout, referralField,
          referralPointsSuccess, referralSuccess, referrerSuccess, registerNowView, rgpd,
          scrollView, showPassword, showPasswordRepeat);
    }
    // Runs only after a break. getResourceName turns the numeric id back into its
    // package:type/entry name, so the message shows a readable resource name instead of a bare
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException, so callers of bind or inflate that handle a missing view
    // see that type, not a resource exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
