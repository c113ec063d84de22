/*
 * View binding for item_filter, the smallest of these. inflate creates the layout and bind finds a
 * FontText and a LinearLayout by id below the root, throwing if either is missing. The returned
 * object keeps those two views and the ConstraintLayout root.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.FontText;

public final class ItemFilterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FontText filters;

  @NonNull
  public final LinearLayout filtersLayout;

  /**
   * Private, so the two views are only stored after bind has found both.
   */
  private ItemFilterBinding(@NonNull ConstraintLayout rootView, @NonNull FontText filters, @NonNull LinearLayout filtersLayout) {
    this.rootView = rootView;
    this.filters = filters;
    this.filtersLayout = filtersLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is not attached during inflation; the parent only provides layout params.
    View root = inflater.inflate(R.layout.item_filter, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFilterBinding bind(@NonNull View rootView) {
    int id;
    // filters is checked before filters_layout, so if both are missing the error names filters.
    missingId: {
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

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new ItemFilterBinding((ConstraintLayout) rootView, filters, filtersLayout);
    }
    // The resource name, in package:id/name form, goes into the message in place of the number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
