/*
 * Binds the item_message_me layout, which has a ConstraintLayout root and five required children:
 * two nested ConstraintLayouts, a CardView, a FontText and an ImageView. inflate builds the tree
 * and passes its root to bind, which looks up bubble, image_container, left_container, message and
 * message_image in that order. The first lookup that returns null ends the sequence and becomes
 * the exception message, so a binding that gets built holds all five views.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.FontText;

public final class ItemMessageMeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bubble;

  @NonNull
  public final CardView imageContainer;

  @NonNull
  public final ConstraintLayout leftContainer;

  @NonNull
  public final FontText message;

  @NonNull
  public final ImageView messageImage;

  private ItemMessageMeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bubble, @NonNull CardView imageContainer,
      @NonNull ConstraintLayout leftContainer, @NonNull FontText message,
      @NonNull ImageView messageImage) {
    this.rootView = rootView;
    this.bubble = bubble;
    this.imageContainer = imageContainer;
    this.leftContainer = leftContainer;
    this.message = message;
    this.messageImage = messageImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMessageMeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMessageMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the returned view is the layout root, with layout params taken from parent
    // if one is given.
    View root = inflater.inflate(R.layout.item_message_me, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMessageMeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Each break skips the constructor call and lands on the error code after the block.
    missingId: {
      id = R.id.bubble;
      // This looks below the root, so bubble is a different view from rootView even though both
      // are ConstraintLayouts.
      ConstraintLayout bubble = ViewBindings.findChildViewById(rootView, id);
      if (bubble == null) {
        break missingId;
      }

      id = R.id.image_container;
      CardView imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.left_container;
      ConstraintLayout leftContainer = ViewBindings.findChildViewById(rootView, id);
      if (leftContainer == null) {
        break missingId;
      }

      id = R.id.message;
      FontText message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.message_image;
      ImageView messageImage = ViewBindings.findChildViewById(rootView, id);
      if (messageImage == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed; the cast fails with ClassCastException if the
      // root is another type.
      return new ItemMessageMeBinding((ConstraintLayout) rootView, bubble, imageContainer,
          leftContainer, message, messageImage);
    }
    // For example, if message_image alone is missing, id is R.id.message_image here and only that
    // name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
