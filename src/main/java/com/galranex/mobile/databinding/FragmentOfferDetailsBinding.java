/*
 * Holds typed references to the views of the offer details screen, so callers reach each child
 * through a field instead of repeated lookups. Both inflate overloads build the view tree from
 * R.layout.fragment_offer_details and pass it to bind. bind looks up each required child by id in
 * a fixed order and hands the results to the private constructor. A binding exists only when every
 * looked-up child is present; otherwise bind throws before any instance is made. The root is a
 * ConstraintLayout, and that same root object is exposed twice: through getRoot and through
 * containerItemDetails.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.GalranexButton;
import com.galranex.mobile.utils.widgets.FontText;
import com.galranex.mobile.utils.widgets.HorizontalHandleScroll;
import com.google.android.material.card.MaterialCardView;

/**
 * Implements ViewBinding so generic code can get the root view through getRoot without knowing
 * this layout's fields; every field is final and set once, in the constructor.
 */
public final class FragmentOfferDetailsBinding implements ViewBinding {
  /**
   * Kept private and read only through getRoot; bind fills it with the view it was given, cast to
   * ConstraintLayout, so the cast throws ClassCastException if the layout's root is another type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GalranexButton acceptButton;

  @NonNull
  public final GalranexButton acceptCounterButton;

  @NonNull
  public final ImageView back;

  @NonNull
  public final GalranexButton cancelButton;

  @NonNull
  public final LinearLayout cartItems;

  @NonNull
  public final GalranexButton chatButton;

  @NonNull
  public final GalranexButton checkoutButton;

  /**
   * Not a separate child: bind assigns the root view itself here, so this is the same object as
   * rootView and any change made through it applies to the whole screen.
   */
  @NonNull
  public final ConstraintLayout containerItemDetails;

  @NonNull
  public final GalranexButton counterButton;

  @NonNull
  public final FontText discountSection;

  @NonNull
  public final RelativeLayout discountSeller;

  @NonNull
  public final RelativeLayout discountSeparator;

  @NonNull
  public final RelativeLayout discountSeparator2;

  @NonNull
  public final FontText feesPrice;

  @NonNull
  public final RelativeLayout feesSeparator;

  @NonNull
  public final RelativeLayout feesSeparator2;

  @NonNull
  public final FontText feesTitle;

  @NonNull
  public final FontText feesWording;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final RelativeLayout knowFees;

  @NonNull
  public final FontText nbProducts;

  @NonNull
  public final FontText offerStatus;

  @NonNull
  public final FontText offerTitle;

  @NonNull
  public final LinearLayout price;

  @NonNull
  public final FontText priceRequestedTitle;

  @NonNull
  public final FontText productPrice;

  @NonNull
  public final FontText productPriceTv;

  @NonNull
  public final LinearLayout products;

  @NonNull
  public final CardView profileCardView;

  @NonNull
  public final ImageView profileImage;

  @NonNull
  public final MaterialCardView profileImageCard;

  @NonNull
  public final GalranexButton refusedButton;

  @NonNull
  public final FontText requestedPrice;

  @NonNull
  public final HorizontalHandleScroll scrollview;

  @NonNull
  public final FontText sellerLocalization;

  @NonNull
  public final FontText sellerName;

  @NonNull
  public final RelativeLayout total;

  @NonNull
  public final FontText totalPrice;

  @NonNull
  public final FontText totalTitle;

  @NonNull
  public final FontText tvPrice;

  @NonNull
  public final FontText tvProducts;

