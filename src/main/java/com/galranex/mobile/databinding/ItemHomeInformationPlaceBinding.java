/*
 * Binds the item_home_information_place layout, whose FrameLayout root holds one required image
 * view. inflate builds the tree and passes its root to bind, which finds that image by id and
 * wraps both in this holder. If the image can't be found, bind throws a NullPointerException
 * naming its resource id instead of returning.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;

public final class ItemHomeInformationPlaceBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView informationPlaceHomeImage;

  private ItemHomeInformationPlaceBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView informationPlaceHomeImage) {
    this.rootView = rootView;
    this.informationPlaceHomeImage = informationPlaceHomeImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeInformationPlaceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeInformationPlaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding the view afterwards keeps the parent's layout params,
    // while the method's result stays the inflated root.
    View root = inflater.inflate(R.layout.item_home_information_place, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeInformationPlaceBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // Breaking out of this block skips the return and reaches the throw below, with id still
    // holding the id that failed.
    missingId: {
      id = R.id.information_place_home_image;
      ImageView informationPlaceHomeImage = ViewBindings.findChildViewById(rootView, id);
      if (informationPlaceHomeImage == null) {
        break missingId;
      }

      return new ItemHomeInformationPlaceBinding((FrameLayout) rootView, informationPlaceHomeImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
