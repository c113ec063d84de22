/*
 * Binds the save-search dialog layout to typed views: inflate builds the dialog_save_search tree,
 * and bind pulls each required child out by id and passes them to the private constructor. The
 * dialog has a back image, a header, a title, a description, an editable name field, a done
 * button, a notification label with its switch, and a phone container. bind either returns a
 * binding whose every field is set or throws a NullPointerException naming the first id it could
 * not find.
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
import com.galranex.mobile.utils.widgets.EditFontText;
import com.galranex.mobile.utils.widgets.FontText;
import com.google.android.material.switchmaterial.SwitchMaterial;

public final class DialogSaveSearchBinding implements ViewBinding {
  /**
   * Root of the dialog layout; bind requires it to be a ConstraintLayout, and getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  /**
   * Refers to the root, not a separate child, so it always equals getRoot().
   */
  @NonNull
  public final ConstraintLayout containerItemDetails;

  @NonNull
  public final FontText description;

  @NonNull
  public final GalranexButton doneButton;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final EditFontText name;

  @NonNull
  public final FontText notif;

  @NonNull
  public final SwitchMaterial notifSwitch;

  @NonNull
  public final RelativeLayout phoneContainer;

  @NonNull
  public final FontText title;

  private DialogSaveSearchBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull ConstraintLayout containerItemDetails, @NonNull FontText description,
      @NonNull GalranexButton doneButton, @NonNull RelativeLayout header, @NonNull EditFontText name,
      @NonNull FontText notif, @NonNull SwitchMaterial notifSwitch,
      @NonNull RelativeLayout phoneContainer, @NonNull FontText title) {
    this.rootView = rootView;
    this.back = back;
    this.containerItemDetails = containerItemDetails;
    this.description = description;
    this.doneButton = doneButton;
    this.header = header;
    this.name = name;
    this.notif = notif;
    this.notifSwitch = notifSwitch;
    this.phoneContainer = phoneContainer;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSaveSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the root is returned detached and without parent-derived
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSaveSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for LayoutParams; attachToRoot stays false, so the returned view
    // is the dialog root, which addView attaches below when requested.
    View root = inflater.inflate(R.layout.dialog_save_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSaveSearchBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // Breaking out leaves id as the failed lookup; for example, with back, description and
    // done_button present but header absent, id is R.id.header when the exception is built.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      // Placed after the back lookup, so a missing back is reported before a wrong root type
      // raises ClassCastException here.
      ConstraintLayout containerItemDetails = (ConstraintLayout) rootView;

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

      id = R.id.name;
      EditFontText name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.notif;
      FontText notif = ViewBindings.findChildViewById(rootView, id);
      if (notif == null) {
        break missingId;
      }

      id = R.id.notif_switch;
      SwitchMaterial notifSwitch = ViewBindings.findChildViewById(rootView, id);
      if (notifSwitch == null) {
        break missingId;
      }

      id = R.id.phone_container;
      RelativeLayout phoneContainer = ViewBindings.findChildViewById(rootView, id);
      if (phoneContainer == null) {
        break missingId;
      }

      id = R.id.title;
      FontText title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Every argument is non-null at this point, matching the constructor's @NonNull parameters.
      return new DialogSaveSearchBinding((ConstraintLayout) rootView, back, containerItemDetails,
          description, doneButton, header, name, notif, notifSwitch, phoneContainer, title);
    }
    // getResourceName yields the full name for the message; an id outside the resources would
    // throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
