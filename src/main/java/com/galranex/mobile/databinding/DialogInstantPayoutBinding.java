/*
 * Binds the dialog_instant_payout layout into eight public views: two GalranexButtons,
 * default_button and instant_button, three FontTexts, description, see_cart and title, plus a back
 * ImageView, a CardView and a header RelativeLayout. inflate creates the tree from the layout
 * resource and passes its root to bind. bind tries each id in alphabetical order of field name and
 * stops at the first child it cannot find, throwing a NullPointerException with that id's resource
 * name; otherwise it constructs the holder.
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

public final class DialogInstantPayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final CardView containerItemDetails;

  @NonNull
  public final GalranexButton defaultButton;

  @NonNull
  public final FontText description;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final GalranexButton instantButton;

  @NonNull
  public final FontText seeCart;

  @NonNull
  public final FontText title;

  /**
   * Only reachable from bind, so every argument is a view found below rootView.
   */
  private DialogInstantPayoutBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
      @NonNull CardView containerItemDetails, @NonNull GalranexButton defaultButton,
      @NonNull FontText description, @NonNull RelativeLayout header,
      @NonNull GalranexButton instantButton, @NonNull FontText seeCart, @NonNull FontText title) {
    this.rootView = rootView;
    this.back = back;
    this.containerItemDetails = containerItemDetails;
    this.defaultButton = defaultButton;
    this.description = description;
    this.header = header;
    this.instantButton = instantButton;
    this.seeCart = seeCart;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInstantPayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInstantPayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent argument only supplies layout params here; keeping attach false makes inflate
    // return the new view, not parent.
    View root = inflater.inflate(R.layout.dialog_instant_payout, parent, false);
    if (attachToParent) {
      // Attaching by hand before bind; parent may be null only when attachToParent is false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInstantPayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out
    // of the block so its resource name can be reported.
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

      id = R.id.default_button;
      GalranexButton defaultButton = ViewBindings.findChildViewById(rootView, id);
      if (defaultButton == null) {
        break missingId;
      }

      // If both description and see_cart are missing, description is tried first, so it is the id
      // reported.
      id = R.id.description;
      FontText description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.instant_button;
      GalranexButton instantButton = ViewBindings.findChildViewById(rootView, id);
      if (instantButton == null) {
        break missingId;
      }

      id = R.id.see_cart;
      FontText seeCart = ViewBindings.findChildViewById(rootView, id);
      if (seeCart == null) {
        break missingId;
      }

      id = R.id.title;
      FontText title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when none of the eight lookups returned null; the RelativeLayout cast on
      // rootView runs last and throws ClassCastException for another root type.
      return new DialogInstantPayoutBinding((RelativeLayout) rootView, back, containerItemDetails,
          defaultButton, description, header, instantButton, seeCart, title);
    }
    // For example, "com.galranex.mobile:id/see_cart" when see_cart is the first view missing.
    String missingId = rootView.getResources().getResourceName(id);
    // bind has no null return; every missing child ends in this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
