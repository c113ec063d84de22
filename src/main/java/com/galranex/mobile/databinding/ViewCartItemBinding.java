/*
 * Wraps the cart row layout: a LinearLayout root with seven child views, held in typed fields.
 * inflate builds R.layout.view_cart_item and passes its root to bind, and bind can also be called
 * on a tree the caller already has. bind resolves each child by id in a fixed order. It either
 * returns a complete binding or throws a NullPointerException naming the first id it could not
 * find, so a returned binding never holds a null view.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.FontText;

public final class ViewCartItemBinding implements ViewBinding {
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
  public final RelativeLayout separator;

  @NonNull
  public final ImageView trash;

  private ViewCartItemBinding(@NonNull LinearLayout rootView, @NonNull CardView imageCard,
      @NonNull ProgressBar loader, @NonNull FontText priceTv, @NonNull ImageView productImage,
      @NonNull FontText productTv, @NonNull RelativeLayout separator, @NonNull ImageView trash) {
    this.rootView = rootView;
    this.imageCard = imageCard;
    this.loader = loader;
    this.priceTv = priceTv;
    this.productImage = productImage;
    this.productTv = productTv;
    this.separator = separator;
    this.trash = trash;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCartItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is created detached, and its own layout_ attributes have no parent
    // to apply to.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCartItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for the root. Passing false
    // keeps inflate returning the new root rather than the parent, and attaching is done below by
    // hand. attachToParent true needs a non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.view_cart_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCartItemBinding bind(@NonNull View rootView) {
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

      id = R.id.separator;
      RelativeLayout separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.trash;
      ImageView trash = ViewBindings.findChildViewById(rootView, id);
      if (trash == null) {
        break missingId;
      }

      // Reaching here means all seven lookups found their views. The cast throws
      // ClassCastException if rootView is not a LinearLayout.
      return new ViewCartItemBinding((LinearLayout) rootView, imageCard, loader, priceTv,
          productImage, productTv, separator, trash);
    }
    // id holds the last value assigned before the break. For example, if image_card, loader and
    // price_tv are found but product_image is not, the message names product_image's resource
    // entry, and product_tv, separator and trash are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
