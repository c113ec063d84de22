/*
 * View binding for fragment_multi_carriers_map. inflate builds the view tree, then bind looks up
 * the progress bar, the map view and the frame container by id under the root, throwing if any is
 * absent. The resulting object keeps the root and those three views so callers can reach them
 * without their own id lookups.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galranex.mobile.R;
import com.google.android.gms.maps.MapView;

public final class FragmentMultiCarriersMapBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar loader;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final FrameLayout mapViewFragmentContainer;

  /**
   * Private, so instances only come from bind, after every view has been found.
   */
  private FragmentMultiCarriersMapBinding(@NonNull ConstraintLayout rootView, @NonNull ProgressBar loader, @NonNull MapView mapView, @NonNull FrameLayout mapViewFragmentContainer) {
    this.rootView = rootView;
    this.loader = loader;
    this.mapView = mapView;
    this.mapViewFragmentContainer = mapViewFragmentContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMultiCarriersMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMultiCarriersMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false, so the parent only supplies layout params. Attaching is left to
    // the addView below.
    View root = inflater.inflate(R.layout.fragment_multi_carriers_map, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMultiCarriersMapBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of the labeled block with id still holding the missing view's
    // id. Lookups run loader, map view, container, so only the first missing view is reported.
    missingId: {
      id = R.id.loader;
      ProgressBar loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      id = R.id.map_view;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.map_view_fragment_container;
      FrameLayout mapViewFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapViewFragmentContainer == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new FragmentMultiCarriersMapBinding((ConstraintLayout) rootView, loader, mapView, mapViewFragmentContainer);
    }
    // Turns the id into its full resource name, in package:id/name form, for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
