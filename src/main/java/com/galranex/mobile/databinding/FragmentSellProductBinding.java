/*
 * Binds the views of the fragment_sell_product layout to typed fields so callers reach them
 * without their own lookups. Either inflate overload inflates the layout and hands the root to
 * bind. bind looks up every required child by its resource id, stops at the first one that is
 * absent, and otherwise passes all of them to the private constructor. The resulting object only
 * holds references and keeps no state beyond them. Callers read the public final fields after
 * creation, and getRoot supplies the view to show or attach.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.GalranexButton;
import com.galranex.mobile.utils.widgets.EditFontText;
import com.galranex.mobile.utils.widgets.FontText;
import com.ernestoyaquello.dragdropswiperecyclerview.DragDropSwipeRecyclerView;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.switchmaterial.SwitchMaterial;

/**
 * Holds one final reference per bound view plus the root. It can only be built through bind, which
 * proves every reference non-null before the constructor runs, so the NonNull markers on the
 * fields hold for every instance.
 */
public final class FragmentSellProductBinding implements ViewBinding {
  /**
   * The layout's top-level view, typed ConstraintLayout because bind casts the view it receives to
   * that type. Kept private and exposed only through getRoot, which the ViewBinding interface
   * requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field below points at the view that bind found under the matching R.id entry, for
   * example addLogo at R.id.add_logo. Fields are final and set once in the constructor, so a field
   * never points at a different view later and is never null for a built binding.
   */
  @NonNull
  public final ImageView addLogo;

  @NonNull
  public final LinearLayout addPhotoContainer;

  @NonNull
  public final RelativeLayout addPhotoFirstContainer;

  @NonNull
  public final ConstraintLayout address;

  @NonNull
  public final FontText addressError;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final ImageView arrowAddress;

  @NonNull
  public final ImageView arrowDate;

  /**
   * Typed MaterialCardView rather than ImageView like the other arrow fields, because bind looks
   * up R.id.arrow_discount with that type. A cast of the found view to the declared type happens
   * at lookup, so the layout must use a compatible view class for this id.
   */
  @NonNull
  public final MaterialCardView arrowDiscount;

  @NonNull
  public final ImageView arrowDressing;

  @NonNull
  public final ImageView arrowPrice;

  @NonNull
  public final ImageView arrowWeight;

  @NonNull
  public final FontText boostKnowMore;

  @NonNull
  public final CardView boostLayout;

  @NonNull
  public final FontText boostPrice;

  @NonNull
  public final SwitchMaterial boostSwitch;

  @NonNull
  public final FontText boostTitle;

  @NonNull
  public final RelativeLayout bundleDiscounts;

  @NonNull
  public final ConstraintLayout category;

  @NonNull
  public final FontText categoryError;

  @NonNull
  public final ConstraintLayout date;

  @NonNull
  public final FontText dateError;

  @NonNull
  public final FontText descriptionError;

  @NonNull
  public final FontText descriptionErrorInvalid;

  @NonNull
  public final EditFontText descriptionField;

  /**
   * Uses the project's own GalranexButton type, and titleField and descriptionField use
   * EditFontText, so the layout entries for these ids must be those classes or subclasses of them.
   */
  @NonNull
  public final GalranexButton doneButton;

  @NonNull
  public final LinearLayout dragDropHintLayout;

  @NonNull
  public final LinearLayout dressingParameters;

  @NonNull
  public final LinearLayout dressingParametersLayout;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final RelativeLayout headerContainer;

  @NonNull
  public final LinearLayout offer;

  @NonNull
  public final FontText offerPercentage;

  @NonNull
  public final RelativeLayout percentage;

  @NonNull
  public final FontText photoError;

  /**
   * Uses the drag, drop and swipe list view from the dragdropswiperecyclerview library, while
   * recyclerView below is a plain RecyclerView. The two are separate views with separate ids and
   * are not interchangeable.
   */
  @NonNull
  public final DragDropSwipeRecyclerView photos;

  @NonNull
  public final ConstraintLayout price;

  @NonNull
  public final FontText priceError;

