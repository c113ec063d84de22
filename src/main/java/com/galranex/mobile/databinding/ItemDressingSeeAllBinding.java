/*
 * Binds the item_dressing_see_all layout, a ConstraintLayout with one text view, to a typed title
 * field. inflate builds the tree and passes it to bind. bind returns a binding only if title is
 * found inside the root.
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

public final class ItemDressingSeeAllBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FontText title;

  private ItemDressingSeeAllBinding(@NonNull ConstraintLayout rootView, @NonNull FontText title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDressingSeeAllBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDressingSeeAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that the returned view is the item and not the parent. attachToParent
    // true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.item_dressing_see_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * If title is missing, throws NullPointerException whose message carries the full resource name,
   * e.g. "Missing required view with ID: com.galranex.mobile:id/title".
   */
  @NonNull
  public static ItemDressingSeeAllBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.title;
      FontText title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after title was
      // found.
      return new ItemDressingSeeAllBinding((ConstraintLayout) rootView, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
