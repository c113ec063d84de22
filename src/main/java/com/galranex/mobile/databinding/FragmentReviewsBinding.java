/*
 * Binds the fragment_reviews layout. inflate creates the tree, and bind finds each required child
 * under the root by id and passes them, with the root itself, to the private constructor. The root
 * fills two fields, rootView and containerItemDetails, so they are the same object. If any child
 * is absent, bind throws with that child's resource name and no binding is made.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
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

public final class FragmentReviewsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView activitiesRecyclerView;

  @NonNull
  public final ImageView back;

  /**
   * Declared as plain View, so only the View API is available on it without a cast.
   */
  @NonNull
  public final View backgroundLayout;

  @NonNull
  public final CardView container;

  /**
   * Same object as the root returned by getRoot, assigned in bind without an id lookup.
   */
  @NonNull
  public final ConstraintLayout containerItemDetails;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final ProgressBar loaderDelete;

  @NonNull
  public final SlidingUpPanelLayout slidingUpPanelLayout;

  @NonNull
  public final FontText title;

  private FragmentReviewsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView activitiesRecyclerView, @NonNull ImageView back,
      @NonNull View backgroundLayout, @NonNull CardView container,
      @NonNull ConstraintLayout containerItemDetails, @NonNull RelativeLayout header,
      @NonNull ProgressBar loaderDelete, @NonNull SlidingUpPanelLayout slidingUpPanelLayout,
      @NonNull FontText title) {
    this.rootView = rootView;
    this.activitiesRecyclerView = activitiesRecyclerView;
    this.back = back;
    this.backgroundLayout = backgroundLayout;
    this.container = container;
    this.containerItemDetails = containerItemDetails;
    this.header = header;
    this.loaderDelete = loaderDelete;
    this.slidingUpPanelLayout = slidingUpPanelLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReviewsBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root gets no layout params from one and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReviewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the inflated root because attachToRoot is false. Attaching is left to the check
    // below, which needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_reviews, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReviewsBinding bind(@NonNull View rootView) {
    // On the first missing view the block is left with id holding its resource id.
    int id;
    // id is reassigned before each lookup, so after a break it names the missing view. The order
    // here decides which name is reported when several are absent: with both header and title
    // gone, header is named.
    missingId: {
      id = R.id.activities_recyclerView;
      RecyclerView activitiesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (activitiesRecyclerView == null) {
        break missingId;
      }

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

      // Taken by cast, not by id, so this step cannot fail a null check. It throws
      // ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout containerItemDetails = (ConstraintLayout) rootView;

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.loader_delete;
      ProgressBar loaderDelete = ViewBindings.findChildViewById(rootView, id);
      if (loaderDelete == null) {
        break missingId;
      }

      id = R.id.slidingUpPanelLayout;
      SlidingUpPanelLayout slidingUpPanelLayout = ViewBindings.findChildViewById(rootView, id);
      if (slidingUpPanelLayout == null) {
        break missingId;
      }

      id = R.id.title;
      FontText title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all lookups above returned a view.
      return new FragmentReviewsBinding((ConstraintLayout) rootView, activitiesRecyclerView, back,
          backgroundLayout, container, containerItemDetails, header, loaderDelete,
          slidingUpPanelLayout, title);
    }
    // Resolves the id left by the failed step to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
