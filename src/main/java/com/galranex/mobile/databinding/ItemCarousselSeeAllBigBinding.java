/*
 * Wraps an inflated item_caroussel_see_all_big layout, exposing its ConstraintLayout root and a
 * single FontText, title. inflate builds the tree and hands it to bind, which throws if title
 * cannot be found. As a result, any binding that exists holds a non-null title.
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

public final class ItemCarousselSeeAllBigBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FontText title;

  private ItemCarousselSeeAllBigBinding(@NonNull ConstraintLayout rootView,
      @NonNull FontText title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCarousselSeeAllBigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCarousselSeeAllBigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only. The addView below needs it to be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_caroussel_see_all_big, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCarousselSeeAllBigBinding bind(@NonNull View rootView) {
    // On the first missing child view, breaks out with its id still in `id`.
    int id;
    // With one required view, the block is left only when title is absent, and id then holds
    // R.id.title.
    missingId: {
      id = R.id.title;
      FontText title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or the cast throws ClassCastException.
      return new ItemCarousselSeeAllBigBinding((ConstraintLayout) rootView, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
