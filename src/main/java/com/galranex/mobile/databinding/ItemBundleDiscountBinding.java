/*
 * Wraps an inflated item_bundle_discount layout, exposing one CardView and three FontText children
 * along with the ConstraintLayout root. inflate builds the tree and delegates to bind, which finds
 * each child by id in a fixed order and throws on the first one that is absent. Only a complete
 * set of four views produces a binding, so callers can use the fields without null checks.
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
import com.galranex.mobile.utils.widgets.FontText;

public final class ItemBundleDiscountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView girl;

  @NonNull
  public final FontText name;

  @NonNull
  public final FontText reduction;

  @NonNull
  public final FontText reductionBadge;

  private ItemBundleDiscountBinding(@NonNull ConstraintLayout rootView, @NonNull CardView girl,
      @NonNull FontText name, @NonNull FontText reduction, @NonNull FontText reductionBadge) {
    this.rootView = rootView;
    this.girl = girl;
    this.name = name;
    this.reduction = reduction;
    this.reductionBadge = reductionBadge;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBundleDiscountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBundleDiscountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so layout params are created against it. addView below attaches
    // the root when asked, and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_bundle_discount, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBundleDiscountBinding bind(@NonNull View rootView) {
    // On the first missing child view, breaks out with its id still in `id`.
    int id;
    // Order of lookups decides which id is reported. For example, if girl and name are found but
    // reduction is missing, the block is left with id equal to R.id.reduction, and reduction_badge
    // is never looked up.
    missingId: {
      id = R.id.girl;
      CardView girl = ViewBindings.findChildViewById(rootView, id);
      if (girl == null) {
        break missingId;
      }

      id = R.id.name;
      FontText name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.reduction;
      FontText reduction = ViewBindings.findChildViewById(rootView, id);
      if (reduction == null) {
        break missingId;
      }

      id = R.id.reduction_badge;
      FontText reductionBadge = ViewBindings.findChildViewById(rootView, id);
      if (reductionBadge == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new ItemBundleDiscountBinding((ConstraintLayout) rootView, girl, name, reduction,
          reductionBadge);
    }
    // getResourceName gives the package:id/entry form of the missing id for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
