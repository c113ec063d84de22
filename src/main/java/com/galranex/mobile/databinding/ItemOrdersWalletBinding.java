/*
 * Keeps the root of an inflated item_orders_wallet layout plus three named children: a progress
 * bar, an amount text and the linear layout around them. The inflate calls build the tree and hand
 * it to bind, which looks up each child in turn and throws on the first one it cannot find. Every
 * holder bind returns therefore has all three fields set.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.FontText;

public final class ItemOrdersWalletBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar kycLoader;

  @NonNull
  public final FontText walletAmount;

  @NonNull
  public final LinearLayout walletLayout;

  /**
   * Private, so only bind calls it, and only after every lookup has succeeded.
   */
  private ItemOrdersWalletBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar kycLoader, @NonNull FontText walletAmount,
      @NonNull LinearLayout walletLayout) {
    this.rootView = rootView;
    this.kycLoader = kycLoader;
    this.walletAmount = walletAmount;
    this.walletLayout = walletLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOrdersWalletBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent lends layout parameters while inflating, but attaching is done afterwards with
   * addView. That call needs a non-null parent whenever attachToParent is true.
   */
  @NonNull
  public static ItemOrdersWalletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_orders_wallet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOrdersWalletBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order kyc_loader, wallet_amount, wallet_layout. If kyc_loader exists but
    // wallet_amount does not, the break leaves id at R.id.wallet_amount, and the message names
    // that view.
    missingId: {
      id = R.id.kyc_loader;
      ProgressBar kycLoader = ViewBindings.findChildViewById(rootView, id);
      if (kycLoader == null) {
        break missingId;
      }

      id = R.id.wallet_amount;
      FontText walletAmount = ViewBindings.findChildViewById(rootView, id);
      if (walletAmount == null) {
        break missingId;
      }

      id = R.id.wallet_layout;
      LinearLayout walletLayout = ViewBindings.findChildViewById(rootView, id);
      if (walletLayout == null) {
        break missingId;
      }

      // The cast assumes the top view of the layout is a ConstraintLayout.
      return new ItemOrdersWalletBinding((ConstraintLayout) rootView, kycLoader, walletAmount,
          walletLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
