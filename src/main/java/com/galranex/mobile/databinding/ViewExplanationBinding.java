/*
 * Wraps the explanation layout from R.layout.view_explanation: a RelativeLayout root holding an
 * explanation text and an icon image. inflate creates the tree and hands its root to bind, and
 * bind can also wrap a tree the caller already has. bind checks explanation, then icon_image, and
 * throws naming the first absent id. A returned binding therefore has both fields set.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.FontText;

public final class ViewExplanationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FontText explanation;

  @NonNull
  public final ImageView iconImage;

  private ViewExplanationBinding(@NonNull RelativeLayout rootView, @NonNull FontText explanation,
      @NonNull ImageView iconImage) {
    this.rootView = rootView;
    this.explanation = explanation;
    this.iconImage = iconImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewExplanationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is created detached and no parent layout params apply to it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewExplanationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is attached through addView instead of by the inflater, so bind receives the new
    // root rather than the parent. This needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_explanation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewExplanationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.explanation;
      FontText explanation = ViewBindings.findChildViewById(rootView, id);
      if (explanation == null) {
        break missingId;
      }

      id = R.id.icon_image;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      return new ViewExplanationBinding((RelativeLayout) rootView, explanation, iconImage);
    }
    // Only reached on a break, so id is the id of the failed lookup, and getResourceName turns it
    // into the name shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
