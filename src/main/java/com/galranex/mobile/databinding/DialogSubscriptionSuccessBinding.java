/*
 * Wraps the dialog_subscription_success layout, whose root is a RelativeLayout, in six public view
 * fields: a back ImageView, a CardView, a description and a title in FontText, a done button and a
 * header RelativeLayout. Both inflate methods end in bind, which resolves the ids in order beneath
 * the root and throws, naming the first id not found. Only a complete set reaches the private
 * constructor.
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

public final class DialogSubscriptionSuccessBinding implements ViewBinding {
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

  private DialogSubscriptionSuccessBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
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
  public static DialogSubscriptionSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSubscriptionSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false because an attaching inflater would return parent instead of root.
    // Passing parent still supplies layout params, and addView attaches root when attachToParent
    // is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_subscription_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSubscriptionSuccessBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // These ids have plain names, and another binding in this package looks up the same six.
      // Each search covers only the views beneath this rootView, so only this layout's views can
      // match.
      id = R.id.back;
      // If back is found but container_item_details is not, id moves to the container's id before
      // the break, and the message names the container.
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

      // The root must be a RelativeLayout. Any other type throws ClassCastException here, once all
      // six lookups have succeeded.
      return new DialogSubscriptionSuccessBinding((RelativeLayout) rootView, back,
          containerItemDetails, description, doneButton, header, title);
    }
    // Reports the full resource name, e.g. "com.galranex.mobile:id/title".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
