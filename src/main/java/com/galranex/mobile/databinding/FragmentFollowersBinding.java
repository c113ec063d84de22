/*
 * Binds the fragment_followers layout: back, header and title views, a background view, a CardView
 * container, a SlidingUpPanelLayout and the subscribers RecyclerView. inflate builds the tree and
 * passes its root to bind. bind resolves seven views by id and uses the root layout itself for
 * containerItemDetails. It then passes all of them to the private constructor, and a missing id
 * makes bind throw with that id's resource name.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.FontText;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public final class FragmentFollowersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  /**
   * Typed as plain View, so a view of any class with id background_layout satisfies the lookup.
   */
  @NonNull
  public final View backgroundLayout;

  @NonNull
  public final CardView container;

  /**
   * Holds the same object as rootView and getRoot(), not a separate child view.
   */
  @NonNull
  public final ConstraintLayout containerItemDetails;

  @NonNull
  public final FontText followersTitle;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final SlidingUpPanelLayout slidingUpPanelLayout;

  @NonNull
  public final RecyclerView subscribersRecyclerView;

  /**
   * rootView and containerItemDetails receive the same object from bind.
   */
  private FragmentFollowersBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull View backgroundLayout, @NonNull CardView container,
      @NonNull ConstraintLayout containerItemDetails, @NonNull FontText followersTitle,
      @NonNull RelativeLayout header, @NonNull SlidingUpPanelLayout slidingUpPanelLayout,
      @NonNull RecyclerView subscribersRecyclerView) {
    this.rootView = rootView;
    this.back = back;
    this.backgroundLayout = backgroundLayout;
    this.container = container;
    this.containerItemDetails = containerItemDetails;
    this.followersTitle = followersTitle;
    this.header = header;
    this.slidingUpPanelLayout = slidingUpPanelLayout;
    this.subscribersRecyclerView = subscribersRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFollowersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFollowersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout's root, which bind casts and also stores as
    // containerItemDetails.
    View root = inflater.inflate(R.layout.fragment_followers, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves seven ids in order and takes containerItemDetails from the root without a lookup; the
   * first absent id ends the search.
   */
  @NonNull
  public static FragmentFollowersBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.background_layout;
      View backgroundLayout = ViewBindings.findChildViewById(rootView, id);
      if (backgroundLayout == null) {
        break missingId;
      }

      id = R.id.container;
      CardView container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // The root layout itself is the item details container.
      ConstraintLayout containerItemDetails = (ConstraintLayout) rootView;

      // containerItemDetails just above needs no lookup and so can never trigger the missing-id
      // error; id changes only here, before followers_title is searched.
      id = R.id.followers_title;
      FontText followersTitle = ViewBindings.findChildViewById(rootView, id);
      if (followersTitle == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.slidingUpPanelLayout;
      SlidingUpPanelLayout slidingUpPanelLayout = ViewBindings.findChildViewById(rootView, id);
      if (slidingUpPanelLayout == null) {
        break missingId;
      }

      id = R.id.subscribers_recyclerView;
      RecyclerView subscribersRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (subscribersRecyclerView == null) {
        break missingId;
      }

      // This is the second cast of rootView; a non-ConstraintLayout root has already failed with
      // ClassCastException at the containerItemDetails assignment, right after container was
      // found.
      return new FragmentFollowersBinding((ConstraintLayout) rootView, back, backgroundLayout,
          container, containerItemDetails, followersTitle, header, slidingUpPanelLayout,
          subscribersRecyclerView);
    }
    // Resolves the failing id to a package:type/entry name, such as one ending in
    // id/subscribers_recyclerView, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
