/*
 * Binds view_brand, exposing a brand label, a MaterialCardView and two images named for on and off
 * states beneath a ConstraintLayout root. The static entry points converge on bind: inflate
 * creates the tree and passes its root, while callers with an existing view call bind directly.
 * bind checks brand, card, icon_off and icon_on in that order and throws naming the first missing
 * id, so a returned binding always holds four non-null children.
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
import com.google.android.material.card.MaterialCardView;

/**
 * A view binding over the layout R.layout.view_brand.
 *
 * @see ViewBrandBinding#inflate(LayoutInflater, ViewGroup, boolean)
 * @see ViewBrandBinding#bind(View)
 */
public final class ViewBrandBinding implements ViewBinding {

  @NonNull private final ConstraintLayout rootView;

  @NonNull public final FontText brand;

  @NonNull public final MaterialCardView card;

  @NonNull public final ImageView iconOff;

  @NonNull public final ImageView iconOn;

  private ViewBrandBinding(@NonNull ConstraintLayout rootView, @NonNull FontText brand,
      @NonNull MaterialCardView card, @NonNull ImageView iconOff, @NonNull ImageView iconOn) {
    this.rootView = rootView;
    this.brand = brand;
    this.card = card;
    this.iconOff = iconOff;
    this.iconOn = iconOn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBrandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBrandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is separated from inflation so the value passed to bind is always the new layout
    // root, whether or not it joins parent; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.view_brand, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBrandBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives every lookup one shared failure path; normal flow leaves it only
    // through the return.
    missingId: {
      id = R.id.brand;
      FontText brand = ViewBindings.findChildViewById(rootView, id);
      if (brand == null) {
        break missingId;
      }

      id = R.id.card;
      MaterialCardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.icon_off;
      ImageView iconOff = ViewBindings.findChildViewById(rootView, id);
      if (iconOff == null) {
        break missingId;
      }

      id = R.id.icon_on;
      ImageView iconOn = ViewBindings.findChildViewById(rootView, id);
      if (iconOn == null) {
        break missingId;
      }

      // Reached only after the four null checks pass; a root that is not a ConstraintLayout still
      // fails here with ClassCastException.
      return new ViewBrandBinding((ConstraintLayout) rootView, brand, card, iconOff, iconOn);
    }
    // If icon_off is missing, for example, icon_on is never looked up and the message names
    // icon_off.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
