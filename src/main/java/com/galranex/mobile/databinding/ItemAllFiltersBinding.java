/*
 * Binds the item_all_filters layout, holding its RelativeLayout root, two FontText views, a
 * LinearLayout and an ImageView. The inflate methods produce the root and pass it to bind, which
 * resolves the four children in order and throws naming the first ID that is absent.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.FontText;

public final class ItemAllFiltersBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FontText attributeName;

  /**
   * Found through R.id.filters_layout, the same ID that ItemAdvicesBinding binds, but searched
   * only within this layout's own root.
   */
  @NonNull
  public final LinearLayout filtersLayout;

  @NonNull
  public final FontText filtersText;

  @NonNull
  public final ImageView icon;

  private ItemAllFiltersBinding(@NonNull RelativeLayout rootView,
      @NonNull FontText attributeName, @NonNull LinearLayout filtersLayout,
      @NonNull FontText filtersText, @NonNull ImageView icon) {
    this.rootView = rootView;
    this.attributeName = attributeName;
    this.filtersLayout = filtersLayout;
    this.filtersText = filtersText;
    this.icon = icon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAllFiltersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAllFiltersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates item_all_filters with attachToRoot false, so the returned view is this item's root,
    // not parent.
    View root = inflater.inflate(R.layout.item_all_filters, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAllFiltersBinding bind(@NonNull View rootView) {
    int id;
    // Each check breaks to the code after the block. For a layout lacking only icon, the first
    // three lookups succeed and the message names icon.
    missingId: {
      id = R.id.attribute_name;
      FontText attributeName = ViewBindings.findChildViewById(rootView, id);
      if (attributeName == null) {
        break missingId;
      }

      id = R.id.filters_layout;
      LinearLayout filtersLayout = ViewBindings.findChildViewById(rootView, id);
      if (filtersLayout == null) {
        break missingId;
      }

      id = R.id.filters_text;
      FontText filtersText = ViewBindings.findChildViewById(rootView, id);
      if (filtersText == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // Built only when all four children were found.
      return new ItemAllFiltersBinding((RelativeLayout) rootView, attributeName, filtersLayout,
          filtersText, icon);
    }
    // Resolves the failing ID to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
