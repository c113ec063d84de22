/*
 * Binds the views of the activity_sell_product layout to typed final fields, giving the activity
 * direct access to each one. inflate creates the view tree from the layout and always ends in
 * bind. bind can also be called alone on a root that was inflated elsewhere. bind walks a fixed
 * list of IDs under the root, stops at the first one that has no view, and throws with that ID's
 * resource name. If nothing is missing, it passes every view to the private constructor, so each
 * field of a returned instance is non-null. The binding keeps only references and adds no
 * behavior.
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
import com.galranex.mobile.utils.widgets.EditFontText;
import com.galranex.mobile.utils.widgets.FontText;
import com.google.android.material.switchmaterial.SwitchMaterial;

public final class ActivitySellProductBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to ConstraintLayout when the constructor call is built. A root
   * of any other class makes bind throw ClassCastException once all the lookups have passed. No
   * public field aliases it; getRoot is the only way to reach it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field is set once by bind from the lookup of its ID, for example addLogo from
   * R.id.add_logo. recyclerView keeps the camel-case ID R.id.recyclerView.
   */
  @NonNull
  public final ImageView addLogo;

  @NonNull
  public final ConstraintLayout address;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final ImageView arrowAddress;

  @NonNull
  public final ImageView arrowDressing;

  @NonNull
  public final ImageView arrowPrice;

  @NonNull
  public final ImageView arrowWeight;

  @NonNull
  public final ImageView back;

  @NonNull
  public final RelativeLayout buttonAddPhotos;

  @NonNull
  public final ConstraintLayout category;

  @NonNull
  public final EditFontText descriptionField;

  @NonNull
  public final GalranexButton doneButton;

  @NonNull
  public final LinearLayout dressingParameters;

  @NonNull
  public final LinearLayout dressingParametersLayout;

  @NonNull
  public final FontText editPhotoButton;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final RelativeLayout headerContainer;

  @NonNull
  public final LinearLayout howWorkButton;

  @NonNull
  public final FontText howWorkButtonTv;

  @NonNull
  public final LinearLayout howWorkLayout;

  @NonNull
  public final LinearLayout imagesContainer;

  @NonNull
  public final LinearLayout imagesLayout;

  @NonNull
  public final LinearLayout minAuto;

  @NonNull
  public final FontText minAutoExplanation;

  @NonNull
  public final FontText minAutoMaxPercentage;

  /**
   * Declared as SwitchMaterial, so the view with this ID in the layout must be that class or a
   * subclass, or bind fails with ClassCastException.
   */
  @NonNull
  public final SwitchMaterial minAutoSwitch;

  @NonNull
  public final LinearLayout offer;

  @NonNull
  public final FontText offerPercentage;

  @NonNull
  public final RelativeLayout percentage;

  @NonNull
  public final FrameLayout popinLayout;

  @NonNull
  public final ConstraintLayout price;

  /**
   * Uses the androidx RecyclerView type, so the view with this ID must be an androidx RecyclerView
   * or a subclass, or bind fails with ClassCastException.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final EditFontText titleField;

  @NonNull
  public final FontText tvAddress;

  @NonNull
  public final FontText tvCategory;

  @NonNull
  public final FontText tvPrice;

  @NonNull
  public final FontText tvSelectedAddress;

  @NonNull
  public final FontText tvSelectedCategory;

  @NonNull
  public final FontText tvSelectedPrice;

  @NonNull
  public final FontText tvSelectedWeight;

  @NonNull
  public final FontText tvTitle;

  @NonNull
  public final FontText tvWeight;

  @NonNull
  public final ConstraintLayout weight;

  /**
   * Private so that bind is the only caller, which guarantees that every view was checked for
   * null. Arguments are positional and many share a type, such as the FontText and LinearLayout
   * ones. Swapping two of them in bind's call still compiles but binds the wrong views to the
   * fields.
   */
  private ActivitySellProductBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView addLogo,
      @NonNull ConstraintLayout address, @NonNull ImageView arrow, @NonNull ImageView arrowAddress,
      @NonNull ImageView arrowDressing, @NonNull ImageView arrowPrice,
      @NonNull ImageView arrowWeight, @NonNull ImageView back,
      @NonNull RelativeLayout buttonAddPhotos, @NonNull ConstraintLayout category,
      @NonNull EditFontText descriptionField, @NonNull GalranexButton doneButton,
      @NonNull LinearLayout dressingParameters,
      @NonNull LinearLayout dressingParametersLayout, @NonNull FontText editPhotoButton,
      @NonNull ConstraintLayout header, @NonNull RelativeLayout headerContainer,
      @NonNull LinearLayout howWorkButton, @NonNull FontText howWorkButtonTv,
      @NonNull LinearLayout howWorkLayout, @NonNull LinearLayout imagesContainer,
      @NonNull LinearLayout imagesLayout, @NonNull LinearLayout minAuto,
      @NonNull FontText minAutoExplanation, @NonNull FontText minAutoMaxPercentage,
      @NonNull SwitchMaterial minAutoSwitch, @NonNull LinearLayout offer,
      @NonNull FontText offerPercentage, @NonNull RelativeLayout percentage,
      @NonNull FrameLayout popinLayout, @NonNull ConstraintLayout price,
      @NonNull RecyclerView recyclerView, @NonNull EditFontText titleField,
      @NonNull FontText tvAddress, @NonNull FontText tvCategory, @NonNull FontText tvPrice,
      @NonNull FontText tvSelectedAddress, @NonNull FontText tvSelectedCategory,
      @NonNull FontText tvSelectedPrice, @NonNull FontText tvSelectedWeight,
      @NonNull FontText tvTitle, @NonNull FontText tvWeight, @NonNull ConstraintLayout weight) {
    // Plain one-to-one copies. No view is changed, so the binding has no side effects on the tree
    // it wraps.
    this.rootView = rootView;
    this.addLogo = addLogo;
    this.address = address;
    this.arrow = arrow;
    this.arrowAddress = arrowAddress;
    this.arrowDressing = arrowDressing;
    this.arrowPrice = arrowPrice;
    this.arrowWeight = arrowWeight;
    this.back = back;
    this.buttonAddPhotos = buttonAddPhotos;
    this.category = category;
    this.descriptionField = descriptionField;
    this.doneButton = doneButton;
    this.dressingParameters = dressingParameters;
    this.dressingParametersLayout = dressingParametersLayout;
    this.editPhotoButton = editPhotoButton;
    this.header = header;
    this.headerContainer = headerContainer;
    this.howWorkButton = howWorkButton;
    this.howWorkButtonTv = howWorkButtonTv;
    this.howWorkLayout = howWorkLayout;
    this.imagesContainer = imagesContainer;
    this.imagesLayout = imagesLayout;
    this.minAuto = minAuto;
    this.minAutoExplanation = minAutoExplanation;
    this.minAutoMaxPercentage = minAutoMaxPercentage;
    this.minAutoSwitch = minAutoSwitch;
    this.offer = offer;
    this.offerPercentage = offerPercentage;
    this.percentage = percentage;
    this.popinLayout = popinLayout;
    this.price = price;
    this.recyclerView = recyclerView;
    this.titleField = titleField;
    this.tvAddress = tvAddress;
    this.tvCategory = tvCategory;
    this.tvPrice = tvPrice;
    this.tvSelectedAddress = tvSelectedAddress;
    this.tvSelectedCategory = tvSelectedCategory;
    this.tvSelectedPrice = tvSelectedPrice;
    this.tvSelectedWeight = tvSelectedWeight;
    this.tvTitle = tvTitle;
    this.tvWeight = tvWeight;
    this.weight = weight;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the exact view that bind received. After inflate with attachToParent true, that view
    // is the child that was added to parent, not parent itself.
    return rootView;
  }

  @NonNull
  public static ActivitySellProductBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent. The inflater then has nothing to build LayoutParams from, so the
    // layout attributes on the root element take effect only once the caller adds the root to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySellProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false. parent only lets the inflater create LayoutParams of the parent's type
    // for the root, and attaching happens below. This keeps the inflated root, not the parent that
    // inflate with true would return, as the view handed to bind.
    View root = inflater.inflate(R.layout.activity_sell_product, parent, false);
    // Precondition: attachToParent true requires a non-null parent, because addView is then called
    // on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySellProductBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one is reported by its ID.
    int id;
    // Each failed lookup jumps past the constructor call with id left at the ID it was looking
    // for. When several views are missing, the first in this order is the one reported: if arrow
    // and weight are both absent, the message names arrow.
    missingId: {
      id = R.id.add_logo;
      // findChildViewById searches all views below rootView at any depth, but not rootView itself.
      // If two views share an ID, the one reached first in child order is bound.
      ImageView addLogo = ViewBindings.findChildViewById(rootView, id);
      if (addLogo == null) {
        break missingId;
      }

      id = R.id.address;
      ConstraintLayout address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.arrow_address;
      ImageView arrowAddress = ViewBindings.findChildViewById(rootView, id);
      if (arrowAddress == null) {
        break missingId;
      }

      id = R.id.arrow_dressing;
      ImageView arrowDressing = ViewBindings.findChildViewById(rootView, id);
      if (arrowDressing == null) {
        break missingId;
      }

      id = R.id.arrow_price;
      ImageView arrowPrice = ViewBindings.findChildViewById(rootView, id);
      if (arrowPrice == null) {
        break missingId;
      }

      id = R.id.arrow_weight;
      ImageView arrowWeight = ViewBindings.findChildViewById(rootView, id);
      if (arrowWeight == null) {
        break missingId;
      }

      // In this layout R.id.back is bound as an ImageView, so the layout's view with that ID must
      // be an ImageView or a subclass.
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.button_add_photos;
      RelativeLayout buttonAddPhotos = ViewBindings.findChildViewById(rootView, id);
      if (buttonAddPhotos == null) {
        break missingId;
      }

      id = R.id.category;
      ConstraintLayout category = ViewBindings.findChildViewById(rootView, id);
      if (category == null) {
        break missingId;
      }

      id = R.id.description_field;
      EditFontText descriptionField = ViewBindings.findChildViewById(rootView, id);
      if (descriptionField == null) {
        break missingId;
      }

      id = R.id.done_button;
      // GalranexButton is the app's own widget class. The view with this ID must be that class or
      // a subclass, or the assignment throws ClassCastException.
      GalranexButton doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.dressing_parameters;
      LinearLayout dressingParameters = ViewBindings.findChildViewById(rootView, id);
      if (dressingParameters == null) {
        break missingId;
      }

      id = R.id.dressing_parameters_layout;
      LinearLayout dressingParametersLayout = ViewBindings.findChildViewById(rootView, id);
      if (dressingParametersLayout == null) {
        break missingId;
      }

      id = R.id.edit_photo_button;
      FontText editPhotoButton = ViewBindings.findChildViewById(rootView, id);
      if (editPhotoButton == null) {
        break missingId;
      }

      // header and headerContainer are looked up separately from the root. Because the search
      // covers the whole subtree, how they are nested has no effect on whether they are found.
      id = R.id.header;
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.header_container;
      RelativeLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.how_work_button;
      LinearLayout howWorkButton = ViewBindings.findChildViewById(rootView, id);
      if (howWorkButton == null) {
        break missingId;
      }

      id = R.id.how_work_button_tv;
      FontText howWorkButtonTv = ViewBindings.findChildViewById(rootView, id);
      if (howWorkButtonTv == null) {
        break missingId;
      }

      id = R.id.how_work_layout;
      LinearLayout howWorkLayout = ViewBindings.findChildViewById(rootView, id);
      if (howWorkLayout == null) {
        break missingId;
      }

      id = R.id.images_container;
      LinearLayout imagesContainer = ViewBindings.findChildViewById(rootView, id);
      if (imagesContainer == null) {
        break missingId;
      }

      id = R.id.images_layout;
      LinearLayout imagesLayout = ViewBindings.findChildViewById(rootView, id);
      if (imagesLayout == null) {
        break missingId;
      }

      id = R.id.min_auto;
      LinearLayout minAuto = ViewBindings.findChildViewById(rootView, id);
      if (minAuto == null) {
        break missingId;
      }

      id = R.id.min_auto_explanation;
      FontText minAutoExplanation = ViewBindings.findChildViewById(rootView, id);
      if (minAutoExplanation == null) {
        break missingId;
      }

      id = R.id.min_auto_max_percentage;
      FontText minAutoMaxPercentage = ViewBindings.findChildViewById(rootView, id);
      if (minAutoMaxPercentage == null) {
        break missingId;
      }

      id = R.id.min_auto_switch;
      SwitchMaterial minAutoSwitch = ViewBindings.findChildViewById(rootView, id);
      if (minAutoSwitch == null) {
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

      // popinLayout must be a FrameLayout. Changing its type in the layout means changing this
      // lookup, the field and the constructor parameter together.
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

      id = R.id.recyclerView;
      // The only lookup whose ID is not in snake case. Renaming it in the layout changes the R.id
      // constant that this line depends on.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title_field;
      EditFontText titleField = ViewBindings.findChildViewById(rootView, id);
      if (titleField == null) {
        break missingId;
      }

      id = R.id.tv_address;
      FontText tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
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

      id = R.id.tv_selected_address;
      FontText tvSelectedAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedAddress == null) {
        break missingId;
      }

      id = R.id.tv_selected_category;
      FontText tvSelectedCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedCategory == null) {
        break missingId;
      }

      id = R.id.tv_selected_price;
      FontText tvSelectedPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedPrice == null) {
        break missingId;
      }

      id = R.id.tv_selected_weight;
      FontText tvSelectedWeight = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedWeight == null) {
        break missingId;
      }

      id = R.id.tv_title;
      FontText tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_weight;
      FontText tvWeight = ViewBindings.findChildViewById(rootView, id);
      if (tvWeight == null) {
        break missingId;
      }

      id = R.id.weight;
      // Last check. Reaching the return below means every lookup returned a view.
      ConstraintLayout weight = ViewBindings.findChildViewById(rootView, id);
      if (weight == null) {
        break missingId;
      }

      // The root is cast here rather than earlier, so a missing view is reported before a wrong
      // root type would be. The argument order must match the constructor's parameter list
      // exactly.
      return new ActivitySellProductBinding((ConstraintLayout) rootView, addLogo, address, arrow,
          arrowAddress, arrowDressing, arrowPrice, arrowWeight, back, buttonAddPhotos, category,
          descriptionField, doneButton, dressingParameters, dressingParametersLayout, editPhotoButton,
          header, headerContainer, howWorkButton, howWorkButtonTv, howWorkLayout, imagesContainer,
          imagesLayout, minAuto, minAutoExplanation, minAutoMaxPercentage, minAutoSwitch, offer,
          offerPercentage, percentage, popinLayout, price, recyclerView, titleField, tvAddress,
          tvCategory, tvPrice, tvSelectedAddress, tvSelectedCategory, tvSelectedPrice,
          tvSelectedWeight, tvTitle, tvWeight, weight);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name. For example, a
    // missing arrow view gives a name ending in id/arrow.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException with the resource name appended, so the failing ID can be
    // read straight from the message. No partial binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
