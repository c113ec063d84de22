/*
 * Binds the item_home_guide layout to typed fields. inflate builds the view tree and hands its
 * root to bind, which looks up five child views by id and only then calls the private constructor.
 * Callers either inflate a new tree or bind one they already have, then read the public fields and
 * getRoot. A child that can't be found ends bind with a NullPointerException naming the resource
 * id, so no instance ever holds a null field.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.FontText;

public final class ItemHomeGuideBinding implements ViewBinding {
  /**
   * Root of the tree, returned by getRoot; bind casts the passed view to RelativeLayout, so a root
   * of any other type fails with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final ImageView contentImage;

  @NonNull
  public final FontText contentTitle;

  @NonNull
  public final CardView imageContainer;

  @NonNull
  public final FontText title;

  private ItemHomeGuideBinding(@NonNull RelativeLayout rootView, @NonNull ImageView arrow,
      @NonNull ImageView contentImage, @NonNull FontText contentTitle,
      @NonNull CardView imageContainer, @NonNull FontText title) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.contentImage = contentImage;
    this.contentTitle = contentTitle;
    this.imageContainer = imageContainer;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params; attach stays
    // false here and is done by addView below, so the inflater returns the layout's own root and
    // not the parent.
    View root = inflater.inflate(R.layout.item_home_guide, parent, false);
    // When attachToParent is true, parent must not be null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeGuideBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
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
      CardView imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.title;
      FontText title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ItemHomeGuideBinding((RelativeLayout) rootView, arrow, contentImage, contentTitle,
          imageContainer, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
