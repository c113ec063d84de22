/*
 * Binds the dialog_boost_congrats layout, whose root is a RelativeLayout, to six final view
 * fields. inflate with only an inflater delegates to the three-argument inflate with no parent;
 * that one inflates without attaching, adds the root to parent when asked, and then calls bind.
 * bind finds container_item_details, done_button, duree, header, icon and title in that order and
 * throws a NullPointerException naming the first one missing, so a returned binding never holds a
 * null field.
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

public final class DialogBoostCongratsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView containerItemDetails;

  @NonNull
  public final GalranexButton doneButton;

  @NonNull
  public final FontText duree;

  /**
   * header is itself a RelativeLayout inside the root RelativeLayout; it is bound by id like any
   * other view, so a view of another type under that id makes the lookup throw ClassCastException.
   */
  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final FontText title;

  private DialogBoostCongratsBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView containerItemDetails, @NonNull GalranexButton doneButton,
      @NonNull FontText duree, @NonNull RelativeLayout header, @NonNull ImageView icon,
      @NonNull FontText title) {
    this.rootView = rootView;
    this.containerItemDetails = containerItemDetails;
    this.doneButton = doneButton;
    this.duree = duree;
    this.header = header;
    this.icon = icon;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBoostCongratsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBoostCongratsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_boost_congrats, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBoostCongratsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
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

      id = R.id.duree;
      FontText duree = ViewBindings.findChildViewById(rootView, id);
      if (duree == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title;
      FontText title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, matching getRoot's return type; a root of any other
      // type throws ClassCastException here.
      return new DialogBoostCongratsBinding((RelativeLayout) rootView, containerItemDetails,
          doneButton, duree, header, icon, title);
    }
    // Reached only through a break, with id still holding the lookup that returned null;
    // getResourceName turns it into the full resource name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
