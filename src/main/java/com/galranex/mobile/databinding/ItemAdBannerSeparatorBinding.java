/*
 * Binds the item_ad_banner_separator layout with the same three child IDs and field types as
 * ItemAdBannerBinding, but inflates its own layout resource, so the two bindings are built from
 * separate layouts. Callers inflate through inflate or pass an existing root to bind, which checks
 * the children in order before constructing the object.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.FontText;

public final class ItemAdBannerSeparatorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FontText adTv;

  @NonNull
  public final LinearLayout bannerViewContainer;

  @NonNull
  public final LinearLayout containerAd;

  private ItemAdBannerSeparatorBinding(@NonNull ConstraintLayout rootView,
      @NonNull FontText adTv, @NonNull LinearLayout bannerViewContainer,
      @NonNull LinearLayout containerAd) {
    this.rootView = rootView;
    this.adTv = adTv;
    this.bannerViewContainer = bannerViewContainer;
    this.containerAd = containerAd;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAdBannerSeparatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAdBannerSeparatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout resource on this line is the only point where this inflate differs from
    // ItemAdBannerBinding's.
    View root = inflater.inflate(R.layout.item_ad_banner_separator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAdBannerSeparatorBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is ad_tv, bannerViewContainer, then container_ad. If both the first and last
    // are missing, the exception names ad_tv, because the block exits before container_ad is
    // tried.
    missingId: {
      id = R.id.ad_tv;
      FontText adTv = ViewBindings.findChildViewById(rootView, id);
      if (adTv == null) {
        break missingId;
      }

      id = R.id.bannerViewContainer;
      LinearLayout bannerViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerViewContainer == null) {
        break missingId;
      }

      id = R.id.container_ad;
      LinearLayout containerAd = ViewBindings.findChildViewById(rootView, id);
      if (containerAd == null) {
        break missingId;
      }

      return new ItemAdBannerSeparatorBinding((ConstraintLayout) rootView, adTv, bannerViewContainer,
          containerAd);
    }
    // Uses the root's Resources to resolve the ID recorded before the break into a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
