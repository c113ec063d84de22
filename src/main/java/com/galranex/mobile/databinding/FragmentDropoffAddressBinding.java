/*
 * Holds typed references to the views of the drop-off address screen, so callers reach the address
 * fields, map, switch, loader and list without searching the tree again. An instance comes from
 * either inflate method, which builds the layout and hands its root to bind, or from bind alone
 * when the view already exists. bind checks each required child in a fixed order, stops at the
 * first one it cannot find and throws a NullPointerException naming it. Once built, all fields are
 * final and point into the single tree whose top getRoot returns.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.EditFontText;
import com.galranex.mobile.utils.widgets.FontText;
import com.google.android.gms.maps.MapView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.seatgeek.placesautocomplete.PlacesAutocompleteTextView;

public final class FragmentDropoffAddressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout addressContainer;

  @NonNull
  public final EditFontText addressField;

  @NonNull
  public final ImageView back;

  /**
   * Same object as rootView, because bind fills it from the root by cast rather than by a child
   * lookup.
   */
  @NonNull
  public final ConstraintLayout containerItemDetails;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final ProgressBar loader;

  @NonNull
  public final PlacesAutocompleteTextView mapAddressField;

  @NonNull
  public final SwitchMaterial mapSwitch;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout switchContainer;

  @NonNull
  public final FontText title;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null
   * before it gets here.
   */
  private FragmentDropoffAddressBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout addressContainer, @NonNull EditFontText addressField,
      @NonNull ImageView back, @NonNull ConstraintLayout containerItemDetails,
      @NonNull RelativeLayout header, @NonNull ProgressBar loader,
      @NonNull PlacesAutocompleteTextView mapAddressField, @NonNull SwitchMaterial mapSwitch,
      @NonNull MapView mapView, @NonNull RecyclerView recyclerView,
      @NonNull RelativeLayout switchContainer, @NonNull FontText title) {
    this.rootView = rootView;
    this.addressContainer = addressContainer;
    this.addressField = addressField;
    this.back = back;
    this.containerItemDetails = containerItemDetails;
    this.header = header;
    this.loader = loader;
    this.mapAddressField = mapAddressField;
    this.mapSwitch = mapSwitch;
    this.mapView = mapView;
    this.recyclerView = recyclerView;
    this.switchContainer = switchContainer;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is left
   * detached.
   */
  @NonNull
  public static FragmentDropoffAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDropoffAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater and attaches separately below; a non-null parent still
    // supplies layout params for the root.
    View root = inflater.inflate(R.layout.fragment_dropoff_address, parent, false);
    if (attachToParent) {
      // Attachment happens before bind, so if a required view is absent the exception is thrown
      // after the root has already been added to the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDropoffAddressBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each step sets id before it searches, so a break leaves id holding the view that failed; a
    // layout lacking map_switch breaks after address_container through map_address_field were
    // found, with id equal to R.id.map_switch.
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

      // The root itself serves as this view; the cast throws ClassCastException if the root is not
      // a ConstraintLayout.
      ConstraintLayout containerItemDetails = (ConstraintLayout) rootView;

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.loader;
      ProgressBar loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      id = R.id.map_address_field;
      PlacesAutocompleteTextView mapAddressField = ViewBindings.findChildViewById(rootView, id);
      if (mapAddressField == null) {
        break missingId;
      }

      id = R.id.map_switch;
      SwitchMaterial mapSwitch = ViewBindings.findChildViewById(rootView, id);
      if (mapSwitch == null) {
        break missingId;
      }

      id = R.id.map_view;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.switch_container;
      RelativeLayout switchContainer = ViewBindings.findChildViewById(rootView, id);
      if (switchContainer == null) {
        break missingId;
      }

      id = R.id.title;
      FontText title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded; the root is passed twice, once as rootView
      // and once as containerItemDetails.
      return new FragmentDropoffAddressBinding((ConstraintLayout) rootView, addressContainer,
          addressField, back, containerItemDetails, header, loader, mapAddressField, mapSwitch,
          mapView, recyclerView, switchContainer, title);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // names the missing view readably.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
