/*
 * Holds the seven child views of the item_seller layout, namely a RelativeLayout, a CardView, an
 * image view, three FontText views and a GalranexButton, alongside the RelativeLayout root.
 * Creation always passes through bind, which looks up each view by id in a fixed order and throws
 * on the first one it cannot find, so every field of a returned holder is set and none changes
 * later.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.GalranexButton;
import com.galranex.mobile.utils.widgets.FontText;

public final class ItemSellerBinding implements ViewBinding {
  /**
   * Private, exposed through getRoot typed as RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout imageCard;

  @NonNull
  public final CardView imageContainer;

  @NonNull
  public final FontText nameTv;

  @NonNull
  public final FontText nbProductsTv;

  @NonNull
  public final ImageView profileImage;

  @NonNull
  public final FontText status;

  @NonNull
  public final GalranexButton subscribev2Button;

  /**
   * Only bind calls this constructor, after every argument has been found non-null.
   */
  private ItemSellerBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout imageCard,
      @NonNull CardView imageContainer, @NonNull FontText nameTv, @NonNull FontText nbProductsTv,
      @NonNull ImageView profileImage, @NonNull FontText status,
      @NonNull GalranexButton subscribev2Button) {
    this.rootView = rootView;
    this.imageCard = imageCard;
    this.imageContainer = imageContainer;
    this.nameTv = nameTv;
    this.nbProductsTv = nbProductsTv;
    this.profileImage = profileImage;
    this.status = status;
    this.subscribev2Button = subscribev2Button;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSellerBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is created without parent-supplied layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSellerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the item's root, which bind needs; the given
    // parent still supplies layout params, and attaching is done below only when attachToParent is
    // true, in which case parent must not be null.
    View root = inflater.inflate(R.layout.item_seller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSellerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // The lookup order sets which id is reported: if both image_card and status are missing, the
      // message names image_card.
      id = R.id.image_card;
      RelativeLayout imageCard = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.nb_products_tv;
      FontText nbProductsTv = ViewBindings.findChildViewById(rootView, id);
      if (nbProductsTv == null) {
        break missingId;
      }

      id = R.id.profile_image;
      ImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.status;
      FontText status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.subscribev2_button;
      GalranexButton subscribev2Button = ViewBindings.findChildViewById(rootView, id);
      if (subscribev2Button == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout makes this cast throw ClassCastException.
      return new ItemSellerBinding((RelativeLayout) rootView, imageCard, imageContainer, nameTv,
          nbProductsTv, profileImage, status, subscribev2Button);
    }
    // id still holds the last id tried, the one whose lookup returned null; getResourceName turns
    // it into the resource name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
