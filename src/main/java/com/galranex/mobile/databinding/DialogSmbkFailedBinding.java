/*
 * Exposes the required views of the dialog_smbk_failed layout as typed final fields over a
 * RelativeLayout root. Either inflate overload inflates the layout and passes the root to bind,
 * and bind also accepts a root inflated elsewhere. Six children are resolved by ID in a fixed
 * order, and the object is built only when all are present; otherwise bind throws with the
 * resource name of the first missing ID.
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

public final class DialogSmbkFailedBinding implements ViewBinding {
  /**
   * This field is kept private, and getRoot hands it out typed as RelativeLayout.
   */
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

  private DialogSmbkFailedBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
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
  public static DialogSmbkFailedBinding inflate(@NonNull LayoutInflater inflater) {
    // This call is equivalent to inflate(inflater, null, false): the root is neither parented nor
    // given layout params derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSmbkFailedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation keeps the return value as the layout root; inflating with attach set to
    // true would return the parent, and bind would then search the parent's tree instead.
    View root = inflater.inflate(R.layout.dialog_smbk_failed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSmbkFailedBinding bind(@NonNull View rootView) {
    int id;
    // Each null breaks to the throw below with id on the ID that failed. If description is
    // missing, back and containerItemDetails were already found, and the message names
    // description.
    missingId: {
      id = R.id.back;
      // Only descendants of rootView are searched, and a root that is not a ViewGroup finds
      // nothing, so in that case back is the view reported.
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

      return new DialogSmbkFailedBinding((RelativeLayout) rootView, back, containerItemDetails,
          description, doneButton, header, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
