/*
 * Binds the item_wishlist_add layout, exposing an inner ConstraintLayout, an image and a text view
 * alongside the ConstraintLayout root. inflate builds the tree and delegates to bind; bind is also
 * the entry point for a root inflated elsewhere. Lookups run container_view, img, tv_attribute in
 * that order, and the first one not found aborts the whole bind with a NullPointerException naming
 * that id.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.FontText;

/**
 * A view binding over the layout R.layout.item_wishlist_add.
 *
 * @see ItemWishlistAddBinding#inflate(LayoutInflater, ViewGroup, boolean)
 * @see ItemWishlistAddBinding#bind(View)
 */
public final class ItemWishlistAddBinding implements ViewBinding {

  @NonNull private final ConstraintLayout rootView;

  @NonNull public final ConstraintLayout containerView;

  @NonNull public final ImageView img;

  @NonNull public final FontText tvAttribute;

  private ItemWishlistAddBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerView, @NonNull ImageView img,
      @NonNull FontText tvAttribute) {
    this.rootView = rootView;
    this.containerView = containerView;
    this.img = img;
    this.tvAttribute = tvAttribute;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWishlistAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWishlistAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; attaching is done explicitly below so bind receives the
    // layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.item_wishlist_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWishlistAddBinding bind(@NonNull View rootView) {
    int id;
    // Each failed check breaks out of this block to the shared throw, keeping a single error path
    // for all three views.
    missingId: {
      id = R.id.container_view;
      ConstraintLayout containerView = ViewBindings.findChildViewById(rootView, id);
      if (containerView == null) {
        break missingId;
      }

      id = R.id.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.tv_attribute;
      FontText tvAttribute = ViewBindings.findChildViewById(rootView, id);
      if (tvAttribute == null) {
        break missingId;
      }

      // All three children exist at this point, so the constructor receives only non-null views,
      // matching the @NonNull fields.
      return new ItemWishlistAddBinding((ConstraintLayout) rootView, containerView, img,
          tvAttribute);
    }
    // If tv_attribute is absent, for example, id equals R.id.tv_attribute at the break, and that
    // name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
