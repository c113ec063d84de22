/*
 * Binds the item_wishlist layout and exposes seven child views: two text views, three images, a
 * CardView and an inner ConstraintLayout. inflate creates and optionally attaches the tree, then
 * calls bind, which resolves the children one by one in declaration order and constructs the
 * holder only when every lookup succeeded. A missing child aborts with a NullPointerException
 * carrying that child's resource name, so a layout edit that drops or renames an id shows up as
 * soon as a row is bound rather than as a later null dereference.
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

/**
 * A view binding over the layout R.layout.item_wishlist.
 *
 * @see ItemWishlistBinding#inflate(LayoutInflater, ViewGroup, boolean)
 * @see ItemWishlistBinding#bind(View)
 */
public final class ItemWishlistBinding implements ViewBinding {

  @NonNull private final ConstraintLayout rootView;

  @NonNull public final ImageView arrow;

  @NonNull public final CardView cardWishlist;

  @NonNull public final ConstraintLayout containerView;

  @NonNull public final FontText nbProductsTv;

  @NonNull public final ImageView radio;

  @NonNull public final ImageView wishlist;

  @NonNull public final FontText wishlistTv;

  /**
   * Private so every instance comes from bind, which ensures all arguments are non-null views
   * found under one root.
   */
  private ItemWishlistBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView arrow,
      @NonNull CardView cardWishlist, @NonNull ConstraintLayout containerView,
      @NonNull FontText nbProductsTv, @NonNull ImageView radio, @NonNull ImageView wishlist,
      @NonNull FontText wishlistTv) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.cardWishlist = cardWishlist;
    this.containerView = containerView;
    this.nbProductsTv = nbProductsTv;
    this.radio = radio;
    this.wishlist = wishlist;
    this.wishlistTv = wishlistTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWishlistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWishlistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot true would return the parent instead of the new item root; false
    // keeps the returned view the layout root that bind expects.
    View root = inflater.inflate(R.layout.item_wishlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWishlistBinding bind(@NonNull View rootView) {
    // Assigned before each lookup; if radio is missing, for instance, id is R.id.radio when the
    // block is left and the later lookups never run.
    int id;
    missingId: {
      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.card_wishlist;
      CardView cardWishlist = ViewBindings.findChildViewById(rootView, id);
      if (cardWishlist == null) {
        break missingId;
      }

      id = R.id.container_view;
      ConstraintLayout containerView = ViewBindings.findChildViewById(rootView, id);
      if (containerView == null) {
        break missingId;
      }

      id = R.id.nb_products_tv;
      FontText nbProductsTv = ViewBindings.findChildViewById(rootView, id);
      if (nbProductsTv == null) {
        break missingId;
      }

      id = R.id.radio;
      ImageView radio = ViewBindings.findChildViewById(rootView, id);
      if (radio == null) {
        break missingId;
      }

      id = R.id.wishlist;
      ImageView wishlist = ViewBindings.findChildViewById(rootView, id);
      if (wishlist == null) {
        break missingId;
      }

      id = R.id.wishlist_tv;
      FontText wishlistTv = ViewBindings.findChildViewById(rootView, id);
      if (wishlistTv == null) {
        break missingId;
      }

      // The root cast happens last, after all lookups, so a missing child is reported before a
      // root-type mismatch.
      return new ItemWishlistBinding((ConstraintLayout) rootView, arrow, cardWishlist,
          containerView, nbProductsTv, radio, wishlist, wishlistTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
