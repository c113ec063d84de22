/*
 * Binds the dialog_print_label layout to typed final fields; its ConstraintLayout root also serves
 * as the details container. Either inflate overload passes the root to bind, which can also take a
 * root inflated elsewhere. bind looks up eight child views by ID in order and throws, naming the
 * first one that is missing. The container is taken from the root itself rather than looked up,
 * and the email and phone inputs each come with their own RelativeLayout container.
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

public final class DialogPrintLabelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  /**
   * This field holds the same object as rootView, since bind passes the root for both arguments,
   * so changes made through either field affect one view.
   */
  @NonNull
  public final ConstraintLayout containerItemDetails;

  @NonNull
  public final GalranexButton doneButton;

  @NonNull
  public final EditFontText email;

  @NonNull
  public final RelativeLayout emailContainer;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final EditFontText phone;

  @NonNull
  public final RelativeLayout phoneContainer;

  @NonNull
  public final FontText title;

  private DialogPrintLabelBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull ConstraintLayout containerItemDetails, @NonNull GalranexButton doneButton,
      @NonNull EditFontText email, @NonNull RelativeLayout emailContainer,
      @NonNull RelativeLayout header, @NonNull EditFontText phone,
      @NonNull RelativeLayout phoneContainer, @NonNull FontText title) {
    this.rootView = rootView;
    this.back = back;
    this.containerItemDetails = containerItemDetails;
    this.doneButton = doneButton;
    this.email = email;
    this.emailContainer = emailContainer;
    this.header = header;
    this.phone = phone;
    this.phoneContainer = phoneContainer;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPrintLabelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPrintLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_print_label, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // With attachToParent true, the root is already inside parent at this point, and bind still
    // works on the root, not the parent.
    return bind(root);
  }

  @NonNull
  public static DialogPrintLabelBinding bind(@NonNull View rootView) {
    int id;
    // A missing view breaks out with id set to its ID. The root-based container never breaks, so
    // it can never be the view that is reported.
    missingId: {
      id = R.id.back;
      // findChildViewById checks only the root's descendants, which is why the container that is
      // the root itself cannot be found this way.
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      // The root view itself is the details container.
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

      id = R.id.email_container;
      RelativeLayout emailContainer = ViewBindings.findChildViewById(rootView, id);
      if (emailContainer == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.phone;
      EditFontText phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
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

      // The root is also cast above, so if the layout's root were not a ConstraintLayout, that
      // earlier cast would throw ClassCastException as soon as back is found.
      return new DialogPrintLabelBinding((ConstraintLayout) rootView, back, containerItemDetails,
          doneButton, email, emailContainer, header, phone, phoneContainer, title);
    }
    // For example, a layout without phone_container gets past phone and reports the
    // phone_container resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
