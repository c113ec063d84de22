/*
 * Wraps the claim layout in a binding object: a RelativeLayout root holding an explanation text
 * and an icon image. inflate builds R.layout.view_claim and passes the root to bind. bind looks up
 * explanation, then icon_image, and throws naming whichever is missing first.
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

public final class ViewClaimBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FontText explanation;

  @NonNull
  public final ImageView iconImage;

  private ViewClaimBinding(@NonNull RelativeLayout rootView, @NonNull FontText explanation,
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
  public static ViewClaimBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewClaimBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated against the parent but not attached, so the returned view is the layout
    // root. addView then attaches it only on request, which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_claim, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewClaimBinding bind(@NonNull View rootView) {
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

      // Both lookups succeeded. The root must be a RelativeLayout, or the cast throws.
      return new ViewClaimBinding((RelativeLayout) rootView, explanation, iconImage);
    }
    // If both views are absent, the message names explanation, because that check runs first and
    // exits the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
