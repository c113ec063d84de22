/*
 * Binds the dialog_from_smbk layout to a cancel text, a card container, a done button and a header
 * under a RelativeLayout root. inflate creates the views and gives the root to bind. bind finds
 * the four children by id and returns a binding only when all are present, so callers never see a
 * null field.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * Holds the views of the dialog_from_smbk layout. cancelButton is a FontText, not a GalranexButton,
 * so only text-view behaviour applies to it.
 */
public final class DialogFromSmbkBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FontText cancelButton;

  @NonNull
  public final CardView containerItemDetails;

  @NonNull
  public final GalranexButton doneButton;

  @NonNull
  public final RelativeLayout header;

  /**
   * Private, so instances come only from bind, after all four lookups have returned views.
   */
  private DialogFromSmbkBinding(@NonNull RelativeLayout rootView, @NonNull FontText cancelButton,
      @NonNull CardView containerItemDetails, @NonNull GalranexButton doneButton,
      @NonNull RelativeLayout header) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.containerItemDetails = containerItemDetails;
    this.doneButton = doneButton;
    this.header = header;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFromSmbkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFromSmbkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the root; parent, when given, only provides layout params. The
    // root is added to parent below when attachToParent is true, so parent must then be non-null.
    View root = inflater.inflate(R.layout.dialog_from_smbk, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFromSmbkBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is then reported.
    int id;
    // Lookups run in the order cancel, container, done, header. The first one that fails breaks
    // out with its id, and the later ones are skipped.
    missingId: {
      id = R.id.cancel_button;
      FontText cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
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

      // The cast requires a RelativeLayout root, or ClassCastException is thrown here.
      return new DialogFromSmbkBinding((RelativeLayout) rootView, cancelButton, containerItemDetails,
          doneButton, header);
    }
    // For example, if done_button is absent, cancel and container have already been found, id is
    // R.id.done_button, and that resource name ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
