/*
 * Wraps the dialog_in_delivery layout: a back ImageView, a CardView, a header RelativeLayout, a
 * title FontText and two GalranexButtons, default_button and indelivery_button. inflate turns the
 * layout resource into views and calls bind, which resolves six children in a fixed order and
 * throws a NullPointerException naming the first id that is absent. The instance keeps the root
 * and the six views in final fields.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.GalranexButton;
import com.galranex.mobile.utils.widgets.FontText;

public final class DialogInDeliveryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final CardView containerItemDetails;

  @NonNull
  public final GalranexButton defaultButton;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final GalranexButton indeliveryButton;

  @NonNull
  public final FontText title;

  /**
   * Private; bind supplies all seven arguments only after confirming each child exists.
   */
  private DialogInDeliveryBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
      @NonNull CardView containerItemDetails, @NonNull GalranexButton defaultButton,
      @NonNull RelativeLayout header, @NonNull GalranexButton indeliveryButton,
      @NonNull FontText title) {
    this.rootView = rootView;
    this.back = back;
    this.containerItemDetails = containerItemDetails;
    this.defaultButton = defaultButton;
    this.header = header;
    this.indeliveryButton = indeliveryButton;
    this.title = title;
  }

  /**
   * Returns the same RelativeLayout that bind received, not a copy or a new container.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInDeliveryBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root without layout params from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInDeliveryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so inflate returns the new root itself, which is what bind must search; the
    // parent still shapes its layout params.
    View root = inflater.inflate(R.layout.dialog_in_delivery, parent, false);
    // Adding happens before bind, so a bind failure leaves the view attached to parent; parent
    // must be non-null here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * defaultButton and indeliveryButton must both be GalranexButtons. A view of another type under
   * either id throws ClassCastException.
   */
  @NonNull
  public static DialogInDeliveryBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out
    // of the block so its resource name can be reported.
    int id;
    missingId: {
      // When this first lookup fails, id is R.id.back as the block is left, and the later ids are
      // never tried.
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

      id = R.id.default_button;
      GalranexButton defaultButton = ViewBindings.findChildViewById(rootView, id);
      if (defaultButton == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.indelivery_button;
      GalranexButton indeliveryButton = ViewBindings.findChildViewById(rootView, id);
      if (indeliveryButton == null) {
        break missingId;
      }

      id = R.id.title;
      FontText title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // All six children found; only now is rootView cast to RelativeLayout.
      return new DialogInDeliveryBinding((RelativeLayout) rootView, back, containerItemDetails,
          defaultButton, header, indeliveryButton, title);
    }
    // For example, "com.galranex.mobile:id/indelivery_button" if that button is the first one
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
