/*
 * View binding for item_favorite_user. inflate creates the layout and bind resolves four children
 * by id: a CardView, a GalranexButton, a FontText and an ImageView. Any absent view makes bind
 * throw, naming the first missing id. The returned object gives adapter or screen code direct
 * references to those views and the ConstraintLayout root.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.FontText;
import com.galranex.mobile.utils.widgets.GalranexButton;

public final class ItemFavoriteUserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView imageCard;

  @NonNull
  public final GalranexButton makeOffer;

  @NonNull
  public final FontText nameTv;

  @NonNull
  public final ImageView profileImage;

  /**
   * Private; bind calls it only once every view has been found, so none of the stored references
   * is null.
   */
  private ItemFavoriteUserBinding(@NonNull ConstraintLayout rootView, @NonNull CardView imageCard, @NonNull GalranexButton makeOffer, @NonNull FontText nameTv, @NonNull ImageView profileImage) {
    this.rootView = rootView;
    this.imageCard = imageCard;
    this.makeOffer = makeOffer;
    this.nameTv = nameTv;
    this.profileImage = profileImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFavoriteUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFavoriteUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that the parent's layout params apply. When attachToParent is
    // false, the caller must attach the root itself.
    View root = inflater.inflate(R.layout.item_favorite_user, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFavoriteUserBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives every failed lookup one exit, with id left on the view not found.
    // The lookup order image_card, make_offer, name_tv, profile_image decides which id is reported
    // first.
    missingId: {
      id = R.id.image_card;
      CardView imageCard = ViewBindings.findChildViewById(rootView, id);
      if (imageCard == null) {
        break missingId;
      }

      id = R.id.make_offer;
      GalranexButton makeOffer = ViewBindings.findChildViewById(rootView, id);
      if (makeOffer == null) {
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

      // A root that is not a ConstraintLayout throws ClassCastException here.
      return new ItemFavoriteUserBinding((ConstraintLayout) rootView, imageCard, makeOffer, nameTv, profileImage);
    }
    // The numeric id becomes a package:id/name string so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