  /**
   * Bound from R.id.recyclerView. That id is written in camel case, unlike the snake_case ids used
   * for the other views, so renaming it in the layout means updating this lookup too.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ConstraintLayout resellView;

  @NonNull
  public final FontText titleError;

  @NonNull
  public final FontText titleErrorInvalid;

  @NonNull
  public final EditFontText titleField;

  @NonNull
  public final FontText tvAddress;

  @NonNull
  public final FontText tvCategory;

  @NonNull
  public final FontText tvDate;

  @NonNull
  public final FontText tvPrice;

  @NonNull
  public final FontText tvSelectedAddress;

  @NonNull
  public final FontText tvSelectedCategory;

  @NonNull
  public final FontText tvSelectedDate;

  @NonNull
  public final FontText tvSelectedPrice;

  @NonNull
  public final FontText tvSelectedWeight;

  @NonNull
  public final FontText tvWeight;

  @NonNull
  public final ConstraintLayout weight;

  /**
   * Only bind calls this, after each argument has been found and checked for null. The parameters
   * come in the same order as the lookups in bind, so adding a view means adding a field, a
   * parameter, an assignment and a lookup in matching positions.
   */
  private FragmentSellProductBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView addLogo,
      @NonNull LinearLayout addPhotoContainer, @NonNull RelativeLayout addPhotoFirstContainer,
      @NonNull ConstraintLayout address, @NonNull FontText addressError, @NonNull ImageView arrow,
      @NonNull ImageView arrowAddress, @NonNull ImageView arrowDate,
      @NonNull MaterialCardView arrowDiscount, @NonNull ImageView arrowDressing,
      @NonNull ImageView arrowPrice, @NonNull ImageView arrowWeight,
      @NonNull FontText boostKnowMore, @NonNull CardView boostLayout, @NonNull FontText boostPrice,
      @NonNull SwitchMaterial boostSwitch, @NonNull FontText boostTitle,
      @NonNull RelativeLayout bundleDiscounts, @NonNull ConstraintLayout category,
      @NonNull FontText categoryError, @NonNull ConstraintLayout date,
      @NonNull FontText dateError, @NonNull FontText descriptionError,
      @NonNull FontText descriptionErrorInvalid, @NonNull EditFontText descriptionField,
      @NonNull GalranexButton doneButton, @NonNull LinearLayout dragDropHintLayout,
      @NonNull LinearLayout dressingParameters, @NonNull LinearLayout dressingParametersLayout,
      @NonNull ConstraintLayout header, @NonNull RelativeLayout headerContainer,
      @NonNull LinearLayout offer, @NonNull FontText offerPercentage,
      @NonNull RelativeLayout percentage, @NonNull FontText photoError,
      @NonNull DragDropSwipeRecyclerView photos, @NonNull ConstraintLayout price,
      @NonNull FontText priceError, @NonNull RecyclerView recyclerView,
      @NonNull ConstraintLayout resellView, @NonNull FontText titleError,
      @NonNull FontText titleErrorInvalid, @NonNull EditFontText titleField,
      @NonNull FontText tvAddress, @NonNull FontText tvCategory, @NonNull FontText tvDate,
      @NonNull FontText tvPrice, @NonNull FontText tvSelectedAddress,
      @NonNull FontText tvSelectedCategory, @NonNull FontText tvSelectedDate,
      @NonNull FontText tvSelectedPrice, @NonNull FontText tvSelectedWeight,
      @NonNull FontText tvWeight, @NonNull ConstraintLayout weight) {
    // Plain field assignments. No view is changed, wrapped or copied, so the fields share identity
    // with the views inside the inflated hierarchy.
    this.rootView = rootView;
    this.addLogo = addLogo;
    this.addPhotoContainer = addPhotoContainer;
    this.addPhotoFirstContainer = addPhotoFirstContainer;
    this.address = address;
    this.addressError = addressError;
    this.arrow = arrow;
    this.arrowAddress = arrowAddress;
    this.arrowDate = arrowDate;
    this.arrowDiscount = arrowDiscount;
    this.arrowDressing = arrowDressing;
    this.arrowPrice = arrowPrice;
    this.arrowWeight = arrowWeight;
    this.boostKnowMore = boostKnowMore;
    this.boostLayout = boostLayout;
    this.boostPrice = boostPrice;
    this.boostSwitch = boostSwitch;
    this.boostTitle = boostTitle;
    this.bundleDiscounts = bundleDiscounts;
    this.category = category;
    this.categoryError = categoryError;
    this.date = date;
    this.dateError = dateError;
    this.descriptionError = descriptionError;
    this.descriptionErrorInvalid = descriptionErrorInvalid;
    this.descriptionField = descriptionField;
    this.doneButton = doneButton;
    this.dragDropHintLayout = dragDropHintLayout;
    this.dressingParameters = dressingParameters;
    this.dressingParametersLayout = dressingParametersLayout;
    this.header = header;
    this.headerContainer = headerContainer;
    this.offer = offer;
    this.offerPercentage = offerPercentage;
    this.percentage = percentage;
    this.photoError = photoError;
    this.photos = photos;
    this.price = price;
    this.priceError = priceError;
    this.recyclerView = recyclerView;
    this.resellView = resellView;
    this.titleError = titleError;
    this.titleErrorInvalid = titleErrorInvalid;
    this.titleField = titleField;
    this.tvAddress = tvAddress;
    this.tvCategory = tvCategory;
    this.tvDate = tvDate;
    this.tvPrice = tvPrice;
    this.tvSelectedAddress = tvSelectedAddress;
    this.tvSelectedCategory = tvSelectedCategory;
    this.tvSelectedDate = tvSelectedDate;
    this.tvSelectedPrice = tvSelectedPrice;
    this.tvSelectedWeight = tvSelectedWeight;
    this.tvWeight = tvWeight;
    this.weight = weight;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSellProductBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the three-argument overload, so both entry points share a single
    // inflate-then-bind path.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSellProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false as the attach flag. With true, LayoutInflater would return the parent
    // instead of the inflated root, and bind would then search and cast the wrong view. Passing
    // parent here still lets the root's layout attributes be read against it.
    View root = inflater.inflate(R.layout.fragment_sell_product, parent, false);
    // Attachment happens after inflation and before binding. A failure in bind therefore still
    // leaves the new root added to the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // The inflated root goes through the same checks as any view given to bind directly, so a
    // layout missing a required id fails here at creation time.
    return bind(root);
  }

  @NonNull
  public static FragmentSellProductBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id of the
    // lookup that failed, which the error message after the block needs.
    int id;
    // A labeled block used as an early exit. Any failed lookup breaks out of it, skipping the
    // remaining lookups and the constructor call. Only a run where all lookups succeed reaches the
    // return inside.
    missingId: {
      // Each step first records the id and then searches for it. That order matters: if the id
      // were stored after the search, a failure would report the previous view's id.
      id = R.id.add_logo;
      // ViewBindings.findChildViewById searches beneath rootView and returns null when no view
      // carries the id. The declared local type sets the type of the returned view.
      ImageView addLogo = ViewBindings.findChildViewById(rootView, id);
      // A null result means the layout lacks this view. The break leaves id pointing at add_logo,
      // and no later view is searched.
      if (addLogo == null) {
        break missingId;
      }

      // Lookups run in a fixed order, so only the first missing view in this sequence is reported.
      // If both add_photo_container and address were absent, the error would name
      // add_photo_container, since the search stops there.
      id = R.id.add_photo_container;
      LinearLayout addPhotoContainer = ViewBindings.findChildViewById(rootView, id);
      if (addPhotoContainer == null) {
        break missingId;
      }

      id = R.id.add_photo_first_container;
      RelativeLayout addPhotoFirstContainer = ViewBindings.findChildViewById(rootView, id);
      if (addPhotoFirstContainer == null) {
        break missingId;
      }

      id = R.id.address;
      ConstraintLayout address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.address_error;
      FontText addressError = ViewBindings.findChildViewById(rootView, id);
      if (addressError == null) {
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

      id = R.id.arrow_date;
      ImageView arrowDate = ViewBindings.findChildViewById(rootView, id);
      if (arrowDate == null) {
        break missingId;
      }

      // The lookup for R.id.arrow_discount returns a MaterialCardView, which is what the
      // constructor and field expect for arrowDiscount.
      id = R.id.arrow_discount;
      MaterialCardView arrowDiscount = ViewBindings.findChildViewById(rootView, id);
      if (arrowDiscount == null) {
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

      id = R.id.boost_know_more;
      FontText boostKnowMore = ViewBindings.findChildViewById(rootView, id);
      if (boostKnowMore == null) {
        break missingId;
      }

      id = R.id.boost_layout;
      CardView boostLayout = ViewBindings.findChildViewById(rootView, id);
      if (boostLayout == null) {
        break missingId;
      }

      id = R.id.boost_price;
      FontText boostPrice = ViewBindings.findChildViewById(rootView, id);
      if (boostPrice == null) {
        break missingId;
      }

      id = R.id.boost_switch;
      SwitchMaterial boostSwitch = ViewBindings.findChildViewById(rootView, id);
      if (boostSwitch == null) {
        break missingId;
      }

      id = R.id.boost_title;
      FontText boostTitle = ViewBindings.findChildViewById(rootView, id);
      if (boostTitle == null) {
        break missingId;
      }

      id = R.id.bundle_discounts;
      RelativeLayout bundleDiscounts = ViewBindings.findChildViewById(rootView, id);
      if (bundleDiscounts == null) {
        break missingId;
      }

      id = R.id.category;
      ConstraintLayout category = ViewBindings.findChildViewById(rootView, id);
      if (category == null) {
        break missingId;
      }

      id = R.id.category_error;
      FontText categoryError = ViewBindings.findChildViewById(rootView, id);
      if (categoryError == null) {
        break missingId;
      }

      // Ids such as date, price and weight share names with the labels of their rows. Each lookup
      // matches exactly one R.id entry, so a view with a similar id elsewhere in the tree is not a
      // substitute.
      id = R.id.date;
      ConstraintLayout date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.date_error;
      FontText dateError = ViewBindings.findChildViewById(rootView, id);
      if (dateError == null) {
        break missingId;
      }

      id = R.id.description_error;
      FontText descriptionError = ViewBindings.findChildViewById(rootView, id);
      if (descriptionError == null) {
        break missingId;
      }

      id = R.id.description_error_invalid;
      FontText descriptionErrorInvalid = ViewBindings.findChildViewById(rootView, id);
      if (descriptionErrorInvalid == null) {
        break missingId;
      }

      id = R.id.description_field;
      EditFontText descriptionField = ViewBindings.findChildViewById(rootView, id);
      if (descriptionField == null) {
        break missingId;
      }

      id = R.id.done_button;
      GalranexButton doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.drag_drop_hint_layout;
      LinearLayout dragDropHintLayout = ViewBindings.findChildViewById(rootView, id);
      if (dragDropHintLayout == null) {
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

      id = R.id.photo_error;
      FontText photoError = ViewBindings.findChildViewById(rootView, id);
      if (photoError == null) {
        break missingId;
      }

      // The drag-and-drop photo list is required like every other view here. A layout variant
      // without it fails in the same way as one missing a text label.
      id = R.id.photos;
      DragDropSwipeRecyclerView photos = ViewBindings.findChildViewById(rootView, id);
      if (photos == null) {
        break missingId;
      }

      id = R.id.price;
      ConstraintLayout price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.price_error;
      FontText priceError = ViewBindings.findChildViewById(rootView, id);
      if (priceError == null) {
        break missingId;
      }

      // The lookup uses the camel-case id exactly as declared in R. A layout that spells it
      // recycler_view would fail here and be reported by that missing id.
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.resell_view;
      ConstraintLayout resellView = ViewBindings.findChildViewById(rootView, id);
      if (resellView == null) {
        break missingId;
      }

      id = R.id.title_error;
      FontText titleError = ViewBindings.findChildViewById(rootView, id);
      if (titleError == null) {
        break missingId;
      }

      id = R.id.title_error_invalid;
      FontText titleErrorInvalid = ViewBindings.findChildViewById(rootView, id);
      if (titleErrorInvalid == null) {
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

      id = R.id.tv_date;
      FontText tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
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

      id = R.id.tv_selected_date;
      FontText tvSelectedDate = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedDate == null) {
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

      id = R.id.tv_weight;
      FontText tvWeight = ViewBindings.findChildViewById(rootView, id);
      if (tvWeight == null) {
        break missingId;
      }

      // Last required lookup. Reaching the return below means every view, from add_logo through
      // weight, was found non-null.
      id = R.id.weight;
      ConstraintLayout weight = ViewBindings.findChildViewById(rootView, id);
      if (weight == null) {
        break missingId;
      }

      // The cast assumes the root passed to bind is a ConstraintLayout. The arguments follow the
      // constructor's parameter order exactly, and since several share a type, swapping two
      // FontText arguments would compile but bind the wrong views.
      return new FragmentSellProductBinding((ConstraintLayout) rootView, addLogo,
          addPhotoContainer, addPhotoFirstContainer, address, addressError, arrow, arrowAddress,
          arrowDate, arrowDiscount, arrowDressing, arrowPrice, arrowWeight, boostKnowMore,
          boostLayout, boostPrice, boostSwitch, boostTitle, bundleDiscounts, category, categoryError,
          date, dateError, descriptionError, descriptionErrorInvalid, descriptionField, doneButton,
          dragDropHintLayout, dressingParameters, dressingParametersLayout, header, headerContainer,
          offer, offerPercentage, percentage, photoError, photos, price, priceError, recyclerView,
          resellView, titleError, titleErrorInvalid, titleField, tvAddress, tvCategory, tvDate,
          tvPrice, tvSelectedAddress, tvSelectedCategory, tvSelectedDate, tvSelectedPrice,
          tvSelectedWeight, tvWeight, weight);
    }
    // Runs only after a break, with id holding the first id that was not found. getResourceName
    // turns the numeric id into a readable package:type/entry name, for example the package name
    // followed by ":id/photo_error" when photo_error is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails at binding time with the missing id's name in the message. The caller gets no partial
    // binding, so no field can ever be observed as null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
