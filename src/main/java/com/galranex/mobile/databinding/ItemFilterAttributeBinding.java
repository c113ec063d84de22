/*
 * View binding for item_filter_attribute. inflate builds the layout and passes its root to bind,
 * which looks up five children by id: two FontText views, a LinearLayout and two ImageViews. If
 * any is missing, bind throws, naming the first missing id. Otherwise it returns an object that
 * holds all five views and the ConstraintLayout root. The filters_layout id is also looked up by
 * ItemFilterBinding, so each class finds its own view with that id inside its own root.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.FontText;

public final class ItemFilterAttributeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FontText attributeName;

  @NonNull
  public final FontText attributeValues;

  @NonNull
  public final LinearLayout filtersLayout;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView remove;

  /**
   * Private; the only caller is bind, after all five lookups return non-null.
   */
  private ItemFilterAttributeBinding(@NonNull ConstraintLayout rootView, @NonNull FontText attributeName, @NonNull FontText attributeValues, @NonNull LinearLayout filtersLayout, @NonNull ImageView icon, @NonNull ImageView remove) {
    this.rootView = rootView;
    this.attributeName = attributeName;
    this.attributeValues = attributeValues;
    this.filtersLayout = filtersLayout;
    this.icon = icon;
    this.remove = remove;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFilterAttributeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFilterAttributeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends its layout params to the inflated root without receiving it. The addView
    // below attaches it only on request.
    View root = inflater.inflate(R.layout.item_filter_attribute, parent, false);
    if (attachToParent) {
      // With attachToParent true, a null parent throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFilterAttributeBinding bind(@NonNull View rootView) {
    int id;
    // On the first null result, control leaves the labeled block with id set to that view's id.
    // The order attribute_name, attribute_values, filters_layout, icon, remove sets which id is
    // reported when several are missing.
    missingId: {
      id = R.id.attribute_name;
      FontText attributeName = ViewBindings.findChildViewById(rootView, id);
      if (attributeName == null) {
        break missingId;
      }

      id = R.id.attribute_values;
      FontText attributeValues = ViewBindings.findChildViewById(rootView, id);
      if (attributeValues == null) {
        break missingId;
      }

      id = R.id.filters_layout;
      LinearLayout filtersLayout = ViewBindings.findChildViewById(rootView, id);
      if (filtersLayout == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.remove;
      ImageView remove = ViewBindings.findChildViewById(rootView, id);
      if (remove == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; otherwise the cast throws ClassCastException.
      return new ItemFilterAttributeBinding((ConstraintLayout) rootView, attributeName, attributeValues, filtersLayout, icon, remove);
    }
    // Converts the id to its package:id/name resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
