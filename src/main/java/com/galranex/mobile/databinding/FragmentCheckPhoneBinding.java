/*
 * Gives typed access to the views of the fragment_check_phone layout, including a country code
 * picker from the hbb20 library and the app's own editable text field. Either inflate overload
 * loads the layout and hands its root to bind. bind checks nine child IDs in a fixed order and
 * throws on the first one missing; otherwise it passes every view to the private constructor. The
 * root view is stored both as the root and as containerItemDetails.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.GalranexButton;
import com.galranex.mobile.utils.widgets.EditFontText;
import com.galranex.mobile.utils.widgets.FontText;
import com.hbb20.CountryCodePicker;

public final class FragmentCheckPhoneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout areaCode;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ConstraintLayout containerItemDetails;

  /**
   * Typed as the third-party picker class, so the view with the country_picker ID must be that
   * class or a subclass. Otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final CountryCodePicker countryPicker;

  @NonNull
  public final FontText description;

  @NonNull
  public final GalranexButton doneButton;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final EditFontText phoneField;

  @NonNull
  public final RelativeLayout separator;

  @NonNull
  public final FontText title;

  /**
   * Parameters are positional and several share a type, such as the two RelativeLayout and two
   * FontText ones, so bind must pass them in exactly this order. A swap would compile and bind the
   * wrong view.
   */
  private FragmentCheckPhoneBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout areaCode, @NonNull ImageView back,
      @NonNull ConstraintLayout containerItemDetails, @NonNull CountryCodePicker countryPicker,
      @NonNull FontText description, @NonNull GalranexButton doneButton,
      @NonNull RelativeLayout header, @NonNull EditFontText phoneField,
      @NonNull RelativeLayout separator, @NonNull FontText title) {
    this.rootView = rootView;
    this.areaCode = areaCode;
    this.back = back;
    this.containerItemDetails = containerItemDetails;
    this.countryPicker = countryPicker;
    this.description = description;
    this.doneButton = doneButton;
    this.header = header;
    this.phoneField = phoneField;
    this.separator = separator;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCheckPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCheckPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root; a non-null parent is used only to
    // build layout parameters. A true attachToParent with a null parent fails at addView below.
    View root = inflater.inflate(R.layout.fragment_check_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCheckPhoneBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup sets id first, so a break leaves the failed ID in place for the message after
    // the block.
    missingId: {
      id = R.id.area_code;
      FrameLayout areaCode = ViewBindings.findChildViewById(rootView, id);
      if (areaCode == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      // The root is taken as is rather than searched for; the cast throws ClassCastException if
      // the layout root is not a ConstraintLayout.
      ConstraintLayout containerItemDetails = (ConstraintLayout) rootView;

      id = R.id.country_picker;
      CountryCodePicker countryPicker = ViewBindings.findChildViewById(rootView, id);
      if (countryPicker == null) {
        break missingId;
      }

      id = R.id.description;
      FontText description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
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

      id = R.id.phone_field;
      EditFontText phoneField = ViewBindings.findChildViewById(rootView, id);
      if (phoneField == null) {
        break missingId;
      }

      id = R.id.separator;
      RelativeLayout separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.title;
      FontText title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new FragmentCheckPhoneBinding((ConstraintLayout) rootView, areaCode, back,
          containerItemDetails, countryPicker, description, doneButton, header, phoneField,
          separator, title);
    }
    // For example, with no view carrying phone_field, the message names that ID in
    // package:type/entry form, and the checks for separator and title never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
