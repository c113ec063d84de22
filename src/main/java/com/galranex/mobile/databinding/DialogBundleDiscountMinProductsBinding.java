/*
 * Binds the dialog_bundle_discount_min_products layout: a RelativeLayout root holding a back
 * image, a card, a button, a nested header, a NumberPicker and a title. As in the other bindings,
 * inflate delegates to bind, and bind returns a binding only when all six ids are found; otherwise
 * it throws a NullPointerException naming the first absent one.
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

public final class DialogBundleDiscountMinProductsBinding implements ViewBinding {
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
   * percentagePicker is a platform NumberPicker; this class sets no range or value on it and only
   * holds the reference.
   */
  @NonNull
  public final NumberPicker percentagePicker;

  @NonNull
  public final FontText title;

  private DialogBundleDiscountMinProductsBinding(@NonNull RelativeLayout rootView,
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
  public static DialogBundleDiscountMinProductsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBundleDiscountMinProductsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the root is added to parent by hand only when attachToParent is
    // true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.dialog_bundle_discount_min_products, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBundleDiscountMinProductsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // back is checked first, so a tree lacking it reports back even when other ids are missing
      // as well.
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

      // This id is camelCase while the others in this layout are snake_case; the field name
      // matches it directly.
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

      // The cast requires a RelativeLayout root, matching getRoot's return type; any other root
      // throws ClassCastException here.
      return new DialogBundleDiscountMinProductsBinding((RelativeLayout) rootView, back,
          containerItemDetails, doneButton, header, percentagePicker, title);
    }
    // The message carries the full resource name of the missing id, e.g.
    // com.galranex.mobile:id/percentagePicker.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception type is NullPointerException even though nothing was dereferenced, so callers
    // that catch failures from bind must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
