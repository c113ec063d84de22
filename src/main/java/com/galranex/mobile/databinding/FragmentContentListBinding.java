/*
 * Gives typed access to the fragment_content_list layout, whose root ConstraintLayout holds a
 * RecyclerView. bind first takes the root itself as containerItemDetails. It then looks up the one
 * required child and throws, naming it, if it is absent.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;

public final class FragmentContentListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout containerItemDetails;

  @NonNull
  public final RecyclerView contentRecyclerView;

  private FragmentContentListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerItemDetails,
      @NonNull RecyclerView contentRecyclerView) {
    this.rootView = rootView;
    this.containerItemDetails = containerItemDetails;
    this.contentRecyclerView = contentRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContentListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; attachToParent is handled by the addView below, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_content_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContentListBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    ConstraintLayout containerItemDetails = (ConstraintLayout) rootView;

    int id;
    missingId: {
      // The cast above runs before any lookup, so a root of the wrong type throws
      // ClassCastException even if content_recyclerView exists.
      id = R.id.content_recyclerView;
      RecyclerView contentRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (contentRecyclerView == null) {
        break missingId;
      }

      return new FragmentContentListBinding((ConstraintLayout) rootView, containerItemDetails,
          contentRecyclerView);
    }
    // getResourceName turns the id into its package:type/entry name, here one ending in
    // id/content_recyclerView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
