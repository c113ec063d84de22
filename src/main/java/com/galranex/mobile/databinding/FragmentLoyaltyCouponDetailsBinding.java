/*
 * Gives typed access to the views of the fragment_loyalty_coupon_details layout. Either inflate
 * overload builds the view tree and passes its root to bind. bind looks up eleven required child
 * IDs in a fixed order and throws on the first one that is absent; only when all are found does
 * the private constructor store them. The object keeps no state besides these final references,
 * and getRoot returns the top-level ConstraintLayout, which the containerItemDetails field also
 * points to.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.GalranexButton;
import com.galranex.mobile.utils.widgets.FontText;
import com.google.android.material.card.MaterialCardView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public final class FragmentLoyaltyCouponDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View backgroundLayout;

  @NonNull
  public final FontText code;

  @NonNull
  public final FontText codeButton;

  @NonNull
  public final CardView container;

  /**
   * Same object as rootView: bind assigns the root itself here instead of searching for a child
   * with this ID.
   */
  @NonNull
  public final ConstraintLayout containerItemDetails;

  @NonNull
  public final MaterialCardView copy;

  @NonNull
  public final CardView couponCImg;

  @NonNull
  public final FontText couponCurrentAmount;

  @NonNull
  public final FontText description;

  @NonNull
  public final GalranexButton doneButton;

  @NonNull
  public final SlidingUpPanelLayout slidingUpPanelLayout;

  @NonNull
  public final FontText valid;

  /**
   * Only bind calls this, after every lookup has succeeded, so each field of a built instance is
   * non-null.
   */
  private FragmentLoyaltyCouponDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull View backgroundLayout, @NonNull FontText code, @NonNull FontText codeButton,
      @NonNull CardView container, @NonNull ConstraintLayout containerItemDetails,
      @NonNull MaterialCardView copy, @NonNull CardView couponCImg,
      @NonNull FontText couponCurrentAmount, @NonNull FontText description,
      @NonNull GalranexButton doneButton, @NonNull SlidingUpPanelLayout slidingUpPanelLayout,
      @NonNull FontText valid) {
    this.rootView = rootView;
    this.backgroundLayout = backgroundLayout;
    this.code = code;
    this.codeButton = codeButton;
    this.container = container;
    this.containerItemDetails = containerItemDetails;
    this.copy = copy;
    this.couponCImg = couponCImg;
    this.couponCurrentAmount = couponCurrentAmount;
    this.description = description;
    this.doneButton = doneButton;
    this.slidingUpPanelLayout = slidingUpPanelLayout;
    this.valid = valid;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoyaltyCouponDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater creates no layout params for the root, so the root element's
    // layout_ attributes take no effect until the view is placed into a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoyaltyCouponDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false: a given parent only supplies layout params, and addView below
    // does the attaching. With true, inflate would return the parent instead of the layout root,
    // and bind would search and cast the wrong view.
    View root = inflater.inflate(R.layout.fragment_loyalty_coupon_details, parent, false);
    // Choosing to attach requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoyaltyCouponDetailsBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labelled block to the code after it, which reports the ID
    // then held in id. id is set before each search, so it names exactly the view that was
    // missing.
    missingId: {
      id = R.id.background_layout;
      View backgroundLayout = ViewBindings.findChildViewById(rootView, id);
      if (backgroundLayout == null) {
        break missingId;
      }

      id = R.id.code;
      FontText code = ViewBindings.findChildViewById(rootView, id);
      if (code == null) {
        break missingId;
      }

      id = R.id.code_button;
      FontText codeButton = ViewBindings.findChildViewById(rootView, id);
      if (codeButton == null) {
        break missingId;
      }

      id = R.id.container;
      CardView container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // No search happens here, so id keeps its last value; if the root is not a ConstraintLayout,
      // this cast throws ClassCastException instead of the missing-view error.
      ConstraintLayout containerItemDetails = (ConstraintLayout) rootView;

      id = R.id.copy;
      MaterialCardView copy = ViewBindings.findChildViewById(rootView, id);
      if (copy == null) {
        break missingId;
      }

      id = R.id.couponCImg;
      CardView couponCImg = ViewBindings.findChildViewById(rootView, id);
      if (couponCImg == null) {
        break missingId;
      }

      id = R.id.coupon_current_amount;
      FontText couponCurrentAmount = ViewBindings.findChildViewById(rootView, id);
      if (couponCurrentAmount == null) {
        break missingId;
      }

      id = R.id.description;
      FontText description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.done_button;
      GalranexButton doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.slidingUpPanelLayout;
      SlidingUpPanelLayout slidingUpPanelLayout = ViewBindings.findChildViewById(rootView, id);
      if (slidingUpPanelLayout == null) {
        break missingId;
      }

      id = R.id.valid;
      FontText valid = ViewBindings.findChildViewById(rootView, id);
      if (valid == null) {
        break missingId;
      }

      return new FragmentLoyaltyCouponDetailsBinding((ConstraintLayout) rootView, backgroundLayout,
          code, codeButton, container, containerItemDetails, copy, couponCImg, couponCurrentAmount,
          description, doneButton, slidingUpPanelLayout, valid);
    }
    // getResourceName yields the full name in package:type/entry form, so an absent R.id.code
    // gives a message ending in the app package followed by :id/code.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
