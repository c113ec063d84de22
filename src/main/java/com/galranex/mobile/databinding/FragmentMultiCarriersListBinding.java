/*
 * Binds a small layout holding a progress indicator and a list, with the root doubling as
 * containerItemDetails. inflate delegates to bind, which casts the root and then requires two
 * descendants, loader and recyclerView, in that order. The private constructor is reached only
 * when both are found.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;

public final class FragmentMultiCarriersListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This refers to the same object as rootView, because bind takes it from the cast root rather
   * than from a lookup.
   */
  @NonNull
  public final ConstraintLayout containerItemDetails;

  @NonNull
  public final ProgressBar loader;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentMultiCarriersListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerItemDetails, @NonNull ProgressBar loader,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.containerItemDetails = containerItemDetails;
    this.loader = loader;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMultiCarriersListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMultiCarriersListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false so that bind always receives the layout root. When attachToParent
    // is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_multi_carriers_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMultiCarriersListBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      // As the first step, this throws ClassCastException for a root of the wrong type before any
      // child lookup. id is still unassigned here, which compiles because no break can occur
      // before its first assignment.
      ConstraintLayout containerItemDetails = (ConstraintLayout) rootView;

      id = R.id.loader;
      ProgressBar loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new FragmentMultiCarriersListBinding((ConstraintLayout) rootView,
          containerItemDetails, loader, recyclerView);
    }
    // id is R.id.loader or R.id.recyclerView, whichever was absent first. When loader is missing,
    // recyclerView is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
