/*
 * Binds the activity_bundle_discounts_list layout: two GalranexButton instances, a description
 * text, two ImageViews, a header and a placeholder RelativeLayout, a popin frame, a RecyclerView
 * and a save LinearLayout, plus the root. bind() searches ten child ids in a fixed order and takes
 * container straight from the root. It then hands everything to the private constructor. The first
 * missing id stops it with a NullPointerException carrying that id's resource name.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.GalranexButton;
import com.galranex.mobile.utils.widgets.FontText;

public final class ActivityBundleDiscountsListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GalranexButton addBundleDiscount;

  @NonNull
  public final FontText addBundleDiscountDesc;

  @NonNull
  public final ImageView back;

  /**
   * Same object as rootView; bind() assigns it from the root without an id lookup, so it can never
   * be the cause of a missing-view error.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
    public final RelativeLayout header;

  @NonNull
  public final ImageView image;

  @NonNull
  public final RelativeLayout placeholder;

  @NonNull
  public final FrameLayout popinLayout;

  /**
   * Only the view itself is bound; this class sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final GalranexButton saveButton;

  @NonNull
  public final LinearLayout saveLayout;

  /**
   * Argument order must match the call in bind(). Several parameters share a type (two ImageViews,
   * two RelativeLayouts, two GalranexButtons), so a swap would compile but bind the wrong views.
   */
  private ActivityBundleDiscountsListBinding(@NonNull ConstraintLayout rootView,
      @NonNull GalranexButton addBundleDiscount, @NonNull FontText addBundleDiscountDesc,
      @NonNull ImageView back,
        @NonNull ConstraintLayout container,
        @NonNull RelativeLayout header,
      @NonNull ImageView image,
      @NonNull RelativeLayout placeholder, @NonNull FrameLayout popinLayout,
      @NonNull RecyclerView recyclerView, @NonNull GalranexButton saveButton,
      @NonNull LinearLayout saveLayout) {
    this.rootView = rootView;
    this.addBundleDiscount = addBundleDiscount;
    this.addBundleDiscountDesc = addBundleDiscountDesc;
    this.back = back;
    this.container = container;
    this.header = header;
    this.image = image;
    this.placeholder = placeholder;
    this.popinLayout = popinLayout;
    this.recyclerView = recyclerView;
    this.saveButton = saveButton;
    this.saveLayout = saveLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBundleDiscountsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBundleDiscountsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so a non-null parent only provides LayoutParams and the returned
    // view stays the layout root that bind() expects.
    View root = inflater.inflate(R.layout.activity_bundle_discounts_list, parent, false);
    // Attachment is done here as its own step, appending the root to the parent after inflation.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBundleDiscountsListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Ten searches follow, each preceded by storing its id. For example, if image and save_layout
    // are both absent, the break happens at image and the message names R.id.image.
    missingId: {
      id = R.id.add_bundle_discount;
      GalranexButton addBundleDiscount = ViewBindings.findChildViewById(rootView, id);
      if (addBundleDiscount == null) {
        break missingId;
      }

      id = R.id.add_bundle_discount_desc;
      FontText addBundleDiscountDesc = ViewBindings.findChildViewById(rootView, id);
      if (addBundleDiscountDesc == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      // The root cast happens here, between the back and header lookups. A root of another class
      // throws ClassCastException at this point instead of reaching the missing-id message.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.placeholder;
      RelativeLayout placeholder = ViewBindings.findChildViewById(rootView, id);
      if (placeholder == null) {
        break missingId;
      }

      id = R.id.popin_layout;
      FrameLayout popinLayout = ViewBindings.findChildViewById(rootView, id);
      if (popinLayout == null) {
        break missingId;
      }

      // The resource name is camel case, unlike the underscore ids around it; the lookup uses it
      // exactly as declared in R.id.
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.save_button;
      GalranexButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.save_layout;
      LinearLayout saveLayout = ViewBindings.findChildViewById(rootView, id);
      if (saveLayout == null) {
        break missingId;
      }

      // Every child was found; the root cast here repeats the one made for container, so both
      // fields point at the same view.
      return new ActivityBundleDiscountsListBinding((ConstraintLayout) rootView, addBundleDiscount,
          addBundleDiscountDesc, back, container, header, image, placeholder, popinLayout,
          recyclerView, saveButton, saveLayout);
    }
    // Reached only through a break, so id holds the first unresolved lookup and getResourceName
    // turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
