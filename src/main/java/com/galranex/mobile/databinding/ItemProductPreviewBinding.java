/*
 * Binds the product-preview layout (R.layout.item_product_preview) to six typed child view fields
 * plus a RelativeLayout root. Both inflate overloads end in bind, which checks the ids in field
 * order and throws at the first one not found. So callers never get a partly filled binding.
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
import com.galranex.mobile.utils.widgets.FontText;
import com.google.android.material.card.MaterialCardView;

public final class ItemProductPreviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialCardView containerImage;

  @NonNull
  public final ImageView contentImage;

  /**
   * Typed as CardView here, while the product and wishlist bindings expect a MaterialCardView
   * under the same image_container id; bind casts to whatever type this field declares.
   */
  @NonNull
  public final CardView imageContainer;

  @NonNull
  public final FontText productBrand;

  @NonNull
  public final FontText productPrice;

  @NonNull
  public final FontText productTitle;

  private ItemProductPreviewBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialCardView containerImage, @NonNull ImageView contentImage,
      @NonNull CardView imageContainer, @NonNull FontText productBrand,
      @NonNull FontText productPrice, @NonNull FontText productTitle) {
    this.rootView = rootView;
    this.containerImage = containerImage;
    this.contentImage = contentImage;
    this.imageContainer = imageContainer;
    this.productBrand = productBrand;
    this.productPrice = productPrice;
    this.productTitle = productTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProductPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflate with no parent; the caller attaches getRoot() later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProductPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other bindings, the parent only supplies layout params to the inflater; attaching
    // happens afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_product_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProductPreviewBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so that, on a break, it names the view that was absent. With
    // content_image missing, containerImage passes first and the message names content_image.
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
      CardView imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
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

      // Only reached once all six lookups succeed; the root must be a RelativeLayout or the cast
      // throws ClassCastException.
      return new ItemProductPreviewBinding((RelativeLayout) rootView, containerImage, contentImage,
          imageContainer, productBrand, productPrice, productTitle);
    }
    // The message uses the resource entry name of the failing id, read from the root view's
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
