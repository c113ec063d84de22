/*
 * Binds the item_dropoff_address_footer layout, a ConstraintLayout with an icon and two text
 * views, to typed fields. inflate builds the tree and passes it to bind. bind resolves icon,
 * tv_subtitle and tv_title in that order and constructs the binding only when all three exist.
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

public final class ItemDropoffAddressFooterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final FontText tvSubtitle;

  @NonNull
  public final FontText tvTitle;

  private ItemDropoffAddressFooterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView icon, @NonNull FontText tvSubtitle, @NonNull FontText tvTitle) {
    this.rootView = rootView;
    this.icon = icon;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDropoffAddressFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDropoffAddressFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so the returned root is the footer itself. A true attachToParent with
    // a null parent throws at addView.
    View root = inflater.inflate(R.layout.item_dropoff_address_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDropoffAddressFooterBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on the first missing view so its ID can be reported.
    int id;
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      FontText tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      // tv_title is also read by ItemDropoffAddressBinding. The lookup is limited to this root, so
      // a matching view elsewhere never counts.
      id = R.id.tv_title;
      FontText tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast only after the three lookups pass. A wrong root type throws
      // ClassCastException here.
      return new ItemDropoffAddressFooterBinding((ConstraintLayout) rootView, icon, tvSubtitle,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
