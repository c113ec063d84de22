/*
 * Gives typed access to the views of the fragment_referring layout. inflate builds the tree and
 * passes its root to bind, which looks up each required child by id and constructs the binding
 * only once all are found. The root serves twice, as rootView and as container, so both fields
 * refer to one object. A tree missing any child makes bind throw, naming the first absent id in
 * lookup order.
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
import com.galranex.mobile.utils.widgets.GalranexButton;
import com.galranex.mobile.utils.widgets.FontText;

public final class FragmentReferringBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final FontText condition1;

  @NonNull
  public final FontText condition2;

  @NonNull
  public final FontText condition3;

  /**
   * Holds the root view itself rather than a child found by id; getRoot returns this same object.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView copy;

  @NonNull
  public final FontText mycode;

  @NonNull
  public final FontText refereeMessage;

  @NonNull
  public final ImageView referralImage;

  @NonNull
  public final FontText referrerMessage;

  @NonNull
  public final GalranexButton shareButton;

  @NonNull
  public final FontText title;

  @NonNull
  public final FontText walletAmount;

  @NonNull
  public final FontText walletDescription;

  @NonNull
  public final FontText walletTitle;

  /**
   * Reachable only through bind, which passes views that have already been checked for null.
   */
  private FragmentReferringBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull FontText condition1, @NonNull FontText condition2, @NonNull FontText condition3,
      @NonNull ConstraintLayout container, @NonNull ImageView copy, @NonNull FontText mycode,
      @NonNull FontText refereeMessage, @NonNull ImageView referralImage,
      @NonNull FontText referrerMessage, @NonNull GalranexButton shareButton, @NonNull FontText title,
      @NonNull FontText walletAmount, @NonNull FontText walletDescription,
      @NonNull FontText walletTitle) {
    this.rootView = rootView;
    this.back = back;
    this.condition1 = condition1;
    this.condition2 = condition2;
    this.condition3 = condition3;
    this.container = container;
    this.copy = copy;
    this.mycode = mycode;
    this.refereeMessage = refereeMessage;
    this.referralImage = referralImage;
    this.referrerMessage = referrerMessage;
    this.shareButton = shareButton;
    this.title = title;
    this.walletAmount = walletAmount;
    this.walletDescription = walletDescription;
    this.walletTitle = walletTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReferringBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so layout params for the root that would come from a parent are
    // not applied until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReferringBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so this call returns the inflated root. The addView below
    // does the attaching, and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_referring, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReferringBinding bind(@NonNull View rootView) {
    // On the first missing view the block is left with id holding its resource id.
    int id;
    // Each step records its id before looking the view up, so the break carries out the id of
    // whichever view is absent first. condition1 is checked before condition2 and condition3, so
    // with all three missing only condition1 is named.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.condition1;
      FontText condition1 = ViewBindings.findChildViewById(rootView, id);
      if (condition1 == null) {
        break missingId;
      }

      id = R.id.condition2;
      FontText condition2 = ViewBindings.findChildViewById(rootView, id);
      if (condition2 == null) {
        break missingId;
      }

      id = R.id.condition3;
      FontText condition3 = ViewBindings.findChildViewById(rootView, id);
      if (condition3 == null) {
        break missingId;
      }

      // Cast rather than looked up, so this step cannot break the block. A root that is not a
      // ConstraintLayout throws ClassCastException here instead.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.copy;
      ImageView copy = ViewBindings.findChildViewById(rootView, id);
      if (copy == null) {
        break missingId;
      }

      id = R.id.mycode;
      FontText mycode = ViewBindings.findChildViewById(rootView, id);
      if (mycode == null) {
        break missingId;
      }

      id = R.id.referee_message;
      FontText refereeMessage = ViewBindings.findChildViewById(rootView, id);
      if (refereeMessage == null) {
        break missingId;
      }

      id = R.id.referral_image;
      ImageView referralImage = ViewBindings.findChildViewById(rootView, id);
      if (referralImage == null) {
        break missingId;
      }

      id = R.id.referrer_message;
      FontText referrerMessage = ViewBindings.findChildViewById(rootView, id);
      if (referrerMessage == null) {
        break missingId;
      }

      id = R.id.share_button;
      GalranexButton shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.title;
      FontText title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.wallet_amount;
      FontText walletAmount = ViewBindings.findChildViewById(rootView, id);
      if (walletAmount == null) {
        break missingId;
      }

      id = R.id.wallet_description;
      FontText walletDescription = ViewBindings.findChildViewById(rootView, id);
      if (walletDescription == null) {
        break missingId;
      }

      id = R.id.wallet_title;
      FontText walletTitle = ViewBindings.findChildViewById(rootView, id);
      if (walletTitle == null) {
        break missingId;
      }

      // Only reached after every lookup succeeded; the root is cast once more for rootView and is
      // the same object as container.
      return new FragmentReferringBinding((ConstraintLayout) rootView, back, condition1, condition2,
          condition3, container, copy, mycode, refereeMessage, referralImage, referrerMessage,
          shareButton, title, walletAmount, walletDescription, walletTitle);
    }
    // Turns the leftover id into its full resource name for the message, then throws instead of
    // returning a partly filled binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
