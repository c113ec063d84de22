/*
 * Binds marker_layout, a RelativeLayout root holding one image view, and exposes that image as
 * markerImageView. inflate builds the tree, attaches it when asked, and hands the root to bind,
 * which fails with the id's resource name if the image is absent.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;

/**
 * A view binding over the layout R.layout.marker_layout.
 *
 * @see MarkerLayoutBinding#inflate(LayoutInflater, ViewGroup, boolean)
 * @see MarkerLayoutBinding#bind(View)
 */
public final class MarkerLayoutBinding implements ViewBinding {

  @NonNull private final RelativeLayout rootView;

  @NonNull public final ImageView markerImageView;

  private MarkerLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView markerImageView) {
    this.rootView = rootView;
    this.markerImageView = markerImageView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MarkerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // The returned binding's root has no parent; callers that need it on screen must add getRoot
    // themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MarkerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent here only informs layout params; attaching happens separately so bind always gets the
    // RelativeLayout root, and parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.marker_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarkerLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.marker_imageView;
      ImageView markerImageView = ViewBindings.findChildViewById(rootView, id);
      if (markerImageView == null) {
        break missingId;
      }

      // The RelativeLayout cast fixes the root type; a root from another layout that happens to
      // contain marker_imageView still fails here with ClassCastException.
      return new MarkerLayoutBinding((RelativeLayout) rootView, markerImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
