/*
 * Keeps the root of an inflated item_product_attribute layout with two text views, tv_attribute
 * and tv_selected_attribute. inflate builds the tree and hands it to bind, which resolves both ids
 * in that order and throws, naming the first missing one, so a returned holder always has both
 * views.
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

public final class ItemProductAttributeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FontText tvAttribute;

  @NonNull
  public final FontText tvSelectedAttribute;

  /**
   * Private, so holders come only from bind, with both views non-null.
   */
  private ItemProductAttributeBinding(@NonNull ConstraintLayout rootView,
      @NonNull FontText tvAttribute, @NonNull FontText tvSelectedAttribute) {
    this.rootView = rootView;
    this.tvAttribute = tvAttribute;
    this.tvSelectedAttribute = tvSelectedAttribute;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProductAttributeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation does not attach by itself; addView does it afterwards, which requires a non-null
   * parent when attachToParent is true.
   */
  @NonNull
  public static ItemProductAttributeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_product_attribute, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProductAttributeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup breaks out with id still set to that view, so a missing tv_attribute is
    // reported before tv_selected_attribute is ever searched.
    missingId: {
      id = R.id.tv_attribute;
      FontText tvAttribute = ViewBindings.findChildViewById(rootView, id);
      if (tvAttribute == null) {
        break missingId;
      }

      id = R.id.tv_selected_attribute;
      FontText tvSelectedAttribute = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedAttribute == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, otherwise this cast throws ClassCastException.
      return new ItemProductAttributeBinding((ConstraintLayout) rootView, tvAttribute,
          tvSelectedAttribute);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
