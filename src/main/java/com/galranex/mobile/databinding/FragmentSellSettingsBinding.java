/*
 * Gives typed references to the views of the fragment_sell_settings layout, so callers can use
 * fields instead of looking each view up themselves. inflate builds the view tree from that layout
 * resource and then calls bind, and bind can also be called on a tree that already exists. bind
 * looks up twelve child ids in a fixed order. It either returns an instance with every field set
 * or throws, so a binding it returns never holds a null view. The root must be a ConstraintLayout,
 * and the same object is exposed both by getRoot() and as containerItemDetails.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import com.galranex.mobile.utils.widgets.HorizontalHandleScroll;
import com.google.android.material.card.MaterialCardView;

public final class FragmentSellSettingsBinding implements ViewBinding {
  /**
   * Private, so outside code reaches the root only through getRoot(). containerItemDetails refers
   * to the same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView arrowDiscount;

  @NonNull
  public final ImageView back;

  @NonNull
  public final RelativeLayout bundleDiscounts;

  /**
   * Not looked up by id: bind stores the root itself here, so this field and getRoot() return one
   * view, not a parent and child.
   */
  @NonNull
  public final ConstraintLayout containerItemDetails;

  @NonNull
  public final GalranexButton doneButton;

  @NonNull
  public final LinearLayout dressingParameters;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final LinearLayout offer;

  @NonNull
  public final FontText offerPercentage;

  @NonNull
  public final RelativeLayout percentage;

  @NonNull
  public final FrameLayout popinLayout;

  @NonNull
  public final HorizontalHandleScroll scrollview;

  @NonNull
  public final FontText title;

  private FragmentSellSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView arrowDiscount, @NonNull ImageView back,
      @NonNull RelativeLayout bundleDiscounts, @NonNull ConstraintLayout containerItemDetails,
      @NonNull GalranexButton doneButton, @NonNull LinearLayout dressingParameters,
      @NonNull RelativeLayout header, @NonNull LinearLayout offer,
      @NonNull FontText offerPercentage, @NonNull RelativeLayout percentage,
      @NonNull FrameLayout popinLayout, @NonNull HorizontalHandleScroll scrollview,
      @NonNull FontText title) {
    this.rootView = rootView;
    this.arrowDiscount = arrowDiscount;
    this.back = back;
    this.bundleDiscounts = bundleDiscounts;
    this.containerItemDetails = containerItemDetails;
    this.doneButton = doneButton;
    this.dressingParameters = dressingParameters;
    this.header = header;
    this.offer = offer;
    this.offerPercentage = offerPercentage;
    this.percentage = percentage;
    this.popinLayout = popinLayout;
    this.scrollview = scrollview;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSellSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSellSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed but attach is false, so the inflater can build the root's layout
    // parameters from the parent without adding the root. Adding happens in the next step. When
    // attachToParent is true, parent must be non-null, or addView is called on null.
    View root = inflater.inflate(R.layout.fragment_sell_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSellSettingsBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one is reported by resource name.
    int id;
    // Any break leaves this block with id still holding the lookup that failed, and the code after
    // the block turns it into a name. Reaching the return means all twelve lookups succeeded.
    missingId: {
      id = R.id.arrow_discount;
      // findChildViewById is generic, so the cast to MaterialCardView happens at this assignment.
      // A view of another type under this id throws ClassCastException instead of taking the
      // missing-view path.
      MaterialCardView arrowDiscount = ViewBindings.findChildViewById(rootView, id);
      if (arrowDiscount == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bundle_discounts;
      RelativeLayout bundleDiscounts = ViewBindings.findChildViewById(rootView, id);
      if (bundleDiscounts == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout. id is not updated here
      // because this step has no null check.
      ConstraintLayout containerItemDetails = (ConstraintLayout) rootView;

      id = R.id.done_button;
      GalranexButton doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.dressing_parameters;
      LinearLayout dressingParameters = ViewBindings.findChildViewById(rootView, id);
      if (dressingParameters == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.offer;
      LinearLayout offer = ViewBindings.findChildViewById(rootView, id);
      if (offer == null) {
        break missingId;
      }

      id = R.id.offer_percentage;
      FontText offerPercentage = ViewBindings.findChildViewById(rootView, id);
      if (offerPercentage == null) {
        break missingId;
      }

      id = R.id.percentage;
      RelativeLayout percentage = ViewBindings.findChildViewById(rootView, id);
      if (percentage == null) {
        break missingId;
      }

      id = R.id.popin_layout;
      FrameLayout popinLayout = ViewBindings.findChildViewById(rootView, id);
      if (popinLayout == null) {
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

      return new FragmentSellSettingsBinding((ConstraintLayout) rootView, arrowDiscount, back,
          bundleDiscounts, containerItemDetails, doneButton, dressingParameters, header, offer,
          offerPercentage, percentage, popinLayout, scrollview, title);
    }
    // Reached only through a break, so id is the first absent view in lookup order. For example,
    // if both header and title are missing, header is reported because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
