/*
 * Exposes the fragment_boost_dressing_purchase layout, rooted in a RelativeLayout, as nine typed,
 * final view fields. inflate loads the layout and feeds its root to bind. bind finds each child by
 * id in field order and either returns the filled holder or throws for the first id that has no
 * matching view. The instance does not change once built, and getRoot returns the same
 * RelativeLayout that bind received.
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

public final class FragmentBoostDressingPurchaseBinding implements ViewBinding {
  /**
   * Held as RelativeLayout, so getRoot can return the specific type that the ViewBinding contract
   * leaves open.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final CardView boostLayout;

  @NonNull
  public final FontText boostPrice;

  /**
   * bind requires the view with id boost_switch to be a SwitchMaterial, because the generic lookup
   * result is cast to that type on assignment.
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

  @NonNull
  public final FontText noBoost;

  private FragmentBoostDressingPurchaseBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView back, @NonNull CardView boostLayout, @NonNull FontText boostPrice,
      @NonNull SwitchMaterial boostSwitch, @NonNull FontText boostTitle,
      @NonNull LinearLayout bundles, @NonNull GalranexButton doneButton,
      @NonNull RelativeLayout header, @NonNull FontText noBoost) {
    this.rootView = rootView;
    this.back = back;
    this.boostLayout = boostLayout;
    this.boostPrice = boostPrice;
    this.boostSwitch = boostSwitch;
    this.boostTitle = boostTitle;
    this.bundles = bundles;
    this.doneButton = doneButton;
    this.header = header;
    this.noBoost = noBoost;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBoostDressingPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form for callers that add the root to a container themselves or use it directly,
    // for example as a dialog content view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBoostDressingPurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater apply that container's layout params, while the false flag
    // keeps it from attaching. Attachment happens only in the explicit addView below.
    View root = inflater.inflate(R.layout.fragment_boost_dressing_purchase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBoostDressingPurchaseBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first null. If boost_price is absent, boost_switch and every later id
    // are never searched, and boost_price is the id that reaches the error path.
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

      id = R.id.no_boost;
      FontText noBoost = ViewBindings.findChildViewById(rootView, id);
      if (noBoost == null) {
        break missingId;
      }

      // The root is cast only once all nine children are found, so a non-RelativeLayout root
      // passes the lookups and then fails here with a ClassCastException.
      return new FragmentBoostDressingPurchaseBinding((RelativeLayout) rootView, back, boostLayout,
          boostPrice, boostSwitch, boostTitle, bundles, doneButton, header, noBoost);
    }
    // Resolving the name uses rootView's Resources. The NullPointerException here marks a layout
    // that lacks a required view, not a null argument.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
