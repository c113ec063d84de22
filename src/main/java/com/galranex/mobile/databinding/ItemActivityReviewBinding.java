/*
 * Holds typed references to the root and ten named child views of the item_activity_review layout,
 * so callers reach them as fields instead of repeated lookups. Both inflate methods create the
 * view tree and pass its root to bind, and bind can also be called directly on a root inflated
 * elsewhere. bind searches each ID in a fixed order and either builds the object or throws on the
 * first ID it cannot find, so every field of a returned instance is non-null.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.FontText;
import com.google.android.material.card.MaterialCardView;

public final class ItemActivityReviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView evaluation;

  @NonNull
  public final MaterialCardView imageCard;

  @NonNull
  public final RelativeLayout imageContainer;

  @NonNull
  public final ImageView profileImage;

  @NonNull
  public final ImageView reportIcon;

  @NonNull
  public final LinearLayout reportLayout;

  @NonNull
  public final FontText reportText;

  @NonNull
  public final FontText tvActor;

  @NonNull
  public final FontText tvPost;

  @NonNull
  public final FontText tvTime;

  /**
   * Private, so bind is the only way to get an instance, and every argument has already passed its
   * null check.
   */
  private ItemActivityReviewBinding(@NonNull RelativeLayout rootView, @NonNull ImageView evaluation,
      @NonNull MaterialCardView imageCard, @NonNull RelativeLayout imageContainer,
      @NonNull ImageView profileImage, @NonNull ImageView reportIcon,
      @NonNull LinearLayout reportLayout, @NonNull FontText reportText, @NonNull FontText tvActor,
      @NonNull FontText tvPost, @NonNull FontText tvTime) {
    this.rootView = rootView;
    this.evaluation = evaluation;
    this.imageCard = imageCard;
    this.imageContainer = imageContainer;
    this.profileImage = profileImage;
    this.reportIcon = reportIcon;
    this.reportLayout = reportLayout;
    this.reportText = reportText;
    this.tvActor = tvActor;
    this.tvPost = tvPost;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the caller must add getRoot() to a view
   * hierarchy itself.
   */
  @NonNull
  public static ItemActivityReviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemActivityReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root. Passing false keeps the
    // root unattached and makes inflate return the item root rather than parent, which is what
    // bind expects.
    View root = inflater.inflate(R.layout.item_activity_review, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemActivityReviewBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still holds the ID whose view was not found.
    int id;
    // Any break skips the constructor and reaches the throw, so only the first missing view in
    // this order is reported. If evaluation is found but image_card is not, the lookups stop there
    // and the other eight never run.
    missingId: {
      id = R.id.evaluation;
      ImageView evaluation = ViewBindings.findChildViewById(rootView, id);
      if (evaluation == null) {
        break missingId;
      }

      id = R.id.image_card;
      MaterialCardView imageCard = ViewBindings.findChildViewById(rootView, id);
      if (imageCard == null) {
        break missingId;
      }

      id = R.id.image_container;
      RelativeLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.profile_image;
      ImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.report_icon;
      ImageView reportIcon = ViewBindings.findChildViewById(rootView, id);
      if (reportIcon == null) {
        break missingId;
      }

      id = R.id.report_layout;
      LinearLayout reportLayout = ViewBindings.findChildViewById(rootView, id);
      if (reportLayout == null) {
        break missingId;
      }

      id = R.id.report_text;
      FontText reportText = ViewBindings.findChildViewById(rootView, id);
      if (reportText == null) {
        break missingId;
      }

      id = R.id.tv_actor;
      FontText tvActor = ViewBindings.findChildViewById(rootView, id);
      if (tvActor == null) {
        break missingId;
      }

      id = R.id.tv_post;
      FontText tvPost = ViewBindings.findChildViewById(rootView, id);
      if (tvPost == null) {
        break missingId;
      }

      id = R.id.tv_time;
      FontText tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The cast requires the root itself to be a RelativeLayout; any other root fails here with
      // ClassCastException.
      return new ItemActivityReviewBinding((RelativeLayout) rootView, evaluation, imageCard,
          imageContainer, profileImage, reportIcon, reportLayout, reportText, tvActor, tvPost,
          tvTime);
    }
    // Converts the numeric ID to its full resource name, of the form package:id/entry, so the
    // message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
