/*
 * Binds the required children of the dialog_max_discount layout, among them a platform
 * NumberPicker, to typed final fields on a RelativeLayout root. Either inflate overload hands the
 * inflated root to bind, and bind may also take a root inflated elsewhere. bind checks all six
 * views by ID in a fixed order and throws on the first one missing, so no field of a returned
 * binding is null.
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

public final class DialogMaxDiscountBinding implements ViewBinding {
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

  /**
   * The picker is exposed as is; nothing in this class sets its range or its value.
   */
  @NonNull
  public final NumberPicker percentagePicker;

  @NonNull
  public final FontText title;

  private DialogMaxDiscountBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
      @NonNull CardView containerItemDetails, @NonNull GalranexButton doneButton,
      @NonNull RelativeLayout header, @NonNull NumberPicker percentagePicker,
      @NonNull FontText title) {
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
  public static DialogMaxDiscountBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload delegates with no parent and no attachment, leaving the caller to place the
    // returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMaxDiscountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached; when a parent is given, that parent only supplies
    // layout params until addView below.
    View root = inflater.inflate(R.layout.dialog_max_discount, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMaxDiscountBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first null, where break skips the return and carries the failing ID in
    // id. If only percentagePicker is absent, the four earlier views are found and the message
    // names the percentagePicker resource.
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

      // Casting to RelativeLayout relies on the layout's root type, which the lookups do not
      // check.
      return new DialogMaxDiscountBinding((RelativeLayout) rootView, back, containerItemDetails,
          doneButton, header, percentagePicker, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
