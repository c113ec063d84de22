/*
 * Holds typed references to the views of the item_carrier_selection layout so callers can reach
 * them without repeated lookups. Either inflate overload builds the view tree from that layout and
 * hands its root to bind. bind finds each required child by id, stops at the first one absent, and
 * otherwise passes all of them to the private constructor. The resulting object only stores those
 * references. getRoot returns the ConstraintLayout that bind received, which is the view to add to
 * a parent or use as an item view.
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

public final class ItemCarrierSelectionBinding implements ViewBinding {
  /**
   * Root of the bound tree. bind casts the view it receives to ConstraintLayout, so a layout whose
   * top element is another type fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public view field below is final and set once by the constructor. bind reaches the
   * constructor only after finding each of them, so none is null on a built instance.
   */
  @NonNull
  public final ImageView arrow;

  @NonNull
  public final ImageView carrierIcon;

  @NonNull
  public final FontText carrierName;

  @NonNull
  public final RelativeLayout carrierNew;

  @NonNull
  public final ImageView check;

  @NonNull
  public final CardView choose;

  @NonNull
  public final FontText chooseTv;

  @NonNull
  public final FontText city;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final RelativeLayout dropoff;

  @NonNull
  public final FontText dropoffCity;

  @NonNull
  public final FontText dropoffStreet;

  @NonNull
  public final FontText dropoffTitle;

  @NonNull
  public final FontText knowMore;

  @NonNull
  public final FontText price;

  @NonNull
  public final RelativeLayout separator;

  @NonNull
  public final LinearLayout zipLayout;

  @NonNull
  public final FontText zipcode;

  /**
   * Private so instances come only from bind, which has already confirmed that every argument was
   * found under the root.
   */
  private ItemCarrierSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView arrow, @NonNull ImageView carrierIcon, @NonNull FontText carrierName,
      @NonNull RelativeLayout carrierNew, @NonNull ImageView check, @NonNull CardView choose,
      @NonNull FontText chooseTv, @NonNull FontText city, @NonNull LinearLayout contentLayout,
      @NonNull RelativeLayout dropoff, @NonNull FontText dropoffCity,
      @NonNull FontText dropoffStreet, @NonNull FontText dropoffTitle, @NonNull FontText knowMore,
      @NonNull FontText price, @NonNull RelativeLayout separator, @NonNull LinearLayout zipLayout,
      @NonNull FontText zipcode) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.carrierIcon = carrierIcon;
    this.carrierName = carrierName;
    this.carrierNew = carrierNew;
    this.check = check;
    this.choose = choose;
    this.chooseTv = chooseTv;
    this.city = city;
    this.contentLayout = contentLayout;
    this.dropoff = dropoff;
    this.dropoffCity = dropoffCity;
    this.dropoffStreet = dropoffStreet;
    this.dropoffTitle = dropoffTitle;
    this.knowMore = knowMore;
    this.price = price;
    this.separator = separator;
    this.zipLayout = zipLayout;
    this.zipcode = zipcode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container. Use the
   * three-argument overload when the view will live inside a known ViewGroup.
   */
  @NonNull
  public static ItemCarrierSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent supplies layout params even when attachToParent is false. It must be non-null when
   * attachToParent is true, because addView is then called on it directly.
   */
  @NonNull
  public static ItemCarrierSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes the return value the layout root rather than the
    // parent, so bind receives the right view; attaching is done by hand afterwards.
    View root = inflater.inflate(R.layout.item_carrier_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view already inflated from this layout, not only one created by inflate above.
   */
  @NonNull
  public static ItemCarrierSelectionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step stores the id in id before the lookup, so when a lookup returns null the break
    // leaves id holding that view's id. Checks run in field order: if carrier_icon is absent,
    // arrow was found, id is R.id.carrier_icon, and the sixteen views after it are never searched.
    missingId: {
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

      id = R.id.choose;
      CardView choose = ViewBindings.findChildViewById(rootView, id);
      if (choose == null) {
        break missingId;
      }

      id = R.id.choose_tv;
      FontText chooseTv = ViewBindings.findChildViewById(rootView, id);
      if (chooseTv == null) {
        break missingId;
      }

      id = R.id.city;
      FontText city = ViewBindings.findChildViewById(rootView, id);
      if (city == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.dropoff;
      RelativeLayout dropoff = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.price;
      FontText price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.separator;
      RelativeLayout separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.zip_layout;
      LinearLayout zipLayout = ViewBindings.findChildViewById(rootView, id);
      if (zipLayout == null) {
        break missingId;
      }

      id = R.id.zipcode;
      FontText zipcode = ViewBindings.findChildViewById(rootView, id);
      if (zipcode == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups returned a view.
      return new ItemCarrierSelectionBinding((ConstraintLayout) rootView, arrow, carrierIcon,
          carrierName, carrierNew, check, choose, chooseTv, city, contentLayout, dropoff,
          dropoffCity, dropoffStreet, dropoffTitle, knowMore, price, separator, zipLayout, zipcode);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message names
    // the missing view rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
