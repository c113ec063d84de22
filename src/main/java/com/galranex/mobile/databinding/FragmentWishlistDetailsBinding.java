/*
 * Gives typed, final references to the views of R.layout.fragment_wishlist_details so callers
 * avoid repeated id lookups. An instance comes either from inflate, which inflates that layout and
 * passes the new root to bind, or from bind directly on a tree that is already inflated. bind
 * resolves seventeen child ids in a fixed order and throws at the first one that is absent, so any
 * instance it returns has every field pointing at a real view. The root stays reachable through
 * getRoot.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;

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

public final class FragmentWishlistDetailsBinding implements ViewBinding {
  /**
   * Not part of the id lookups; it is the view bind was given, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final LinearLayout bigHeader;

  @NonNull
  public final RelativeLayout complete;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final AppBarLayout headerAppBarLayout;

  @NonNull
  public final Toolbar homeToolbar;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ProgressBar loaderwi;

  @NonNull
  public final Spinner optionsSpinner;

  @NonNull
  public final LinearLayout placeholderRl;

  @NonNull
  public final SwipeRefreshLayout pullrefresh;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final FontText sellerName;

  @NonNull
  public final RelativeLayout separator;

  @NonNull
  public final RelativeLayout share;

  @NonNull
  public final FontText title;

  @NonNull
  public final ImageView wishlistOptions;

  /**
   * Private, so bind is the only caller; it stores references without checking them because bind
   * has already rejected nulls.
   */
  private FragmentWishlistDetailsBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull LinearLayout bigHeader, @NonNull RelativeLayout complete,
      @NonNull RelativeLayout header, @NonNull AppBarLayout headerAppBarLayout,
      @NonNull Toolbar homeToolbar, @NonNull ImageView image, @NonNull ProgressBar loaderwi,
      @NonNull Spinner optionsSpinner, @NonNull LinearLayout placeholderRl,
      @NonNull SwipeRefreshLayout pullrefresh, @NonNull RecyclerView recyclerView,
      @NonNull FontText sellerName, @NonNull RelativeLayout separator, @NonNull RelativeLayout share,
      @NonNull FontText title, @NonNull ImageView wishlistOptions) {
    this.rootView = rootView;
    this.back = back;
    this.bigHeader = bigHeader;
    this.complete = complete;
    this.header = header;
    this.headerAppBarLayout = headerAppBarLayout;
    this.homeToolbar = homeToolbar;
    this.image = image;
    this.loaderwi = loaderwi;
    this.optionsSpinner = optionsSpinner;
    this.placeholderRl = placeholderRl;
    this.pullrefresh = pullrefresh;
    this.recyclerView = recyclerView;
    this.sellerName = sellerName;
    this.separator = separator;
    this.share = share;
    this.title = title;
    this.wishlistOptions = wishlistOptions;
  }

  /**
   * Returns the same view object bind received, the top of the tree that holds every public field.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is not attached and its layout_ attributes get no parent
   * to build layout params from.
   */
  @NonNull
  public static FragmentWishlistDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWishlistDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, because with true the inflater would return
    // parent instead of the layout root; parent here only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_wishlist_details, parent, false);
    // parent must be non-null when attachToParent is true, or addView fails with a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if a view is missing the exception is thrown with the root
    // already added to parent.
    return bind(root);
  }

  /**
   * Resolves the children of rootView in field order and either returns a full binding or throws.
   * Example: if back is found but big_header is not, the block breaks with id set to
   * R.id.big_header, the message names that id, and the later ids are never looked up.
   */
  @NonNull
  public static FragmentWishlistDetailsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Setting id before each lookup is what lets the break report the right view; moving an
    // assignment after its lookup would blame the previous one.
    missingId: {
      id = R.id.back;
      // findChildViewById searches only the descendants of rootView and returns null when none has
      // this id; the result is cast to the declared type at this assignment, so a view of another
      // class throws ClassCastException here.
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.big_header;
      LinearLayout bigHeader = ViewBindings.findChildViewById(rootView, id);
      if (bigHeader == null) {
        break missingId;
      }

      id = R.id.complete;
      RelativeLayout complete = ViewBindings.findChildViewById(rootView, id);
      if (complete == null) {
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

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.loaderwi;
      ProgressBar loaderwi = ViewBindings.findChildViewById(rootView, id);
      if (loaderwi == null) {
        break missingId;
      }

      id = R.id.options_spinner;
      Spinner optionsSpinner = ViewBindings.findChildViewById(rootView, id);
      if (optionsSpinner == null) {
        break missingId;
      }

      id = R.id.placeholder_rl;
      LinearLayout placeholderRl = ViewBindings.findChildViewById(rootView, id);
      if (placeholderRl == null) {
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

      id = R.id.seller_name;
      FontText sellerName = ViewBindings.findChildViewById(rootView, id);
      if (sellerName == null) {
        break missingId;
      }

      id = R.id.separator;
      RelativeLayout separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.share;
      RelativeLayout share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      id = R.id.title;
      FontText title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.wishlist_options;
      ImageView wishlistOptions = ViewBindings.findChildViewById(rootView, id);
      if (wishlistOptions == null) {
        break missingId;
      }

      // The root cast happens after every lookup, so a missing child is reported before a root of
      // the wrong type raises ClassCastException.
      return new FragmentWishlistDetailsBinding((ConstraintLayout) rootView, back, bigHeader,
          complete, header, headerAppBarLayout, homeToolbar, image, loaderwi, optionsSpinner,
          placeholderRl, pullrefresh, recyclerView, sellerName, separator, share, title,
          wishlistOptions);
    }
    // getResourceName converts the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means no caller ever holds a partly bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
