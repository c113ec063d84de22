/*
 * Binds the R.layout.item_recyclerview layout, a LinearLayout root holding a RecyclerView and two
 * CardView entries, so callers get typed references without doing their own lookups. bind is the
 * only construction path and throws at the first of the three ids it cannot find.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;

public final class ItemRecyclerviewBinding implements ViewBinding {
  /**
   * Exposed through getRoot typed as LinearLayout; bind's cast requires the layout root to be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final CardView syncButton;

  @NonNull
  public final CardView syncro;

  private ItemRecyclerviewBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull CardView syncButton, @NonNull CardView syncro) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.syncButton = syncButton;
    this.syncro = syncro;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecyclerviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecyclerviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView call below, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_recyclerview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecyclerviewBinding bind(@NonNull View rootView) {
    int id;
    // Checks recyclerView, then sync_button, then syncro. If sync_button is the only one missing,
    // id holds R.id.sync_button at the break and the message names it.
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.sync_button;
      CardView syncButton = ViewBindings.findChildViewById(rootView, id);
      if (syncButton == null) {
        break missingId;
      }

      id = R.id.syncro;
      CardView syncro = ViewBindings.findChildViewById(rootView, id);
      if (syncro == null) {
        break missingId;
      }

      // Only reached when all three views exist; a root of another type than LinearLayout throws
      // ClassCastException here.
      return new ItemRecyclerviewBinding((LinearLayout) rootView, recyclerView, syncButton, syncro);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
