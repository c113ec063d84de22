/*
 * Binds the item_ad layout, whose RelativeLayout root contains a single required RelativeLayout,
 * container_ad. inflate creates the tree and calls bind, which verifies that one child and wraps
 * it together with the root.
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

public final class ItemAdBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout containerAd;

  private ItemAdBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout containerAd) {
    this.rootView = rootView;
    this.containerAd = containerAd;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAdBinding bind(@NonNull View rootView) {
    // With only one lookup there is no labeled block: the missing ID is known directly and is
    // reported by name through getResourceName.
    int id = R.id.container_ad;
    RelativeLayout containerAd = ViewBindings.findChildViewById(rootView, id);
    if (containerAd == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast fails with ClassCastException if the supplied root is not a RelativeLayout.
    return new ItemAdBinding((RelativeLayout) rootView, containerAd);
  }
}
