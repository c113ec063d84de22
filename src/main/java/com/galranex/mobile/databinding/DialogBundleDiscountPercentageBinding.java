/*
 * Binds the dialog_bundle_discount_percentage layout to typed fields: a back image, a card
 * container, a done button, a header, a number picker and a title. Both inflate overloads inflate
 * the layout and pass its root to bind. bind looks up each child by id in a fixed order and builds
 * the instance through the private constructor. Once bind returns, every field is final and
 * non-null, so callers such as a dialog can read percentagePicker directly without further
 * lookups. If any view is not found, bind throws rather than returning a partly filled binding.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.GalranexButton;
import com.galranex.mobile.utils.widgets.FontText;

public final class DialogBundleDiscountPercentageBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which returns the RelativeLayout the layout was
   * inflated into.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final CardView containerItemDetails;

  @NonNull
  public final GalranexButton doneButton;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final NumberPicker percentagePicker;

  @NonNull
  public final FontText title;

  /**
   * Private, so every instance comes from bind, and only after all six child views have been
   * found.
   */
  private DialogBundleDiscountPercentageBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView back, @NonNull CardView containerItemDetails,
      @NonNull GalranexButton doneButton, @NonNull RelativeLayout header,
      @NonNull NumberPicker percentagePicker, @NonNull FontText title) {
    this.rootView = rootView;
    this.back = back;
    this.containerItemDetails = containerItemDetails;
    this.doneButton = doneButton;
    this.header = header;
    this.percentagePicker = percentagePicker;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBundleDiscountPercentageBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is inflated without parent layout params and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBundleDiscountPercentageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not handed to the inflater. The parent is still passed so the root gets
    // layout params that fit it, and attaching is done by hand below. With attachToParent true the
    // parent must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_bundle_discount_percentage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBundleDiscountPercentageBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.container_item_details;
      CardView containerItemDetails = ViewBindings.findChildViewById(rootView, id);
      if (containerItemDetails == null) {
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

      id = R.id.percentagePicker;
      NumberPicker percentagePicker = ViewBindings.findChildViewById(rootView, id);
      if (percentagePicker == null) {
        break missingId;
      }

      id = R.id.title;
      FontText title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a RelativeLayout. A root of another type throws
      // ClassCastException here, after all lookups have already succeeded.
      return new DialogBundleDiscountPercentageBinding((RelativeLayout) rootView, back,
          containerItemDetails, doneButton, header, percentagePicker, title);
    }
    // Reached only through a break, with id holding the first id that was not found. For
    // R.id.header, getResourceName gives a name of the form package:id/header, which ends the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
