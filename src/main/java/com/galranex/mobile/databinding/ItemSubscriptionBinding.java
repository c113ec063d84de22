/*
 * Binds the item_subscription layout by inflating or taking an existing ConstraintLayout-rooted
 * view and pulling seven children into final fields: two CardViews, a RelativeLayout, a
 * LinearLayout and three FontText views. Inflation always funnels into bind, which checks each id
 * in the order listed and throws at the first that is missing, so a built object never has a null
 * field.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.FontText;

/**
 * Immutable after construction; the fields are the only way callers reach the child views, and no
 * method here changes them.
 */
public final class ItemSubscriptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardSub;

  @NonNull
  public final RelativeLayout maxibackground;

  @NonNull
  public final LinearLayout subContent;

  @NonNull
  public final FontText subscriptionDesc;

  @NonNull
  public final FontText subscriptionFaq;

  @NonNull
  public final CardView subscriptionLayout;

  @NonNull
  public final FontText subscriptionTitle;

  private ItemSubscriptionBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardSub,
      @NonNull RelativeLayout maxibackground, @NonNull LinearLayout subContent,
      @NonNull FontText subscriptionDesc, @NonNull FontText subscriptionFaq,
      @NonNull CardView subscriptionLayout, @NonNull FontText subscriptionTitle) {
    this.rootView = rootView;
    this.cardSub = cardSub;
    this.maxibackground = maxibackground;
    this.subContent = subContent;
    this.subscriptionDesc = subscriptionDesc;
    this.subscriptionFaq = subscriptionFaq;
    this.subscriptionLayout = subscriptionLayout;
    this.subscriptionTitle = subscriptionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating detached from any parent, which leaves the root without
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attach false, so the returned view is the layout root rather than the
    // parent, and that root is what bind searches.
    View root = inflater.inflate(R.layout.item_subscription, parent, false);
    if (attachToParent) {
      // parent may be null only when attachToParent is false; otherwise this call fails.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSubscriptionBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error below.
    int id;
    missingId: {
      id = R.id.card_sub;
      // findChildViewById is generic, so a view with this id but another class would fail with
      // ClassCastException at this assignment rather than return null.
      CardView cardSub = ViewBindings.findChildViewById(rootView, id);
      if (cardSub == null) {
        break missingId;
      }

      id = R.id.maxibackground;
      RelativeLayout maxibackground = ViewBindings.findChildViewById(rootView, id);
      if (maxibackground == null) {
        break missingId;
      }

      id = R.id.sub_content;
      LinearLayout subContent = ViewBindings.findChildViewById(rootView, id);
      if (subContent == null) {
        break missingId;
      }

      id = R.id.subscription_desc;
      FontText subscriptionDesc = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionDesc == null) {
        break missingId;
      }

      id = R.id.subscription_faq;
      FontText subscriptionFaq = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionFaq == null) {
        break missingId;
      }

      id = R.id.subscription_layout;
      CardView subscriptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionLayout == null) {
        break missingId;
      }

      id = R.id.subscription_title;
      FontText subscriptionTitle = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout, matching the rootView field and
      // getRoot's return type.
      return new ItemSubscriptionBinding((ConstraintLayout) rootView, cardSub, maxibackground,
          subContent, subscriptionDesc, subscriptionFaq, subscriptionLayout, subscriptionTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException carrying the resource name, for example one ending in
    // :id/subscription_faq when only that view is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
