/*
 * Binds the search screen's layout to typed view references: inflate builds the tree from the
 * activity_search layout, and bind finds each required child by id before calling the private
 * constructor. The views are a back and a clean image, a search text field, a title, a results
 * RecyclerView, a loader, a no-result block with its image, a header and a popin frame. A binding
 * exists only when every lookup succeeded; otherwise bind throws a NullPointerException naming the
 * first missing id.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.EditFontText;
import com.galranex.mobile.utils.widgets.FontText;

public final class ActivitySearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView clean;

  /**
   * The root view itself, not a child: bind assigns the cast root here, so it is the same object
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout containerItemDetails;

  @NonNull
  public final RecyclerView contentRecyclerView;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final ImageView ivNoResult;

  @NonNull
  public final ProgressBar loader;

  @NonNull
  public final RelativeLayout noResult;

  @NonNull
  public final FrameLayout popinLayout;

  @NonNull
  public final EditFontText search;

  @NonNull
  public final FontText titleTv;

  private ActivitySearchBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull ImageView clean, @NonNull ConstraintLayout containerItemDetails,
      @NonNull RecyclerView contentRecyclerView, @NonNull RelativeLayout header,
      @NonNull ImageView ivNoResult, @NonNull ProgressBar loader,
      @NonNull RelativeLayout noResult, @NonNull FrameLayout popinLayout,
      @NonNull EditFontText search, @NonNull FontText titleTv) {
    this.rootView = rootView;
    this.back = back;
    this.clean = clean;
    this.containerItemDetails = containerItemDetails;
    this.contentRecyclerView = contentRecyclerView;
    this.header = header;
    this.ivNoResult = ivNoResult;
    this.loader = loader;
    this.noResult = noResult;
    this.popinLayout = popinLayout;
    this.search = search;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so a given parent only provides LayoutParams; the caller's
    // attach request is carried out by addView next.
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    // When true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // Each break exits with id still holding the lookup that returned null; checks run top to
    // bottom, so if back and clean exist but content_recyclerView does not, the exception names
    // content_recyclerView and later ids are not checked.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.clean;
      ImageView clean = ViewBindings.findChildViewById(rootView, id);
      if (clean == null) {
        break missingId;
      }

      // Cast, not found: a root that is not a ConstraintLayout fails with ClassCastException once
      // back and clean have been found.
      ConstraintLayout containerItemDetails = (ConstraintLayout) rootView;

      id = R.id.content_recyclerView;
      RecyclerView contentRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (contentRecyclerView == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.iv_no_result;
      ImageView ivNoResult = ViewBindings.findChildViewById(rootView, id);
      if (ivNoResult == null) {
        break missingId;
      }

      id = R.id.loader;
      ProgressBar loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      id = R.id.no_result;
      RelativeLayout noResult = ViewBindings.findChildViewById(rootView, id);
      if (noResult == null) {
        break missingId;
      }

      id = R.id.popin_layout;
      FrameLayout popinLayout = ViewBindings.findChildViewById(rootView, id);
      if (popinLayout == null) {
        break missingId;
      }

      id = R.id.search;
      EditFontText search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.title_tv;
      FontText titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // Reached only with every reference non-null; rootView and containerItemDetails are the same
      // view.
      return new ActivitySearchBinding((ConstraintLayout) rootView, back, clean, containerItemDetails,
          contentRecyclerView, header, ivNoResult, loader, noResult, popinLayout, search, titleTv);
    }
    // Converts the recorded numeric id to its resource name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
