/*
 * Gives typed access to the views of the fragment_sell_done layout. Inflate builds the tree and
 * passes its root to bind, which finds each required child; the private constructor stores them.
 * If any of the eight looked-up views is missing, bind throws with the resource name of the first
 * one missing, so a returned instance has every field set.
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
import com.galranex.mobile.utils.widgets.GalranexButton;
import com.galranex.mobile.utils.widgets.FontText;
import com.google.android.material.card.MaterialCardView;

public final class FragmentSellDoneBinding implements ViewBinding {
  /**
   * Returned by getRoot. No other field refers to the root, so it is reachable only through
   * getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView boostButton;

  @NonNull
  public final CardView boostCard;

  @NonNull
  public final ImageView boostIcon;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final GalranexButton doneButton;

  @NonNull
  public final ImageView image;

  @NonNull
  public final GalranexButton moreButton;

  @NonNull
  public final FontText title;

  private FragmentSellDoneBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView boostButton, @NonNull CardView boostCard,
      @NonNull ImageView boostIcon, @NonNull LinearLayout content,
      @NonNull GalranexButton doneButton, @NonNull ImageView image, @NonNull GalranexButton moreButton,
      @NonNull FontText title) {
    this.rootView = rootView;
    this.boostButton = boostButton;
    this.boostCard = boostCard;
    this.boostIcon = boostIcon;
    this.content = content;
    this.doneButton = doneButton;
    this.image = image;
    this.moreButton = moreButton;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSellDoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSellDoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns this layout's root rather than parent.
    // Attaching happens through addView only when attachToParent is true, and that case needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_sell_done, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSellDoneBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    // Lookups run in field order and stop at the first absent view. For example, with both image
    // and title missing, id is R.id.image at the break, so the error names image and title is
    // never checked.
    missingId: {
      id = R.id.boost_button;
      MaterialCardView boostButton = ViewBindings.findChildViewById(rootView, id);
      if (boostButton == null) {
        break missingId;
      }

      id = R.id.boost_card;
      CardView boostCard = ViewBindings.findChildViewById(rootView, id);
      if (boostCard == null) {
        break missingId;
      }

      id = R.id.boost_icon;
      ImageView boostIcon = ViewBindings.findChildViewById(rootView, id);
      if (boostIcon == null) {
        break missingId;
      }

      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.done_button;
      GalranexButton doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.more_button;
      GalranexButton moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.title;
      FontText title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Here the root is cast only after all eight lookups pass, so a root that is not a
      // ConstraintLayout throws ClassCastException only once every child was found.
      return new FragmentSellDoneBinding((ConstraintLayout) rootView, boostButton, boostCard,
          boostIcon, content, doneButton, image, moreButton, title);
    }
    // Converts the id kept by the break into its resource name, so the exception message below
    // reads as package:id/entry instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
