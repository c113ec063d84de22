/*
 * Inflates or wraps the item_home_banner layout and exposes its title and description texts. Both
 * inflate overloads end in bind, which requires both children by id and, when one is absent,
 * throws a NullPointerException carrying its resource name.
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

public final class ItemHomeBannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FontText description;

  @NonNull
  public final FontText title;

  private ItemHomeBannerBinding(@NonNull ConstraintLayout rootView, @NonNull FontText description, @NonNull FontText title) {
    this.rootView = rootView;
    this.description = description;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeBannerBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes cannot be resolved into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_home_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeBannerBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run description first, then title. id keeps the id of the failed lookup, so a
    // missing title yields "Missing required view with ID: " followed by the title's resource
    // name.
    missingId: {
      id = R.id.description;
      FontText description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.title;
      FontText title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is only cast, never looked up, so a root that is not a ConstraintLayout throws
      // ClassCastException here rather than the missing-view error.
      return new ItemHomeBannerBinding((ConstraintLayout) rootView, description, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
