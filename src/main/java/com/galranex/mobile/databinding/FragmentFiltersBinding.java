/*
 * Holds direct references to the views of the fragment_filters layout, so callers reach its
 * header, spinners, price slider, shipping switch, list and buttons without repeated lookups. An
 * instance comes only from inflate or bind. inflate builds the view tree from the layout and
 * passes its root to bind. bind finds every required child by id and hands them all to the private
 * constructor. Every field is final, so each one keeps pointing at the same view for the life of
 * the instance. A layout lacking any required id makes bind throw instead of returning a partly
 * filled binding.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.GalranexButton;
import com.galranex.mobile.utils.widgets.FontText;
import com.google.android.material.slider.RangeSlider;
import com.google.android.material.switchmaterial.SwitchMaterial;

public final class FragmentFiltersBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot; it is the object bind received, cast to
   * ConstraintLayout, so the layout's top element must be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every view field is non-null by construction, because bind calls the constructor only after
   * all lookups succeed.
   */
  @NonNull
  public final ImageView arrow;

  @NonNull
  public final ImageView arrowIcon;

  @NonNull
  public final ImageView arrowSortIcon;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ConstraintLayout category;

  @NonNull
  public final FontText clear;

  @NonNull
  public final GalranexButton doneButton;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final RelativeLayout location;

  @NonNull
  public final Spinner locationSpinner;

  @NonNull
  public final FontText locationText;

  @NonNull
  public final FrameLayout popinLayout;

  @NonNull
  public final ConstraintLayout price;

  @NonNull
  public final RangeSlider priceSlider;

  @NonNull
  public final ConstraintLayout pro;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwitchMaterial shippingSwitch;

  @NonNull
  public final RelativeLayout sort;

  @NonNull
  public final Spinner sortSpinner;

  @NonNull
  public final FontText sortText;

  @NonNull
  public final FontText title;

  @NonNull
  public final FontText tvCategory;

  @NonNull
  public final FontText tvPrice;

  @NonNull
  public final FontText tvSelectedCategory;

  @NonNull
  public final FontText tvSelectedSort;

  @NonNull
  public final FontText tvShipping;

  /**
   * Private, so every instance comes through bind. Parameters follow the lookup order in bind, and
   * each is stored without a check of its own.
   */
  private FragmentFiltersBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView arrow,
      @NonNull ImageView arrowIcon, @NonNull ImageView arrowSortIcon, @NonNull ImageView back,
      @NonNull ConstraintLayout category, @NonNull FontText clear, @NonNull GalranexButton doneButton,
      @NonNull RelativeLayout header, @NonNull RelativeLayout location,
      @NonNull Spinner locationSpinner, @NonNull FontText locationText,
      @NonNull FrameLayout popinLayout, @NonNull ConstraintLayout price,
      @NonNull RangeSlider priceSlider, @NonNull ConstraintLayout pro,
      @NonNull RecyclerView recyclerView, @NonNull SwitchMaterial shippingSwitch,
      @NonNull RelativeLayout sort, @NonNull Spinner sortSpinner, @NonNull FontText sortText,
      @NonNull FontText title, @NonNull FontText tvCategory, @NonNull FontText tvPrice,
      @NonNull FontText tvSelectedCategory, @NonNull FontText tvSelectedSort,
      @NonNull FontText tvShipping) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.arrowIcon = arrowIcon;
    this.arrowSortIcon = arrowSortIcon;
    this.back = back;
    this.category = category;
    this.clear = clear;
    this.doneButton = doneButton;
    this.header = header;
    this.location = location;
    this.locationSpinner = locationSpinner;
    this.locationText = locationText;
    this.popinLayout = popinLayout;
    this.price = price;
    this.priceSlider = priceSlider;
    this.pro = pro;
    this.recyclerView = recyclerView;
    this.shippingSwitch = shippingSwitch;
    this.sort = sort;
    this.sortSpinner = sortSpinner;
    this.sortText = sortText;
    this.title = title;
    this.tvCategory = tvCategory;
    this.tvPrice = tvPrice;
    this.tvSelectedCategory = tvSelectedCategory;
    this.tvSelectedSort = tvSelectedSort;
    this.tvShipping = tvShipping;
  }

  /**
   * Returns the view bind received; repeated calls return the same object and do no lookup.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Leaves the new tree detached, with no parent to build layout params from; the caller must add
   * getRoot() to a hierarchy itself.
   */
  @NonNull
  public static FragmentFiltersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because addView is called on it; with
   * false, parent only supplies layout params and may be null.
   */
  @NonNull
  public static FragmentFiltersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater returns the layout's own top view, which bind casts to
    // ConstraintLayout; with attachToRoot true, LayoutInflater would return parent instead.
    View root = inflater.inflate(R.layout.fragment_filters, parent, false);
    if (attachToParent) {
      // Attaching after inflation keeps the layout params the inflater derived from parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Stops at the first id not found. Lookups run in alphabetical order of id names, arrow first
   * and tv_shipping last; if both price and sort were absent, only price would be named.
   */
  @NonNull
  public static FragmentFiltersBinding bind(@NonNull View rootView) {
    // Assigned before each lookup, so after a break it still holds the id of the view that was
    // missing.
    int id;
    // The success path returns from inside this labeled block, so the code after it runs only when
    // a break leaves early.
    missingId: {
      id = R.id.arrow;
      // Yields null when no descendant has the id. A view found under the id but of another class
      // is not caught here; it fails with ClassCastException at this assignment, where the generic
      // result is cast to the declared type.
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.arrow_icon;
      ImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (arrowIcon == null) {
        break missingId;
      }

      id = R.id.arrow_sort_icon;
      ImageView arrowSortIcon = ViewBindings.findChildViewById(rootView, id);
      if (arrowSortIcon == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.category;
      ConstraintLayout category = ViewBindings.findChildViewById(rootView, id);
      if (category == null) {
        break missingId;
      }

      id = R.id.clear;
      FontText clear = ViewBindings.findChildViewById(rootView, id);
      if (clear == null) {
        break missingId;
      }

      id = R.id.done_button;
      GalranexButton doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.location;
      RelativeLayout location = ViewBindings.findChildViewById(rootView, id);
      if (location == null) {
        break missingId;
      }

      id = R.id.location_spinner;
      Spinner locationSpinner = ViewBindings.findChildViewById(rootView, id);
      if (locationSpinner == null) {
        break missingId;
      }

      id = R.id.location_text;
      FontText locationText = ViewBindings.findChildViewById(rootView, id);
      if (locationText == null) {
        break missingId;
      }

      id = R.id.popin_layout;
      FrameLayout popinLayout = ViewBindings.findChildViewById(rootView, id);
      if (popinLayout == null) {
        break missingId;
      }

      id = R.id.price;
      ConstraintLayout price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.price_slider;
      RangeSlider priceSlider = ViewBindings.findChildViewById(rootView, id);
      if (priceSlider == null) {
        break missingId;
      }

      id = R.id.pro;
      ConstraintLayout pro = ViewBindings.findChildViewById(rootView, id);
      if (pro == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.shipping_switch;
      SwitchMaterial shippingSwitch = ViewBindings.findChildViewById(rootView, id);
      if (shippingSwitch == null) {
        break missingId;
      }

      id = R.id.sort;
      RelativeLayout sort = ViewBindings.findChildViewById(rootView, id);
      if (sort == null) {
        break missingId;
      }

      id = R.id.sort_spinner;
      Spinner sortSpinner = ViewBindings.findChildViewById(rootView, id);
      if (sortSpinner == null) {
        break missingId;
      }

      id = R.id.sort_text;
      FontText sortText = ViewBindings.findChildViewById(rootView, id);
      if (sortText == null) {
        break missingId;
      }

      id = R.id.title;
      FontText title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_category;
      FontText tvCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvCategory == null) {
        break missingId;
      }

      id = R.id.tv_price;
      FontText tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_selected_category;
      FontText tvSelectedCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedCategory == null) {
        break missingId;
      }

      id = R.id.tv_selected_sort;
      FontText tvSelectedSort = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedSort == null) {
        break missingId;
      }

      id = R.id.tv_shipping;
      FontText tvShipping = ViewBindings.findChildViewById(rootView, id);
      if (tvShipping == null) {
        break missingId;
      }

      // Reached only after all 26 lookups succeed; the cast still throws ClassCastException if
      // rootView is not a ConstraintLayout.
      return new FragmentFiltersBinding((ConstraintLayout) rootView, arrow, arrowIcon, arrowSortIcon,
          back, category, clear, doneButton, header, location, locationSpinner, locationText,
          popinLayout, price, priceSlider, pro, recyclerView, shippingSwitch, sort, sortSpinner,
          sortText, title, tvCategory, tvPrice, tvSelectedCategory, tvSelectedSort, tvShipping);
    }
    // Turns the integer id into its full resource name in package:type/entry form; a missing
    // R.id.sort_spinner gives a name ending in id/sort_spinner.
    String missingId = rootView.getResources().getResourceName(id);
    // bind never returns null or a partial binding; failure is this NullPointerException carrying
    // the name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
