/*
 * Gives typed, final references to the views of R.layout.fragment_wishlists. inflate inflates that
 * layout and passes the root to bind; bind may also be called on a tree inflated elsewhere. bind
 * resolves nine children in field order and throws on the first absent id, so any instance it
 * returns has all nine fields set, and the root is available through getRoot.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.FontText;
import com.google.android.material.appbar.AppBarLayout;

public final class FragmentWishlistsBinding implements ViewBinding {
  /**
   * The view bind was given, cast to ConstraintLayout; it is not among the nine lookups.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final LinearLayout bigHeader;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final AppBarLayout headerAppBarLayout;

  @NonNull
  public final Toolbar homeToolbar;

  /**
   * Named loader here, while the details layout binds its ProgressBar field as loaderwi.
   */
  @NonNull
  public final ProgressBar loader;

  @NonNull
  public final SwipeRefreshLayout pullrefresh;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final FontText title;

  private FragmentWishlistsBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull LinearLayout bigHeader, @NonNull RelativeLayout header,
      @NonNull AppBarLayout headerAppBarLayout, @NonNull Toolbar homeToolbar,
      @NonNull ProgressBar loader, @NonNull SwipeRefreshLayout pullrefresh,
      @NonNull RecyclerView recyclerView, @NonNull FontText title) {
    this.rootView = rootView;
    this.back = back;
    this.bigHeader = bigHeader;
    this.header = header;
    this.headerAppBarLayout = headerAppBarLayout;
    this.homeToolbar = homeToolbar;
    this.loader = loader;
    this.pullrefresh = pullrefresh;
    this.recyclerView = recyclerView;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, leaving the root detached and without parent layout params.
   */
  @NonNull
  public static FragmentWishlistsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWishlistsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the layout root, not parent; attaching happens
    // by hand below.
    View root = inflater.inflate(R.layout.fragment_wishlists, parent, false);
    // Requires a non-null parent when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so a missing view throws with the root already inside parent.
    return bind(root);
  }

  /**
   * Walks the ids from back to title; with the first eight present and title missing, id is
   * R.id.title at the break and the message names title.
   */
  @NonNull
  public static FragmentWishlistsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.big_header;
      LinearLayout bigHeader = ViewBindings.findChildViewById(rootView, id);
      if (bigHeader == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.header_appBarLayout;
      AppBarLayout headerAppBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerAppBarLayout == null) {
        break missingId;
      }

      id = R.id.home_toolbar;
      Toolbar homeToolbar = ViewBindings.findChildViewById(rootView, id);
      if (homeToolbar == null) {
        break missingId;
      }

      id = R.id.loader;
      // findChildViewById returns null when no descendant of rootView has this id; a view of a
      // class other than ProgressBar throws ClassCastException at this assignment instead.
      ProgressBar loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      id = R.id.pullrefresh;
      SwipeRefreshLayout pullrefresh = ViewBindings.findChildViewById(rootView, id);
      if (pullrefresh == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title;
      FontText title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast only after all nine lookups, so a missing child is reported before a
      // wrongly typed root.
      return new FragmentWishlistsBinding((ConstraintLayout) rootView, back, bigHeader, header,
          headerAppBarLayout, homeToolbar, loader, pullrefresh, recyclerView, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The NullPointerException carries the resource name, so callers never receive a binding with
    // a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
