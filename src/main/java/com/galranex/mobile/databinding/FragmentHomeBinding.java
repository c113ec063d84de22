/*
 * Binds the fragment_home layout: a toolbar inside an app bar, a header with search, FAQ and
 * referral controls, a holidays panel, an info bubble, a pull-to-refresh wrapper, a loader and a
 * horizontally scrolling activities list. inflate creates the tree, and bind resolves all twenty
 * child views by id, throwing on the first one missing, so any instance that is built has every
 * field set. Here header is a nested ConstraintLayout found by lookup, distinct from the root
 * returned by getRoot.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.FontText;
import com.galranex.mobile.utils.widgets.HorizontalHandleScrollRecyclerView;
import com.cpiz.android.bubbleview.BubbleRelativeLayout;
import com.google.android.material.appbar.AppBarLayout;

public final class FragmentHomeBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot; it is the same view that was passed to bind,
   * cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The list uses a project RecyclerView subclass; code that needs its extra handling must go
   * through this field's declared type.
   */
  @NonNull
  public final HorizontalHandleScrollRecyclerView activitiesRecyclerView;

  @NonNull
  public final ImageView arrowLabel;

  @NonNull
  public final ImageView faqButton;

  /**
   * A separate ConstraintLayout found below the root, not the root itself, so header and getRoot
   * are different views.
   */
  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final AppBarLayout headerAppBarLayout;

  @NonNull
  public final LinearLayout headerComponents;

  @NonNull
  public final RelativeLayout headerContainer;

  @NonNull
  public final ConstraintLayout holidays;

  @NonNull
  public final Toolbar homeToolbar;

  @NonNull
  public final FontText listingInfos;

  /**
   * The bubble container comes from a third-party library and is bound like any other view; it
   * wraps the listingInfos text.
   */
  @NonNull
  public final BubbleRelativeLayout listingInfosContainer;

  @NonNull
  public final ProgressBar loader;

  @NonNull
  public final SwipeRefreshLayout pullrefresh;

  @NonNull
  public final ImageView referralButton;

  @NonNull
  public final CardView referralNotif;

  @NonNull
  public final FontText search;

  @NonNull
  public final RelativeLayout searchContainer;

  @NonNull
  public final ImageView searchIcon;

  @NonNull
  public final LinearLayout searchLayout;

  @NonNull
  public final FontText tvLabel;

  /**
   * Parameter order matches the alphabetical order of the fields and of the lookups in bind; a new
   * view must be placed consistently in all of them.
   */
  private FragmentHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull HorizontalHandleScrollRecyclerView activitiesRecyclerView,
      @NonNull ImageView arrowLabel, @NonNull ImageView faqButton,
      @NonNull ConstraintLayout header, @NonNull AppBarLayout headerAppBarLayout,
      @NonNull LinearLayout headerComponents, @NonNull RelativeLayout headerContainer,
      @NonNull ConstraintLayout holidays, @NonNull Toolbar homeToolbar,
      @NonNull FontText listingInfos, @NonNull BubbleRelativeLayout listingInfosContainer,
      @NonNull ProgressBar loader, @NonNull SwipeRefreshLayout pullrefresh,
      @NonNull ImageView referralButton, @NonNull CardView referralNotif, @NonNull FontText search,
      @NonNull RelativeLayout searchContainer, @NonNull ImageView searchIcon,
      @NonNull LinearLayout searchLayout, @NonNull FontText tvLabel) {
    this.rootView = rootView;
    this.activitiesRecyclerView = activitiesRecyclerView;
    this.arrowLabel = arrowLabel;
    this.faqButton = faqButton;
    this.header = header;
    this.headerAppBarLayout = headerAppBarLayout;
    this.headerComponents = headerComponents;
    this.headerContainer = headerContainer;
    this.holidays = holidays;
    this.homeToolbar = homeToolbar;
    this.listingInfos = listingInfos;
    this.listingInfosContainer = listingInfosContainer;
    this.loader = loader;
    this.pullrefresh = pullrefresh;
    this.referralButton = referralButton;
    this.referralNotif = referralNotif;
    this.search = search;
    this.searchContainer = searchContainer;
    this.searchIcon = searchIcon;
    this.searchLayout = searchLayout;
    this.tvLabel = tvLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attach; the root's XML layout parameters
    // are then dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied manually after inflation rather than by the inflater, so bind
    // always receives the inflated root itself rather than the parent.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path below, skipping the
    // remaining lookups with id left at the failing view's id.
    missingId: {
      id = R.id.activities_recyclerView;
      // The generic return type is inferred from the variable, so a view under this id that is not
      // a HorizontalHandleScrollRecyclerView fails with ClassCastException here instead of
      // reaching the missing-view path.
      HorizontalHandleScrollRecyclerView activitiesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (activitiesRecyclerView == null) {
        break missingId;
      }

      id = R.id.arrow_label;
      ImageView arrowLabel = ViewBindings.findChildViewById(rootView, id);
      if (arrowLabel == null) {
        break missingId;
      }

      id = R.id.faq_button;
      ImageView faqButton = ViewBindings.findChildViewById(rootView, id);
      if (faqButton == null) {
        break missingId;
      }

      id = R.id.header;
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.header_appBarLayout;
      AppBarLayout headerAppBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerAppBarLayout == null) {
        break missingId;
      }

      id = R.id.header_components;
      LinearLayout headerComponents = ViewBindings.findChildViewById(rootView, id);
      if (headerComponents == null) {
        break missingId;
      }

      id = R.id.header_container;
      RelativeLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.holidays;
      ConstraintLayout holidays = ViewBindings.findChildViewById(rootView, id);
      if (holidays == null) {
        break missingId;
      }

      id = R.id.home_toolbar;
      Toolbar homeToolbar = ViewBindings.findChildViewById(rootView, id);
      if (homeToolbar == null) {
        break missingId;
      }

      id = R.id.listing_infos;
      FontText listingInfos = ViewBindings.findChildViewById(rootView, id);
      if (listingInfos == null) {
        break missingId;
      }

      id = R.id.listing_infos_container;
      BubbleRelativeLayout listingInfosContainer = ViewBindings.findChildViewById(rootView, id);
      if (listingInfosContainer == null) {
        break missingId;
      }

      id = R.id.loader;
      ProgressBar loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      // The refresh wrapper is looked up as a child like the others; because it is required, a
      // layout variant without it cannot be bound.
      id = R.id.pullrefresh;
      SwipeRefreshLayout pullrefresh = ViewBindings.findChildViewById(rootView, id);
      if (pullrefresh == null) {
        break missingId;
      }

      id = R.id.referral_button;
      ImageView referralButton = ViewBindings.findChildViewById(rootView, id);
      if (referralButton == null) {
        break missingId;
      }

      id = R.id.referral_notif;
      CardView referralNotif = ViewBindings.findChildViewById(rootView, id);
      if (referralNotif == null) {
        break missingId;
      }

      id = R.id.search;
      FontText search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.search_container;
      RelativeLayout searchContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchContainer == null) {
        break missingId;
      }

      id = R.id.search_icon;
      ImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      id = R.id.search_layout;
      LinearLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      id = R.id.tv_label;
      FontText tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      // Reaching this return means all twenty lookups succeeded; the only remaining failure is the
      // cast if the layout root is not a ConstraintLayout.
      return new FragmentHomeBinding((ConstraintLayout) rootView, activitiesRecyclerView, arrowLabel,
          faqButton, header, headerAppBarLayout, headerComponents, headerContainer, holidays,
          homeToolbar, listingInfos, listingInfosContainer, loader, pullrefresh, referralButton,
          referralNotif, search, searchContainer, searchIcon, searchLayout, tvLabel);
    }
    // For example, a layout lacking search_icon fails after search and search_container are found;
    // id is then R.id.search_icon and the message ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
