/*
 * Wraps the product-item layout (R.layout.item_product) in an object that holds typed, final
 * references to its twenty-two named child views and its RelativeLayout root. Callers either
 * inflate the layout through one of the two inflate overloads, which both end in bind, or pass an
 * already inflated view straight to bind. bind looks up each id beneath the root in a fixed order,
 * and stops and throws at the first one that is absent. So a returned object always has every
 * field set.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.GalranexButton;
import com.galranex.mobile.utils.widgets.FontText;
import com.google.android.material.card.MaterialCardView;

/**
 * Instances come only from bind, since the constructor is private; every public field is final and
 * set once there, so a binding keeps pointing at the same views for its whole life.
 */
public final class ItemProductBinding implements ViewBinding {
  /**
   * The layout's top view, kept private and exposed through getRoot; bind casts the view it
   * receives to RelativeLayout, so the layout's root must be of that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView boostButton;

  @NonNull
  public final FontText boostButtonTv;

  @NonNull
  public final FontText boostStatus;

  @NonNull
  public final GalranexButton cartButton;

  /**
   * containerImage and imageContainer are two distinct MaterialCardView entries looked up under
   * different ids; bind requires both to be present.
   */
  @NonNull
  public final MaterialCardView containerImage;

  @NonNull
  public final ImageView contentImage;

  @NonNull
  public final FontText deletion;

  @NonNull
  public final LinearLayout favorite;

  @NonNull
  public final ImageView favoriteImage;

  @NonNull
  public final MaterialCardView imageContainer;

  @NonNull
  public final FontText nbFavorite;

  @NonNull
  public final FontText newFavorites;

  /**
   * Held as a plain View, so bind accepts any view type under overlay_ll in this layout, unlike
   * the wishlist binding, where the same id must be a RelativeLayout.
   */
  @NonNull
  public final View overlayLl;

  @NonNull
  public final FontText productAttributes;

  @NonNull
  public final FontText productBrand;

  @NonNull
  public final FontText productPrice;

  @NonNull
  public final FontText productTitle;

  @NonNull
  public final RelativeLayout resellButton;

  @NonNull
  public final ConstraintLayout status;

  @NonNull
  public final ConstraintLayout statusSubscription;

  @NonNull
  public final FontText statusSubscriptionTv;

  @NonNull
  public final FontText statusTv;

