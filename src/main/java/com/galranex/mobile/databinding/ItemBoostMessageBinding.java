/*
 * Wraps an inflated item_boost_message layout and holds references to twelve child views: six
 * CardViews and six FontTexts. Callers reach them as public fields instead of searching the tree.
 * The one-argument inflate delegates to the three-argument one, which inflates the layout,
 * optionally attaches it, and calls bind. bind resolves every view by id before constructing
 * anything, so a binding either has all twelve references or is never created. Adding a view to
 * the layout's binding means changing the field list, the constructor parameters, the lookup
 * sequence in bind and the final constructor call together, in matching order.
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

public final class ItemBoostMessageBinding implements ViewBinding {
  /**
   * The layout root, returned by getRoot. bind casts whatever view it receives to
   * ConstraintLayout, so binding any other root type throws a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView boost;

  @NonNull
  public final CardView boostDressingBoosted;

  @NonNull
  public final FontText boostDressingBoostedDesc;

  @NonNull
  public final CardView boostDressingButton;

  @NonNull
  public final CardView boostDressingNeedMore;

  @NonNull
  public final FontText boostDressingNeedMoreTv;

  @NonNull
  public final CardView boostDressingToBoost;

  @NonNull
  public final FontText boostDressingToBoostTv;

  @NonNull
  public final CardView boostNeedMoreButton;

  @NonNull
  public final FontText knowMore;

  @NonNull
  public final FontText knowMoreBoostDressingNeedMore;

  @NonNull
  public final FontText knowMoreBoostDressingToBoost;

  /**
   * The parameters follow the same order as the lookups in bind, which is alphabetical by resource
   * id, from boost to know_more_boost_dressing_to_boost. Keeping that order makes it easy to see
   * that the call at the end of bind lines up.
   */
  private ItemBoostMessageBinding(@NonNull ConstraintLayout rootView, @NonNull CardView boost,
      @NonNull CardView boostDressingBoosted, @NonNull FontText boostDressingBoostedDesc,
      @NonNull CardView boostDressingButton, @NonNull CardView boostDressingNeedMore,
      @NonNull FontText boostDressingNeedMoreTv, @NonNull CardView boostDressingToBoost,
      @NonNull FontText boostDressingToBoostTv, @NonNull CardView boostNeedMoreButton,
      @NonNull FontText knowMore, @NonNull FontText knowMoreBoostDressingNeedMore,
      @NonNull FontText knowMoreBoostDressingToBoost) {
    this.rootView = rootView;
    this.boost = boost;
    this.boostDressingBoosted = boostDressingBoosted;
    this.boostDressingBoostedDesc = boostDressingBoostedDesc;
    this.boostDressingButton = boostDressingButton;
    this.boostDressingNeedMore = boostDressingNeedMore;
    this.boostDressingNeedMoreTv = boostDressingNeedMoreTv;
    this.boostDressingToBoost = boostDressingToBoost;
    this.boostDressingToBoostTv = boostDressingToBoostTv;
    this.boostNeedMoreButton = boostNeedMoreButton;
    this.knowMore = knowMore;
    this.knowMoreBoostDressingNeedMore = knowMoreBoostDressingNeedMore;
    this.knowMoreBoostDressingToBoost = knowMoreBoostDressingToBoost;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBoostMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container until something later adds it
    // to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBoostMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the root's layout params are created for it. Attaching happens
    // separately through addView, so a null parent combined with attachToParent true fails there.
    View root = inflater.inflate(R.layout.item_boost_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBoostMessageBinding bind(@NonNull View rootView) {
    // On the first missing child view, breaks out with its id still in `id`.
    int id;
    // Each of the twelve lookups must succeed before the next runs. If boost and know_more were
    // both absent, only boost would be named, because the block is left at the first gap. If only
    // know_more_boost_dressing_to_boost were absent, all eleven earlier lookups would run first
    // and id would hold that last id.
    missingId: {
      id = R.id.boost;
      CardView boost = ViewBindings.findChildViewById(rootView, id);
      if (boost == null) {
        break missingId;
      }

      // Lookups match ids exactly, so ids that share a prefix, such as boost_dressing_boosted and
      // boost_dressing_boosted_desc, are found independently, and each must exist on its own.
      id = R.id.boost_dressing_boosted;
      CardView boostDressingBoosted = ViewBindings.findChildViewById(rootView, id);
      if (boostDressingBoosted == null) {
        break missingId;
      }

      id = R.id.boost_dressing_boosted_desc;
      FontText boostDressingBoostedDesc = ViewBindings.findChildViewById(rootView, id);
      if (boostDressingBoostedDesc == null) {
        break missingId;
      }

      id = R.id.boost_dressing_button;
      CardView boostDressingButton = ViewBindings.findChildViewById(rootView, id);
      if (boostDressingButton == null) {
        break missingId;
      }

      id = R.id.boost_dressing_need_more;
      CardView boostDressingNeedMore = ViewBindings.findChildViewById(rootView, id);
      if (boostDressingNeedMore == null) {
        break missingId;
      }

      id = R.id.boost_dressing_need_more_tv;
      FontText boostDressingNeedMoreTv = ViewBindings.findChildViewById(rootView, id);
      if (boostDressingNeedMoreTv == null) {
        break missingId;
      }

      id = R.id.boost_dressing_to_boost;
      CardView boostDressingToBoost = ViewBindings.findChildViewById(rootView, id);
      if (boostDressingToBoost == null) {
        break missingId;
      }

      id = R.id.boost_dressing_to_boost_tv;
      FontText boostDressingToBoostTv = ViewBindings.findChildViewById(rootView, id);
      if (boostDressingToBoostTv == null) {
        break missingId;
      }

      id = R.id.boost_need_more_button;
      CardView boostNeedMoreButton = ViewBindings.findChildViewById(rootView, id);
      if (boostNeedMoreButton == null) {
        break missingId;
      }

      id = R.id.know_more;
      FontText knowMore = ViewBindings.findChildViewById(rootView, id);
      if (knowMore == null) {
        break missingId;
      }

      id = R.id.know_more_boost_dressing_need_more;
      FontText knowMoreBoostDressingNeedMore = ViewBindings.findChildViewById(rootView, id);
      if (knowMoreBoostDressingNeedMore == null) {
        break missingId;
      }

      id = R.id.know_more_boost_dressing_to_boost;
      FontText knowMoreBoostDressingToBoost = ViewBindings.findChildViewById(rootView, id);
      if (knowMoreBoostDressingToBoost == null) {
        break missingId;
      }

      // Reached only when all twelve views were found, which is why every public field can be
      // declared non-null.
      return new ItemBoostMessageBinding((ConstraintLayout) rootView, boost, boostDressingBoosted,
          boostDressingBoostedDesc, boostDressingButton, boostDressingNeedMore,
          boostDressingNeedMoreTv, boostDressingToBoost, boostDressingToBoostTv,
          boostNeedMoreButton, knowMore, knowMoreBoostDressingNeedMore,
          knowMoreBoostDressingToBoost);
    }
    // The numeric id is turned into its package:id/entry resource name so the thrown message names
    // the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
