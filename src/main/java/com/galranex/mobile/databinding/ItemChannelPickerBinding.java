/*
 * Binds the item_channel_picker layout. Either inflate overload builds it and hands the root to
 * bind, which looks up channel_image, check, image_container and title_channel in that order and
 * throws on the first one absent. On success the private constructor stores the four views
 * together with the ConstraintLayout root, which getRoot returns for attaching or for use as an
 * item view.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.FontText;

public final class ItemChannelPickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView channelImage;

  @NonNull
  public final ImageView check;

  @NonNull
  public final RelativeLayout imageContainer;

  @NonNull
  public final FontText titleChannel;

  /**
   * Private so only bind creates instances, after each of the four views has been found.
   */
  private ItemChannelPickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView channelImage, @NonNull ImageView check,
      @NonNull RelativeLayout imageContainer, @NonNull FontText titleChannel) {
    this.rootView = rootView;
    this.channelImage = channelImage;
    this.check = check;
    this.imageContainer = imageContainer;
    this.titleChannel = titleChannel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChannelPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChannelPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the return value is the layout root rather than parent. The optional
    // addView follows, and it requires a non-null parent.
    View root = inflater.inflate(R.layout.item_channel_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChannelPickerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is assigned before each lookup, so a break leaves it naming the missing view. For
    // example, if check is absent, channel_image was found and the last two views are never
    // searched.
    missingId: {
      id = R.id.channel_image;
      ImageView channelImage = ViewBindings.findChildViewById(rootView, id);
      if (channelImage == null) {
        break missingId;
      }

      id = R.id.check;
      ImageView check = ViewBindings.findChildViewById(rootView, id);
      if (check == null) {
        break missingId;
      }

      id = R.id.image_container;
      RelativeLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.title_channel;
      FontText titleChannel = ViewBindings.findChildViewById(rootView, id);
      if (titleChannel == null) {
        break missingId;
      }

      return new ItemChannelPickerBinding((ConstraintLayout) rootView, channelImage, check,
          imageContainer, titleChannel);
    }
    // Turns the id into its resource name so the exception message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
