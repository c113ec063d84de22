/*
 * Holds typed references to every required view of the fragment_add_address layout so callers
 * reach them without repeated lookups. Either inflate overload ends in bind, and bind can also be
 * called on a tree inflated elsewhere. bind looks up each child by id and builds a binding only
 * when all of them exist; otherwise it throws, naming the first missing id. The root
 * ConstraintLayout is returned by getRoot and is also exposed as containerItemDetails, and every
 * field is final and set once in the private constructor.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.GalranexButton;
import com.galranex.mobile.utils.widgets.EditFontText;
import com.galranex.mobile.utils.widgets.FontText;
import com.seatgeek.placesautocomplete.PlacesAutocompleteTextView;

public final class FragmentAddAddressBinding implements ViewBinding {
  /**
   * The inflated tree's root, kept private and handed out only through getRoot, as the ViewBinding
   * interface requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditFontText addressField;

  @NonNull
  public final ImageView back;

  @NonNull
  public final LinearLayout categoriesRecyclerView;

  @NonNull
  public final EditFontText cityField;

  @NonNull
  public final ConstraintLayout containerItemDetails;

  @NonNull
  public final RelativeLayout country;

  @NonNull
  public final EditFontText countryField;

  @NonNull
  public final GalranexButton doneButton;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final Spinner locationSpinner;

  @NonNull
  public final PlacesAutocompleteTextView mapAddressField;

  @NonNull
  public final FontText message;

  @NonNull
  public final EditFontText streetField;

  @NonNull
  public final FontText title;

  @NonNull
  public final EditFontText zipcodeField;

  /**
   * Private, so the only way to build an instance is through bind, which has already checked every
   * view for null before calling it.
   */
  private FragmentAddAddressBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditFontText addressField, @NonNull ImageView back,
      @NonNull LinearLayout categoriesRecyclerView, @NonNull EditFontText cityField,
      @NonNull ConstraintLayout containerItemDetails, @NonNull RelativeLayout country,
      @NonNull EditFontText countryField, @NonNull GalranexButton doneButton,
      @NonNull RelativeLayout header, @NonNull Spinner locationSpinner,
      @NonNull PlacesAutocompleteTextView mapAddressField, @NonNull FontText message,
      @NonNull EditFontText streetField, @NonNull FontText title,
      @NonNull EditFontText zipcodeField) {
    this.rootView = rootView;
    this.addressField = addressField;
    this.back = back;
    this.categoriesRecyclerView = categoriesRecyclerView;
    this.cityField = cityField;
    this.containerItemDetails = containerItemDetails;
    this.country = country;
    this.countryField = countryField;
    this.doneButton = doneButton;
    this.header = header;
    this.locationSpinner = locationSpinner;
    this.mapAddressField = mapAddressField;
    this.message = message;
    this.streetField = streetField;
    this.title = title;
    this.zipcodeField = zipcodeField;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the returned root is detached and gets no layout params derived
   * from a container.
   */
  @NonNull
  public static FragmentAddAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is always told not to attach, so the call returns the layout root itself rather
    // than the parent, which is what bind needs. A given parent still supplies layout params for
    // the root.
    View root = inflater.inflate(R.layout.fragment_add_address, parent, false);
    // Attaching happens here instead, so attachToParent true requires a non-null parent; with
    // null, addView is called on null and throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddAddressBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that, after a break, it still holds the id whose
    // lookup just returned null.
    int id;
    // Each step stores the id first, then searches below rootView; a null result breaks out of the
    // block past the return, straight to the error. Because the order is fixed, only the first
    // absent view is reported.
    missingId: {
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

      id = R.id.categories_recyclerView;
      LinearLayout categoriesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (categoriesRecyclerView == null) {
        break missingId;
      }

      id = R.id.city_field;
      EditFontText cityField = ViewBindings.findChildViewById(rootView, id);
      if (cityField == null) {
        break missingId;
      }

      // Not looked up: this is rootView itself, so it and getRoot() return the same object, and
      // the cast throws ClassCastException if the layout root is not a ConstraintLayout.
      ConstraintLayout containerItemDetails = (ConstraintLayout) rootView;

      id = R.id.country;
      RelativeLayout country = ViewBindings.findChildViewById(rootView, id);
      if (country == null) {
        break missingId;
      }

      id = R.id.country_field;
      EditFontText countryField = ViewBindings.findChildViewById(rootView, id);
      if (countryField == null) {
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

      id = R.id.location_spinner;
      Spinner locationSpinner = ViewBindings.findChildViewById(rootView, id);
      if (locationSpinner == null) {
        break missingId;
      }

      id = R.id.map_address_field;
      PlacesAutocompleteTextView mapAddressField = ViewBindings.findChildViewById(rootView, id);
      if (mapAddressField == null) {
        break missingId;
      }

      id = R.id.message;
      FontText message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.street_field;
      EditFontText streetField = ViewBindings.findChildViewById(rootView, id);
      if (streetField == null) {
        break missingId;
      }

      id = R.id.title;
      FontText title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.zipcode_field;
      EditFontText zipcodeField = ViewBindings.findChildViewById(rootView, id);
      if (zipcodeField == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded, so no argument here is null.
      return new FragmentAddAddressBinding((ConstraintLayout) rootView, addressField, back,
          categoriesRecyclerView, cityField, containerItemDetails, country, countryField,
          doneButton, header, locationSpinner, mapAddressField, message, streetField, title,
          zipcodeField);
    }
    // Example: if address_field, back and categories_recyclerView are found but city_field is not,
    // id still equals R.id.city_field. The message then reads "Missing required view with ID: "
    // followed by its package:id/city_field name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
