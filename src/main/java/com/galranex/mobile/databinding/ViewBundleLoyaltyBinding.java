/*
 * Binds view_bundle_loyalty, a ConstraintLayout root with a points label, a title label and a
 * checkbox image. It uses the boost_title and checkbox ids that view_bundle also uses, but looks
 * them up only within its own root. inflate produces the tree and delegates to bind, which checks
 * each required child in order and throws with the missing id's name instead of returning a
 * partial binding.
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

/**
 * A view binding over the layout R.layout.view_bundle_loyalty.
 *
 * @see ViewBundleLoyaltyBinding#inflate(LayoutInflater, ViewGroup, boolean)
 * @see ViewBundleLoyaltyBinding#bind(View)
 */
public final class ViewBundleLoyaltyBinding implements ViewBinding {

  @NonNull private final ConstraintLayout rootView;

  @NonNull public final FontText boostPoints;

  @NonNull public final FontText boostTitle;

  @NonNull public final ImageView checkbox;

  private ViewBundleLoyaltyBinding(@NonNull ConstraintLayout rootView,
      @NonNull FontText boostPoints, @NonNull FontText boostTitle, @NonNull ImageView checkbox) {
    this.rootView = rootView;
    this.boostPoints = boostPoints;
    this.boostTitle = boostTitle;
    this.checkbox = checkbox;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBundleLoyaltyBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root; no layout params from a parent are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBundleLoyaltyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view returned here is the layout's own ConstraintLayout because attachToRoot is false;
    // true would return parent instead.
    View root = inflater.inflate(R.layout.view_bundle_loyalty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBundleLoyaltyBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order decides which id is reported when several are missing: boost_points first, then
    // boost_title, then checkbox.
    missingId: {
      id = R.id.boost_points;
      FontText boostPoints = ViewBindings.findChildViewById(rootView, id);
      if (boostPoints == null) {
        break missingId;
      }

      id = R.id.boost_title;
      FontText boostTitle = ViewBindings.findChildViewById(rootView, id);
      if (boostTitle == null) {
        break missingId;
      }

      id = R.id.checkbox;
      ImageView checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      // All three children are verified non-null here; the root cast is the last step that can
      // fail.
      return new ViewBundleLoyaltyBinding((ConstraintLayout) rootView, boostPoints, boostTitle,
          checkbox);
    }
    // getResourceName converts the int id into a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
