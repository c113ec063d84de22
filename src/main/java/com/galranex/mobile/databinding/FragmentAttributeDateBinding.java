/*
 * Binds the fragment_attribute_date layout to a holder of twelve typed view references plus its
 * ConstraintLayout root. The inflate overloads inflate that layout and pass the result to bind,
 * and bind can also take a root that was inflated elsewhere. Eleven of the views are looked up
 * under the root by id in declaration order. The twelfth, containerItemDetails, is the root
 * itself. Construction succeeds only when every lookup finds a view, and the first missing id
 * aborts the call with an exception that names it.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.GalranexButton;
import com.galranex.mobile.utils.widgets.FontText;

public final class FragmentAttributeDateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  /**
   * bind casts the view found under id categories_recyclerView to LinearLayout, so the layout must
   * declare it with that type.
   */
  @NonNull
  public final LinearLayout categoriesRecyclerView;

  @NonNull
  public final LinearLayout checkDate;

  @NonNull
  public final LinearLayout checkOpen;

  @NonNull
  public final ImageView checkboxDate;

  @NonNull
  public final ImageView checkboxOpen;

  /**
   * Refers to the same object as rootView, because bind fills it from the root rather than from a
   * lookup.
   */
  @NonNull
  public final ConstraintLayout containerItemDetails;

  @NonNull
  public final DatePicker datePicker;

  @NonNull
  public final FontText description;

  @NonNull
  public final GalranexButton doneButton;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final FontText title;

  private FragmentAttributeDateBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull LinearLayout categoriesRecyclerView, @NonNull LinearLayout checkDate,
      @NonNull LinearLayout checkOpen, @NonNull ImageView checkboxDate,
      @NonNull ImageView checkboxOpen, @NonNull ConstraintLayout containerItemDetails,
      @NonNull DatePicker datePicker, @NonNull FontText description,
      @NonNull GalranexButton doneButton, @NonNull RelativeLayout header, @NonNull FontText title) {
    this.rootView = rootView;
    this.back = back;
    this.categoriesRecyclerView = categoriesRecyclerView;
    this.checkDate = checkDate;
    this.checkOpen = checkOpen;
    this.checkboxDate = checkboxDate;
    this.checkboxOpen = checkboxOpen;
    this.containerItemDetails = containerItemDetails;
    this.datePicker = datePicker;
    this.description = description;
    this.doneButton = doneButton;
    this.header = header;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAttributeDateBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and does not attach, so the root gets no parent-derived layout params until
    // the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAttributeDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach. When attachToParent is true, the next step adds the root
    // to parent, which must then be non-null.
    View root = inflater.inflate(R.layout.fragment_attribute_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAttributeDateBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is the single exit for failures: a null lookup jumps past the constructor
    // call with id naming the view that was missing.
    missingId: {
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

      id = R.id.check_date;
      LinearLayout checkDate = ViewBindings.findChildViewById(rootView, id);
      if (checkDate == null) {
        break missingId;
      }

      id = R.id.check_open;
      LinearLayout checkOpen = ViewBindings.findChildViewById(rootView, id);
      if (checkOpen == null) {
        break missingId;
      }

      id = R.id.checkbox_date;
      ImageView checkboxDate = ViewBindings.findChildViewById(rootView, id);
      if (checkboxDate == null) {
        break missingId;
      }

      id = R.id.checkbox_open;
      ImageView checkboxOpen = ViewBindings.findChildViewById(rootView, id);
      if (checkboxOpen == null) {
        break missingId;
      }

      // The root itself serves as containerItemDetails, so it is cast here instead of searched and
      // can never be reported missing. A root of another type throws ClassCastException at this
      // point, after the six lookups above have already succeeded.
      ConstraintLayout containerItemDetails = (ConstraintLayout) rootView;

      id = R.id.datePicker;
      DatePicker datePicker = ViewBindings.findChildViewById(rootView, id);
      if (datePicker == null) {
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

      id = R.id.title;
      FontText title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root appears twice in this call, once as rootView and once as containerItemDetails,
      // and both refer to the same ConstraintLayout.
      return new FragmentAttributeDateBinding((ConstraintLayout) rootView, back,
          categoriesRecyclerView, checkDate, checkOpen, checkboxDate, checkboxOpen,
          containerItemDetails, datePicker, description, doneButton, header, title);
    }
    // getResourceName returns the full package:type/entry form, so a missing date picker is
    // reported with a name ending in :id/datePicker.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
