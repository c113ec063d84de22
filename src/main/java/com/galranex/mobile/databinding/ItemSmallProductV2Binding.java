/*
 * Resolves an image view, a CardView and the price text view of the item_small_product_v2 layout
 * under a RelativeLayout root. inflate creates the views and passes them to bind, which checks
 * each id before calling the private constructor, so a holder is never returned with a missing
 * reference.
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

public final class ItemSmallProductV2Binding implements ViewBinding {
  /**
   * Returned by getRoot with its RelativeLayout type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView contentImage;

  @NonNull
  public final CardView imageContainer;

  @NonNull
  public final FontText price;

  private ItemSmallProductV2Binding(@NonNull RelativeLayout rootView,
      @NonNull ImageView contentImage, @NonNull CardView imageContainer,
      @NonNull FontText price) {
    this.rootView = rootView;
    this.contentImage = contentImage;
    this.imageContainer = imageContainer;
    this.price = price;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSmallProductV2Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent, so the root keeps no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSmallProductV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returning the inflated root, not parent, depends on attachToRoot being false; a non-null
    // parent still shapes the root's layout params.
    View root = inflater.inflate(R.layout.item_small_product_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSmallProductV2Binding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // content_image is looked up first, then image_container, then price; the first absent one
      // is named in the exception.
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

      id = R.id.price;
      FontText price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; another root type throws
      // ClassCastException here.
      return new ItemSmallProductV2Binding((RelativeLayout) rootView, contentImage, imageContainer,
          price);
    }
    // Reached only through a break, with id naming the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
