/*
 * Inflates or wraps the item_holidays layout and exposes its inner holidays container and its
 * placeholder text. Both inflate overloads end in bind, which requires each child by id and throws
 * a NullPointerException naming the first one missing.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.FontText;

public final class ItemHolidaysBinding implements ViewBinding {
  /**
   * This is the layout's root, cast in bind. It is a different view from the holidays field, which
   * is a child ConstraintLayout found by id.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout holidays;

  @NonNull
  public final FontText placeholder;

  private ItemHolidaysBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout holidays, @NonNull FontText placeholder) {
    this.rootView = rootView;
    this.holidays = holidays;
    this.placeholder = placeholder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHolidaysBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHolidaysBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater. A true attachToParent with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.item_holidays, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHolidaysBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in field order, holidays first, so when both children are missing only the
    // holidays id is reported.
    missingId: {
      id = R.id.holidays;
      ConstraintLayout holidays = ViewBindings.findChildViewById(rootView, id);
      if (holidays == null) {
        break missingId;
      }

      id = R.id.placeholder;
      FontText placeholder = ViewBindings.findChildViewById(rootView, id);
      if (placeholder == null) {
        break missingId;
      }

      return new ItemHolidaysBinding((ConstraintLayout) rootView, holidays, placeholder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
