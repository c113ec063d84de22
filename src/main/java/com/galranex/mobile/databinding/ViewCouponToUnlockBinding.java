/*
 * Binds the coupon-to-unlock layout from R.layout.view_coupon_to_unlock to typed fields: three
 * texts, an image card and a generate button, under a ConstraintLayout root. inflate builds the
 * layout and passes its root to bind. bind checks five child ids in order and throws, naming the
 * first absent one. The couponToUnlock field is not looked up by id. It is the root view itself,
 * so it and getRoot return the same object.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.GalranexButton;
import com.galranex.mobile.utils.widgets.FontText;

public final class ViewCouponToUnlockBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FontText couponAmount;

  @NonNull
  public final CardView couponImg;

  /**
   * This is the same object as rootView: bind assigns it from the root cast, not from a child
   * lookup.
   */
  @NonNull
  public final ConstraintLayout couponToUnlock;

  @NonNull
  public final GalranexButton generateCouponButton;

  @NonNull
  public final FontText minCoupon;

  @NonNull
  public final FontText nbPoints;

  private ViewCouponToUnlockBinding(@NonNull ConstraintLayout rootView,
      @NonNull FontText couponAmount, @NonNull CardView couponImg,
      @NonNull ConstraintLayout couponToUnlock, @NonNull GalranexButton generateCouponButton,
      @NonNull FontText minCoupon, @NonNull FontText nbPoints) {
    this.rootView = rootView;
    this.couponAmount = couponAmount;
    this.couponImg = couponImg;
    this.couponToUnlock = couponToUnlock;
    this.generateCouponButton = generateCouponButton;
    this.minCoupon = minCoupon;
    this.nbPoints = nbPoints;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCouponToUnlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCouponToUnlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, while false keeps inflate returning the new root.
    // Attaching afterwards requires parent to be non-null.
    View root = inflater.inflate(R.layout.view_coupon_to_unlock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCouponToUnlockBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.coupon_amount;
      FontText couponAmount = ViewBindings.findChildViewById(rootView, id);
      if (couponAmount == null) {
        break missingId;
      }

      id = R.id.couponImg;
      CardView couponImg = ViewBindings.findChildViewById(rootView, id);
      if (couponImg == null) {
        break missingId;
      }

      // This view is taken from the root rather than searched for, so it can never be the missing
      // id. A root that is not a ConstraintLayout throws ClassCastException here, before the
      // remaining lookups run.
      ConstraintLayout couponToUnlock = (ConstraintLayout) rootView;

      // The generic lookup casts to GalranexButton. A view of another class under this id throws
      // ClassCastException instead of the missing-id exception.
      id = R.id.generate_coupon_button;
      GalranexButton generateCouponButton = ViewBindings.findChildViewById(rootView, id);
      if (generateCouponButton == null) {
        break missingId;
      }

      id = R.id.min_coupon;
      FontText minCoupon = ViewBindings.findChildViewById(rootView, id);
      if (minCoupon == null) {
        break missingId;
      }

      id = R.id.nb_points;
      FontText nbPoints = ViewBindings.findChildViewById(rootView, id);
      if (nbPoints == null) {
        break missingId;
      }

      // Reached only once all five id lookups have returned views.
      return new ViewCouponToUnlockBinding((ConstraintLayout) rootView, couponAmount, couponImg,
          couponToUnlock, generateCouponButton, minCoupon, nbPoints);
    }
    // For example, with min_coupon absent, the first four lookups pass and id equals
    // R.id.min_coupon at the break. The exception names that id, and nb_points is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
