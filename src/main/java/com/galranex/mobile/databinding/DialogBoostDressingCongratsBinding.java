/*
 * Binds the dialog_boost_dressing_congrats layout to six final view fields under a RelativeLayout
 * root. Its fields, lookup order and failure handling are the same as in
 * DialogBoostCongratsBinding; only the inflated layout resource and the class name differ.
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

public final class DialogBoostDressingCongratsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView containerItemDetails;

  @NonNull
  public final GalranexButton doneButton;

  @NonNull
  public final FontText duree;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final FontText title;

  private DialogBoostDressingCongratsBinding(@NonNull RelativeLayout rootView,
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
  public static DialogBoostDressingCongratsBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the three-argument form with a null parent and no attaching, so the returned root is
    // not added to any ViewGroup.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBoostDressingCongratsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The only line that ties this class to its own layout; bind itself accepts any RelativeLayout
    // tree holding the six ids, including one inflated from dialog_boost_congrats.
    View root = inflater.inflate(R.layout.dialog_boost_dressing_congrats, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks ids in a fixed order and breaks out on the first null; a tree missing both duree and
   * icon is reported as missing duree, which is checked earlier.
   */
  @NonNull
  public static DialogBoostDressingCongratsBinding bind(@NonNull View rootView) {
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

      // The cast requires a RelativeLayout root; any other root type throws ClassCastException
      // rather than the missing-id exception.
      return new DialogBoostDressingCongratsBinding((RelativeLayout) rootView, containerItemDetails,
          doneButton, duree, header, icon, title);
    }
    // getResourceName resolves the compiled R.id value to its full name, so the message carries a
    // readable name rather than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
