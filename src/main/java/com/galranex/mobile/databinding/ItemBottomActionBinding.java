/*
 * Wraps an inflated item_bottom_action layout whose binding exposes only its root
 * ConstraintLayout, with no child view fields. inflate builds the tree and passes it to bind,
 * which checks the root for null and casts it.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galranex.mobile.R;

public final class ItemBottomActionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ItemBottomActionBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBottomActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBottomActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. The later addView does the attaching and needs parent to
    // be non-null.
    View root = inflater.inflate(R.layout.item_bottom_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBottomActionBinding bind(@NonNull View rootView) {
    // With no child lookups to fail first, this check is what rejects a null root. Without it, a
    // null would pass the cast and the binding would hold a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemBottomActionBinding((ConstraintLayout) rootView);
  }
}
