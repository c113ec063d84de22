/*
 * Wraps a dialog layout with a RelativeLayout root in six public view fields, using the same ids
 * and types as the subscription success binding: back, container_item_details, description,
 * done_button, header and title. The inflate methods inflate the layout and end in bind, which
 * resolves the ids in order beneath the root and throws, naming the first id not found. Only a
 * full set reaches the private constructor.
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

/**
 * Its fields match the subscription success binding field for field. Only the inflated layout
 * differs, so each class must bind its own layout.
 */
public final class DialogVintedFailedBinding implements ViewBinding {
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

  private DialogVintedFailedBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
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
  public static DialogVintedFailedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVintedFailedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that root, not parent, is returned and bound. attachToParent set to
    // true requires a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.dialog_vinted_failed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVintedFailedBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups stop at the first absent view. With back and the CardView present but description
      // missing, id is left on the description's id.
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

      // The cast requires a RelativeLayout root. Any other type throws ClassCastException here,
      // after every lookup has passed.
      return new DialogVintedFailedBinding((RelativeLayout) rootView, back, containerItemDetails,
          description, doneButton, header, title);
    }
    // e.g. "com.galranex.mobile:id/done_button" if the done button is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
