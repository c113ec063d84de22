/*
 * Binds the dialog_instant_payout_failed layout to six child views held in final fields alongside
 * the root. Either inflate overload builds the tree from the layout resource and passes the root
 * to bind, which checks back, container_item_details, description, done_button, header and title
 * in that order. The first one not found ends bind with a NullPointerException naming it; when all
 * are present the holder is built.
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

public final class DialogInstantPayoutFailedBinding implements ViewBinding {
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
   * Private, reached only from bind after all six lookups succeed.
   */
  private DialogInstantPayoutFailedBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
      @NonNull CardView containerItemDetails, @NonNull FontText description,
      @NonNull GalranexButton doneButton, @NonNull RelativeLayout header, @NonNull FontText title) {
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
    return rootView;
  }

  @NonNull
  public static DialogInstantPayoutFailedBinding inflate(@NonNull LayoutInflater inflater) {
    // Short form for a view with no parent: no container layout params are applied to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInstantPayoutFailedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach stays false so the returned view is the inflated root that bind searches; the parent
    // only decides the layout params.
    View root = inflater.inflate(R.layout.dialog_instant_payout_failed, parent, false);
    // parent must be non-null when attachToParent is true; the view is already in parent if bind
    // then throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInstantPayoutFailedBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out
    // of the block so its resource name can be reported.
    int id;
    missingId: {
      id = R.id.back;
      // If rootView is not a ViewGroup, no lookup can find anything, and the error names
      // R.id.back, the first id tried.
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.container_item_details;
      CardView containerItemDetails = ViewBindings.findChildViewById(rootView, id);
      if (containerItemDetails == null) {
        break missingId;
      }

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

      // Only reached with all six views found; the cast of rootView to RelativeLayout is done
      // last.
      return new DialogInstantPayoutFailedBinding((RelativeLayout) rootView, back,
          containerItemDetails, description, doneButton, header, title);
    }
    // For example, "com.galranex.mobile:id/done_button" when that is the first id missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
