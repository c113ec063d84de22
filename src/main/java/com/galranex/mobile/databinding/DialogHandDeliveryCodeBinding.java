/*
 * Binds the dialog_hand_delivery_code layout, whose children include an EditFontText named code
 * and a phone_container RelativeLayout beside the back, card, done button, header and title views.
 * inflate creates the tree from the layout resource and passes the root to bind; bind finds seven
 * children by id in a fixed order, and the first one it cannot find aborts with a
 * NullPointerException carrying that id's resource name. The seven public fields are final and
 * non-null.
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
import com.galranex.mobile.utils.widgets.EditFontText;
import com.galranex.mobile.utils.widgets.FontText;

public final class DialogHandDeliveryCodeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final EditFontText code;

  @NonNull
  public final CardView containerItemDetails;

  @NonNull
  public final GalranexButton doneButton;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final RelativeLayout phoneContainer;

  @NonNull
  public final FontText title;

  private DialogHandDeliveryCodeBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
      @NonNull EditFontText code, @NonNull CardView containerItemDetails,
      @NonNull GalranexButton doneButton, @NonNull RelativeLayout header,
      @NonNull RelativeLayout phoneContainer, @NonNull FontText title) {
    this.rootView = rootView;
    this.back = back;
    this.code = code;
    this.containerItemDetails = containerItemDetails;
    this.doneButton = doneButton;
    this.header = header;
    this.phoneContainer = phoneContainer;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogHandDeliveryCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, layout_ attributes on the layout's outer element are not turned into
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogHandDeliveryCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false here keeps inflate returning the new root; with it set to true the inflater would
    // return parent instead, and bind would search the wrong tree.
    View root = inflater.inflate(R.layout.dialog_hand_delivery_code, parent, false);
    // Requires a non-null parent whenever attachToParent is true; addView on null throws before
    // bind is reached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogHandDeliveryCodeBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out
    // of the block so its resource name can be reported.
    int id;
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.code;
      // If more than one view below the root carries R.id.code, the first match wins, with the
      // root's direct children searched in order.
      EditFontText code = ViewBindings.findChildViewById(rootView, id);
      if (code == null) {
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

      // Reached only when all seven lookups succeeded; the RelativeLayout cast of rootView happens
      // here, after the children, so a wrong root type surfaces as ClassCastException.
      return new DialogHandDeliveryCodeBinding((RelativeLayout) rootView, back, code,
          containerItemDetails, doneButton, header, phoneContainer, title);
    }
    // For example, "com.galranex.mobile:id/phone_container" when that is the first id not found.
    String missingId = rootView.getResources().getResourceName(id);
    // No lookup failure is silent: bind either returns the holder or throws here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
