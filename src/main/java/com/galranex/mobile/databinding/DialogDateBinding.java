/*
 * Binds the dialog_date layout: a back image, a date picker, a done button, a header, a
 * titleDialog text, and a ConstraintLayout root that also serves as containerItemDetails. inflate
 * turns the layout into views and passes the root to bind. bind resolves each child by id and
 * either returns a fully populated binding or throws at the first id it cannot find.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.GalranexButton;
import com.galranex.mobile.utils.widgets.FontText;

public final class DialogDateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  /**
   * Holds the same object as rootView, because bind reuses the root instead of looking it up.
   */
  @NonNull
  public final ConstraintLayout containerItemDetails;

  @NonNull
  public final DatePicker datePicker;

  @NonNull
  public final GalranexButton doneButton;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final FontText titleDialog;

  /**
   * Private, so only bind creates instances, after every lookup has succeeded.
   */
  private DialogDateBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull ConstraintLayout containerItemDetails, @NonNull DatePicker datePicker,
      @NonNull GalranexButton doneButton, @NonNull RelativeLayout header,
      @NonNull FontText titleDialog) {
    this.rootView = rootView;
    this.back = back;
    this.containerItemDetails = containerItemDetails;
    this.datePicker = datePicker;
    this.doneButton = doneButton;
    this.header = header;
    this.titleDialog = titleDialog;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching the root; parent only shapes its layout params.
    // attachToParent true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.dialog_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDateBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      // The root cannot be found by findChildViewById, which only searches its descendants, so it
      // is cast directly. This step leaves id unchanged and cannot trigger the break.
      ConstraintLayout containerItemDetails = (ConstraintLayout) rootView;

      // This id is named datePicker, while others in this layout use underscores, such as
      // done_button and title_dialog. The lookup must match the layout's spelling exactly.
      id = R.id.datePicker;
      DatePicker datePicker = ViewBindings.findChildViewById(rootView, id);
      if (datePicker == null) {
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

      id = R.id.title_dialog;
      FontText titleDialog = ViewBindings.findChildViewById(rootView, id);
      if (titleDialog == null) {
        break missingId;
      }

      // Requires a ConstraintLayout root; any other type fails at the cast.
      return new DialogDateBinding((ConstraintLayout) rootView, back, containerItemDetails,
          datePicker, doneButton, header, titleDialog);
    }
    // If title_dialog is absent, every earlier lookup has passed, and the message ends in that
    // id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
