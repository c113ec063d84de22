/*
 * Binds the item_ad_banner layout, whose ConstraintLayout root holds a FontText and two
 * LinearLayout containers. The inflate methods create the tree and pass its root to bind, which
 * resolves the three children by ID in order and throws with the name of the first unresolved ID.
 * A returned instance therefore has all three fields set.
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

public final class ItemAdBannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FontText adTv;

  @NonNull
  public final LinearLayout bannerViewContainer;

  @NonNull
  public final LinearLayout containerAd;

  private ItemAdBannerBinding(@NonNull ConstraintLayout rootView, @NonNull FontText adTv,
      @NonNull LinearLayout bannerViewContainer, @NonNull LinearLayout containerAd) {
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
  public static ItemAdBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAdBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the banner root itself. Attachment, if requested,
    // happens once through addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_ad_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAdBannerBinding bind(@NonNull View rootView) {
    int id;
    // The block is exited on the first failed lookup, leaving id set to the ID that failed, which
    // the code after the block reports.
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

      // Needs the root to be a ConstraintLayout; any other root class throws ClassCastException at
      // this cast.
      return new ItemAdBannerBinding((ConstraintLayout) rootView, adTv, bannerViewContainer,
          containerAd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
