/*
 * Binds the offer variant of the cart row, built from R.layout.view_cart_item_offer, to typed
 * fields for its six child views and LinearLayout root. inflate builds the layout and passes its
 * root to bind, and bind can also wrap an existing tree. Lookups run in field order and stop at
 * the first absent id, which becomes a NullPointerException carrying its resource name. A returned
 * binding therefore has every field set. Unlike the plain cart row, it looks up no separator view.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.FontText;

public final class ViewCartItemOfferBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView imageCard;

  @NonNull
  public final ProgressBar loader;

  @NonNull
  public final FontText priceTv;

  @NonNull
  public final ImageView productImage;

  @NonNull
  public final FontText productTv;

  @NonNull
  public final ImageView trash;

  private ViewCartItemOfferBinding(@NonNull LinearLayout rootView, @NonNull CardView imageCard,
      @NonNull ProgressBar loader, @NonNull FontText priceTv, @NonNull ImageView productImage,
      @NonNull FontText productTv, @NonNull ImageView trash) {
    this.rootView = rootView;
    this.imageCard = imageCard;
    this.loader = loader;
    this.priceTv = priceTv;
    this.productImage = productImage;
    this.productTv = productTv;
    this.trash = trash;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCartItemOfferBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root stays detached, and no parent layout params are built for it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCartItemOfferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and then calling addView keeps the return value the new root. If
    // attachToParent is true and parent is null, the call fails at addView.
    View root = inflater.inflate(R.layout.view_cart_item_offer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCartItemOfferBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.image_card;
      CardView imageCard = ViewBindings.findChildViewById(rootView, id);
      if (imageCard == null) {
        break missingId;
      }

      id = R.id.loader;
      ProgressBar loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      id = R.id.price_tv;
      FontText priceTv = ViewBindings.findChildViewById(rootView, id);
      if (priceTv == null) {
        break missingId;
      }

      id = R.id.product_image;
      ImageView productImage = ViewBindings.findChildViewById(rootView, id);
      if (productImage == null) {
        break missingId;
      }

      id = R.id.product_tv;
      FontText productTv = ViewBindings.findChildViewById(rootView, id);
      if (productTv == null) {
        break missingId;
      }

      id = R.id.trash;
      ImageView trash = ViewBindings.findChildViewById(rootView, id);
      if (trash == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; a root of another class throws
      // ClassCastException here.
      return new ViewCartItemOfferBinding((LinearLayout) rootView, imageCard, loader, priceTv,
          productImage, productTv, trash);
    }
    // Example: if only trash is absent, the five earlier lookups pass, id is R.id.trash at the
    // break, and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
