/*
 * Binds the item_activity_review_light layout, keeping its RelativeLayout root, three FontText
 * children and one RelativeLayout child as final fields. The inflate methods build the tree and
 * hand the root to bind, which looks each child up and throws if any is missing.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.FontText;

public final class ItemActivityReviewLightBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Here evaluation is a FontText, unlike the ImageView of the same name in
   * ItemActivityReviewBinding, though both are found through the shared R.id.evaluation.
   */
  @NonNull
  public final FontText evaluation;

  @NonNull
  public final RelativeLayout imageContainer;

  @NonNull
  public final FontText reviewTitle;

  @NonNull
  public final FontText tvPost;

  private ItemActivityReviewLightBinding(@NonNull RelativeLayout rootView,
      @NonNull FontText evaluation, @NonNull RelativeLayout imageContainer,
      @NonNull FontText reviewTitle, @NonNull FontText tvPost) {
    this.rootView = rootView;
    this.evaluation = evaluation;
    this.imageContainer = imageContainer;
    this.reviewTitle = reviewTitle;
    this.tvPost = tvPost;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemActivityReviewLightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemActivityReviewLightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_activity_review_light, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * ViewBindings.findChildViewById searches below rootView, and the assignment fixes the returned
   * type, so a child with the right ID but another class throws ClassCastException instead of
   * being treated as missing.
   */
  @NonNull
  public static ItemActivityReviewLightBinding bind(@NonNull View rootView) {
    int id;
    // With four lookups in order, a missing review_title is reported even if tv_post is also
    // absent, because the block exits at the first null.
    missingId: {
      id = R.id.evaluation;
      FontText evaluation = ViewBindings.findChildViewById(rootView, id);
      if (evaluation == null) {
        break missingId;
      }

      id = R.id.image_container;
      RelativeLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.review_title;
      FontText reviewTitle = ViewBindings.findChildViewById(rootView, id);
      if (reviewTitle == null) {
        break missingId;
      }

      id = R.id.tv_post;
      FontText tvPost = ViewBindings.findChildViewById(rootView, id);
      if (tvPost == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws.
      return new ItemActivityReviewLightBinding((RelativeLayout) rootView, evaluation,
          imageContainer, reviewTitle, tvPost);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
