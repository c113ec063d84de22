/*
 * Binds the fragment_subscriptions layout to a typed object holding its root ConstraintLayout and
 * eight views. inflate builds the tree and hands its root to bind. bind finds seven of the views
 * by resource ID and either returns a complete instance or throws NullPointerException naming the
 * first missing ID. containerItemDetails is not looked up: it is the root view itself, so that
 * field and getRoot() give the same object.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.FontText;
import com.galranex.mobile.utils.widgets.HorizontalHandleScroll;

public final class FragmentSubscriptionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final LinearLayout condition;

  /**
   * Same object as rootView. bind assigns the root here instead of searching for it.
   */
  @NonNull
  public final ConstraintLayout containerItemDetails;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final FontText knowMore;

  @NonNull
  public final HorizontalHandleScroll scrollview;

  @NonNull
  public final LinearLayout subscriptions;

  @NonNull
  public final FontText title;

  private FragmentSubscriptionsBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull LinearLayout condition, @NonNull ConstraintLayout containerItemDetails,
      @NonNull RelativeLayout header, @NonNull FontText knowMore,
      @NonNull HorizontalHandleScroll scrollview, @NonNull LinearLayout subscriptions,
      @NonNull FontText title) {
    this.rootView = rootView;
    this.back = back;
    this.condition = condition;
    this.containerItemDetails = containerItemDetails;
    this.header = header;
    this.knowMore = knowMore;
    this.scrollview = scrollview;
    this.subscriptions = subscriptions;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSubscriptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSubscriptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so bind receives the layout root. parent, if given, only supplies
    // layout params, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_subscriptions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSubscriptionsBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    // Lookups run in the order back, condition, header, know_more, scrollview, subscriptions,
    // title. The first null breaks out with id still set to that lookup's ID.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.condition;
      LinearLayout condition = ViewBindings.findChildViewById(rootView, id);
      if (condition == null) {
        break missingId;
      }

      // The root is used directly here, with no null check and no change to id. findChildViewById
      // searches only beneath the root, so it could never return the root itself. A root that is
      // not a ConstraintLayout throws ClassCastException here, before the remaining lookups run.
      ConstraintLayout containerItemDetails = (ConstraintLayout) rootView;

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.know_more;
      FontText knowMore = ViewBindings.findChildViewById(rootView, id);
      if (knowMore == null) {
        break missingId;
      }

      id = R.id.scrollview;
      HorizontalHandleScroll scrollview = ViewBindings.findChildViewById(rootView, id);
      if (scrollview == null) {
        break missingId;
      }

      id = R.id.subscriptions;
      LinearLayout subscriptions = ViewBindings.findChildViewById(rootView, id);
      if (subscriptions == null) {
        break missingId;
      }

      id = R.id.title;
      FontText title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // rootView is cast again for the root field. Both casts refer to one object.
      return new FragmentSubscriptionsBinding((ConstraintLayout) rootView, back, condition,
          containerItemDetails, header, knowMore, scrollview, subscriptions, title);
    }
    // If subscriptions is the missing view, the message names it as package:id/subscriptions.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
