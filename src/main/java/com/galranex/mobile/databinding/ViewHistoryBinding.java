/*
 * Binds a history row from R.layout.view_history: a ConstraintLayout root with a points card and
 * action, date and points texts. inflate builds the tree and forwards its root to bind, which
 * resolves the four ids in the order c_points, tv_action, tv_date, tv_points. The first id that
 * cannot be found stops the search. It becomes a NullPointerException whose message carries its
 * resource name, so a returned binding never holds a null view.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.FontText;

public final class ViewHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cPoints;

  @NonNull
  public final FontText tvAction;

  @NonNull
  public final FontText tvDate;

  @NonNull
  public final FontText tvPoints;

  private ViewHistoryBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cPoints,
      @NonNull FontText tvAction, @NonNull FontText tvDate, @NonNull FontText tvPoints) {
    this.rootView = rootView;
    this.cPoints = cPoints;
    this.tvAction = tvAction;
    this.tvDate = tvDate;
    this.tvPoints = tvPoints;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching yields the row root with parent-derived layout
    // params. addView then attaches it only when asked, and needs a non-null parent.
    View root = inflater.inflate(R.layout.view_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHistoryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.c_points;
      CardView cPoints = ViewBindings.findChildViewById(rootView, id);
      if (cPoints == null) {
        break missingId;
      }

      id = R.id.tv_action;
      FontText tvAction = ViewBindings.findChildViewById(rootView, id);
      if (tvAction == null) {
        break missingId;
      }

      id = R.id.tv_date;
      FontText tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_points;
      FontText tvPoints = ViewBindings.findChildViewById(rootView, id);
      if (tvPoints == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other root class throws ClassCastException.
      return new ViewHistoryBinding((ConstraintLayout) rootView, cPoints, tvAction, tvDate,
          tvPoints);
    }
    // Example: if a tree has c_points and tv_action but no tv_date, id is left at R.id.tv_date and
    // tv_points is not looked up. The message names tv_date's resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
