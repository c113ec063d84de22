/*
 * Wraps an inflated item_attribute layout and keeps direct references to its six named child
 * views, so callers reach them without looking them up again. Both inflate overloads build the
 * view tree and hand it to bind. bind is the only method that finds the children, and it can also
 * be called on a view that was inflated some other way. A binding is built only after every lookup
 * succeeds, so each field holds a non-null view that is never reassigned.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.FontText;

public final class ItemAttributeBinding implements ViewBinding {
  /**
   * The top-level view returned by getRoot. bind casts the view it is given to ConstraintLayout,
   * so the layout's root must be one, or a ClassCastException follows.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final ConstraintLayout containerView;

  @NonNull
  public final FontText facultative;

  @NonNull
  public final FontText subtitle;

  @NonNull
  public final FontText tvAttribute;

  @NonNull
  public final FontText tvSelectedAttribute;

  private ItemAttributeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView arrow,
      @NonNull ConstraintLayout containerView, @NonNull FontText facultative,
      @NonNull FontText subtitle, @NonNull FontText tvAttribute,
      @NonNull FontText tvSelectedAttribute) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.containerView = containerView;
    this.facultative = facultative;
    this.subtitle = subtitle;
    this.tvAttribute = tvAttribute;
    this.tvSelectedAttribute = tvSelectedAttribute;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAttributeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAttributeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root from that container.
    // Attaching is always left to the addView below, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_attribute, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAttributeBinding bind(@NonNull View rootView) {
    // On the first missing child view, breaks out with its id still in `id`.
    int id;
    // Lookups run in a fixed order, so only the first missing view is reported. For example, if
    // arrow and container_view exist but facultative does not, the block is left with id equal to
    // R.id.facultative, and subtitle and the later views are never checked.
    missingId: {
      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.container_view;
      ConstraintLayout containerView = ViewBindings.findChildViewById(rootView, id);
      if (containerView == null) {
        break missingId;
      }

      id = R.id.facultative;
      FontText facultative = ViewBindings.findChildViewById(rootView, id);
      if (facultative == null) {
        break missingId;
      }

      id = R.id.subtitle;
      FontText subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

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

      return new ItemAttributeBinding((ConstraintLayout) rootView, arrow, containerView,
          facultative, subtitle, tvAttribute, tvSelectedAttribute);
    }
    // getResourceName turns the numeric id into a readable package:id/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