  /**
   * Only stores references; it does no lookups or checks of its own and relies on bind having
   * already rejected every missing view.
   */
  private ItemProductBinding(@NonNull RelativeLayout rootView, @NonNull CardView boostButton,
      @NonNull FontText boostButtonTv, @NonNull FontText boostStatus,
      @NonNull GalranexButton cartButton, @NonNull MaterialCardView containerImage,
      @NonNull ImageView contentImage, @NonNull FontText deletion, @NonNull LinearLayout favorite,
      @NonNull ImageView favoriteImage, @NonNull MaterialCardView imageContainer,
      @NonNull FontText nbFavorite, @NonNull FontText newFavorites, @NonNull View overlayLl,
      @NonNull FontText productAttributes, @NonNull FontText productBrand,
      @NonNull FontText productPrice, @NonNull FontText productTitle,
      @NonNull RelativeLayout resellButton, @NonNull ConstraintLayout status,
      @NonNull ConstraintLayout statusSubscription, @NonNull FontText statusSubscriptionTv,
      @NonNull FontText statusTv) {
    this.rootView = rootView;
    this.boostButton = boostButton;
    this.boostButtonTv = boostButtonTv;
    this.boostStatus = boostStatus;
    this.cartButton = cartButton;
    this.containerImage = containerImage;
    this.contentImage = contentImage;
    this.deletion = deletion;
    this.favorite = favorite;
    this.favoriteImage = favoriteImage;
    this.imageContainer = imageContainer;
    this.nbFavorite = nbFavorite;
    this.newFavorites = newFavorites;
    this.overlayLl = overlayLl;
    this.productAttributes = productAttributes;
    this.productBrand = productBrand;
    this.productPrice = productPrice;
    this.productTitle = productTitle;
    this.resellButton = resellButton;
    this.status = status;
    this.statusSubscription = statusSubscription;
    this.statusSubscriptionTv = statusSubscriptionTv;
    this.statusTv = statusTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProductBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached; the caller must add getRoot() to a view hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only so it can build the root's layout params; false stops
    // the inflater from attaching, and attaching is done below instead, so this one path serves
    // both cases.
    View root = inflater.inflate(R.layout.item_product, parent, false);
    // If attachToParent is true and parent is null, parent.addView throws a NullPointerException,
    // so a parent is required whenever attaching is asked for.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProductBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id whose
    // lookup failed, which the error message below reads.
    int id;
    // Each step writes id before its lookup and breaks out on null, so the first missing view
    // wins. For example, if the first ten lookups succeed and nb_favorite is absent, id equals
    // R.id.nb_favorite at the break and the exception names it, even if later ids are missing too.
    missingId: {
      id = R.id.boost_button;
      // findChildViewById is generic, so assigning its result to a typed local inserts a cast; a
      // view under this id that is not a CardView throws ClassCastException here rather than a
      // missing-view error.
      CardView boostButton = ViewBindings.findChildViewById(rootView, id);
      if (boostButton == null) {
        break missingId;
      }

      id = R.id.boost_button_tv;
      FontText boostButtonTv = ViewBindings.findChildViewById(rootView, id);
      if (boostButtonTv == null) {
        break missingId;
      }

      id = R.id.boost_status;
      FontText boostStatus = ViewBindings.findChildViewById(rootView, id);
      if (boostStatus == null) {
        break missingId;
      }

      id = R.id.cart_button;
      GalranexButton cartButton = ViewBindings.findChildViewById(rootView, id);
      if (cartButton == null) {
        break missingId;
      }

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

      id = R.id.deletion;
      FontText deletion = ViewBindings.findChildViewById(rootView, id);
      if (deletion == null) {
        break missingId;
      }

      id = R.id.favorite;
      LinearLayout favorite = ViewBindings.findChildViewById(rootView, id);
      if (favorite == null) {
        break missingId;
      }

      id = R.id.favorite_image;
      ImageView favoriteImage = ViewBindings.findChildViewById(rootView, id);
      if (favoriteImage == null) {
        break missingId;
      }

      id = R.id.image_container;
      MaterialCardView imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.nb_favorite;
      FontText nbFavorite = ViewBindings.findChildViewById(rootView, id);
      if (nbFavorite == null) {
        break missingId;
      }

      id = R.id.new_favorites;
      FontText newFavorites = ViewBindings.findChildViewById(rootView, id);
      if (newFavorites == null) {
        break missingId;
      }

      id = R.id.overlay_ll;
      View overlayLl = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.resell_button;
      RelativeLayout resellButton = ViewBindings.findChildViewById(rootView, id);
      if (resellButton == null) {
        break missingId;
      }

      id = R.id.status;
      ConstraintLayout status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.status_subscription;
      ConstraintLayout statusSubscription = ViewBindings.findChildViewById(rootView, id);
      if (statusSubscription == null) {
        break missingId;
      }

      id = R.id.status_subscription_tv;
      FontText statusSubscriptionTv = ViewBindings.findChildViewById(rootView, id);
      if (statusSubscriptionTv == null) {
        break missingId;
      }

      id = R.id.status_tv;
      FontText statusTv = ViewBindings.findChildViewById(rootView, id);
      if (statusTv == null) {
        break missingId;
      }

      // Reached only when all twenty-two lookups returned non-null; the cast to RelativeLayout
      // throws ClassCastException if bind was given a root of another type.
      return new ItemProductBinding((RelativeLayout) rootView, boostButton, boostButtonTv,
          boostStatus, cartButton, containerImage, contentImage, deletion, favorite, favoriteImage,
          imageContainer, nbFavorite, newFavorites, overlayLl, productAttributes, productBrand,
          productPrice, productTitle, resellButton, status, statusSubscription, statusSubscriptionTv,
          statusTv);
    }
    // Turns the failing numeric id into its resource name so the message shows a readable entry
    // instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as an unchecked NullPointerException, so a layout that lacks one of the required ids
    // fails at bind time rather than later, when a field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
