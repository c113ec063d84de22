/*
 * Binds the item_dressing_boosted layout, a ConstraintLayout holding seller details, review
 * counters, a follow label, a profile image and a nested RecyclerView, to eleven typed fields. The
 * inflate overloads build the view tree and pass it to bind. bind checks each child in
 * alphabetical field order and constructs the binding only when all eleven are found. The first
 * gap raises an exception naming that ID. getRoot returns the root held at construction.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.FontText;

public final class ItemDressingBoostedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout contentReview;

  @NonNull
  public final FontText follow;

  /**
   * Declared as CardView here, while ItemCreatorBinding reads the same image_card ID as
   * MaterialCardView. The type is fixed per layout, and a MaterialCardView still fits a CardView
   * field because it is a subclass.
   */
  @NonNull
  public final CardView imageCard;

  @NonNull
  public final ImageView profileImage;

  @NonNull
  public final FontText rate;

  /**
   * bind only finds this list. No adapter or layout manager is set on it, so the caller must
   * supply both before it can show rows.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final FontText reviews;

  @NonNull
  public final LinearLayout reviewsLayout;

  @NonNull
  public final CardView seller;

  @NonNull
  public final FontText sellerName;

  @NonNull
  public final FontText title;

  private ItemDressingBoostedBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout contentReview, @NonNull FontText follow, @NonNull CardView imageCard,
      @NonNull ImageView profileImage, @NonNull FontText rate,
      @NonNull RecyclerView recyclerView, @NonNull FontText reviews,
      @NonNull LinearLayout reviewsLayout, @NonNull CardView seller,
      @NonNull FontText sellerName, @NonNull FontText title) {
    this.rootView = rootView;
    this.contentReview = contentReview;
    this.follow = follow;
    this.imageCard = imageCard;
    this.profileImage = profileImage;
    this.rate = rate;
    this.recyclerView = recyclerView;
    this.reviews = reviews;
    this.reviewsLayout = reviewsLayout;
    this.seller = seller;
    this.sellerName = sellerName;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDressingBoostedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDressingBoostedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and then adding the view by hand keeps the returned root the
    // item itself. A true attachToParent with a null parent throws NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.item_dressing_boosted, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDressingBoostedBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on the first missing view so its ID can be reported.
    int id;
    // For example, if reviews and seller are both missing, reviews comes first in the order, so it
    // is the one reported.
    missingId: {
      id = R.id.content_review;
      LinearLayout contentReview = ViewBindings.findChildViewById(rootView, id);
      if (contentReview == null) {
        break missingId;
      }

      id = R.id.follow;
      FontText follow = ViewBindings.findChildViewById(rootView, id);
      if (follow == null) {
        break missingId;
      }

      id = R.id.image_card;
      CardView imageCard = ViewBindings.findChildViewById(rootView, id);
      if (imageCard == null) {
        break missingId;
      }

      id = R.id.profile_image;
      ImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.rate;
      FontText rate = ViewBindings.findChildViewById(rootView, id);
      if (rate == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.reviews;
      FontText reviews = ViewBindings.findChildViewById(rootView, id);
      if (reviews == null) {
        break missingId;
      }

      id = R.id.reviews_layout;
      LinearLayout reviewsLayout = ViewBindings.findChildViewById(rootView, id);
      if (reviewsLayout == null) {
        break missingId;
      }

      id = R.id.seller;
      CardView seller = ViewBindings.findChildViewById(rootView, id);
      if (seller == null) {
        break missingId;
      }

      id = R.id.seller_name;
      FontText sellerName = ViewBindings.findChildViewById(rootView, id);
      if (sellerName == null) {
        break missingId;
      }

      // R.id.title is also read by ItemDealBinding and ItemDressingSeeAllBinding. The search stays
      // inside rootView, so a title in another layout never satisfies this lookup.
      id = R.id.title;
      FontText title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root cast comes after the lookups, so a wrong root type throws ClassCastException only
      // once every child was found.
      return new ItemDressingBoostedBinding((ConstraintLayout) rootView, contentReview, follow,
          imageCard, profileImage, rate, recyclerView, reviews, reviewsLayout, seller, sellerName,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
