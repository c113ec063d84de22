/*
 * Binds the item_kid layout. inflate builds the ConstraintLayout-rooted tree, and bind collects
 * three children in order: a RelativeLayout with id girl, an image with id kid_icon and a text
 * with id name. Each lookup is checked before the next, and the first missing one ends bind with a
 * NullPointerException naming its id.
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
import com.galranex.mobile.utils.widgets.FontText;

public final class ItemKidBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Held as RelativeLayout, so the view with id girl must be a RelativeLayout or a subclass;
   * otherwise the assignment from findChildViewById's generic result in bind throws
   * ClassCastException.
   */
  @NonNull
  public final RelativeLayout girl;

  @NonNull
  public final ImageView kidIcon;

  @NonNull
  public final FontText name;

  private ItemKidBinding(@NonNull ConstraintLayout rootView, @NonNull RelativeLayout girl,
      @NonNull ImageView kidIcon, @NonNull FontText name) {
    this.rootView = rootView;
    this.girl = girl;
    this.kidIcon = kidIcon;
    this.name = name;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemKidBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemKidBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The value returned here is the layout's own root, which bind then casts to ConstraintLayout.
    View root = inflater.inflate(R.layout.item_kid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemKidBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.girl;
      RelativeLayout girl = ViewBindings.findChildViewById(rootView, id);
      if (girl == null) {
        break missingId;
      }

      id = R.id.kid_icon;
      ImageView kidIcon = ViewBindings.findChildViewById(rootView, id);
      if (kidIcon == null) {
        break missingId;
      }

      id = R.id.name;
      FontText name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      return new ItemKidBinding((ConstraintLayout) rootView, girl, kidIcon, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
