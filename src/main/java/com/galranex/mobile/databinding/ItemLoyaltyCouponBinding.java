/*
 * Binds the item_loyalty_coupon layout, whose root is a MaterialCardView. inflate builds the tree,
 * and bind gathers five children by id plus the root itself, then hands them all to the private
 * constructor. The couponCurrent field is the root under a second name, so rootView and
 * couponCurrent refer to the same object. A missing child ends bind with a NullPointerException
 * naming the id that failed.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.FontText;
import com.google.android.material.card.MaterialCardView;

public final class ItemLoyaltyCouponBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final FontText code;

  @NonNull
  public final CardView couponCImg;

  /**
   * Same object as rootView; bind sets it from the root rather than from a child lookup.
   */
  @NonNull
  public final MaterialCardView couponCurrent;

  @NonNull
  public final FontText couponCurrentAmount;

  @NonNull
  public final FontText expiration;

  @NonNull
  public final FontText minAmountCoupon;

  private ItemLoyaltyCouponBinding(@NonNull MaterialCardView rootView, @NonNull FontText code,
      @NonNull CardView couponCImg, @NonNull MaterialCardView couponCurrent,
      @NonNull FontText couponCurrentAmount, @NonNull FontText expiration,
      @NonNull FontText minAmountCoupon) {
    this.rootView = rootView;
    this.code = code;
    this.couponCImg = couponCImg;
    this.couponCurrent = couponCurrent;
    this.couponCurrentAmount = couponCurrentAmount;
    this.expiration = expiration;
    this.minAmountCoupon = minAmountCoupon;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLoyaltyCouponBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLoyaltyCouponBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent when one is given; attaching is left to addView below.
    View root = inflater.inflate(R.layout.item_loyalty_coupon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLoyaltyCouponBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.code;
      FontText code = ViewBindings.findChildViewById(rootView, id);
      if (code == null) {
        break missingId;
      }

      id = R.id.couponCImg;
      CardView couponCImg = ViewBindings.findChildViewById(rootView, id);
      if (couponCImg == null) {
        break missingId;
      }

      // Taken from the root by cast, with no lookup or null check, so id keeps couponCImg's value
      // here until the next lookup overwrites it.
      MaterialCardView couponCurrent = (MaterialCardView) rootView;

      // id is reassigned before this lookup, so a missing coupon_current_amount is reported under
      // its own id and not couponCImg's.
      id = R.id.coupon_current_amount;
      FontText couponCurrentAmount = ViewBindings.findChildViewById(rootView, id);
      if (couponCurrentAmount == null) {
        break missingId;
      }

      id = R.id.expiration;
      FontText expiration = ViewBindings.findChildViewById(rootView, id);
      if (expiration == null) {
        break missingId;
      }

      id = R.id.min_amount_coupon;
      FontText minAmountCoupon = ViewBindings.findChildViewById(rootView, id);
      if (minAmountCoupon == null) {
        break missingId;
      }

      // rootView is cast a second time here; both casts yield the same MaterialCardView that was
      // passed in.
      return new ItemLoyaltyCouponBinding((MaterialCardView) rootView, code, couponCImg,
          couponCurrent, couponCurrentAmount, expiration, minAmountCoupon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
