/*
 * Binds the dialog_instant_payout_success layout: a back ImageView, a CardView, description and
 * title FontTexts, a done GalranexButton and a header RelativeLayout, all kept in final fields
 * with the root. inflate builds the tree from the layout resource and hands the root to bind,
 * which finds each child by id in a fixed order. A child that cannot be found stops bind with a
 * NullPointerException that names its resource id.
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

public final class DialogInstantPayoutSuccessBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final CardView containerItemDetails;

  @NonNull
  public final FontText description;

  @NonNull
  public final GalranexButton doneButton;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final FontText title;

  /**
   * Private; instances come only from bind, so none of the six views can be null.
   */
  private DialogInstantPayoutSuccessBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView back, @NonNull CardView containerItemDetails,
      @NonNull FontText description, @NonNull GalranexButton doneButton,
      @NonNull RelativeLayout header, @NonNull FontText title) {
    this.rootView = rootView;
    this.back = back;
    this.containerItemDetails = containerItemDetails;
    this.description = description;
    this.doneButton = doneButton;
    this.header = header;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the stored root, the same object that was passed to bind.
    return rootView;
  }

  @NonNull
  public static DialogInstantPayoutSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInstantPayoutSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the inflated root rather than parent, which bind
    // depends on to search the dialog's own children.
    View root = inflater.inflate(R.layout.dialog_instant_payout_success, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInstantPayoutSuccessBinding bind(@NonNull View rootView) {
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

      // If description and header are both missing, description is checked first and becomes the
      // reported id.
      id = R.id.description;
      FontText description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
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

      id = R.id.title;
      FontText title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // All six lookups succeeded; the RelativeLayout cast on rootView follows only now.
      return new DialogInstantPayoutSuccessBinding((RelativeLayout) rootView, back,
          containerItemDetails, description, doneButton, header, title);
    }
    // For example, "com.galranex.mobile:id/header" when the header is the first view not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
