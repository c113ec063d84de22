/*
 * Binds the item_message_other layout, which has a ConstraintLayout root and seven required
 * children: two ConstraintLayouts, two CardViews, two ImageViews and a FontText. inflate builds
 * the tree and hands the root to bind. bind looks up bubble, image_container, message,
 * message_image, profile_container, profile_image and right_container in that order, breaking out
 * on the first null. The failing id is turned into a resource name for the exception, so a binding
 * that gets built never holds a null field.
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

public final class ItemMessageOtherBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bubble;

  @NonNull
  public final CardView imageContainer;

  @NonNull
  public final FontText message;

  @NonNull
  public final ImageView messageImage;

  @NonNull
  public final CardView profileContainer;

  @NonNull
  public final ImageView profileImage;

  @NonNull
  public final ConstraintLayout rightContainer;

  private ItemMessageOtherBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bubble, @NonNull CardView imageContainer,
      @NonNull FontText message, @NonNull ImageView messageImage,
      @NonNull CardView profileContainer, @NonNull ImageView profileImage,
      @NonNull ConstraintLayout rightContainer) {
    this.rootView = rootView;
    this.bubble = bubble;
    this.imageContainer = imageContainer;
    this.message = message;
    this.messageImage = messageImage;
    this.profileContainer = profileContainer;
    this.profileImage = profileImage;
    this.rightContainer = rightContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMessageOtherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMessageOtherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here means the layout root is returned rather than parent, while parent still supplies
    // its layout params.
    View root = inflater.inflate(R.layout.item_message_other, parent, false);
    if (attachToParent) {
      // Throws a NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMessageOtherBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // A break leaves this block with id naming the failed lookup; views later in the order are not
    // checked.
    missingId: {
      id = R.id.bubble;
      // Searches only below rootView, so bubble and right_container are separate from the root
      // ConstraintLayout.
      ConstraintLayout bubble = ViewBindings.findChildViewById(rootView, id);
      if (bubble == null) {
        break missingId;
      }

      id = R.id.image_container;
      CardView imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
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

      id = R.id.profile_container;
      CardView profileContainer = ViewBindings.findChildViewById(rootView, id);
      if (profileContainer == null) {
        break missingId;
      }

      // A view found under this id but not of type ImageView makes the assignment throw
      // ClassCastException rather than break.
      id = R.id.profile_image;
      ImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.right_container;
      ConstraintLayout rightContainer = ViewBindings.findChildViewById(rootView, id);
      if (rightContainer == null) {
        break missingId;
      }

      // The root is cast only after all seven children are found; a non-ConstraintLayout root
      // throws ClassCastException.
      return new ItemMessageOtherBinding((ConstraintLayout) rootView, bubble, imageContainer,
          message, messageImage, profileContainer, profileImage, rightContainer);
    }
    // For example, if profile_container is missing, the first four lookups succeeded and the
    // message names profile_container, even if profile_image is missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
