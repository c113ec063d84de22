/*
 * Binds the dialog_document_type layout to typed fields. The fields include one button per
 * document choice, which callers can wire to their own click handling. inflate creates the view
 * tree, and bind looks up each child by id in a fixed order: back, drive, drivepaper, header,
 * identity, passeport, sejour, title. bind returns a binding only when every child is found. The
 * first id that cannot be found ends the lookups with an exception naming that id.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * Holds the views of the dialog_document_type layout: five GalranexButton fields, a header, a title
 * and a back image. The root is also containerItemDetails.
 */
public final class DialogDocumentTypeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  /**
   * bind fills this field with the root itself, so it needs no id lookup and cannot fail.
   */
  @NonNull
  public final ConstraintLayout containerItemDetails;

  @NonNull
  public final GalranexButton driveButton;

  @NonNull
  public final GalranexButton drivepaperButton;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final GalranexButton identityButton;

  @NonNull
  public final GalranexButton passeportButton;

  @NonNull
  public final GalranexButton sejourButton;

  @NonNull
  public final FontText title;

  /**
   * Private, so instances come only from bind. The root is supplied twice, as rootView and
   * containerItemDetails, and the eight child views have already been found.
   */
  private DialogDocumentTypeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull ConstraintLayout containerItemDetails, @NonNull GalranexButton driveButton,
      @NonNull GalranexButton drivepaperButton, @NonNull RelativeLayout header,
      @NonNull GalranexButton identityButton, @NonNull GalranexButton passeportButton,
      @NonNull GalranexButton sejourButton, @NonNull FontText title) {
    this.rootView = rootView;
    this.back = back;
    this.containerItemDetails = containerItemDetails;
    this.driveButton = driveButton;
    this.drivepaperButton = drivepaperButton;
    this.header = header;
    this.identityButton = identityButton;
    this.passeportButton = passeportButton;
    this.sejourButton = sejourButton;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDocumentTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDocumentTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is not attached by the inflater. It is attached below only when attachToParent is
    // true, and then parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_document_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDocumentTypeBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is then reported.
    int id;
    // Each step stores the id before searching, so the label's break carries exactly the id that
    // failed. Once a step fails, no later ids are checked.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      // findChildViewById looks only among descendants and would not return the root, so the root
      // is cast here instead. id keeps R.id.back, since this step has nothing to report.
      ConstraintLayout containerItemDetails = (ConstraintLayout) rootView;

      id = R.id.drive_button;
      GalranexButton driveButton = ViewBindings.findChildViewById(rootView, id);
      if (driveButton == null) {
        break missingId;
      }

      id = R.id.drivepaper_button;
      GalranexButton drivepaperButton = ViewBindings.findChildViewById(rootView, id);
      if (drivepaperButton == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.identity_button;
      GalranexButton identityButton = ViewBindings.findChildViewById(rootView, id);
      if (identityButton == null) {
        break missingId;
      }

      id = R.id.passeport_button;
      GalranexButton passeportButton = ViewBindings.findChildViewById(rootView, id);
      if (passeportButton == null) {
        break missingId;
      }

      id = R.id.sejour_button;
      GalranexButton sejourButton = ViewBindings.findChildViewById(rootView, id);
      if (sejourButton == null) {
        break missingId;
      }

      id = R.id.title;
      FontText title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Both casts of rootView require a ConstraintLayout. A root of another type throws
      // ClassCastException, even though every child lookup succeeded.
      return new DialogDocumentTypeBinding((ConstraintLayout) rootView, back, containerItemDetails,
          driveButton, drivepaperButton, header, identityButton, passeportButton, sejourButton,
          title);
    }
    // For example, a layout that has the other buttons but lacks sejour_button reaches here with
    // id set to R.id.sejour_button, and the message ends in its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
