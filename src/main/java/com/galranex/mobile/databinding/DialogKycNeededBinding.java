/*
 * Binds the views of the dialog_kyc_needed layout to typed, final fields so callers can reach them
 * without doing their own lookups. Both inflate overloads end in bind, and bind can also take a
 * root that was inflated elsewhere. bind looks up the six required children in a fixed order and
 * builds the object only when every one is found; otherwise it throws, naming the first ID that
 * was missing.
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

public final class DialogKycNeededBinding implements ViewBinding {
  /**
   * This field is private and exposed only through getRoot, which narrows the return type to
   * RelativeLayout, the type that bind casts the root to.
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

  private DialogKycNeededBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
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
  public static DialogKycNeededBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogKycNeededBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false still lets a non-null parent supply layout params for the root. Attaching by
    // hand afterwards keeps bind working on the inflated root, because inflating with true would
    // return the parent instead.
    View root = inflater.inflate(R.layout.dialog_kyc_needed, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, since addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogKycNeededBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labelled block past the return, leaving id on the ID just
    // tried; if only title is absent, id equals R.id.title when the throw runs.
    missingId: {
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

      return new DialogKycNeededBinding((RelativeLayout) rootView, back, containerItemDetails,
          description, doneButton, header, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
