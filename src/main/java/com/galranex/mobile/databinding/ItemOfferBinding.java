/*
 * Binds the item_offer layout, an offer row with a ConstraintLayout root, to typed fields. Both
 * inflate methods inflate the layout and pass its root to bind. bind takes containerView from the
 * root by casting it and then looks up thirteen child ids in order. It returns a binding once each
 * one is found, or throws with the first missing id. containerView and rootView refer to the same
 * ConstraintLayout, so changes made through either field affect one view.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.FontText;

public final class ItemOfferBinding implements ViewBinding {
  /**
   * The inflated root that getRoot returns. The same reference is also stored in containerView.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Set by casting the root rather than by a lookup, because child lookups never match the root
   * itself.
   */
  @NonNull
  public final ConstraintLayout containerView;

  @NonNull
  public final CardView imageCard;

  @NonNull
  public final FontText nbProducts;

  @NonNull
  public final RelativeLayout nbProductsBackground;

  @NonNull
  public final CardView newView;

  @NonNull
  public final FontText price;

  @NonNull
  public final ImageView productImage;

  @NonNull
  public final ImageView profileImage;

  @NonNull
  public final FontText requestPrice;

  @NonNull
  public final CardView statusCardView;

  @NonNull
  public final FontText statusTv;

  @NonNull
  public final FontText titleTv;

  @NonNull
  public final FontText tvTime;

  @NonNull
  public final FontText userName;

  /**
   * Private, so the only way to get a binding is through bind, which has already validated every
   * view.
   */
  private ItemOfferBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerView, @NonNull CardView imageCard,
      @NonNull FontText nbProducts, @NonNull RelativeLayout nbProductsBackground,
      @NonNull CardView newView, @NonNull FontText price, @NonNull ImageView productImage,
      @NonNull ImageView profileImage, @NonNull FontText requestPrice,
      @NonNull CardView statusCardView, @NonNull FontText statusTv, @NonNull FontText titleTv,
      @NonNull FontText tvTime, @NonNull FontText userName) {
    this.rootView = rootView;
    this.containerView = containerView;
    this.imageCard = imageCard;
    this.nbProducts = nbProducts;
    this.nbProductsBackground = nbProductsBackground;
    this.newView = newView;
    this.price = price;
    this.productImage = productImage;
    this.profileImage = profileImage;
    this.requestPrice = requestPrice;
    this.statusCardView = statusCardView;
    this.statusTv = statusTv;
    this.titleTv = titleTv;
    this.tvTime = tvTime;
    this.userName = userName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, leaving the root detached and without LayoutParams built from the
   * XML.
   */
  @NonNull
  public static ItemOfferBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOfferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs the root's LayoutParams here. With attachToParent true it must be
    // non-null for the addView below.
    View root = inflater.inflate(R.layout.item_offer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing view throws after the root has already been added
    // to the parent.
    return bind(root);
  }

  @NonNull
  public static ItemOfferBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up, so that a failed lookup can be named after the block.
    int id;
    missingId: {
      // The root view itself is the container view
      ConstraintLayout containerView = (ConstraintLayout) rootView;
      // The cast above runs first. If the root is not a ConstraintLayout, it throws a
      // ClassCastException before any id is looked up.
      id = R.id.image_card;
      // findChildViewById searches only the root's descendants and returns null when none has this
      // id. A descendant of a different class throws a ClassCastException here.
      CardView imageCard = ViewBindings.findChildViewById(rootView, id);
      if (imageCard == null) {
        break missingId;
      }
      id = R.id.nb_products;
      FontText nbProducts = ViewBindings.findChildViewById(rootView, id);
      if (nbProducts == null) {
        break missingId;
      }
      id = R.id.nb_products_background;
      RelativeLayout nbProductsBackground = ViewBindings.findChildViewById(rootView, id);
      if (nbProductsBackground == null) {
        break missingId;
      }
      id = R.id.new_view;
      CardView newView = ViewBindings.findChildViewById(rootView, id);
      if (newView == null) {
        break missingId;
      }
      id = R.id.price;
      FontText price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }
      id = R.id.product_image;
      ImageView productImage = ViewBindings.findChildViewById(rootView, id);
      if (productImage == null) {
        break missingId;
      }
      id = R.id.profile_image;
      ImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }
      id = R.id.request_price;
      FontText requestPrice = ViewBindings.findChildViewById(rootView, id);
      if (requestPrice == null) {
        break missingId;
      }
      id = R.id.status_card_view;
      CardView statusCardView = ViewBindings.findChildViewById(rootView, id);
      if (statusCardView == null) {
        break missingId;
      }
      id = R.id.status_tv;
      FontText statusTv = ViewBindings.findChildViewById(rootView, id);
      if (statusTv == null) {
        break missingId;
      }
      id = R.id.title_tv;
      FontText titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }
      id = R.id.tv_time;
      FontText tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }
      id = R.id.user_name;
      FontText userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeed. The root is cast again, so the first two
      // arguments are the same object.
      return new ItemOfferBinding((ConstraintLayout) rootView, containerView, imageCard, nbProducts,
          nbProductsBackground, newView, price, productImage, profileImage, requestPrice,
          statusCardView, statusTv, titleTv, tvTime, userName);
    }
    // The id holds the last attempted lookup. The message names that view, for example
    // "com.galranex.mobile:id/user_name".
    String missingId = rootView.getResources().getResourceName(id);
    // Checking stops at the first missing view, so only the earliest absent id in the order above
    // is reported.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
