/*
 * Binds the review-creation layout to typed view references. `inflate` builds the tree from
 * R.layout.activity_create_review and hands its root to `bind`. `bind` resolves all seventeen
 * child views by id and passes them, with the root, to the private constructor. Unlike the
 * conversation binding, no child here is taken from the root itself; the root only needs to be a
 * ConstraintLayout, which `bind` casts it to at the end. A missing child makes `bind` throw
 * instead of returning a binding with gaps.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.GalranexButton;
import com.galranex.mobile.utils.widgets.EditFontText;
import com.galranex.mobile.utils.widgets.FontText;

public final class ActivityCreateReviewBinding implements ViewBinding {
  /**
   * Held privately and returned by getRoot; it is the same object passed to bind, after the cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final FontText bad;

  @NonNull
  public final ImageView badCheck;

  @NonNull
  public final RelativeLayout badLayout;

  @NonNull
  public final FontText badSubtitle;

  @NonNull
  public final GalranexButton doneButton;

  @NonNull
  public final RelativeLayout doneLayout;

  @NonNull
  public final FontText good;

  @NonNull
  public final ImageView goodCheck;

  @NonNull
  public final RelativeLayout goodLayout;

  @NonNull
  public final FontText goodSubtitle;

  /**
   * Guideline is a ConstraintLayout helper view, yet bind still requires it by id like any other
   * child.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final RelativeLayout headerContainer;

  @NonNull
  public final FrameLayout popinLayout;

  @NonNull
  public final EditFontText postField;

  @NonNull
  public final FontText tvTitle;

  /**
   * Only bind calls this, after confirming each value is non-null; keep the parameter order in
   * step with bind's argument list.
   */
  private ActivityCreateReviewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull FontText bad, @NonNull ImageView badCheck, @NonNull RelativeLayout badLayout,
      @NonNull FontText badSubtitle, @NonNull GalranexButton doneButton,
      @NonNull RelativeLayout doneLayout, @NonNull FontText good, @NonNull ImageView goodCheck,
      @NonNull RelativeLayout goodLayout, @NonNull FontText goodSubtitle,
      @NonNull Guideline guideline, @NonNull ConstraintLayout header,
      @NonNull RelativeLayout headerContainer, @NonNull FrameLayout popinLayout,
      @NonNull EditFontText postField, @NonNull FontText tvTitle) {
    this.rootView = rootView;
    this.back = back;
    this.bad = bad;
    this.badCheck = badCheck;
    this.badLayout = badLayout;
    this.badSubtitle = badSubtitle;
    this.doneButton = doneButton;
    this.doneLayout = doneLayout;
    this.good = good;
    this.goodCheck = goodCheck;
    this.goodLayout = goodLayout;
    this.goodSubtitle = goodSubtitle;
    this.guideline = guideline;
    this.header = header;
    this.headerContainer = headerContainer;
    this.popinLayout = popinLayout;
    this.postField = postField;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreateReviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attach, so the root gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent for correct layout params but never attaches here; attaching is
    // done below only if asked.
    View root = inflater.inflate(R.layout.activity_create_review, parent, false);
    // A true attachToParent with a null parent fails at addView, so callers must pass a parent
    // whenever they ask to attach.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateReviewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The id is updated before every lookup so that leaving the block reports the view that was
    // just tried. For example, if everything up to done_button is found but done_layout is absent,
    // the break happens with id equal to R.id.done_layout.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bad;
      FontText bad = ViewBindings.findChildViewById(rootView, id);
      if (bad == null) {
        break missingId;
      }

      id = R.id.bad_check;
      ImageView badCheck = ViewBindings.findChildViewById(rootView, id);
      if (badCheck == null) {
        break missingId;
      }

      id = R.id.bad_layout;
      RelativeLayout badLayout = ViewBindings.findChildViewById(rootView, id);
      if (badLayout == null) {
        break missingId;
      }

      id = R.id.bad_subtitle;
      FontText badSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (badSubtitle == null) {
        break missingId;
      }

      id = R.id.done_button;
      GalranexButton doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.done_layout;
      RelativeLayout doneLayout = ViewBindings.findChildViewById(rootView, id);
      if (doneLayout == null) {
        break missingId;
      }

      id = R.id.good;
      FontText good = ViewBindings.findChildViewById(rootView, id);
      if (good == null) {
        break missingId;
      }

      id = R.id.good_check;
      ImageView goodCheck = ViewBindings.findChildViewById(rootView, id);
      if (goodCheck == null) {
        break missingId;
      }

      id = R.id.good_layout;
      RelativeLayout goodLayout = ViewBindings.findChildViewById(rootView, id);
      if (goodLayout == null) {
        break missingId;
      }

      id = R.id.good_subtitle;
      FontText goodSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (goodSubtitle == null) {
        break missingId;
      }

      // Lookups go in the order listed, so reordering them changes which missing id is reported
      // first.
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.header;
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.header_container;
      RelativeLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.popin_layout;
      FrameLayout popinLayout = ViewBindings.findChildViewById(rootView, id);
      if (popinLayout == null) {
        break missingId;
      }

      id = R.id.post_field;
      EditFontText postField = ViewBindings.findChildViewById(rootView, id);
      if (postField == null) {
        break missingId;
      }

      id = R.id.tv_title;
      FontText tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast of rootView is the only check on the root's type; a non-ConstraintLayout root
      // throws ClassCastException only after all children were found.
      return new ActivityCreateReviewBinding((ConstraintLayout) rootView, back, bad, badCheck,
          badLayout, badSubtitle, doneButton, doneLayout, good, goodCheck, goodLayout, goodSubtitle,
          guideline, header, headerContainer, popinLayout, postField, tvTitle);
    }
    // Converts the stored numeric id into its resource name for the exception message, only when a
    // lookup has failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