  /**
   * Private, so instances come only from bind, which null-checks every looked-up argument first;
   * the constructor itself only stores the references and checks nothing.
   */
  private FragmentOfferDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull GalranexButton acceptButton, @NonNull GalranexButton acceptCounterButton,
      @NonNull ImageView back, @NonNull GalranexButton cancelButton, @NonNull LinearLayout cartItems,
      @NonNull GalranexButton chatButton, @NonNull GalranexButton checkoutButton,
      @NonNull ConstraintLayout containerItemDetails, @NonNull GalranexButton counterButton,
      @NonNull FontText discountSection, @NonNull RelativeLayout discountSeller,
      @NonNull RelativeLayout discountSeparator, @NonNull RelativeLayout discountSeparator2,
      @NonNull FontText feesPrice, @NonNull RelativeLayout feesSeparator,
      @NonNull RelativeLayout feesSeparator2, @NonNull FontText feesTitle,
      @NonNull FontText feesWording, @NonNull RelativeLayout header,
      @NonNull RelativeLayout knowFees, @NonNull FontText nbProducts,
      @NonNull FontText offerStatus, @NonNull FontText offerTitle, @NonNull LinearLayout price,
      @NonNull FontText priceRequestedTitle, @NonNull FontText productPrice,
      @NonNull FontText productPriceTv, @NonNull LinearLayout products,
      @NonNull CardView profileCardView, @NonNull ImageView profileImage,
      @NonNull MaterialCardView profileImageCard, @NonNull GalranexButton refusedButton,
      @NonNull FontText requestedPrice, @NonNull HorizontalHandleScroll scrollview,
      @NonNull FontText sellerLocalization, @NonNull FontText sellerName,
      @NonNull RelativeLayout total, @NonNull FontText totalPrice, @NonNull FontText totalTitle,
      @NonNull FontText tvPrice, @NonNull FontText tvProducts) {
    this.rootView = rootView;
    this.acceptButton = acceptButton;
    this.acceptCounterButton = acceptCounterButton;
    this.back = back;
    this.cancelButton = cancelButton;
    this.cartItems = cartItems;
    this.chatButton = chatButton;
    this.checkoutButton = checkoutButton;
    this.containerItemDetails = containerItemDetails;
    this.counterButton = counterButton;
    this.discountSection = discountSection;
    this.discountSeller = discountSeller;
    this.discountSeparator = discountSeparator;
    this.discountSeparator2 = discountSeparator2;
    this.feesPrice = feesPrice;
    this.feesSeparator = feesSeparator;
    this.feesSeparator2 = feesSeparator2;
    this.feesTitle = feesTitle;
    this.feesWording = feesWording;
    this.header = header;
    this.knowFees = knowFees;
    this.nbProducts = nbProducts;
    this.offerStatus = offerStatus;
    this.offerTitle = offerTitle;
    this.price = price;
    this.priceRequestedTitle = priceRequestedTitle;
    this.productPrice = productPrice;
    this.productPriceTv = productPriceTv;
    this.products = products;
    this.profileCardView = profileCardView;
    this.profileImage = profileImage;
    this.profileImageCard = profileImageCard;
    this.refusedButton = refusedButton;
    this.requestedPrice = requestedPrice;
    this.scrollview = scrollview;
    this.sellerLocalization = sellerLocalization;
    this.sellerName = sellerName;
    this.total = total;
    this.totalPrice = totalPrice;
    this.totalTitle = totalTitle;
    this.tvPrice = tvPrice;
    this.tvProducts = tvProducts;
  }

  /**
   * Satisfies ViewBinding; the returned root is the view the caller places in a hierarchy, or the
   * one inflate has already added to parent.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent: the layout is inflated without a parent to resolve its root layout
   * attributes against, and it is left detached, so the caller must add getRoot somewhere itself.
   */
  @NonNull
  public static FragmentOfferDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes parent to the inflater so the root's layout attributes are resolved against it, but
   * always with attach set to false, and adds the view afterwards only when attachToParent is
   * true. With attachToParent true, parent must be non-null, because addView is called on it
   * directly.
   */
  @NonNull
  public static FragmentOfferDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here because LayoutInflater.inflate with attach true returns the parent
    // instead of the new root, and bind must start from the layout's own root.
    View root = inflater.inflate(R.layout.fragment_offer_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If a required child is missing, bind throws after addView has already run, so with
    // attachToParent true the view stays in parent even though no binding is returned.
    return bind(root);
  }

  /**
   * Works on any view whose tree matches the layout, not only one from inflate; each lookup
   * searches the children of rootView and their descendants for one id. Example: if accept_button
   * is found but accept_counter_button is absent, id holds R.id.accept_counter_button when the
   * block is left, and that name appears in the exception.
   */
  @NonNull
  public static FragmentOfferDetailsBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id to report it.
    int id;
    // Each id is written to the outer variable before its lookup, and that is what makes the value
    // read after the block the failing one; a new lookup added without that assignment would
    // report the previous step's name.
    missingId: {
      id = R.id.accept_button;
      // The declared type decides what findChildViewById returns; if the view under this id has
      // another class, this assignment throws ClassCastException rather than breaking out.
      GalranexButton acceptButton = ViewBindings.findChildViewById(rootView, id);
      if (acceptButton == null) {
        break missingId;
      }

      id = R.id.accept_counter_button;
      GalranexButton acceptCounterButton = ViewBindings.findChildViewById(rootView, id);
      if (acceptCounterButton == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      GalranexButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.cart_items;
      LinearLayout cartItems = ViewBindings.findChildViewById(rootView, id);
      if (cartItems == null) {
        break missingId;
      }

      id = R.id.chat_button;
      GalranexButton chatButton = ViewBindings.findChildViewById(rootView, id);
      if (chatButton == null) {
        break missingId;
      }

      id = R.id.checkout_button;
      GalranexButton checkoutButton = ViewBindings.findChildViewById(rootView, id);
      if (checkoutButton == null) {
        break missingId;
      }

      // No lookup and no id assignment here: the root itself is used, so this step can't break
      // out, and id still holds checkout_button's value from the step before.
      ConstraintLayout containerItemDetails = (ConstraintLayout) rootView;

      id = R.id.counter_button;
      GalranexButton counterButton = ViewBindings.findChildViewById(rootView, id);
      if (counterButton == null) {
        break missingId;
      }

      id = R.id.discount_section;
      FontText discountSection = ViewBindings.findChildViewById(rootView, id);
      if (discountSection == null) {
        break missingId;
      }

      id = R.id.discount_seller;
      RelativeLayout discountSeller = ViewBindings.findChildViewById(rootView, id);
      if (discountSeller == null) {
        break missingId;
      }

      id = R.id.discount_separator;
      RelativeLayout discountSeparator = ViewBindings.findChildViewById(rootView, id);
      if (discountSeparator == null) {
        break missingId;
      }

      id = R.id.discount_separator2;
      RelativeLayout discountSeparator2 = ViewBindings.findChildViewById(rootView, id);
      if (discountSeparator2 == null) {
        break missingId;
      }

      id = R.id.fees_price;
      FontText feesPrice = ViewBindings.findChildViewById(rootView, id);
      if (feesPrice == null) {
        break missingId;
      }

      id = R.id.fees_separator;
      RelativeLayout feesSeparator = ViewBindings.findChildViewById(rootView, id);
      if (feesSeparator == null) {
        break missingId;
      }

      id = R.id.fees_separator2;
      RelativeLayout feesSeparator2 = ViewBindings.findChildViewById(rootView, id);
      if (feesSeparator2 == null) {
        break missingId;
      }

      id = R.id.fees_title;
      FontText feesTitle = ViewBindings.findChildViewById(rootView, id);
      if (feesTitle == null) {
        break missingId;
      }

      id = R.id.feesWording;
      FontText feesWording = ViewBindings.findChildViewById(rootView, id);
      if (feesWording == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.know_fees;
      RelativeLayout knowFees = ViewBindings.findChildViewById(rootView, id);
      if (knowFees == null) {
        break missingId;
      }

      id = R.id.nb_products;
      FontText nbProducts = ViewBindings.findChildViewById(rootView, id);
      if (nbProducts == null) {
        break missingId;
      }

      id = R.id.offer_status;
      FontText offerStatus = ViewBindings.findChildViewById(rootView, id);
      if (offerStatus == null) {
        break missingId;
      }

      id = R.id.offer_title;
      FontText offerTitle = ViewBindings.findChildViewById(rootView, id);
      if (offerTitle == null) {
        break missingId;
      }

      id = R.id.price;
      LinearLayout price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.price_requested_title;
      FontText priceRequestedTitle = ViewBindings.findChildViewById(rootView, id);
      if (priceRequestedTitle == null) {
        break missingId;
      }

      id = R.id.product_price;
      FontText productPrice = ViewBindings.findChildViewById(rootView, id);
      if (productPrice == null) {
        break missingId;
      }

      id = R.id.product_price_tv;
      FontText productPriceTv = ViewBindings.findChildViewById(rootView, id);
      if (productPriceTv == null) {
        break missingId;
      }

      id = R.id.products;
      LinearLayout products = ViewBindings.findChildViewById(rootView, id);
      if (products == null) {
        break missingId;
      }

      id = R.id.profile_cardView;
      CardView profileCardView = ViewBindings.findChildViewById(rootView, id);
      if (profileCardView == null) {
        break missingId;
      }

      id = R.id.profile_image;
      ImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.profile_image_card;
      MaterialCardView profileImageCard = ViewBindings.findChildViewById(rootView, id);
      if (profileImageCard == null) {
        break missingId;
      }

      id = R.id.refused_button;
      GalranexButton refusedButton = ViewBindings.findChildViewById(rootView, id);
      if (refusedButton == null) {
        break missingId;
      }

      id = R.id.requested_price;
      FontText requestedPrice = ViewBindings.findChildViewById(rootView, id);
      if (requestedPrice == null) {
        break missingId;
      }

      id = R.id.scrollview;
      HorizontalHandleScroll scrollview = ViewBindings.findChildViewById(rootView, id);
      if (scrollview == null) {
        break missingId;
      }

      id = R.id.seller_localization;
      FontText sellerLocalization = ViewBindings.findChildViewById(rootView, id);
      if (sellerLocalization == null) {
        break missingId;
      }

      id = R.id.seller_name;
      FontText sellerName = ViewBindings.findChildViewById(rootView, id);
      if (sellerName == null) {
        break missingId;
      }

      id = R.id.total;
      RelativeLayout total = ViewBindings.findChildViewById(rootView, id);
      if (total == null) {
        break missingId;
      }

      id = R.id.total_price;
      FontText totalPrice = ViewBindings.findChildViewById(rootView, id);
      if (totalPrice == null) {
        break missingId;
      }

      id = R.id.total_title;
      FontText totalTitle = ViewBindings.findChildViewById(rootView, id);
      if (totalTitle == null) {
        break missingId;
      }

      id = R.id.tv_price;
      FontText tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means all forty looked-up children were found.
      id = R.id.tv_products;
      FontText tvProducts = ViewBindings.findChildViewById(rootView, id);
      if (tvProducts == null) {
        break missingId;
      }

      // rootView is cast again here and is the same object already held in containerItemDetails.
      // Argument order must match the constructor's parameter list exactly: most parameters share
      // the types FontText, RelativeLayout or GalranexButton, so a swap would still compile and
      // put views in the wrong fields.
      return new FragmentOfferDetailsBinding((ConstraintLayout) rootView, acceptButton,
          acceptCounterButton, back, cancelButton, cartItems, chatButton, checkoutButton,
          containerItemDetails, counterButton, discountSection, discountSeller, discountSeparator,
          discountSeparator2, feesPrice, feesSeparator, feesSeparator2, feesTitle, feesWording,
          header, knowFees, nbProducts, offerStatus, offerTitle, price, priceRequestedTitle,
          productPrice, productPriceTv, products, profileCardView, profileImage, profileImageCard,
          refusedButton, requestedPrice, scrollview, sellerLocalization, sellerName, total,
          totalPrice, totalTitle, tvPrice, tvProducts);
    }
    // Reached only through a break. getResourceName turns the int id into its package:type/entry
    // form, and throws Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing child surfaces to callers as NullPointerException, and its message carries the
    // full resource name, for example one ending in id/accept_button.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
