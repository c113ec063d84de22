/*
 * Holds typed references to the thirteen child views of the item_marketplace_carrier layout and to
 * its ConstraintLayout root. The inflate methods build the view tree and pass its root to bind, or
 * a caller can use bind on a view that is already inflated. bind looks up each child in a fixed
 * order and throws on the first one it cannot find, so a binding that gets built never holds a
 * null view. Every field is final and is set once in the private constructor.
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
import com.galranex.mobile.utils.widgets.FontText;

public final class ItemMarketplaceCarrierBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FontText carrierExplanation;

  @NonNull
  public final ImageView carrierIcon;

  @NonNull
  public final FontText carrierName;

  @NonNull
  public final RelativeLayout carrierNew;

  @NonNull
  public final ImageView check;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final LinearLayout dropoff;

  @NonNull
  public final FontText dropoffCity;

  @NonNull
  public final FontText dropoffStreet;

  @NonNull
  public final FontText dropoffTitle;

  @NonNull
  public final FontText knowMore;

  @NonNull
  public final CardView pickup;

  @NonNull
  public final CardView pickupAnother;

  /**
   * Only bind calls this, and only after every lookup has returned a view.
   */
  private ItemMarketplaceCarrierBinding(@NonNull ConstraintLayout rootView,
      @NonNull FontText carrierExplanation, @NonNull ImageView carrierIcon,
      @NonNull FontText carrierName, @NonNull RelativeLayout carrierNew, @NonNull ImageView check,
      @NonNull LinearLayout contentLayout, @NonNull LinearLayout dropoff,
      @NonNull FontText dropoffCity, @NonNull FontText dropoffStreet,
      @NonNull FontText dropoffTitle, @NonNull FontText knowMore, @NonNull CardView pickup,
      @NonNull CardView pickupAnother) {
    this.rootView = rootView;
    this.carrierExplanation = carrierExplanation;
    this.carrierIcon = carrierIcon;
    this.carrierName = carrierName;
    this.carrierNew = carrierNew;
    this.check = check;
    this.contentLayout = contentLayout;
    this.dropoff = dropoff;
    this.dropoffCity = dropoffCity;
    this.dropoffStreet = dropoffStreet;
    this.dropoffTitle = dropoffTitle;
    this.knowMore = knowMore;
    this.pickup = pickup;
    this.pickupAnother = pickupAnother;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMarketplaceCarrierBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no layout params from a parent and stays
    // detached until the caller adds getRoot() somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMarketplaceCarrierBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false here, so the inflater uses parent only to build the root's layout params
    // and returns the layout root itself; with true it would return parent instead.
    View root = inflater.inflate(R.layout.item_marketplace_carrier, parent, false);
    if (attachToParent) {
      // parent may be null, but attachToParent true with a null parent throws a
      // NullPointerException on this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMarketplaceCarrierBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Any break leaves this block before the return and falls through to the error code below,
    // with id still holding the id of the lookup that failed.
    missingId: {
      id = R.id.carrier_explanation;
      // ViewBindings.findChildViewById searches the views below rootView, not rootView itself; a
      // view with this id but of another type throws ClassCastException on the assignment.
      FontText carrierExplanation = ViewBindings.findChildViewById(rootView, id);
      if (carrierExplanation == null) {
        break missingId;
      }

      id = R.id.carrier_icon;
      ImageView carrierIcon = ViewBindings.findChildViewById(rootView, id);
      if (carrierIcon == null) {
        break missingId;
      }

      id = R.id.carrier_name;
      FontText carrierName = ViewBindings.findChildViewById(rootView, id);
      if (carrierName == null) {
        break missingId;
      }

      id = R.id.carrier_new;
      RelativeLayout carrierNew = ViewBindings.findChildViewById(rootView, id);
      if (carrierNew == null) {
        break missingId;
      }

      id = R.id.check;
      ImageView check = ViewBindings.findChildViewById(rootView, id);
      if (check == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.dropoff;
      LinearLayout dropoff = ViewBindings.findChildViewById(rootView, id);
      if (dropoff == null) {
        break missingId;
      }

      id = R.id.dropoff_city;
      FontText dropoffCity = ViewBindings.findChildViewById(rootView, id);
      if (dropoffCity == null) {
        break missingId;
      }

      id = R.id.dropoff_street;
      FontText dropoffStreet = ViewBindings.findChildViewById(rootView, id);
      if (dropoffStreet == null) {
        break missingId;
      }

      id = R.id.dropoff_title;
      FontText dropoffTitle = ViewBindings.findChildViewById(rootView, id);
      if (dropoffTitle == null) {
        break missingId;
      }

      id = R.id.know_more;
      FontText knowMore = ViewBindings.findChildViewById(rootView, id);
      if (knowMore == null) {
        break missingId;
      }

      id = R.id.pickup;
      CardView pickup = ViewBindings.findChildViewById(rootView, id);
      if (pickup == null) {
        break missingId;
      }

      id = R.id.pickup_another;
      CardView pickupAnother = ViewBindings.findChildViewById(rootView, id);
      if (pickupAnother == null) {
        break missingId;
      }

      // The cast runs only after all thirteen lookups succeed, and it throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new ItemMarketplaceCarrierBinding((ConstraintLayout) rootView, carrierExplanation,
          carrierIcon, carrierName, carrierNew, check, contentLayout, dropoff, dropoffCity,
          dropoffStreet, dropoffTitle, knowMore, pickup, pickupAnother);
    }
    // For example, if carrier_explanation and carrier_icon are found but carrier_name is not, id
    // is R.id.carrier_name here and getResourceName gives its full package:id/carrier_name name.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view in lookup order is reported, even when several are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
