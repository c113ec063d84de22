/*
 * Binds the item_advices layout, giving typed access to a RecyclerView, a LinearLayout and three
 * FontText views under a ConstraintLayout root. inflate creates the tree and forwards its root to
 * bind, which resolves the five children in a fixed order. The first child that cannot be found
 * aborts binding with an exception naming its ID.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.FontText;

public final class ItemAdvicesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Only the view reference is held; this class sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView favoritesRecyclerView;

  @NonNull
  public final FontText filters;

  @NonNull
  public final LinearLayout filtersLayout;

  @NonNull
  public final FontText titleBeebli;

  @NonNull
  public final FontText titleFavorites;

  private ItemAdvicesBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView favoritesRecyclerView, @NonNull FontText filters,
      @NonNull LinearLayout filtersLayout, @NonNull FontText titleBeebli,
      @NonNull FontText titleFavorites) {
    this.rootView = rootView;
    this.favoritesRecyclerView = favoritesRecyclerView;
    this.filters = filters;
    this.filtersLayout = filtersLayout;
    this.titleBeebli = titleBeebli;
    this.titleFavorites = titleFavorites;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAdvicesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAdvicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false as attachToRoot keeps the inflater from adding the root itself, so addView
    // below is the only attachment.
    View root = inflater.inflate(R.layout.item_advices, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAdvicesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run from favorites_recyclerView to title_favorites. A layout lacking both filters
      // and title_beebli fails with filters in the message, since it is the earlier of the two.
      id = R.id.favorites_recyclerView;
      RecyclerView favoritesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (favoritesRecyclerView == null) {
        break missingId;
      }

      id = R.id.filters;
      FontText filters = ViewBindings.findChildViewById(rootView, id);
      if (filters == null) {
        break missingId;
      }

      id = R.id.filters_layout;
      LinearLayout filtersLayout = ViewBindings.findChildViewById(rootView, id);
      if (filtersLayout == null) {
        break missingId;
      }

      id = R.id.title_beebli;
      FontText titleBeebli = ViewBindings.findChildViewById(rootView, id);
      if (titleBeebli == null) {
        break missingId;
      }

      id = R.id.title_favorites;
      FontText titleFavorites = ViewBindings.findChildViewById(rootView, id);
      if (titleFavorites == null) {
        break missingId;
      }

      // Casting to ConstraintLayout requires the root to be that class or a subclass.
      return new ItemAdvicesBinding((ConstraintLayout) rootView, favoritesRecyclerView, filters,
          filtersLayout, titleBeebli, titleFavorites);
    }
    // id still holds the failing lookup's ID, because it is assigned before every search.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
