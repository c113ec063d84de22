/*
 * Gives typed access to the views of the fragment_loyalty_coupons_active layout. The inflate
 * overloads build the tree and pass its root to bind, which finds five children by ID and throws a
 * NullPointerException naming the first one it cannot find. The root ConstraintLayout is exposed
 * both through getRoot and as containerItemDetails.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;

public final class FragmentLoyaltyCouponsActiveBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Alias of rootView; bind takes it from the root, not from a child lookup.
   */
  @NonNull
  public final ConstraintLayout containerItemDetails;

  @NonNull
  public final ImageView image;

  @NonNull
  public final LinearLayout placeholder;

  @NonNull
  public final CardView pointsButton;

  @NonNull
  public final SwipeRefreshLayout pullrefresh;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentLoyaltyCouponsActiveBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerItemDetails, @NonNull ImageView image,
      @NonNull LinearLayout placeholder, @NonNull CardView pointsButton,
      @NonNull SwipeRefreshLayout pullrefresh, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.containerItemDetails = containerItemDetails;
    this.image = image;
    this.placeholder = placeholder;
    this.pointsButton = pointsButton;
    this.pullrefresh = pullrefresh;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoyaltyCouponsActiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoyaltyCouponsActiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so a parent only lends layout params and inflate returns the layout
    // root; attaching, when asked for, happens through addView on the next lines.
    View root = inflater.inflate(R.layout.fragment_loyalty_coupons_active, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoyaltyCouponsActiveBinding bind(@NonNull View rootView) {
    // id is not assigned at its declaration: each break below follows an assignment to id, and
    // that is what lets the code after the block read it. A new check that breaks before setting
    // id would not compile.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root of another class fails here with
      // ClassCastException and never reaches the missing-ID message.
      ConstraintLayout containerItemDetails = (ConstraintLayout) rootView;

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.placeholder;
      LinearLayout placeholder = ViewBindings.findChildViewById(rootView, id);
      if (placeholder == null) {
        break missingId;
      }

      id = R.id.points_button;
      CardView pointsButton = ViewBindings.findChildViewById(rootView, id);
      if (pointsButton == null) {
        break missingId;
      }

      id = R.id.pullrefresh;
      SwipeRefreshLayout pullrefresh = ViewBindings.findChildViewById(rootView, id);
      if (pullrefresh == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new FragmentLoyaltyCouponsActiveBinding((ConstraintLayout) rootView,
          containerItemDetails, image, placeholder, pointsButton, pullrefresh, recyclerView);
    }
    // Converts the failed numeric ID into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
