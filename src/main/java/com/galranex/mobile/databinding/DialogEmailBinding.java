/*
 * Binds the dialog_email layout: a back image, a done button, an email edit field, a header, a
 * phoneContainer layout, a title, and a ConstraintLayout root that is also containerItemDetails.
 * inflate creates the views and passes the root to bind. bind looks up the six children by id in a
 * fixed order. bind either returns a binding with every field non-null or throws at the first
 * absent id.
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

public final class DialogEmailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  /**
   * The same object as rootView, because bind reuses the root rather than searching for it.
   */
  @NonNull
  public final ConstraintLayout containerItemDetails;

  @NonNull
  public final GalranexButton doneButton;

  @NonNull
  public final EditFontText email;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final RelativeLayout phoneContainer;

  @NonNull
  public final FontText title;

  /**
   * Private, so bind is the only way to build an instance, and it passes the root in as both the
   * first and third arguments.
   */
  private DialogEmailBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull ConstraintLayout containerItemDetails, @NonNull GalranexButton doneButton,
      @NonNull EditFontText email, @NonNull RelativeLayout header,
      @NonNull RelativeLayout phoneContainer, @NonNull FontText title) {
    this.rootView = rootView;
    this.back = back;
    this.containerItemDetails = containerItemDetails;
    this.doneButton = doneButton;
    this.email = email;
    this.header = header;
    this.phoneContainer = phoneContainer;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEmailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params at this point. The root is added by hand below, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEmailBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      // The root is not among the views findChildViewById searches, so it is cast directly. This
      // step neither changes id nor triggers a break.
      ConstraintLayout containerItemDetails = (ConstraintLayout) rootView;

      id = R.id.done_button;
      GalranexButton doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.email;
      EditFontText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      // phoneContainer is looked up as a RelativeLayout, so the view with this id in the layout
      // must be one for the assignment to hold.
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

      // Succeeds only if the root is a ConstraintLayout; any other root type throws
      // ClassCastException at the cast.
      return new DialogEmailBinding((ConstraintLayout) rootView, back, containerItemDetails,
          doneButton, email, header, phoneContainer, title);
    }
    // If the email id is absent, the break happens at the third lookup, and its resource name,
    // such as package:id/email, ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
