/*
 * Binds the fragment_holidays layout, exposing start and end text fields, an end switch, done and
 * deactivate buttons, a message card and several labels as final typed fields. The inflate
 * overloads create the tree and hand it to bind, which resolves thirteen children by id in
 * alphabetical field order and fails on the first one absent. The fourteenth field,
 * containerItemDetails, is not looked up: it is the root view itself, so it and getRoot refer to
 * the same object.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.GalranexButton;
import com.galranex.mobile.utils.widgets.EditFontText;
import com.galranex.mobile.utils.widgets.FontText;
import com.google.android.material.switchmaterial.SwitchMaterial;

public final class FragmentHolidaysBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrowLabel;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ConstraintLayout containerItemDetails;

  @NonNull
  public final GalranexButton deactivateButton;

  @NonNull
  public final GalranexButton doneButton;

  @NonNull
  public final EditFontText endField;

  @NonNull
  public final SwitchMaterial endSwitch;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final CardView holidaysMessage;

  @NonNull
  public final LinearLayout idLayout;

  @NonNull
  public final FontText message;

  @NonNull
  public final FontText posts;

  @NonNull
  public final EditFontText startField;

  @NonNull
  public final FontText title;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null;
   * rootView and containerItemDetails receive the same object.
   */
  private FragmentHolidaysBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView arrowLabel, @NonNull ImageView back,
      @NonNull ConstraintLayout containerItemDetails, @NonNull GalranexButton deactivateButton,
      @NonNull GalranexButton doneButton, @NonNull EditFontText endField,
      @NonNull SwitchMaterial endSwitch, @NonNull RelativeLayout header,
      @NonNull CardView holidaysMessage, @NonNull LinearLayout idLayout,
      @NonNull FontText message, @NonNull FontText posts, @NonNull EditFontText startField,
      @NonNull FontText title) {
    this.rootView = rootView;
    this.arrowLabel = arrowLabel;
    this.back = back;
    this.containerItemDetails = containerItemDetails;
    this.deactivateButton = deactivateButton;
    this.doneButton = doneButton;
    this.endField = endField;
    this.endSwitch = endSwitch;
    this.header = header;
    this.holidaysMessage = holidaysMessage;
    this.idLayout = idLayout;
    this.message = message;
    this.posts = posts;
    this.startField = startField;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHolidaysBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout parameters from the XML are not resolved against any
    // container, so this form suits callers that attach the view themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHolidaysBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attach to false lets the root's XML layout parameters be built
    // for that parent without adding it yet; addView below does the attaching only when asked.
    View root = inflater.inflate(R.layout.fragment_holidays, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHolidaysBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.arrow_label;
      ImageView arrowLabel = ViewBindings.findChildViewById(rootView, id);
      if (arrowLabel == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      // The lookups search beneath the root, so the root's own view could never be found that way;
      // it is taken by cast instead, and a root of another type throws ClassCastException here.
      ConstraintLayout containerItemDetails = (ConstraintLayout) rootView;

      id = R.id.deactivate_button;
      // GalranexButton is a project widget; if a view with this id exists but is of another class,
      // the inferred generic cast throws ClassCastException rather than breaking out with a null.
      GalranexButton deactivateButton = ViewBindings.findChildViewById(rootView, id);
      if (deactivateButton == null) {
        break missingId;
      }

      id = R.id.done_button;
      GalranexButton doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.end_field;
      EditFontText endField = ViewBindings.findChildViewById(rootView, id);
      if (endField == null) {
        break missingId;
      }

      id = R.id.end_switch;
      SwitchMaterial endSwitch = ViewBindings.findChildViewById(rootView, id);
      if (endSwitch == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.holidays_message;
      CardView holidaysMessage = ViewBindings.findChildViewById(rootView, id);
      if (holidaysMessage == null) {
        break missingId;
      }

      id = R.id.id_layout;
      LinearLayout idLayout = ViewBindings.findChildViewById(rootView, id);
      if (idLayout == null) {
        break missingId;
      }

      id = R.id.message;
      FontText message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.posts;
      FontText posts = ViewBindings.findChildViewById(rootView, id);
      if (posts == null) {
        break missingId;
      }

      id = R.id.start_field;
      EditFontText startField = ViewBindings.findChildViewById(rootView, id);
      if (startField == null) {
        break missingId;
      }

      id = R.id.title;
      FontText title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Arguments follow the same alphabetical order as the fields and constructor; a view added
      // to the layout must be inserted in that order in all three places.
      return new FragmentHolidaysBinding((ConstraintLayout) rootView, arrowLabel, back,
          containerItemDetails, deactivateButton, doneButton, endField, endSwitch, header,
          holidaysMessage, idLayout, message, posts, startField, title);
    }
    // Suppose end_switch is missing: arrow_label through end_field have already been found, id
    // equals R.id.end_switch, and getResourceName turns it into the package-qualified name shown
    // in the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
