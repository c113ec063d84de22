/*
 * Exposes the fragment_boost_purchase layout, a RelativeLayout root, through ten final typed view
 * fields. inflate inflates the layout and passes the root to bind, or a caller can give bind a
 * root directly. bind searches for each child by id in the same order as the fields. It constructs
 * the holder only when all ten are found, and otherwise throws an exception naming the first
 * missing id. getRoot then returns the very root that bind was given.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.GalranexButton;
import com.galranex.mobile.utils.widgets.FontText;
import com.google.android.material.switchmaterial.SwitchMaterial;

public final class FragmentBoostPurchaseBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final CardView boostLayout;

  @NonNull
  public final FontText boostPrice;

  /**
   * The view with id boost_switch must be a SwitchMaterial, since bind casts the lookup result to
   * it.
   */
  @NonNull
  public final SwitchMaterial boostSwitch;

  @NonNull
  public final FontText boostTitle;

  @NonNull
  public final LinearLayout bundles;

  @NonNull
  public final GalranexButton doneButton;

  @NonNull
  public final RelativeLayout header;

  /**
   * Filled from the view with id know_more; bind treats it as required like every other field, so
   * a layout without it cannot be bound.
   */
  @NonNull
  public final FontText knowMore;

  @NonNull
  public final FontText noBoost;

  private FragmentBoostPurchaseBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
      @NonNull CardView boostLayout, @NonNull FontText boostPrice,
      @NonNull SwitchMaterial boostSwitch, @NonNull FontText boostTitle,
      @NonNull LinearLayout bundles, @NonNull GalranexButton doneButton,
      @NonNull RelativeLayout header, @NonNull FontText knowMore, @NonNull FontText noBoost) {
    this.rootView = rootView;
    this.back = back;
    this.boostLayout = boostLayout;
    this.boostPrice = boostPrice;
    this.boostSwitch = boostSwitch;
    this.boostTitle = boostTitle;
    this.bundles = bundles;
    this.doneButton = doneButton;
    this.header = header;
    this.knowMore = knowMore;
    this.noBoost = noBoost;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBoostPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without parent layout params, leaving placement entirely to the
    // caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBoostPurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, even when attachToParent is true; the addView call below does that
    // instead.
    View root = inflater.inflate(R.layout.fragment_boost_purchase, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null, or addView throws before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBoostPurchaseBinding bind(@NonNull View rootView) {
    int id;
    // Each null result breaks to the error path with id set to that view's id. So if only no_boost
    // is absent, all nine earlier lookups run first and no_boost is the one named.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.boost_layout;
      CardView boostLayout = ViewBindings.findChildViewById(rootView, id);
      if (boostLayout == null) {
        break missingId;
      }

      id = R.id.boost_price;
      FontText boostPrice = ViewBindings.findChildViewById(rootView, id);
      if (boostPrice == null) {
        break missingId;
      }

      id = R.id.boost_switch;
      SwitchMaterial boostSwitch = ViewBindings.findChildViewById(rootView, id);
      if (boostSwitch == null) {
        break missingId;
      }

      id = R.id.boost_title;
      FontText boostTitle = ViewBindings.findChildViewById(rootView, id);
      if (boostTitle == null) {
        break missingId;
      }

      id = R.id.bundles;
      LinearLayout bundles = ViewBindings.findChildViewById(rootView, id);
      if (bundles == null) {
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

      id = R.id.know_more;
      FontText knowMore = ViewBindings.findChildViewById(rootView, id);
      if (knowMore == null) {
        break missingId;
      }

      id = R.id.no_boost;
      FontText noBoost = ViewBindings.findChildViewById(rootView, id);
      if (noBoost == null) {
        break missingId;
      }

      // The cast of rootView comes after every lookup, so a root of the wrong type surfaces as a
      // ClassCastException only when all children are present.
      return new FragmentBoostPurchaseBinding((RelativeLayout) rootView, back, boostLayout,
          boostPrice, boostSwitch, boostTitle, bundles, doneButton, header, knowMore, noBoost);
    }
    // getResourceName turns the failing int id into a readable package:id/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
