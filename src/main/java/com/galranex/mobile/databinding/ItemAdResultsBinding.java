/*
 * Binds the item_ad_results layout to a RelativeLayout root and one required RelativeLayout child,
 * container_ad. It has the same shape as ItemAdBinding but uses a separate layout resource.
 * Instances come only from bind, reached directly or through inflate.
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

public final class ItemAdResultsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout containerAd;

  private ItemAdResultsBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout containerAd) {
    this.rootView = rootView;
    this.containerAd = containerAd;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAdResultsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAdResultsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_ad_results, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAdResultsBinding bind(@NonNull View rootView) {
    // findChildViewById searches below the root, so a root that itself carries container_ad does
    // not satisfy this check.
    int id = R.id.container_ad;
    RelativeLayout containerAd = ViewBindings.findChildViewById(rootView, id);
    if (containerAd == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Both the root and containerAd must be RelativeLayouts: the root is checked by this cast and
    // the child by the typed assignment above.
    return new ItemAdResultsBinding((RelativeLayout) rootView, containerAd);
  }
}
