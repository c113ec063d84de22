/*
 * Binds the profile-item layout (R.layout.item_profile), whose root is a ConstraintLayout, to six
 * typed child views. inflate builds the view tree and hands it to bind. bind looks up each id in
 * order and throws, naming the first absent one. So a returned binding has every field set.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.GalranexButton;
import com.galranex.mobile.utils.widgets.FontText;
import com.google.android.material.card.MaterialCardView;

public final class ItemProfileBinding implements ViewBinding {
  /**
   * Unlike the product bindings, the root here must be a ConstraintLayout, since bind casts the
   * passed view to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout bottom;

  @NonNull
  public final GalranexButton followButton;

  @NonNull
  public final MaterialCardView imageCard;

  /**
   * A CardView separate from imageCard, which is a MaterialCardView; each has its own id and bind
   * requires both.
   */
  @NonNull
  public final CardView imageContainer;

  @NonNull
  public final FontText nameTv;

  @NonNull
  public final ImageView profileImage;

  private ItemProfileBinding(@NonNull ConstraintLayout rootView, @NonNull RelativeLayout bottom,
      @NonNull GalranexButton followButton, @NonNull MaterialCardView imageCard,
      @NonNull CardView imageContainer, @NonNull FontText nameTv, @NonNull ImageView profileImage) {
    this.rootView = rootView;
    this.bottom = bottom;
    this.followButton = followButton;
    this.imageCard = imageCard;
    this.imageContainer = imageContainer;
    this.nameTv = nameTv;
    this.profileImage = profileImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs the layout params; attaching, if asked for, is done by addView below
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProfileBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup. If, say, bottom and follow_button are found but
    // image_card is not, id is R.id.image_card when the block is left, and that name goes into the
    // exception.
    missingId: {
      id = R.id.bottom;
      RelativeLayout bottom = ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }

      id = R.id.follow_button;
      GalranexButton followButton = ViewBindings.findChildViewById(rootView, id);
      if (followButton == null) {
        break missingId;
      }

      id = R.id.image_card;
      MaterialCardView imageCard = ViewBindings.findChildViewById(rootView, id);
      if (imageCard == null) {
        break missingId;
      }

      id = R.id.image_container;
      CardView imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.name_tv;
      FontText nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.profile_image;
      ImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      // Reached once all six lookups succeed; a root that is not a ConstraintLayout throws
      // ClassCastException on this cast.
      return new ItemProfileBinding((ConstraintLayout) rootView, bottom, followButton, imageCard,
          imageContainer, nameTv, profileImage);
    }
    // Builds the message from the resource name of whichever id was stored last before the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
