/*
 * Holds typed references to the views of the drop-off details screen: carrier, address, distance,
 * price, regular price, subscription image, opening times and the done button inside a scrolling
 * card. Both inflate methods build the layout and pass its root to bind. bind can also be called
 * directly on a tree that already exists. It checks twenty-one children in a fixed order and takes
 * the root itself as containerItemDetails. The first absent child aborts the binding with a
 * NullPointerException naming it. All fields are final after construction, so a binding stays tied
 * to the one tree it was built from.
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
import com.galranex.mobile.utils.widgets.FontText;
import com.galranex.mobile.utils.widgets.HorizontalHandleScroll;
import com.google.android.material.card.MaterialCardView;

/**
 * Callers use the public fields to fill in or react to the screen; nothing here sets text or
 * listeners, it only holds the references.
 */
public final class FragmentDropoffDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout addressLayout;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView carrierIcon;

  @NonNull
  public final LinearLayout carrierLayout;

  @NonNull
  public final FontText carrierTv;

  @NonNull
  public final FontText cityTv;

  /**
   * Same object as rootView; bind assigns it by casting the root, not by searching for a child id.
   */
  @NonNull
  public final ConstraintLayout containerItemDetails;

  @NonNull
  public final MaterialCardView contentLayout;

  @NonNull
  public final FontText distanceTv;

  @NonNull
  public final GalranexButton doneButton;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final FontText nameTv;

  @NonNull
  public final LinearLayout priceLayout;

  @NonNull
  public final FontText priceTv;

  /**
   * Unlike containerItemDetails, this ConstraintLayout is a real child, found by its own id in
   * bind.
   */
  @NonNull
  public final ConstraintLayout regularPriceLayout;

  @NonNull
  public final FontText regularPriceTv;

  @NonNull
  public final HorizontalHandleScroll scrollview;

  @NonNull
  public final FontText streetTv;

  @NonNull
  public final ImageView subscriptionImg;

  @NonNull
  public final LinearLayout times;

  @NonNull
  public final FontText title;

  /**
   * Private, so every instance passes through bind, which has already verified each argument is
   * non-null.
   */
  private FragmentDropoffDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout addressLayout, @NonNull ImageView arrow, @NonNull ImageView back,
      @NonNull ImageView carrierIcon, @NonNull LinearLayout carrierLayout,
      @NonNull FontText carrierTv, @NonNull FontText cityTv,
      @NonNull ConstraintLayout containerItemDetails, @NonNull MaterialCardView contentLayout,
      @NonNull FontText distanceTv, @NonNull GalranexButton doneButton, @NonNull RelativeLayout header,
      @NonNull FontText nameTv, @NonNull LinearLayout priceLayout, @NonNull FontText priceTv,
      @NonNull ConstraintLayout regularPriceLayout, @NonNull FontText regularPriceTv,
      @NonNull HorizontalHandleScroll scrollview, @NonNull FontText streetTv,
      @NonNull ImageView subscriptionImg, @NonNull LinearLayout times, @NonNull FontText title) {
    this.rootView = rootView;
    this.addressLayout = addressLayout;
    this.arrow = arrow;
    this.back = back;
    this.carrierIcon = carrierIcon;
    this.carrierLayout = carrierLayout;
    this.carrierTv = carrierTv;
    this.cityTv = cityTv;
    this.containerItemDetails = containerItemDetails;
    this.contentLayout = contentLayout;
    this.distanceTv = distanceTv;
    this.doneButton = doneButton;
    this.header = header;
    this.nameTv = nameTv;
    this.priceLayout = priceLayout;
    this.priceTv = priceTv;
    this.regularPriceLayout = regularPriceLayout;
    this.regularPriceTv = regularPriceTv;
    this.scrollview = scrollview;
    this.streetTv = streetTv;
    this.subscriptionImg = subscriptionImg;
    this.times = times;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root carries no container-supplied layout params and is not
   * attached anywhere.
   */
  @NonNull
  public static FragmentDropoffDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDropoffDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; it only uses parent, when present, to size the root's layout
    // params, and attachment is done by hand below.
    View root = inflater.inflate(R.layout.fragment_dropoff_details, parent, false);
    // Attaching before bind means a missing child throws after the root has already joined the
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDropoffDetailsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id is reassigned before every search, so on a break it names the child that failed; if times
    // were missing, the twenty lookups before it succeed and id ends as R.id.times.
    missingId: {
      id = R.id.address_layout;
      LinearLayout addressLayout = ViewBindings.findChildViewById(rootView, id);
      if (addressLayout == null) {
        break missingId;
      }

      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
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

      // Not searched for: the cast reuses the root and throws ClassCastException if the layout's
      // top view is not a ConstraintLayout.
      ConstraintLayout containerItemDetails = (ConstraintLayout) rootView;

      id = R.id.content_layout;
      MaterialCardView contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.distance_tv;
      FontText distanceTv = ViewBindings.findChildViewById(rootView, id);
      if (distanceTv == null) {
        break missingId;
      }

      id = R.id.done_button;
      GalranexButton doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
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

      id = R.id.scrollview;
      HorizontalHandleScroll scrollview = ViewBindings.findChildViewById(rootView, id);
      if (scrollview == null) {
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

      id = R.id.times;
      LinearLayout times = ViewBindings.findChildViewById(rootView, id);
      if (times == null) {
        break missingId;
      }

      id = R.id.title;
      FontText title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only after all twenty-one lookups returned non-null views; the root appears twice
      // in the argument list, as rootView and as containerItemDetails.
      return new FragmentDropoffDetailsBinding((ConstraintLayout) rootView, addressLayout, arrow,
          back, carrierIcon, carrierLayout, carrierTv, cityTv, containerItemDetails, contentLayout,
          distanceTv, doneButton, header, nameTv, priceLayout, priceTv, regularPriceLayout,
          regularPriceTv, scrollview, streetTv, subscriptionImg, times, title);
    }
    // Converts the failing numeric id into its package:type/entry resource name so the exception
    // message identifies the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
