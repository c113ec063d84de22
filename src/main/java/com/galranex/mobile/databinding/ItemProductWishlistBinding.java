/*
 * Binds the wishlist product-item layout (R.layout.item_product_wishlist) to fifteen typed child
 * views under a RelativeLayout root. Inflating through either inflate overload and binding an
 * existing view directly both go through bind. bind looks up the ids in a fixed order and throws
 * at the first absent one. The resulting fields are final and non-null, so code holding a binding
 * can use any of them without checks.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.FontText;
import com.google.android.material.card.MaterialCardView;

/**
 * Built only by bind through the private constructor, so holding an instance means all fifteen
 * lookups succeeded.
 */
public final class ItemProductWishlistBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialCardView containerImage;

  @NonNull
  public final ImageView contentImage;

  @NonNull
  public final MaterialCardView imageContainer;

  @NonNull
  public final ImageView imgTrash;

  /**
   * Must be a ProgressBar in the layout; if loader_delete is placed on a view of another type,
   * bind fails with ClassCastException rather than a missing-view error.
   */
  @NonNull
  public final ProgressBar loaderDelete;

  /**
   * Declared as RelativeLayout, stricter than the product binding, where overlay_ll is held as a
   * plain View; the layout must put a RelativeLayout, or a subclass of it, under this id.
   */
  @NonNull
  public final RelativeLayout overlayLl;

  @NonNull
  public final FontText productAttributes;

  @NonNull
  public final FontText productBrand;

  @NonNull
  public final FontText productPrice;

  @NonNull
  public final FontText productTitle;

  @NonNull
  public final ConstraintLayout status;

  @NonNull
  public final RelativeLayout statusBackground;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final FontText statusTv;

  @NonNull
  public final LinearLayout trash;

  private ItemProductWishlistBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialCardView containerImage, @NonNull ImageView contentImage,
      @NonNull MaterialCardView imageContainer, @NonNull ImageView imgTrash,
      @NonNull ProgressBar loaderDelete, @NonNull RelativeLayout overlayLl,
      @NonNull FontText productAttributes, @NonNull FontText productBrand,
      @NonNull FontText productPrice, @NonNull FontText productTitle,
      @NonNull ConstraintLayout status, @NonNull RelativeLayout statusBackground,
      @NonNull ImageView statusIcon, @NonNull FontText statusTv, @NonNull LinearLayout trash) {
    this.rootView = rootView;
    this.containerImage = containerImage;
    this.contentImage = contentImage;
    this.imageContainer = imageContainer;
    this.imgTrash = imgTrash;
    this.loaderDelete = loaderDelete;
    this.overlayLl = overlayLl;
    this.productAttributes = productAttributes;
    this.productBrand = productBrand;
    this.productPrice = productPrice;
    this.productTitle = productTitle;
    this.status = status;
    this.statusBackground = statusBackground;
    this.statusIcon = statusIcon;
    this.statusTv = statusTv;
    this.trash = trash;
  }

  /**
   * Returns the root with its RelativeLayout type kept, so callers need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProductWishlistBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent; the returned root has no container-derived layout params
    // until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProductWishlistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater create fitting layout params, while false defers attaching
    // to the explicit addView below.
    View root = inflater.inflate(R.layout.item_product_wishlist, parent, false);
    // Needs a non-null parent when attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProductWishlistBinding bind(@NonNull View rootView) {
    // Kept outside the block so its last assigned value survives the break and identifies the
    // missing view.
    int id;
    // Lookups run in field order and stop at the first null. For example, if img_trash and trash
    // are both missing, the img_trash check comes fourth and breaks first, so the error names
    // img_trash and the trash check is never reached.
    missingId: {
      id = R.id.container_image;
      MaterialCardView containerImage = ViewBindings.findChildViewById(rootView, id);
      if (containerImage == null) {
        break missingId;
      }

      id = R.id.content_image;
      ImageView contentImage = ViewBindings.findChildViewById(rootView, id);
      if (contentImage == null) {
        break missingId;
      }

      id = R.id.image_container;
      MaterialCardView imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.img_trash;
      ImageView imgTrash = ViewBindings.findChildViewById(rootView, id);
      if (imgTrash == null) {
        break missingId;
      }

      id = R.id.loader_delete;
      ProgressBar loaderDelete = ViewBindings.findChildViewById(rootView, id);
      if (loaderDelete == null) {
        break missingId;
      }

      id = R.id.overlay_ll;
      // The typed local forces a cast, so a non-RelativeLayout view under overlay_ll throws
      // ClassCastException at this assignment.
      RelativeLayout overlayLl = ViewBindings.findChildViewById(rootView, id);
      if (overlayLl == null) {
        break missingId;
      }

      id = R.id.product_attributes;
      FontText productAttributes = ViewBindings.findChildViewById(rootView, id);
      if (productAttributes == null) {
        break missingId;
      }

      id = R.id.product_brand;
      FontText productBrand = ViewBindings.findChildViewById(rootView, id);
      if (productBrand == null) {
        break missingId;
      }

      id = R.id.product_price;
      FontText productPrice = ViewBindings.findChildViewById(rootView, id);
      if (productPrice == null) {
        break missingId;
      }

      id = R.id.product_title;
      FontText productTitle = ViewBindings.findChildViewById(rootView, id);
      if (productTitle == null) {
        break missingId;
      }

      id = R.id.status;
      ConstraintLayout status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.status_background;
      RelativeLayout statusBackground = ViewBindings.findChildViewById(rootView, id);
      if (statusBackground == null) {
        break missingId;
      }

      id = R.id.status_icon;
      ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      id = R.id.status_tv;
      FontText statusTv = ViewBindings.findChildViewById(rootView, id);
      if (statusTv == null) {
        break missingId;
      }

      id = R.id.trash;
      LinearLayout trash = ViewBindings.findChildViewById(rootView, id);
      if (trash == null) {
        break missingId;
      }

      // All fifteen views were found; casting the root to RelativeLayout throws ClassCastException
      // if bind was handed a view of another type.
      return new ItemProductWishlistBinding((RelativeLayout) rootView, containerImage,
          contentImage, imageContainer, imgTrash, loaderDelete, overlayLl, productAttributes,
          productBrand, productPrice, productTitle, status, statusBackground, statusIcon, statusTv,
          trash);
    }
    // Resolves the failing id to its resource name for the message; the exception type is
    // NullPointerException even though no null was dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
