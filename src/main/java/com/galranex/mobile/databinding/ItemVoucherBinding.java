/*
 * Wraps the item_voucher layout so callers reach its icon and four text views as typed fields
 * instead of repeated findViewById calls. Callers either inflate the layout, which hands the new
 * root to bind, or call bind on a root they already have. bind resolves each child in a fixed
 * order and builds the holder only when all five are present; otherwise it throws naming the first
 * absent id. The fields are final and set once in the private constructor, so a binding stays tied
 * to the one view tree it was built from.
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

/**
 * A view binding over the layout R.layout.item_voucher.
 *
 * @see ItemVoucherBinding#inflate(LayoutInflater, ViewGroup, boolean)
 * @see ItemVoucherBinding#bind(View)
 */
public final class ItemVoucherBinding implements ViewBinding {

  /**
   * Returned by getRoot; kept private so callers reach the root only through the ViewBinding
   * interface.
   */
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final ImageView voucherIcon;

  @NonNull public final FontText voucherItemAmount;

  @NonNull public final FontText voucherItemChip;

  @NonNull public final FontText voucherItemSubtitle;

  @NonNull public final FontText voucherItemTitle;

  private ItemVoucherBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView voucherIcon,
      @NonNull FontText voucherItemAmount, @NonNull FontText voucherItemChip,
      @NonNull FontText voucherItemSubtitle, @NonNull FontText voucherItemTitle) {
    this.rootView = rootView;
    this.voucherIcon = voucherIcon;
    this.voucherItemAmount = voucherItemAmount;
    this.voucherItemChip = voucherItemChip;
    this.voucherItemSubtitle = voucherItemSubtitle;
    this.voucherItemTitle = voucherItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVoucherBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived layout params, and the result is left
    // detached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVoucherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent
    // while leaving the add to the next step; when attachToParent is true, parent must be non-null
    // or addView throws.
    View root = inflater.inflate(R.layout.item_voucher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVoucherBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last id tried, so a break from any check leaves the missing view's id
    // for the error message below.
    missingId: {
      id = R.id.voucher_icon;
      ImageView voucherIcon = ViewBindings.findChildViewById(rootView, id);
      if (voucherIcon == null) {
        break missingId;
      }

      id = R.id.voucher_item_amount;
      FontText voucherItemAmount = ViewBindings.findChildViewById(rootView, id);
      if (voucherItemAmount == null) {
        break missingId;
      }

      id = R.id.voucher_item_chip;
      FontText voucherItemChip = ViewBindings.findChildViewById(rootView, id);
      if (voucherItemChip == null) {
        break missingId;
      }

      id = R.id.voucher_item_subtitle;
      FontText voucherItemSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (voucherItemSubtitle == null) {
        break missingId;
      }

      id = R.id.voucher_item_title;
      FontText voucherItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (voucherItemTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout, for example when
      // bind is handed the root of another layout.
      return new ItemVoucherBinding((ConstraintLayout) rootView, voucherIcon, voucherItemAmount,
          voucherItemChip, voucherItemSubtitle, voucherItemTitle);
    }
    // Reached only via break; getResourceName turns the numeric id into its resource name so the
    // message points at the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
