/*
 * Binds the map window layout from R.layout.view_map_window: a ConstraintLayout root with sixteen
 * child views covering address, carrier, price, distance and selection details. inflate builds the
 * tree and passes its root to bind, and bind can also wrap a tree the caller already has. bind
 * resolves the sixteen ids one at a time, in the alphabetical order of their id names. It stops at
 * the first absent id and turns it into a NullPointerException carrying its resource name, so no
 * field of a returned binding is null.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.FontText;

public final class ViewMapWindowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout addressLayout;

  @NonNull
  public final ImageView carrierIcon;

  @NonNull
  public final LinearLayout carrierLayout;

  @NonNull
  public final FontText carrierTv;

  @NonNull
  public final FontText cityTv;

  @NonNull
  public final CardView content;

  @NonNull
  public final FontText distanceTv;

  /**
   * Typed as FontText, not as a button class. The lookup casts to FontText, so the view under
   * info_button must be one.
   */
  @NonNull
  public final FontText infoButton;

  @NonNull
  public final FontText nameTv;

  @NonNull
  public final LinearLayout priceLayout;

  @NonNull
  public final FontText priceTv;

  @NonNull
  public final ConstraintLayout regularPriceLayout;

  @NonNull
  public final FontText regularPriceTv;

  @NonNull
  public final CardView selectButton;

  @NonNull
  public final FontText streetTv;

  @NonNull
  public final ImageView subscriptionImg;

  private ViewMapWindowBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout addressLayout, @NonNull ImageView carrierIcon,
      @NonNull LinearLayout carrierLayout, @NonNull FontText carrierTv, @NonNull FontText cityTv,
      @NonNull CardView content, @NonNull FontText distanceTv, @NonNull FontText infoButton,
      @NonNull FontText nameTv, @NonNull LinearLayout priceLayout, @NonNull FontText priceTv,
      @NonNull ConstraintLayout regularPriceLayout, @NonNull FontText regularPriceTv,
      @NonNull CardView selectButton, @NonNull FontText streetTv,
      @NonNull ImageView subscriptionImg) {
    // Only bind calls this private constructor, and only after it has checked each argument. A
    // binding therefore cannot be built here with an unresolved view.
    this.rootView = rootView;
    this.addressLayout = addressLayout;
    this.carrierIcon = carrierIcon;
    this.carrierLayout = carrierLayout;
    this.carrierTv = carrierTv;
    this.cityTv = cityTv;
    this.content = content;
    this.distanceTv = distanceTv;
    this.infoButton = infoButton;
    this.nameTv = nameTv;
    this.priceLayout = priceLayout;
    this.priceTv = priceTv;
    this.regularPriceLayout = regularPriceLayout;
    this.regularPriceTv = regularPriceTv;
    this.selectButton = selectButton;
    this.streetTv = streetTv;
    this.subscriptionImg = subscriptionImg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the view bind received. After inflate with attachToParent false, that view still has
    // no parent, and the caller adds it to a hierarchy.
    return rootView;
  }

  @NonNull
  public static ViewMapWindowBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the window is created detached, and its root's layout_ attributes have
    // nothing to resolve against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMapWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params for the root while inflate
    // still returns that root. addView attaches it only when asked, and fails on a null parent.
    View root = inflater.inflate(R.layout.view_map_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMapWindowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.address_layout;
      // Each lookup assigns id before searching. A break from any of the sixteen checks therefore
      // leaves id pointing at the view that was not found.
      LinearLayout addressLayout = ViewBindings.findChildViewById(rootView, id);
      if (addressLayout == null) {
        break missingId;
      }

      id = R.id.carrier_icon;
      ImageView carrierIcon = ViewBindings.findChildViewById(rootView, id);
      if (carrierIcon == null) {
        break missingId;
      }

      id = R.id.carrier_layout;
      LinearLayout carrierLayout = ViewBindings.findChildViewById(rootView, id);
      if (carrierLayout == null) {
        break missingId;
      }

      id = R.id.carrier_tv;
      FontText carrierTv = ViewBindings.findChildViewById(rootView, id);
      if (carrierTv == null) {
        break missingId;
      }

      id = R.id.city_tv;
      FontText cityTv = ViewBindings.findChildViewById(rootView, id);
      if (cityTv == null) {
        break missingId;
      }

      id = R.id.content;
      CardView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.distance_tv;
      FontText distanceTv = ViewBindings.findChildViewById(rootView, id);
      if (distanceTv == null) {
        break missingId;
      }

      id = R.id.info_button;
      FontText infoButton = ViewBindings.findChildViewById(rootView, id);
      if (infoButton == null) {
        break missingId;
      }

      id = R.id.name_tv;
      FontText nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.price_layout;
      LinearLayout priceLayout = ViewBindings.findChildViewById(rootView, id);
      if (priceLayout == null) {
        break missingId;
      }

      id = R.id.price_tv;
      FontText priceTv = ViewBindings.findChildViewById(rootView, id);
      if (priceTv == null) {
        break missingId;
      }

      id = R.id.regular_price_layout;
      ConstraintLayout regularPriceLayout = ViewBindings.findChildViewById(rootView, id);
      if (regularPriceLayout == null) {
        break missingId;
      }

      id = R.id.regular_price_tv;
      FontText regularPriceTv = ViewBindings.findChildViewById(rootView, id);
      if (regularPriceTv == null) {
        break missingId;
      }

      id = R.id.select_button;
      CardView selectButton = ViewBindings.findChildViewById(rootView, id);
      if (selectButton == null) {
        break missingId;
      }

      id = R.id.street_tv;
      FontText streetTv = ViewBindings.findChildViewById(rootView, id);
      if (streetTv == null) {
        break missingId;
      }

      id = R.id.subscription_img;
      ImageView subscriptionImg = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionImg == null) {
        break missingId;
      }

      // All sixteen lookups passed. A root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new ViewMapWindowBinding((ConstraintLayout) rootView, addressLayout, carrierIcon,
          carrierLayout, carrierTv, cityTv, content, distanceTv, infoButton, nameTv, priceLayout,
          priceTv, regularPriceLayout, regularPriceTv, selectButton, streetTv, subscriptionImg);
    }
    // Example: with every view present except select_button, thirteen lookups pass and id is
    // R.id.select_button at the break. street_tv and subscription_img are never searched, and the
    // message names select_button's resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
