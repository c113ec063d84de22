/*
 * Turns the fragment_create_card layout into a typed holder for its views. The inflate methods
 * load the layout and pass the tree to bind, which finds each required child by id and only then
 * calls the private constructor, so every field of a built instance is set. Callers that already
 * have the view tree can call bind directly. If any required id finds no view, construction stops
 * with an exception that names that id, so a layout change that drops or renames a view fails at
 * bind time rather than on later use.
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
import com.galranex.mobile.utils.widgets.FontText;
import com.galranex.mobile.utils.widgets.HorizontalHandleScroll;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.stripe.android.view.CardInputWidget;

public final class FragmentCreateCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final FontText boostPrice;

  @NonNull
  public final FontText boostTitle;

  @NonNull
  public final SwitchMaterial cardSaveSwitch;

  @NonNull
  public final CardInputWidget cardWidget;

  /**
   * Holds the same object as rootView, because bind assigns the cast root here instead of
   * searching for a child.
   */
  @NonNull
  public final ConstraintLayout containerItemDetails;

  @NonNull
  public final FontText cvvNotMandatory;

  @NonNull
  public final GalranexButton doneButton;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final HorizontalHandleScroll scrollview;

  @NonNull
  public final RelativeLayout switchLayout;

  @NonNull
  public final FontText title;

  /**
   * Only stores the views that bind has already checked; being private, bind is the sole way to
   * build an instance.
   */
  private FragmentCreateCardBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull FontText boostPrice, @NonNull FontText boostTitle,
      @NonNull SwitchMaterial cardSaveSwitch, @NonNull CardInputWidget cardWidget,
      @NonNull ConstraintLayout containerItemDetails, @NonNull FontText cvvNotMandatory,
      @NonNull GalranexButton doneButton, @NonNull RelativeLayout header,
      @NonNull HorizontalHandleScroll scrollview, @NonNull RelativeLayout switchLayout,
      @NonNull FontText title) {
    this.rootView = rootView;
    this.back = back;
    this.boostPrice = boostPrice;
    this.boostTitle = boostTitle;
    this.cardSaveSwitch = cardSaveSwitch;
    this.cardWidget = cardWidget;
    this.containerItemDetails = containerItemDetails;
    this.cvvNotMandatory = cvvNotMandatory;
    this.doneButton = doneButton;
    this.header = header;
    this.scrollview = scrollview;
    this.switchLayout = switchLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout that bind received, which is the top of the bound view tree.
    return rootView;
  }

  @NonNull
  public static FragmentCreateCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is attached to nothing and its layout params are not
    // generated for any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreateCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and passes parent only so the root gets layout
    // params suited to it; attaching happens through addView below, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_create_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreateCardBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id whose lookup
    // failed, since each step assigns it before searching.
    int id;
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.boost_price;
      FontText boostPrice = ViewBindings.findChildViewById(rootView, id);
      if (boostPrice == null) {
        break missingId;
      }

      id = R.id.boost_title;
      FontText boostTitle = ViewBindings.findChildViewById(rootView, id);
      if (boostTitle == null) {
        break missingId;
      }

      id = R.id.card_save_switch;
      SwitchMaterial cardSaveSwitch = ViewBindings.findChildViewById(rootView, id);
      if (cardSaveSwitch == null) {
        break missingId;
      }

      id = R.id.card_widget;
      CardInputWidget cardWidget = ViewBindings.findChildViewById(rootView, id);
      if (cardWidget == null) {
        break missingId;
      }

      // No lookup happens here: the root itself serves as containerItemDetails, so rootView must
      // be a ConstraintLayout or this cast throws ClassCastException.
      ConstraintLayout containerItemDetails = (ConstraintLayout) rootView;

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

      id = R.id.switch_layout;
      RelativeLayout switchLayout = ViewBindings.findChildViewById(rootView, id);
      if (switchLayout == null) {
        break missingId;
      }

      id = R.id.title;
      FontText title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all eleven child lookups returned a view.
      return new FragmentCreateCardBinding((ConstraintLayout) rootView, back, boostPrice,
          boostTitle, cardSaveSwitch, cardWidget, containerItemDetails, cvvNotMandatory, doneButton,
          header, scrollview, switchLayout, title);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so a missing
    // title view produces a message ending in id/title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
