/*
 * Keeps the root of an inflated item_payout layout with typed references to five children: four
 * text views and one image. inflate builds the tree and passes it to bind, which looks up amount,
 * payout_date_tv, payout_fees_amount, payout_type and payout_type_tv in that order. The first
 * lookup that returns null ends the search with an exception naming that id, so a returned holder
 * has all five views.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.FontText;

public final class ItemPayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FontText amount;

  @NonNull
  public final FontText payoutDateTv;

  @NonNull
  public final FontText payoutFeesAmount;

  @NonNull
  public final ImageView payoutType;

  @NonNull
  public final FontText payoutTypeTv;

  /**
   * Private, so holders exist only through bind, after every lookup has succeeded.
   */
  private ItemPayoutBinding(@NonNull ConstraintLayout rootView, @NonNull FontText amount,
      @NonNull FontText payoutDateTv, @NonNull FontText payoutFeesAmount,
      @NonNull ImageView payoutType, @NonNull FontText payoutTypeTv) {
    this.rootView = rootView;
    this.amount = amount;
    this.payoutDateTv = payoutDateTv;
    this.payoutFeesAmount = payoutFeesAmount;
    this.payoutType = payoutType;
    this.payoutTypeTv = payoutTypeTv;
  }

  /**
   * Returns the view given to bind, the one a caller adds to a list or container.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is never asked to attach, so it returns the layout's own root. When
   * attachToParent is true, addView attaches it afterwards and parent must not be null.
   */
  @NonNull
  public static ItemPayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_payout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Checks stop at the first failure. If amount and payout_date_tv are found but
    // payout_fees_amount is not, id stays R.id.payout_fees_amount and the later views are not
    // searched.
    missingId: {
      id = R.id.amount;
      FontText amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.payout_date_tv;
      FontText payoutDateTv = ViewBindings.findChildViewById(rootView, id);
      if (payoutDateTv == null) {
        break missingId;
      }

      id = R.id.payout_fees_amount;
      FontText payoutFeesAmount = ViewBindings.findChildViewById(rootView, id);
      if (payoutFeesAmount == null) {
        break missingId;
      }

      id = R.id.payout_type;
      ImageView payoutType = ViewBindings.findChildViewById(rootView, id);
      if (payoutType == null) {
        break missingId;
      }

      id = R.id.payout_type_tv;
      FontText payoutTypeTv = ViewBindings.findChildViewById(rootView, id);
      if (payoutTypeTv == null) {
        break missingId;
      }

      // Reached only after all five views are found. The cast throws unless the layout's top view
      // is a ConstraintLayout.
      return new ItemPayoutBinding((ConstraintLayout) rootView, amount, payoutDateTv,
          payoutFeesAmount, payoutType, payoutTypeTv);
    }
    // getResourceName converts the failed id into a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
