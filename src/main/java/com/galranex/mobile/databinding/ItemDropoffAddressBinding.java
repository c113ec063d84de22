/*
 * Binds the item_dropoff_address layout, a ConstraintLayout with an arrow image and title, address
 * and distance texts, to typed fields. The inflate overloads build the tree and end in bind. bind
 * looks up all four children in order and constructs the binding only when each is present. The
 * first missing one produces an exception naming its ID.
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

public final class ItemDropoffAddressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final FontText tvAddress;

  @NonNull
  public final FontText tvDistance;

  @NonNull
  public final FontText tvTitle;

  private ItemDropoffAddressBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView arrow,
      @NonNull FontText tvAddress, @NonNull FontText tvDistance, @NonNull FontText tvTitle) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.tvAddress = tvAddress;
    this.tvDistance = tvDistance;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDropoffAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDropoffAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is kept false so inflate returns the item rather than the parent, and the view is
    // then added by hand. A null parent with attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.item_dropoff_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDropoffAddressBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on the first missing view so its ID can be reported.
    int id;
    missingId: {
      // For example, when arrow and tv_title are both missing, arrow is checked first and is the
      // only one reported.
      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.tv_address;
      FontText tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tv_distance;
      FontText tvDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvDistance == null) {
        break missingId;
      }

      id = R.id.tv_title;
      FontText tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast runs after all four lookups succeed, so a non-ConstraintLayout root throws
      // ClassCastException at this point.
      return new ItemDropoffAddressBinding((ConstraintLayout) rootView, arrow, tvAddress,
          tvDistance, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
