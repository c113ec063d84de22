/*
 * Binds the item_marketplace_attribute_value layout. inflate builds the ConstraintLayout-rooted
 * tree, and bind finds four children in order (an arrow image, an inner ConstraintLayout with id
 * container, and two text views) before constructing the holder. A lookup that returns null sends
 * control to the throw, which names the missing id; otherwise the four children and the root are
 * stored as found.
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

public final class ItemMarketplaceAttributeValueBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrow;

  /**
   * A ConstraintLayout nested under the root ConstraintLayout; the two are distinct views, since
   * container comes from a search below the root while rootView is the passed view itself.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final FontText tvAttributeValue;

  @NonNull
  public final FontText tvAttributeValueDescription;

  private ItemMarketplaceAttributeValueBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView arrow, @NonNull ConstraintLayout container,
      @NonNull FontText tvAttributeValue, @NonNull FontText tvAttributeValueDescription) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.container = container;
    this.tvAttributeValue = tvAttributeValue;
    this.tvAttributeValueDescription = tvAttributeValueDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMarketplaceAttributeValueBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller must add getRoot to a container
    // itself before it can be shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMarketplaceAttributeValueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_marketplace_attribute_value, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMarketplaceAttributeValueBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.tv_attributeValue;
      FontText tvAttributeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvAttributeValue == null) {
        break missingId;
      }

      id = R.id.tv_attributeValueDescription;
      FontText tvAttributeValueDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvAttributeValueDescription == null) {
        break missingId;
      }

      return new ItemMarketplaceAttributeValueBinding((ConstraintLayout) rootView, arrow, container,
          tvAttributeValue, tvAttributeValueDescription);
    }
    // The exception is a NullPointerException even though nothing was dereferenced, so callers
    // that catch it must catch that type; getResourceName itself throws
    // Resources.NotFoundException if the id has no entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
