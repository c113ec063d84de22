/*
 * Wraps one inflated screen layout so callers reach its views through typed final fields instead
 * of repeated findViewById calls. Both inflate overloads end in bind, and bind is the only path to
 * the private constructor. bind resolves thirty-eight required descendants by ID in a fixed order
 * and stops at the first one that is absent. Only when every lookup succeeds does it cast the root
 * to ConstraintLayout and build the binding. A binding therefore never holds a null view, and its
 * fields are fixed for its lifetime.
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
import com.galranex.mobile.utils.widgets.HorizontalHandleScrollRecyclerView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.switchmaterial.SwitchMaterial;

/**
 * The public fields are final and assigned once in the constructor, so code that changes the
 * layout's IDs or view classes must change the field, the constructor parameter and the bind
 * lookup together. Holding an instance keeps every referenced view reachable for as long as the
 * instance is held.
 */
public final class FragmentMarketplaceResultsBinding implements ViewBinding {
  /**
   * The cast that produces this value runs only at the very end of bind. A root that is not a
   * ConstraintLayout therefore fails with ClassCastException only when all thirty-eight children
   * were found. If a child is missing, the missing-view error is reported first.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView bookmark;

  @NonNull
  public final LinearLayout cartCartsLayoutContainer;

  @NonNull
  public final FontText cartDiscount;

  @NonNull
  public final RelativeLayout cartLayout;

  @NonNull
  public final FontText cartPrice;

  @NonNull
  public final RelativeLayout cartsLayout;

  @NonNull
  public final FontText cartsNb;

  @NonNull
  public final FontText cartsNbWaiting;

  @NonNull
  public final FontText cartsPrice;

  @NonNull
  public final MaterialCardView cartsPriceOutlineSecond;

  @NonNull
  public final ImageView clean;

  @NonNull
  public final CollapsingToolbarLayout collapsing;

  /**
   * This is looked up among the root's descendants by R.id.container, so it is a separate child
   * ConstraintLayout and not the same object as rootView.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final FontText doneCart;

  @NonNull
  public final FontText favoriteTitle;

  @NonNull
  public final ConstraintLayout filtersLayout;

  /**
   * This is bound from R.id.filters_recyclerView, an ID separate from R.id.recyclerView. That is
   * why this plain RecyclerView and the recyclerView field below never resolve to the same view.
   */
  @NonNull
  public final RecyclerView filtersRecyclerView;

  @NonNull
  public final AppBarLayout headerAppBarLayout;

  @NonNull
  public final RelativeLayout headerContainer;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final Toolbar homeToolbar;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ProgressBar loader;

  @NonNull
  public final LinearLayout myCart;

  @NonNull
  public final FontText nbItems;

  @NonNull
  public final RelativeLayout placeholder;

  @NonNull
  public final SwipeRefreshLayout pullrefresh;

  /**
   * This is declared with the custom list class, so the view carrying R.id.recyclerView in the
   * layout must be an instance of it. Otherwise the generic assignment in bind throws
   * ClassCastException rather than reporting a missing view.
   */
  @NonNull
  public final HorizontalHandleScrollRecyclerView recyclerView;

  @NonNull
  public final ConstraintLayout saveSearch;

  @NonNull
  public final FontText saveSearchSubtitle;

  @NonNull
  public final SwitchMaterial saveSwitch;

  @NonNull
  public final FontText search;

  @NonNull
  public final RelativeLayout searchButton;

  @NonNull
  public final LinearLayout searchButtons;

  @NonNull
  public final RelativeLayout searchContainer;

  @NonNull
  public final ImageView searchIcon;

  @NonNull
  public final FontText seeCarts;

  private FragmentMarketplaceResultsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView back, @NonNull ImageView bookmark,
      @NonNull LinearLayout cartCartsLayoutContainer, @NonNull FontText cartDiscount,
      @NonNull RelativeLayout cartLayout, @NonNull FontText cartPrice,
      @NonNull RelativeLayout cartsLayout, @NonNull FontText cartsNb,
      @NonNull FontText cartsNbWaiting, @NonNull FontText cartsPrice,
      @NonNull MaterialCardView cartsPriceOutlineSecond, @NonNull ImageView clean,
      @NonNull CollapsingToolbarLayout collapsing, @NonNull ConstraintLayout container,
      @NonNull FontText doneCart, @NonNull FontText favoriteTitle,
      @NonNull ConstraintLayout filtersLayout, @NonNull RecyclerView filtersRecyclerView,
      @NonNull AppBarLayout headerAppBarLayout, @NonNull RelativeLayout headerContainer,
      @NonNull LinearLayout headerLayout, @NonNull Toolbar homeToolbar, @NonNull ImageView image,
      @NonNull ProgressBar loader, @NonNull LinearLayout myCart, @NonNull FontText nbItems,
      @NonNull RelativeLayout placeholder, @NonNull SwipeRefreshLayout pullrefresh,
      @NonNull HorizontalHandleScrollRecyclerView recyclerView,
      @NonNull ConstraintLayout saveSearch, @NonNull FontText saveSearchSubtitle,
      @NonNull SwitchMaterial saveSwitch, @NonNull FontText search,
      @NonNull RelativeLayout searchButton, @NonNull LinearLayout searchButtons,
      @NonNull RelativeLayout searchContainer, @NonNull ImageView searchIcon,
      @NonNull FontText seeCarts) {
    this.rootView = rootView;
    this.back = back;
    this.bookmark = bookmark;
    this.cartCartsLayoutContainer = cartCartsLayoutContainer;
    this.cartDiscount = cartDiscount;
    this.cartLayout = cartLayout;
    this.cartPrice = cartPrice;
    this.cartsLayout = cartsLayout;
    this.cartsNb = cartsNb;
    this.cartsNbWaiting = cartsNbWaiting;
    this.cartsPrice = cartsPrice;
    this.cartsPriceOutlineSecond = cartsPriceOutlineSecond;
    this.clean = clean;
    this.collapsing = collapsing;
    this.container = container;
    this.doneCart = doneCart;
    this.favoriteTitle = favoriteTitle;
    this.filtersLayout = filtersLayout;
    this.filtersRecyclerView = filtersRecyclerView;
    this.headerAppBarLayout = headerAppBarLayout;
    this.headerContainer = headerContainer;
    this.headerLayout = headerLayout;
    this.homeToolbar = homeToolbar;
    this.image = image;
    this.loader = loader;
    this.myCart = myCart;
    this.nbItems = nbItems;
    this.placeholder = placeholder;
    this.pullrefresh = pullrefresh;
    this.recyclerView = recyclerView;
    this.saveSearch = saveSearch;
    this.saveSearchSubtitle = saveSearchSubtitle;
    this.saveSwitch = saveSwitch;
    this.search = search;
    this.searchButton = searchButton;
    this.searchButtons = searchButtons;
    this.searchContainer = searchContainer;
    this.searchIcon = searchIcon;
    this.seeCarts = seeCarts;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // This returns the same object that bind received, narrowed to ConstraintLayout by the cast in
    // bind's final call.
    return rootView;
  }

  @NonNull
  public static FragmentMarketplaceResultsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no parent to build layout params from, so the root's
    // layout attributes for a parent are not applied and nothing is attached. The caller must add
    // getRoot to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because parent.addView is called on it
   * directly.
   */
  @NonNull
  public static FragmentMarketplaceResultsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed while attach is forced to false, so the root still gets layout params from
    // parent. inflate then returns the layout root itself. If inflate attached the view, it would
    // return parent instead, and bind would search the wrong view.
    View root = inflater.inflate(R.layout.fragment_marketplace_results, parent, false);
    if (attachToParent) {
      // Attaching happens before bind runs. A missing child therefore throws only after the root
      // is already a child of parent.
      parent.addView(root);
    }
    // Any view of this layout can reach bind this way, including one inflated elsewhere and passed
    // to bind directly.
    return bind(root);
  }

  @NonNull
  public static FragmentMarketplaceResultsBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one breaks out to report its ID.
    int id;
    // Each step assigns id before searching, so at a break, id holds exactly the ID that failed.
    // Because the order is fixed, a root lacking both bookmark and cart_price reports bookmark,
    // and cart_price is never checked.
    missingId: {
      id = R.id.back;
      // findChildViewById is generic, so the cast to ImageView happens at this assignment. A view
      // with this ID but a different class throws ClassCastException here instead of taking the
      // missing-ID path.
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bookmark;
      ImageView bookmark = ViewBindings.findChildViewById(rootView, id);
      if (bookmark == null) {
        break missingId;
      }

      id = R.id.cart_carts_layout_container;
      LinearLayout cartCartsLayoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (cartCartsLayoutContainer == null) {
        break missingId;
      }

      id = R.id.cart_discount;
      FontText cartDiscount = ViewBindings.findChildViewById(rootView, id);
      if (cartDiscount == null) {
        break missingId;
      }

      id = R.id.cart_layout;
      RelativeLayout cartLayout = ViewBindings.findChildViewById(rootView, id);
      if (cartLayout == null) {
        break missingId;
      }

      id = R.id.cart_price;
      FontText cartPrice = ViewBindings.findChildViewById(rootView, id);
      if (cartPrice == null) {
        break missingId;
      }

      id = R.id.carts_layout;
      RelativeLayout cartsLayout = ViewBindings.findChildViewById(rootView, id);
      if (cartsLayout == null) {
        break missingId;
      }

      id = R.id.carts_nb;
      FontText cartsNb = ViewBindings.findChildViewById(rootView, id);
      if (cartsNb == null) {
        break missingId;
      }

      id = R.id.carts_nb_waiting;
      FontText cartsNbWaiting = ViewBindings.findChildViewById(rootView, id);
      if (cartsNbWaiting == null) {
        break missingId;
      }

      id = R.id.carts_price;
      FontText cartsPrice = ViewBindings.findChildViewById(rootView, id);
      if (cartsPrice == null) {
        break missingId;
      }

      id = R.id.carts_price_outline_second;
      MaterialCardView cartsPriceOutlineSecond = ViewBindings.findChildViewById(rootView, id);
      if (cartsPriceOutlineSecond == null) {
        break missingId;
      }

      id = R.id.clean;
      ImageView clean = ViewBindings.findChildViewById(rootView, id);
      if (clean == null) {
        break missingId;
      }

      id = R.id.collapsing;
      CollapsingToolbarLayout collapsing = ViewBindings.findChildViewById(rootView, id);
      if (collapsing == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.done_cart;
      FontText doneCart = ViewBindings.findChildViewById(rootView, id);
      if (doneCart == null) {
        break missingId;
      }

      id = R.id.favorite_title;
      FontText favoriteTitle = ViewBindings.findChildViewById(rootView, id);
      if (favoriteTitle == null) {
        break missingId;
      }

      id = R.id.filters_layout;
      ConstraintLayout filtersLayout = ViewBindings.findChildViewById(rootView, id);
      if (filtersLayout == null) {
        break missingId;
      }

      id = R.id.filters_recyclerView;
      // The R.id constant must match the layout's android:id spelling exactly, mixed case
      // included. A mismatch makes this lookup return null and ends bind with a missing-view
      // error.
      RecyclerView filtersRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (filtersRecyclerView == null) {
        break missingId;
      }

      id = R.id.header_appBarLayout;
      AppBarLayout headerAppBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerAppBarLayout == null) {
        break missingId;
      }

      id = R.id.header_container;
      RelativeLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.header_layout;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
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

      id = R.id.loader;
      ProgressBar loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      id = R.id.my_cart;
      LinearLayout myCart = ViewBindings.findChildViewById(rootView, id);
      if (myCart == null) {
        break missingId;
      }

      id = R.id.nb_items;
      FontText nbItems = ViewBindings.findChildViewById(rootView, id);
      if (nbItems == null) {
        break missingId;
      }

      id = R.id.placeholder;
      RelativeLayout placeholder = ViewBindings.findChildViewById(rootView, id);
      if (placeholder == null) {
        break missingId;
      }

      id = R.id.pullrefresh;
      SwipeRefreshLayout pullrefresh = ViewBindings.findChildViewById(rootView, id);
      if (pullrefresh == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      // The cast to the custom class happens here, so a layout that uses a plain RecyclerView at
      // this ID fails at this step.
      HorizontalHandleScrollRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.save_search;
      ConstraintLayout saveSearch = ViewBindings.findChildViewById(rootView, id);
      if (saveSearch == null) {
        break missingId;
      }

      id = R.id.save_search_subtitle;
      FontText saveSearchSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (saveSearchSubtitle == null) {
        break missingId;
      }

      id = R.id.save_switch;
      SwitchMaterial saveSwitch = ViewBindings.findChildViewById(rootView, id);
      if (saveSwitch == null) {
        break missingId;
      }

      id = R.id.search;
      FontText search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.search_button;
      RelativeLayout searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.search_buttons;
      LinearLayout searchButtons = ViewBindings.findChildViewById(rootView, id);
      if (searchButtons == null) {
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

      // This is the last lookup. Passing it means all thirty-eight children were found and the
      // break path can no longer be taken.
      id = R.id.see_carts;
      FontText seeCarts = ViewBindings.findChildViewById(rootView, id);
      if (seeCarts == null) {
        break missingId;
      }

      // The only root cast happens here. Every lookup above searched the root's descendants, never
      // the root itself, so rootView has not been type-checked until now.
      return new FragmentMarketplaceResultsBinding((ConstraintLayout) rootView, back, bookmark,
          cartCartsLayoutContainer, cartDiscount, cartLayout, cartPrice, cartsLayout, cartsNb,
          cartsNbWaiting, cartsPrice, cartsPriceOutlineSecond, clean, collapsing, container,
          doneCart, favoriteTitle, filtersLayout, filtersRecyclerView, headerAppBarLayout,
          headerContainer, headerLayout, homeToolbar, image, loader, myCart, nbItems, placeholder,
          pullrefresh, recyclerView, saveSearch, saveSearchSubtitle, saveSwitch, search,
          searchButton, searchButtons, searchContainer, searchIcon, seeCarts);
    }
    // This is reached only through a break. getResourceName turns the numeric id into its
    // package-qualified resource name, so a missing bookmark yields a message ending in
    // id/bookmark.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is thrown for every absent required view. The caller never receives a
    // binding with a null field, so a layout change that drops a view fails at bind time rather
    // than at a later field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
