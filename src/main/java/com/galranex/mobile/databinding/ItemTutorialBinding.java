/*
 * Wraps the item_tutorial layout, whose root is a RelativeLayout, and exposes its two FontText
 * views, an ImageView and a nested RelativeLayout as final fields. Either inflate overload builds
 * the tree and passes it to bind, which looks up the four ids in turn and throws at the first
 * missing one.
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

/**
 * getRoot is typed as RelativeLayout here, so callers get layout-specific methods without a cast.
 */
public final class ItemTutorialBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FontText contentDescription;

  @NonNull
  public final ImageView contentImage;

  @NonNull
  public final FontText contentTitle;

  @NonNull
  public final RelativeLayout imageContainer;

  private ItemTutorialBinding(@NonNull RelativeLayout rootView,
      @NonNull FontText contentDescription, @NonNull ImageView contentImage,
      @NonNull FontText contentTitle, @NonNull RelativeLayout imageContainer) {
    this.rootView = rootView;
    this.contentDescription = contentDescription;
    this.contentImage = contentImage;
    this.contentTitle = contentTitle;
    this.imageContainer = imageContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation; the caller must add getRoot() to a parent itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the inflater returns this layout's root, which bind needs, instead of
    // the parent.
    View root = inflater.inflate(R.layout.item_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Four lookups run in the order content_description, content_image, content_title,
   * image_container, and the first null decides the reported id.
   */
  @NonNull
  public static ItemTutorialBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error below.
    int id;
    missingId: {
      id = R.id.content_description;
      FontText contentDescription = ViewBindings.findChildViewById(rootView, id);
      if (contentDescription == null) {
        break missingId;
      }

      id = R.id.content_image;
      ImageView contentImage = ViewBindings.findChildViewById(rootView, id);
      if (contentImage == null) {
        break missingId;
      }

      id = R.id.content_title;
      FontText contentTitle = ViewBindings.findChildViewById(rootView, id);
      if (contentTitle == null) {
        break missingId;
      }

      id = R.id.image_container;
      RelativeLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a RelativeLayout, even when all four children
      // were found.
      return new ItemTutorialBinding((RelativeLayout) rootView, contentDescription, contentImage,
          contentTitle, imageContainer);
    }
    // For example, a root missing only image_container yields a message ending in
    // :id/image_container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
