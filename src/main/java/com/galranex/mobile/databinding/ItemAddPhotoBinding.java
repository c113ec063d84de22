/*
 * Binds the item_add_photo layout, a RelativeLayout root holding an ImageView (add_logo) and a
 * LinearLayout (button_add_photos). inflate builds the tree and passes its root to bind, which
 * requires both children before constructing the object.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;

public final class ItemAddPhotoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView addLogo;

  @NonNull
  public final LinearLayout buttonAddPhotos;

  private ItemAddPhotoBinding(@NonNull RelativeLayout rootView, @NonNull ImageView addLogo,
      @NonNull LinearLayout buttonAddPhotos) {
    this.rootView = rootView;
    this.addLogo = addLogo;
    this.buttonAddPhotos = buttonAddPhotos;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAddPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAddPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater leaves the root unattached and addView below does the attaching, so parent must
    // be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_add_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAddPhotoBinding bind(@NonNull View rootView) {
    int id;
    // If add_logo is missing, button_add_photos is never looked up and the exception names
    // add_logo.
    missingId: {
      id = R.id.add_logo;
      ImageView addLogo = ViewBindings.findChildViewById(rootView, id);
      if (addLogo == null) {
        break missingId;
      }

      id = R.id.button_add_photos;
      LinearLayout buttonAddPhotos = ViewBindings.findChildViewById(rootView, id);
      if (buttonAddPhotos == null) {
        break missingId;
      }

      // Reached only when both lookups returned non-null views.
      return new ItemAddPhotoBinding((RelativeLayout) rootView, addLogo, buttonAddPhotos);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
