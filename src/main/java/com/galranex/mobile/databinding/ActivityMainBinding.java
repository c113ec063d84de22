/*
 * Holds typed references to the views of the activity_main layout, obtained by inflating that
 * layout or by binding an existing root. Both inflate overloads end in bind, which looks up
 * fifteen child IDs in a fixed order and calls the private constructor only after all of them are
 * found. A missing ID stops binding with a NullPointerException naming that ID. A root that is not
 * a ConstraintLayout fails the cast at construction with ClassCastException. A returned instance
 * therefore has every field non-null, each fixed for the life of the binding.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.FontText;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.card.MaterialCardView;

/**
 * Only bind creates instances, because the constructor is private.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public field comes from one R.id lookup in bind and is non-null on a returned instance.
   */
  @NonNull
  public final BottomNavigationView bottomNavigationBar;

  @NonNull
  public final FontText cartDiscount;

  @NonNull
  public final RelativeLayout cartLayout;

  @NonNull
  public final FontText cartPrice;

  @NonNull
  public final RelativeLayout cartsLayout;

  @NonNull
  public final FontText cartsNb;

  @NonNull
  public final FontText cartsNbWaiting;

  @NonNull
  public final FontText cartsPrice;

  @NonNull
  public final MaterialCardView cartsPriceOutlineSecond;

  @NonNull
  public final FontText doneCart;

  @NonNull
  public final FrameLayout mainContainer;

  @NonNull
  public final LinearLayout myCart;

  @NonNull
  public final FontText nbItems;

  /**
   * This uses the same popin_layout ID that ActivityLoginBinding looks up. Because each binding
   * searches only under its own root, the two never resolve to the same view.
   */
  @NonNull
  public final FrameLayout popinLayout;

  @NonNull
  public final FontText seeCarts;

  /**
   * Stores references only; bind, its sole caller, has null-checked every argument.
   */
  private ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomNavigationView bottomNavigationBar, @NonNull FontText cartDiscount,
      @NonNull RelativeLayout cartLayout, @NonNull FontText cartPrice,
      @NonNull RelativeLayout cartsLayout, @NonNull FontText cartsNb,
      @NonNull FontText cartsNbWaiting, @NonNull FontText cartsPrice,
      @NonNull MaterialCardView cartsPriceOutlineSecond, @NonNull FontText doneCart,
      @NonNull FrameLayout mainContainer, @NonNull LinearLayout myCart,
      @NonNull FontText nbItems, @NonNull FrameLayout popinLayout, @NonNull FontText seeCarts) {
    this.rootView = rootView;
    this.bottomNavigationBar = bottomNavigationBar;
    this.cartDiscount = cartDiscount;
    this.cartLayout = cartLayout;
    this.cartPrice = cartPrice;
    this.cartsLayout = cartsLayout;
    this.cartsNb = cartsNb;
    this.cartsNbWaiting = cartsNbWaiting;
    this.cartsPrice = cartsPrice;
    this.cartsPriceOutlineSecond = cartsPriceOutlineSecond;
    this.doneCart = doneCart;
    this.mainContainer = mainContainer;
    this.myCart = myCart;
    this.nbItems = nbItems;
    this.popinLayout = popinLayout;
    this.seeCarts = seeCarts;
  }

  /**
   * Returns the stored root rather than looking anything up again.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Detached inflation: there is no parent, so no LayoutParams come from a container and nothing
   * is attached.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, because addView is called on it.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the layout root instead of parent, while parent can
    // still supply LayoutParams. Attachment follows by hand.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // In the attached case a missing view throws here after root is already in parent.
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout that contains all fifteen IDs below.
   */
  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block to the error path below.
    int id;
    // If both cart_layout and see_carts are absent, the message cites cart_layout. It is checked
    // earlier, and the break skips the rest.
    missingId: {
      id = R.id.bottom_navigation_bar;
      // The result is cast to BottomNavigationView on assignment. A view with this ID but another
      // class therefore throws ClassCastException, not the missing-ID error.
      BottomNavigationView bottomNavigationBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigationBar == null) {
        break missingId;
      }

      id = R.id.cart_discount;
      FontText cartDiscount = ViewBindings.findChildViewById(rootView, id);
      if (cartDiscount == null) {
        break missingId;
      }

      id = R.id.cart_layout;
      RelativeLayout cartLayout = ViewBindings.findChildViewById(rootView, id);
      if (cartLayout == null) {
        break missingId;
      }

      id = R.id.cart_price;
      FontText cartPrice = ViewBindings.findChildViewById(rootView, id);
      if (cartPrice == null) {
        break missingId;
      }

      id = R.id.carts_layout;
      RelativeLayout cartsLayout = ViewBindings.findChildViewById(rootView, id);
      if (cartsLayout == null) {
        break missingId;
      }

      id = R.id.carts_nb;
      FontText cartsNb = ViewBindings.findChildViewById(rootView, id);
      if (cartsNb == null) {
        break missingId;
      }

      id = R.id.carts_nb_waiting;
      FontText cartsNbWaiting = ViewBindings.findChildViewById(rootView, id);
      if (cartsNbWaiting == null) {
        break missingId;
      }

      id = R.id.carts_price;
      FontText cartsPrice = ViewBindings.findChildViewById(rootView, id);
      if (cartsPrice == null) {
        break missingId;
      }

      id = R.id.carts_price_outline_second;
      MaterialCardView cartsPriceOutlineSecond = ViewBindings.findChildViewById(rootView, id);
      if (cartsPriceOutlineSecond == null) {
        break missingId;
      }

      id = R.id.done_cart;
      FontText doneCart = ViewBindings.findChildViewById(rootView, id);
      if (doneCart == null) {
        break missingId;
      }

      id = R.id.main_container;
      FrameLayout mainContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainContainer == null) {
        break missingId;
      }

      id = R.id.my_cart;
      LinearLayout myCart = ViewBindings.findChildViewById(rootView, id);
      if (myCart == null) {
        break missingId;
      }

      id = R.id.nb_items;
      FontText nbItems = ViewBindings.findChildViewById(rootView, id);
      if (nbItems == null) {
        break missingId;
      }

      id = R.id.popin_layout;
      FrameLayout popinLayout = ViewBindings.findChildViewById(rootView, id);
      if (popinLayout == null) {
        break missingId;
      }

      id = R.id.see_carts;
      FontText seeCarts = ViewBindings.findChildViewById(rootView, id);
      if (seeCarts == null) {
        break missingId;
      }

      // All fifteen references are non-null here. The root cast is the last check and can still
      // throw ClassCastException.
      return new ActivityMainBinding((ConstraintLayout) rootView, bottomNavigationBar, cartDiscount,
          cartLayout, cartPrice, cartsLayout, cartsNb, cartsNbWaiting, cartsPrice,
          cartsPriceOutlineSecond, doneCart, mainContainer, myCart, nbItems, popinLayout, seeCarts);
    }
    // id was assigned just before the failing lookup, so the message names exactly that view. An
    // example is "com.galranex.mobile:id/see_carts".
    String missingId = rootView.getResources().getResourceName(id);
    // This exception is thrown for whichever view is missing; the ID in the message is what tells
    // the cases apart.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
