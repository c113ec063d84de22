/*
 * Binds the dialog_hand_delivery layout to eight typed fields: an ImageView, a CardView, a
 * GalranexButton, a header RelativeLayout and four FontText views. Each inflate overload builds
 * the view tree from the layout resource and ends in bind, which checks the children one id at a
 * time and either constructs the holder or throws a NullPointerException naming the first id it
 * could not find. Fields are final and set only by the private constructor, so a holder that
 * exists has every view present.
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

public final class DialogHandDeliveryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final CardView containerItemDetails;

  @NonNull
  public final GalranexButton doneButton;

  /**
   * A second RelativeLayout distinct from the root: the lookup in bind searches only below the
   * root, so the root can never be returned for R.id.header.
   */
  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final FontText step1;

  @NonNull
  public final FontText step2;

  @NonNull
  public final FontText step3;

  @NonNull
  public final FontText title;

  /**
   * Only bind calls this, after every lookup has returned a non-null view.
   */
  private DialogHandDeliveryBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
      @NonNull CardView containerItemDetails, @NonNull GalranexButton doneButton,
      @NonNull RelativeLayout header, @NonNull FontText step1, @NonNull FontText step2,
      @NonNull FontText step3, @NonNull FontText title) {
    this.rootView = rootView;
    this.back = back;
    this.containerItemDetails = containerItemDetails;
    this.doneButton = doneButton;
    this.header = header;
    this.step1 = step1;
    this.step2 = step2;
    this.step3 = step3;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogHandDeliveryBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a holder whose root has no parent and no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogHandDeliveryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching lets the inflater give the root layout params that suit
    // the parent; attaching happens in the next step.
    View root = inflater.inflate(R.layout.dialog_hand_delivery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogHandDeliveryBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out
    // of the block so its resource name can be reported.
    int id;
    missingId: {
      // If rootView is not a ViewGroup this lookup returns null, so bind reports R.id.back rather
      // than failing on the cast further down.
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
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

      id = R.id.step1;
      FontText step1 = ViewBindings.findChildViewById(rootView, id);
      if (step1 == null) {
        break missingId;
      }

      id = R.id.step2;
      FontText step2 = ViewBindings.findChildViewById(rootView, id);
      if (step2 == null) {
        break missingId;
      }

      id = R.id.step3;
      FontText step3 = ViewBindings.findChildViewById(rootView, id);
      if (step3 == null) {
        break missingId;
      }

      id = R.id.title;
      FontText title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all eight children were found; only now is rootView cast, so a wrong
      // root type throws ClassCastException here.
      return new DialogHandDeliveryBinding((RelativeLayout) rootView, back, containerItemDetails,
          doneButton, header, step1, step2, step3, title);
    }
    // For example, this gives "com.galranex.mobile:id/step2" when step2 is the first view missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
