/*
 * Gives typed access to the views of the fragment_create_bancontact layout: the EditFontText
 * fields cb, exp and cvv, the FontText cvvNotMandatory, a HorizontalHandleScroll, a header with a
 * back image, a title and the done button. Both inflate methods inflate that layout and pass the
 * root to bind. bind resolves nine children in a fixed order, reuses the root as
 * containerItemDetails, and builds the binding only if every lookup succeeds. Otherwise it throws
 * a NullPointerException naming the first missing view.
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

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.GalranexButton;
import com.galranex.mobile.utils.widgets.EditFontText;
import com.galranex.mobile.utils.widgets.FontText;
import com.galranex.mobile.utils.widgets.HorizontalHandleScroll;

public final class FragmentCreateBancontactBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final EditFontText cb;

  /**
   * Not found by id: bind assigns the root view, so this field and getRoot return one object.
   */
  @NonNull
  public final ConstraintLayout containerItemDetails;

  @NonNull
  public final EditFontText cvv;

  @NonNull
  public final FontText cvvNotMandatory;

  @NonNull
  public final GalranexButton doneButton;

  @NonNull
  public final EditFontText exp;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final HorizontalHandleScroll scrollview;

  @NonNull
  public final FontText title;

  /**
   * Private; bind is the only caller and supplies views it has already checked for null.
   */
  private FragmentCreateBancontactBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView back, @NonNull EditFontText cb,
      @NonNull ConstraintLayout containerItemDetails, @NonNull EditFontText cvv,
      @NonNull FontText cvvNotMandatory, @NonNull GalranexButton doneButton,
      @NonNull EditFontText exp, @NonNull RelativeLayout header,
      @NonNull HorizontalHandleScroll scrollview, @NonNull FontText title) {
    this.rootView = rootView;
    this.back = back;
    this.cb = cb;
    this.containerItemDetails = containerItemDetails;
    this.cvv = cvv;
    this.cvvNotMandatory = cvvNotMandatory;
    this.doneButton = doneButton;
    this.exp = exp;
    this.header = header;
    this.scrollview = scrollview;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreateBancontactBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreateBancontactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed here, so attaching happens only through the addView below; that call
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_create_bancontact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreateBancontactBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      // id is written before each lookup, so after a break it holds the id that failed; if both
      // cvv and title were missing, cvv would be reported because it comes first.
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.cb;
      EditFontText cb = ViewBindings.findChildViewById(rootView, id);
      if (cb == null) {
        break missingId;
      }

      // Placed between lookups, this cast throws ClassCastException for a non-ConstraintLayout
      // root only after back and cb were found.
      ConstraintLayout containerItemDetails = (ConstraintLayout) rootView;

      id = R.id.cvv;
      EditFontText cvv = ViewBindings.findChildViewById(rootView, id);
      if (cvv == null) {
        break missingId;
      }

      id = R.id.cvv_not_mandatory;
      FontText cvvNotMandatory = ViewBindings.findChildViewById(rootView, id);
      if (cvvNotMandatory == null) {
        break missingId;
      }

      id = R.id.done_button;
      GalranexButton doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.exp;
      EditFontText exp = ViewBindings.findChildViewById(rootView, id);
      if (exp == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.scrollview;
      HorizontalHandleScroll scrollview = ViewBindings.findChildViewById(rootView, id);
      if (scrollview == null) {
        break missingId;
      }

      id = R.id.title;
      FontText title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Argument order must follow the constructor, because cb, cvv and exp share the EditFontText
      // type and a swap would still compile.
      return new FragmentCreateBancontactBinding((ConstraintLayout) rootView, back, cb,
          containerItemDetails, cvv, cvvNotMandatory, doneButton, exp, header, scrollview, title);
    }
    // getResourceName converts the failed int id to its full package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
