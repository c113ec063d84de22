/*
 * Binds the item_user_caroussel layout by inflating or receiving a RelativeLayout-rooted view and
 * resolving eight children into final fields, including two ImageViews, a CardView, two FontText
 * views and a button. Inflation always ends in bind, which checks the ids one by one in a fixed
 * order and throws at the first missing one, so no field of a returned object is null. The ids and
 * fields match those of ItemUserOnboardingBinding; only the inflated layout differs.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.GalranexButton;
import com.galranex.mobile.utils.widgets.FontText;

/**
 * Not a view itself; it wraps the tree whose top is returned by getRoot.
 */
public final class ItemUserCarousselBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView babyIcon;

  @NonNull
  public final RelativeLayout imageCard;

  @NonNull
  public final CardView imageContainer;

  @NonNull
  public final LinearLayout kidsLayout;

  @NonNull
  public final FontText nameTv;

  @NonNull
  public final ImageView profileImage;

  @NonNull
  public final GalranexButton subscribev2Button;

  @NonNull
  public final FontText tvBabyAge;

  private ItemUserCarousselBinding(@NonNull RelativeLayout rootView, @NonNull ImageView babyIcon,
      @NonNull RelativeLayout imageCard, @NonNull CardView imageContainer,
      @NonNull LinearLayout kidsLayout, @NonNull FontText nameTv, @NonNull ImageView profileImage,
      @NonNull GalranexButton subscribev2Button, @NonNull FontText tvBabyAge) {
    this.rootView = rootView;
    this.babyIcon = babyIcon;
    this.imageCard = imageCard;
    this.imageContainer = imageContainer;
    this.kidsLayout = kidsLayout;
    this.nameTv = nameTv;
    this.profileImage = profileImage;
    this.subscribev2Button = subscribev2Button;
    this.tvBabyAge = tvBabyAge;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUserCarousselBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, leaving the caller to place getRoot() in a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUserCarousselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so the inflater returns this layout's root; attaching to parent is done
    // separately below.
    View root = inflater.inflate(R.layout.item_user_caroussel, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a view from item_user_caroussel or from any layout with the same eight ids beneath a
   * RelativeLayout root, since only ids and view types are checked.
   */
  @NonNull
  public static ItemUserCarousselBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error below.
    int id;
    missingId: {
      id = R.id.baby_icon;
      ImageView babyIcon = ViewBindings.findChildViewById(rootView, id);
      if (babyIcon == null) {
        break missingId;
      }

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

      id = R.id.kids_layout;
      LinearLayout kidsLayout = ViewBindings.findChildViewById(rootView, id);
      if (kidsLayout == null) {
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

      id = R.id.subscribev2_button;
      // A view with this id whose class differs from the field's type fails here with
      // ClassCastException, not with the missing-view error.
      GalranexButton subscribev2Button = ViewBindings.findChildViewById(rootView, id);
      if (subscribev2Button == null) {
        break missingId;
      }

      id = R.id.tv_baby_age;
      FontText tvBabyAge = ViewBindings.findChildViewById(rootView, id);
      if (tvBabyAge == null) {
        break missingId;
      }

      // Arguments mirror the field order; all eight lookups have succeeded by this point.
      return new ItemUserCarousselBinding((RelativeLayout) rootView, babyIcon, imageCard,
          imageContainer, kidsLayout, nameTv, profileImage, subscribev2Button, tvBabyAge);
    }
    // Names the first absent view in lookup order, for example one ending in :id/name_tv when
    // baby_icon through kids_layout were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
