/*
 * Binds view_galranex_button, whose views are added straight into a caller-supplied parent rather
 * than under a root of their own, exposing a container layout, a text view and both a circular and
 * a linear progress indicator. Because there is no standalone root, the only inflate overload
 * requires a parent, inflates into it and binds the parent itself, so getRoot returns that parent.
 * bind can also be called on a view that already holds these children; it resolves the four ids in
 * order and throws naming the first one it cannot find.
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
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textview.MaterialTextView;

/**
 * A view binding over the layout R.layout.view_galranex_button.
 *
 * @see ViewGalranexButtonBinding#bind(View)
 * @see ViewGalranexButtonBinding#inflate(LayoutInflater, ViewGroup)
 */
public final class ViewGalranexButtonBinding implements ViewBinding {

  /**
   * Typed as View rather than a layout class since it is whatever parent was given, and bind
   * applies no cast to it.
   */
  @NonNull private final View rootView;

  @NonNull public final CircularProgressIndicator circularProgressBar;

  @NonNull public final ConstraintLayout container;

  @NonNull public final LinearProgressIndicator horizontalProgressBar;

  @NonNull public final MaterialTextView text;

  private ViewGalranexButtonBinding(@NonNull View rootView,
      @NonNull CircularProgressIndicator circularProgressBar, @NonNull ConstraintLayout container,
      @NonNull LinearProgressIndicator horizontalProgressBar, @NonNull MaterialTextView text) {
    this.rootView = rootView;
    this.circularProgressBar = circularProgressBar;
    this.container = container;
    this.horizontalProgressBar = horizontalProgressBar;
    this.text = text;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGalranexButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // Rejected up front: without a parent there is nothing to hold the views and nothing to bind.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The layout is merged into the parent, which then serves as the root.
    inflater.inflate(R.layout.view_galranex_button, parent);
    // inflate with a root and no attachToRoot argument attaches, so the views are now children of
    // parent and bind searches parent for them.
    return bind(parent);
  }

  @NonNull
  public static ViewGalranexButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.circularProgressBar;
      CircularProgressIndicator circularProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (circularProgressBar == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.horizontalProgressBar;
      LinearProgressIndicator horizontalProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (horizontalProgressBar == null) {
        break missingId;
      }

      id = R.id.text;
      MaterialTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // rootView is passed uncast, so any View type is accepted as the root as long as the four
      // children are found.
      return new ViewGalranexButtonBinding(rootView, circularProgressBar, container,
          horizontalProgressBar, text);
    }
    // Reached only through a break; id names the first of circularProgressBar, container,
    // horizontalProgressBar and text that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
