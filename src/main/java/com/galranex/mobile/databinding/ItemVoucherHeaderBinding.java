/*
 * Gives typed access to the single header text view in the item_voucher_header layout, whose root
 * is a FrameLayout. inflate creates the tree and passes its root to bind, which looks up the one
 * required child and throws with its resource name if it is absent.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.FontText;

/**
 * A view binding over the layout R.layout.item_voucher_header.
 *
 * @see ItemVoucherHeaderBinding#inflate(LayoutInflater, ViewGroup, boolean)
 * @see ItemVoucherHeaderBinding#bind(View)
 */
public final class ItemVoucherHeaderBinding implements ViewBinding {

  @NonNull private final FrameLayout rootView;

  @NonNull public final FontText voucherHeader;

  private ItemVoucherHeaderBinding(@NonNull FrameLayout rootView,
      @NonNull FontText voucherHeader) {
    this.rootView = rootView;
    this.voucherHeader = voucherHeader;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVoucherHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: there is no parent, so nothing is added and the caller attaches the root
    // later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVoucherHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_voucher_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs whether or not the root was attached, so an incomplete layout fails here after any
    // addView has already happened.
    return bind(root);
  }

  @NonNull
  public static ItemVoucherHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.voucher_header;
      FontText voucherHeader = ViewBindings.findChildViewById(rootView, id);
      if (voucherHeader == null) {
        break missingId;
      }

      // Only reached once voucherHeader is found; the cast fails with ClassCastException if the
      // root is not a FrameLayout.
      return new ItemVoucherHeaderBinding((FrameLayout) rootView, voucherHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
