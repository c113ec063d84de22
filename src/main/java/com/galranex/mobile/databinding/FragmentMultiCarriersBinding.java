/*
 * Binds a layout that combines address entry, a header with a title and back control, and a tab
 * strip over a ViewPager. inflate delegates to bind, which finds eight required descendants in
 * order and stops at the first missing one. It reuses the root itself as containerItemDetails, so
 * that field needs no lookup and cannot be missing. The private constructor is reached only after
 * all lookups succeed.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.EditFontText;
import com.galranex.mobile.utils.widgets.FontText;
import com.google.android.material.tabs.TabLayout;
import com.seatgeek.placesautocomplete.PlacesAutocompleteTextView;

public final class FragmentMultiCarriersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout addressContainer;

  @NonNull
  public final EditFontText addressField;

  @NonNull
  public final ImageView back;

  /**
   * This is the same object as rootView, because bind assigns the cast root here rather than
   * searching for it. The two fields are interchangeable.
   */
  @NonNull
  public final ConstraintLayout containerItemDetails;

  @NonNull
  public final RelativeLayout header;

  /**
   * The autocomplete widget class comes from an imported library. The view carrying
   * R.id.map_address_field must be an instance of it, or bind throws ClassCastException at that
   * lookup.
   */
  @NonNull
  public final PlacesAutocompleteTextView mapAddressField;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final FontText title;

  /**
   * The constructor has no checks. It relies on bind having passed only non-null views and on the
   * argument order matching, since addressContainer and header share the RelativeLayout type.
   */
  private FragmentMultiCarriersBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout addressContainer, @NonNull EditFontText addressField,
      @NonNull ImageView back, @NonNull ConstraintLayout containerItemDetails,
      @NonNull RelativeLayout header, @NonNull PlacesAutocompleteTextView mapAddressField,
      @NonNull ViewPager pager, @NonNull TabLayout tabLayout, @NonNull FontText title) {
    this.rootView = rootView;
    this.addressContainer = addressContainer;
    this.addressField = addressField;
    this.back = back;
    this.containerItemDetails = containerItemDetails;
    this.header = header;
    this.mapAddressField = mapAddressField;
    this.pager = pager;
    this.tabLayout = tabLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMultiCarriersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, because addView is called on it.
   */
  @NonNull
  public static FragmentMultiCarriersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned view as the layout root, so bind searches the
    // right view. addView then attaches it when requested.
    View root = inflater.inflate(R.layout.fragment_multi_carriers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMultiCarriersBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.address_container;
      RelativeLayout addressContainer = ViewBindings.findChildViewById(rootView, id);
      if (addressContainer == null) {
        break missingId;
      }

      id = R.id.address_field;
      EditFontText addressField = ViewBindings.findChildViewById(rootView, id);
      if (addressField == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      // The root is cast without a lookup, so id is left unchanged and no null check is needed. A
      // root of another type throws ClassCastException here, but only after address_container,
      // address_field and back were all found.
      ConstraintLayout containerItemDetails = (ConstraintLayout) rootView;

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.map_address_field;
      PlacesAutocompleteTextView mapAddressField = ViewBindings.findChildViewById(rootView, id);
      if (mapAddressField == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.title;
      FontText title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // This cast targets the same object as containerItemDetails, so it cannot fail once the
      // earlier cast succeeded.
      return new FragmentMultiCarriersBinding((ConstraintLayout) rootView, addressContainer,
          addressField, back, containerItemDetails, header, mapAddressField, pager, tabLayout,
          title);
    }
    // id holds whichever of the seven looked-up IDs was absent first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
