/*
 * Gives typed access to the views of the fragment_loyalty_lists layout. The inflate overloads
 * build the view tree and hand its root to bind, which resolves nine child IDs one after another
 * and throws a NullPointerException naming the first one absent. Unlike several sibling bindings
 * in this package, no field aliases the root; it is reachable only through getRoot.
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
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.FontText;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

public final class FragmentLoyaltyListsBinding implements ViewBinding {
  /**
   * Top-level ConstraintLayout; its type is checked only by the cast where bind calls the
   * constructor.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final FontText categoryLabel;

  /**
   * A ConstraintLayout child found by ID, not the root, even though both share that class.
   */
  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final AppBarLayout headerAppBarLayout;

  @NonNull
  public final RelativeLayout headerContainer;

  @NonNull
  public final Toolbar homeToolbar;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final LinearLayout tab1;

  @NonNull
  public final TabLayout tabLayout;

  private FragmentLoyaltyListsBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull FontText categoryLabel, @NonNull ConstraintLayout header,
      @NonNull AppBarLayout headerAppBarLayout, @NonNull RelativeLayout headerContainer,
      @NonNull Toolbar homeToolbar, @NonNull ViewPager pager, @NonNull LinearLayout tab1,
      @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.back = back;
    this.categoryLabel = categoryLabel;
    this.header = header;
    this.headerAppBarLayout = headerAppBarLayout;
    this.headerContainer = headerContainer;
    this.homeToolbar = homeToolbar;
    this.pager = pager;
    this.tab1 = tab1;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoyaltyListsBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent, so the root gets no layout params from a container and
    // stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoyaltyListsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout root, not the parent, and bind
    // searches the right tree.
    View root = inflater.inflate(R.layout.fragment_loyalty_lists, parent, false);
    // True requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoyaltyListsBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks to the throw after this block; the order below decides which ID is
    // reported when several are missing.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.category_label;
      FontText categoryLabel = ViewBindings.findChildViewById(rootView, id);
      if (categoryLabel == null) {
        break missingId;
      }

      id = R.id.header;
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.header_appBarLayout;
      // The generic result is cast to AppBarLayout at this assignment, so a view of another class
      // with this ID throws ClassCastException.
      AppBarLayout headerAppBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerAppBarLayout == null) {
        break missingId;
      }

      id = R.id.header_container;
      RelativeLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.home_toolbar;
      Toolbar homeToolbar = ViewBindings.findChildViewById(rootView, id);
      if (homeToolbar == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.tab1;
      LinearLayout tab1 = ViewBindings.findChildViewById(rootView, id);
      if (tab1 == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // The only type check on the root: a root that is not a ConstraintLayout fails here with
      // ClassCastException, after all nine lookups have succeeded.
      return new FragmentLoyaltyListsBinding((ConstraintLayout) rootView, back, categoryLabel,
          header, headerAppBarLayout, headerContainer, homeToolbar, pager, tab1, tabLayout);
    }
    // Resolves the ID held at the break into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
