/*
 * Gives typed access to the views of the fragment_make_offer layout. Either inflate overload
 * builds the tree and passes its root to bind. bind resolves fourteen child IDs in a fixed order
 * and throws a NullPointerException naming the first one absent; if all are found, the private
 * constructor stores them with the root. The root ConstraintLayout is also exposed as
 * containerItemDetails, so that field and getRoot return the same object.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.GalranexButton;
import com.galranex.mobile.utils.widgets.EditFontText;
import com.galranex.mobile.utils.widgets.FontText;
import com.galranex.mobile.utils.widgets.HorizontalHandleScroll;

public final class FragmentMakeOfferBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout addProduct;

  @NonNull
  public final ImageView back;

  @NonNull
  public final LinearLayout cartItems;

  /**
   * Not a child view: bind assigns the root here.
   */
  @NonNull
  public final ConstraintLayout containerItemDetails;

  @NonNull
  public final GalranexButton doneButton;

  @NonNull
  public final RelativeLayout doneLayout;

  /**
   * Bound as a RelativeLayout here, while FragmentLoyaltyListsBinding binds an ID named header as
   * a ConstraintLayout; each binding enforces the class found in its own layout.
   */
  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final FontText minPrice;

  @NonNull
  public final ImageView plusButton;

  @NonNull
  public final EditFontText priceField;

  @NonNull
  public final LinearLayout products;

  @NonNull
  public final HorizontalHandleScroll scrollview;

  @NonNull
  public final FontText title;

  @NonNull
  public final FontText totalPrice;

  @NonNull
  public final FontText tvProducts;

  /**
   * Called only from bind, which passes the root twice, once as rootView and once as
   * containerItemDetails, and has already rejected every missing view.
   */
  private FragmentMakeOfferBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout addProduct, @NonNull ImageView back,
      @NonNull LinearLayout cartItems, @NonNull ConstraintLayout containerItemDetails,
      @NonNull GalranexButton doneButton, @NonNull RelativeLayout doneLayout,
      @NonNull RelativeLayout header, @NonNull FontText minPrice, @NonNull ImageView plusButton,
      @NonNull EditFontText priceField, @NonNull LinearLayout products,
      @NonNull HorizontalHandleScroll scrollview, @NonNull FontText title,
      @NonNull FontText totalPrice, @NonNull FontText tvProducts) {
    this.rootView = rootView;
    this.addProduct = addProduct;
    this.back = back;
    this.cartItems = cartItems;
    this.containerItemDetails = containerItemDetails;
    this.doneButton = doneButton;
    this.doneLayout = doneLayout;
    this.header = header;
    this.minPrice = minPrice;
    this.plusButton = plusButton;
    this.priceField = priceField;
    this.products = products;
    this.scrollview = scrollview;
    this.title = title;
    this.totalPrice = totalPrice;
    this.tvProducts = tvProducts;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMakeOfferBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root gets no container layout params and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMakeOfferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so inflate returns this layout's root; a given parent only
    // supplies layout params until addView below.
    View root = inflater.inflate(R.layout.fragment_make_offer, parent, false);
    // A true attachToParent needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMakeOfferBinding bind(@NonNull View rootView) {
    int id;
    // All lookups live in this labelled block; a null result breaks out past the constructor call,
    // with id naming the missing view.
    missingId: {
      id = R.id.add_product;
      ConstraintLayout addProduct = ViewBindings.findChildViewById(rootView, id);
      if (addProduct == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.cart_items;
      LinearLayout cartItems = ViewBindings.findChildViewById(rootView, id);
      if (cartItems == null) {
        break missingId;
      }

      // Taken from the root without a search, so id still holds cart_items here; the next search
      // replaces it with done_button.
      ConstraintLayout containerItemDetails = (ConstraintLayout) rootView;

      id = R.id.done_button;
      GalranexButton doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.done_layout;
      RelativeLayout doneLayout = ViewBindings.findChildViewById(rootView, id);
      if (doneLayout == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.min_price;
      FontText minPrice = ViewBindings.findChildViewById(rootView, id);
      if (minPrice == null) {
        break missingId;
      }

      id = R.id.plus_button;
      ImageView plusButton = ViewBindings.findChildViewById(rootView, id);
      if (plusButton == null) {
        break missingId;
      }

      id = R.id.price_field;
      // findChildViewById is generic; the cast to EditFontText happens at this assignment, and a
      // view of another class throws ClassCastException.
      EditFontText priceField = ViewBindings.findChildViewById(rootView, id);
      if (priceField == null) {
        break missingId;
      }

      id = R.id.products;
      LinearLayout products = ViewBindings.findChildViewById(rootView, id);
      if (products == null) {
        break missingId;
      }

      id = R.id.scrollview;
      HorizontalHandleScroll scrollview = ViewBindings.findChildViewById(rootView, id);
      if (scrollview == null) {
        break missingId;
      }

      id = R.id.title;
      FontText title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.total_price;
      FontText totalPrice = ViewBindings.findChildViewById(rootView, id);
      if (totalPrice == null) {
        break missingId;
      }

      id = R.id.tv_products;
      FontText tvProducts = ViewBindings.findChildViewById(rootView, id);
      if (tvProducts == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups succeeded; rootView was already cast at the
      // containerItemDetails step, so this cast cannot fail.
      return new FragmentMakeOfferBinding((ConstraintLayout) rootView, addProduct, back, cartItems,
          containerItemDetails, doneButton, doneLayout, header, minPrice, plusButton, priceField,
          products, scrollview, title, totalPrice, tvProducts);
    }
    // Names the failed ID; for example, it is tv_products when that is the only missing view,
    // since it is checked last.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
