/*
 * Wraps a two-view layout, a button from the app's widgets package and a FontText description
 * under a RelativeLayout root, in final public fields. Both inflate methods end in bind, which
 * looks up the button and then the description. Bind throws, naming whichever id is missing first,
 * and runs the private constructor only when both are found.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.GalranexButton;
import com.galranex.mobile.utils.widgets.FontText;

public final class DialogVintedAwaitBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final GalranexButton vintedAwaitButton;

  @NonNull
  public final FontText vintedAwaitDescription;

  private DialogVintedAwaitBinding(@NonNull RelativeLayout rootView,
      @NonNull GalranexButton vintedAwaitButton, @NonNull FontText vintedAwaitDescription) {
    this.rootView = rootView;
    this.vintedAwaitButton = vintedAwaitButton;
    this.vintedAwaitDescription = vintedAwaitDescription;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVintedAwaitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVintedAwaitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that the call returns the inflated view and not parent. Attaching is
    // done below, and it requires parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_vinted_await, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVintedAwaitBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // If the button is present but the description is not, id moves to the description's id, and
    // the break sends control past the return to the throw.
    missingId: {
      id = R.id.vinted_await_button;
      GalranexButton vintedAwaitButton = ViewBindings.findChildViewById(rootView, id);
      if (vintedAwaitButton == null) {
        break missingId;
      }

      id = R.id.vinted_await_description;
      FontText vintedAwaitDescription = ViewBindings.findChildViewById(rootView, id);
      if (vintedAwaitDescription == null) {
        break missingId;
      }

      return new DialogVintedAwaitBinding((RelativeLayout) rootView, vintedAwaitButton,
          vintedAwaitDescription);
    }
    // Runs only after a break. It turns the int id into its full package, type and name string for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
