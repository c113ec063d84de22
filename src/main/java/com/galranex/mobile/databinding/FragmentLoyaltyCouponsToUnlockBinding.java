/*
 * Gives typed access to the views of the fragment_loyalty_coupons_to_unlock layout. inflate builds
 * the tree, and bind then finds seven child views by ID in declaration order, stopping with a
 * NullPointerException at the first missing one. Two ConstraintLayouts are held: boostToUnlock, a
 * child found by its own ID, and containerItemDetails, which is the root itself.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.FontText;
import com.google.android.material.card.MaterialCardView;

public final class FragmentLoyaltyCouponsToUnlockBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView boostButton;

  @NonNull
  public final FontText boostPointsToUnlock;

  /**
   * A nested layout located by its own ID, distinct from the root view.
   */
  @NonNull
  public final ConstraintLayout boostToUnlock;

  /**
   * Same object as rootView and getRoot.
   */
  @NonNull
  public final ConstraintLayout containerItemDetails;

  @NonNull
  public final ImageView image;

  @NonNull
  public final LinearLayout list;

  @NonNull
  public final LinearLayout placeholder;

  @NonNull
  public final CardView pointsButton;

  /**
   * Stores what bind found without checks of its own, so bind is the only place that guarantees
   * the fields are non-null.
   */
  private FragmentLoyaltyCouponsToUnlockBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView boostButton, @NonNull FontText boostPointsToUnlock,
      @NonNull ConstraintLayout boostToUnlock, @NonNull ConstraintLayout containerItemDetails,
      @NonNull ImageView image, @NonNull LinearLayout list, @NonNull LinearLayout placeholder,
      @NonNull CardView pointsButton) {
    this.rootView = rootView;
    this.boostButton = boostButton;
    this.boostPointsToUnlock = boostPointsToUnlock;
    this.boostToUnlock = boostToUnlock;
    this.containerItemDetails = containerItemDetails;
    this.image = image;
    this.list = list;
    this.placeholder = placeholder;
    this.pointsButton = pointsButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoyaltyCouponsToUnlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoyaltyCouponsToUnlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, and the view is attached afterwards if at all,
    // so inflate returns the layout root that bind expects.
    View root = inflater.inflate(R.layout.fragment_loyalty_coupons_to_unlock, parent, false);
    // A true flag requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoyaltyCouponsToUnlockBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.boost_button;
      // findChildViewById is generic, so the cast to MaterialCardView happens at this assignment;
      // a view of another class under this ID throws ClassCastException, not the missing-view
      // error.
      MaterialCardView boostButton = ViewBindings.findChildViewById(rootView, id);
      if (boostButton == null) {
        break missingId;
      }

      id = R.id.boost_points_to_unlock;
      FontText boostPointsToUnlock = ViewBindings.findChildViewById(rootView, id);
      if (boostPointsToUnlock == null) {
        break missingId;
      }

      id = R.id.boost_to_unlock;
      ConstraintLayout boostToUnlock = ViewBindings.findChildViewById(rootView, id);
      if (boostToUnlock == null) {
        break missingId;
      }

      // Not a lookup: the root itself is reused, so id stays boost_to_unlock until the next search
      // assigns image.
      ConstraintLayout containerItemDetails = (ConstraintLayout) rootView;

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.list;
      LinearLayout list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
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

      return new FragmentLoyaltyCouponsToUnlockBinding((ConstraintLayout) rootView, boostButton,
          boostPointsToUnlock, boostToUnlock, containerItemDetails, image, list, placeholder,
          pointsButton);
    }
    // Runs only after a break, when id holds the last ID searched; for example, it is
    // points_button when every other view was found but that one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
