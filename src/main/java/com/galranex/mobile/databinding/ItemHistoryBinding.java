/*
 * Inflates or wraps the item_history layout and exposes its points card and three text views as
 * typed fields. Both inflate overloads end in bind, which looks up each required child by id and
 * either builds the holder or throws a NullPointerException naming the first child not found.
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

public final class ItemHistoryBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot. bind casts the given root to ConstraintLayout,
   * so a layout with another root type fails there with a ClassCastException.
   */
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

  private ItemHistoryBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cPoints, @NonNull FontText tvAction, @NonNull FontText tvDate, @NonNull FontText tvPoints) {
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
  public static ItemHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build layout params from, so the root's layout_
    // attributes are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so the parent only supplies layout params. addView below
    // does the attaching and needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHistoryBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id of the lookup just tried, so a break lets the message name the first
    // missing child. For example, with c_points found and tv_action absent, it names the tv_action
    // resource.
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

      return new ItemHistoryBinding((ConstraintLayout) rootView, cPoints, tvAction, tvDate, tvPoints);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
