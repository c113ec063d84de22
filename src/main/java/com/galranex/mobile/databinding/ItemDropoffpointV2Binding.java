/*
 * Binds the item_dropoffpoint_v2 layout to fifteen typed fields: a card with carrier, address,
 * distance and price groups, an arrow and a subscription image. The inflate overloads build the
 * tree and pass it to bind. bind checks each child in alphabetical field order and constructs the
 * binding only when all fifteen are found. The first missing ID is reported in an exception. The
 * binding holds the views only and sets no text or visibility.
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

public final class ItemDropoffpointV2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout addressLayout;

  @NonNull
  public final ImageView arrow;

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

  @NonNull
  public final FontText nameTv;

  @NonNull
  public final LinearLayout priceLayout;

  @NonNull
  public final FontText priceTv;

  /**
   * This nested ConstraintLayout is a separate view from the root. It is found by its own ID
   * inside the root, not by type.
   */
  @NonNull
  public final ConstraintLayout regularPriceLayout;

  @NonNull
  public final FontText regularPriceTv;

  @NonNull
  public final FontText streetTv;

  @NonNull
  public final ImageView subscriptionImg;

  /**
   * Reached only from bind, after every one of the fifteen views has been checked for null.
   */
  private ItemDropoffpointV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout addressLayout, @NonNull ImageView arrow,
      @NonNull ImageView carrierIcon, @NonNull LinearLayout carrierLayout,
      @NonNull FontText carrierTv, @NonNull FontText cityTv, @NonNull CardView content,
      @NonNull FontText distanceTv, @NonNull FontText nameTv, @NonNull LinearLayout priceLayout,
      @NonNull FontText priceTv, @NonNull ConstraintLayout regularPriceLayout,
      @NonNull FontText regularPriceTv, @NonNull FontText streetTv,
      @NonNull ImageView subscriptionImg) {
    this.rootView = rootView;
    this.addressLayout = addressLayout;
    this.arrow = arrow;
    this.carrierIcon = carrierIcon;
    this.carrierLayout = carrierLayout;
    this.carrierTv = carrierTv;
    this.cityTv = cityTv;
    this.content = content;
    this.distanceTv = distanceTv;
    this.nameTv = nameTv;
    this.priceLayout = priceLayout;
    this.priceTv = priceTv;
    this.regularPriceLayout = regularPriceLayout;
    this.regularPriceTv = regularPriceTv;
    this.streetTv = streetTv;
    this.subscriptionImg = subscriptionImg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDropoffpointV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDropoffpointV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the return value the item, not the parent, and the view is
    // then added by hand. attachToParent true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.item_dropoffpoint_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDropoffpointV2Binding bind(@NonNull View rootView) {
    // Each lookup breaks out on the first missing view so its ID can be reported.
    int id;
    missingId: {
      // For example, if price_tv and street_tv are both absent, price_tv comes first in the order
      // and is the one named in the message.
      id = R.id.address_layout;
      LinearLayout addressLayout = ViewBindings.findChildViewById(rootView, id);
      if (addressLayout == null) {
        break missingId;
      }

      // The arrow and name_tv IDs are also used by ItemDropoffAddressBinding and
      // ItemCreatorBinding. Each lookup searches only this root, so those layouts never interfere.
      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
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
      // The result type follows the assignment, so a view with this ID that is not a
      // ConstraintLayout throws ClassCastException instead of breaking out.
      ConstraintLayout regularPriceLayout = ViewBindings.findChildViewById(rootView, id);
      if (regularPriceLayout == null) {
        break missingId;
      }

      id = R.id.regular_price_tv;
      FontText regularPriceTv = ViewBindings.findChildViewById(rootView, id);
      if (regularPriceTv == null) {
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

      // The root is cast last, so a root that is not a ConstraintLayout throws ClassCastException
      // only after all fifteen lookups pass.
      return new ItemDropoffpointV2Binding((ConstraintLayout) rootView, addressLayout, arrow,
          carrierIcon, carrierLayout, carrierTv, cityTv, content, distanceTv, nameTv, priceLayout,
          priceTv, regularPriceLayout, regularPriceTv, streetTv, subscriptionImg);
    }
    // The String local reuses the label's name, which Java allows because labels have their own
    // namespace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
