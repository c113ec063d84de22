/*
 * Binds the required children of the dialog_setup_pin layout to typed final fields on a
 * RelativeLayout root. The inflate overloads produce the root and hand it to bind, which throws
 * naming the first ID it cannot find.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.GalranexButton;
import com.galranex.mobile.utils.widgets.FontText;

public final class DialogSetupPinBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FontText cancelButton;

  @NonNull
  public final GalranexButton doneButton;

  /**
   * The header is a FrameLayout here, while the other dialog bindings type their header as
   * RelativeLayout.
   */
  @NonNull
  public final FrameLayout header;

  private DialogSetupPinBinding(@NonNull RelativeLayout rootView, @NonNull FontText cancelButton,
      @NonNull GalranexButton doneButton, @NonNull FrameLayout header) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.doneButton = doneButton;
    this.header = header;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSetupPinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSetupPinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached so that bind receives the layout root; a true attachToParent
    // then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.dialog_setup_pin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSetupPinBinding bind(@NonNull View rootView) {
    int id;
    // There are only three lookups: if cancel_button is found but done_button is not, id holds
    // R.id.done_button and header is never looked up.
    missingId: {
      id = R.id.cancel_button;
      FontText cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.done_button;
      GalranexButton doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.header;
      FrameLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      // The RelativeLayout cast depends on the layout's root type, which bind does not verify.
      return new DialogSetupPinBinding((RelativeLayout) rootView, cancelButton, doneButton, header);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
