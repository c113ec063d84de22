/*
 * Holds typed references to the views of the fragment_cart layout so callers can reach each one
 * without repeated lookups. Either inflate overload loads the layout and hands its root to bind.
 * bind finds every required child by ID in a fixed order, then passes them all to the private
 * constructor; it can also be called directly on a root that is already inflated. The resulting
 * object only stores references, and its fields are final and set once. A missing child stops
 * binding with an exception, so every field of a returned binding is non-null.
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
 * Instances come only from bind, since the constructor is private. The public final fields let
 * callers read each view directly, and none of them can be reassigned after construction.
 */
public final class FragmentCartBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot to meet the ViewBinding contract. It is the same
   * object as containerItemDetails.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FontText addMore;

  @NonNull
  public final ImageView back;

  @NonNull
  public final FontText galranexFees;

  @NonNull
  public final FontText bundleDiscountButton;

  @NonNull
  public final LinearLayout bundleDiscountLayout;

  @NonNull
  public final CardView bundleDiscountLl;

  @NonNull
  public final RelativeLayout bundleDiscountLl2;

  @NonNull
  public final FontText bundleDiscountPrice;

  @NonNull
  public final FontText bundleDiscountTitle;

  @NonNull
  public final FontText bundleDiscountTitle2;

  @NonNull
  public final LinearLayout cartItems;

  /**
   * Not looked up by ID: bind assigns the root view itself here, so this field and getRoot return
   * the same ConstraintLayout instance.
   */
  @NonNull
  public final ConstraintLayout containerItemDetails;

  @NonNull
  public final FontText discountExplanation;

  @NonNull
  public final FontText discountSection;

  @NonNull
  public final RelativeLayout discountSeparator;

  @NonNull
  public final RelativeLayout discountSeparator2;

  /**
   * doneButton and offerButton use the app's own button widget. The views with these IDs must be
   * of that class for the casts in bind to succeed.
   */
  @NonNull
  public final GalranexButton doneButton;

  @NonNull
  public final RelativeLayout doneLayout;

  @NonNull
  public final FontText feesPrice;

  @NonNull
  public final FontText feesWording;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final ImageView iconLot;

  /**
   * Uses the Material Components card type, while imageContainer and bundleDiscountLl use the
   * AndroidX CardView. Each must be declared with the matching class in the layout.
   */
  @NonNull
  public final MaterialCardView imageCard;

  @NonNull
  public final CardView imageContainer;

  @NonNull
  public final ImageView imageGooglePay;

  @NonNull
  public final RelativeLayout knowFees;

  @NonNull
  public final FontText nbProducts;

  @NonNull
  public final GalranexButton offerButton;

  @NonNull
  public final FontText overTimeExplanationTv;

  @NonNull
  public final LinearLayout price;

  @NonNull
  public final FontText priceProducts;

  @NonNull
  public final FontText productPrice;

  @NonNull
  public final LinearLayout products;

  @NonNull
  public final ImageView profileImage;

  @NonNull
  public final LinearLayout protect;

  /**
   * Declared with the app's own scroll widget type, so the view carrying the scrollview ID in the
   * layout must be that class or a subclass for bind to succeed.
   */
  @NonNull
  public final HorizontalHandleScroll scrollview;

  @NonNull
  public final LinearLayout seller;

  @NonNull
  public final FontText sellerName;

  @NonNull
  public final FontText title;

  @NonNull
  public final FontText totalPrice;

  @NonNull
  public final FontText tvPrice;

  @NonNull
  public final FontText tvProducts;

  @NonNull
  public final FontText tvSeller;

  /**
   * Only stores its arguments. Every parameter is positional and many share a type, such as the
   * many FontText ones, so the argument order in bind must match this list exactly. Swapping two
   * arguments of the same type would compile and silently attach the wrong view to a field.
   */
  private FragmentCartBinding(@NonNull ConstraintLayout rootView, @NonNull FontText addMore,
      @NonNull ImageView back, @NonNull FontText galranexFees, @NonNull FontText bundleDiscountButton,
      @NonNull LinearLayout bundleDiscountLayout, @NonNull CardView bundleDiscountLl,
      @NonNull RelativeLayout bundleDiscountLl2, @NonNull FontText bundleDiscountPrice,
      @NonNull FontText bundleDiscountTitle, @NonNull FontText bundleDiscountTitle2,
      @NonNull LinearLayout cartItems, @NonNull ConstraintLayout containerItemDetails,
      @NonNull FontText discountExplanation, @NonNull FontText discountSection,
      @NonNull RelativeLayout discountSeparator, @NonNull RelativeLayout discountSeparator2,
      @NonNull GalranexButton doneButton, @NonNull RelativeLayout doneLayout,
      @NonNull FontText feesPrice, @NonNull FontText feesWording, @NonNull RelativeLayout header,
      @NonNull ImageView iconLot, @NonNull MaterialCardView imageCard,
      @NonNull CardView imageContainer, @NonNull ImageView imageGooglePay,
      @NonNull RelativeLayout knowFees, @NonNull FontText nbProducts,
      @NonNull GalranexButton offerButton, @NonNull FontText overTimeExplanationTv,
      @NonNull LinearLayout price, @NonNull FontText priceProducts, @NonNull FontText productPrice,
      @NonNull LinearLayout products, @NonNull ImageView profileImage,
      @NonNull LinearLayout protect, @NonNull HorizontalHandleScroll scrollview,
      @NonNull LinearLayout seller, @NonNull FontText sellerName, @NonNull FontText title,
      @NonNull FontText totalPrice, @NonNull FontText tvPrice, @NonNull FontText tvProducts,
      @NonNull FontText tvSeller) {
    this.rootView = rootView;
    this.addMore = addMore;
    this.back = back;
    this.galranexFees = galranexFees;
    this.bundleDiscountButton = bundleDiscountButton;
    this.bundleDiscountLayout = bundleDiscountLayout;
    this.bundleDiscountLl = bundleDiscountLl;
    this.bundleDiscountLl2 = bundleDiscountLl2;
    this.bundleDiscountPrice = bundleDiscountPrice;
    this.bundleDiscountTitle = bundleDiscountTitle;
    this.bundleDiscountTitle2 = bundleDiscountTitle2;
    this.cartItems = cartItems;
    this.containerItemDetails = containerItemDetails;
    this.discountExplanation = discountExplanation;
    this.discountSection = discountSection;
    this.discountSeparator = discountSeparator;
    this.discountSeparator2 = discountSeparator2;
    this.doneButton = doneButton;
    this.doneLayout = doneLayout;
    this.feesPrice = feesPrice;
    this.feesWording = feesWording;
    this.header = header;
    this.iconLot = iconLot;
    this.imageCard = imageCard;
    this.imageContainer = imageContainer;
    this.imageGooglePay = imageGooglePay;
    this.knowFees = knowFees;
    this.nbProducts = nbProducts;
    this.offerButton = offerButton;
    this.overTimeExplanationTv = overTimeExplanationTv;
    this.price = price;
    this.priceProducts = priceProducts;
    this.productPrice = productPrice;
    this.products = products;
    this.profileImage = profileImage;
    this.protect = protect;
    this.scrollview = scrollview;
    this.seller = seller;
    this.sellerName = sellerName;
    this.title = title;
    this.totalPrice = totalPrice;
    this.tvPrice = tvPrice;
    this.tvProducts = tvProducts;
    this.tvSeller = tvSeller;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root handed to bind, which for inflate is the freshly inflated layout root.
    // Since the field is final, the same view comes back on every call.
    return rootView;
  }

  @NonNull
  public static FragmentCartBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflater has no container to derive layout parameters from, and the
    // root's own layout_ attributes are not turned into layout parameters. The result is left
    // unattached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only so the inflater can build matching layout parameters.
    // attachToRoot is always false so that inflate returns the layout root itself rather than the
    // parent, and attaching is done explicitly below.
    View root = inflater.inflate(R.layout.fragment_cart, parent, false);
    // A true attachToParent requires a non-null parent; with a null parent this call throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after attaching, so if a required view is missing, the exception is thrown
    // with the root already added to the parent.
    return bind(root);
  }

  /**
   * Looks up every required view under rootView in a fixed order. On the first miss it throws
   * NullPointerException naming that ID, for example "Missing required view with ID:
   * com.galranex.mobile:id/add_more" when add_more is absent. Views listed later are then never
   * checked.
   */
  @NonNull
  public static FragmentCartBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every failed lookup breaks out of this labeled block with id still set to the ID just tried.
    // The only way to leave the block normally is the return at its end, so any code after the
    // block runs only after a miss.
    missingId: {
      id = R.id.add_more;
      // findChildViewById is generic, so the result is cast to the declared variable type here. If
      // a view with this ID exists but is of another class, a ClassCastException is thrown at this
      // assignment instead of the missing-view exception below. The same holds for each lookup
      // that follows.
      FontText addMore = ViewBindings.findChildViewById(rootView, id);
      if (addMore == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.galranexFees;
      FontText galranexFees = ViewBindings.findChildViewById(rootView, id);
      if (galranexFees == null) {
        break missingId;
      }

      id = R.id.bundle_discount_button;
      FontText bundleDiscountButton = ViewBindings.findChildViewById(rootView, id);
      if (bundleDiscountButton == null) {
        break missingId;
      }

      id = R.id.bundle_discount_layout;
      LinearLayout bundleDiscountLayout = ViewBindings.findChildViewById(rootView, id);
      if (bundleDiscountLayout == null) {
        break missingId;
      }

      id = R.id.bundle_discount_ll;
      CardView bundleDiscountLl = ViewBindings.findChildViewById(rootView, id);
      if (bundleDiscountLl == null) {
        break missingId;
      }

      id = R.id.bundle_discount_ll2;
      RelativeLayout bundleDiscountLl2 = ViewBindings.findChildViewById(rootView, id);
      if (bundleDiscountLl2 == null) {
        break missingId;
      }

      id = R.id.bundle_discount_price;
      FontText bundleDiscountPrice = ViewBindings.findChildViewById(rootView, id);
      if (bundleDiscountPrice == null) {
        break missingId;
      }

      id = R.id.bundle_discount_title;
      FontText bundleDiscountTitle = ViewBindings.findChildViewById(rootView, id);
      if (bundleDiscountTitle == null) {
        break missingId;
      }

      id = R.id.bundle_discount_title2;
      FontText bundleDiscountTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (bundleDiscountTitle2 == null) {
        break missingId;
      }

      id = R.id.cart_items;
      LinearLayout cartItems = ViewBindings.findChildViewById(rootView, id);
      if (cartItems == null) {
        break missingId;
      }

      // The root needs no search because it is the layout root itself. It is cast directly, so a
      // root that is not a ConstraintLayout fails with ClassCastException here, after the eleven
      // lookups above have already succeeded.
      ConstraintLayout containerItemDetails = (ConstraintLayout) rootView;

      id = R.id.discount_explanation;
      FontText discountExplanation = ViewBindings.findChildViewById(rootView, id);
      if (discountExplanation == null) {
        break missingId;
      }

      id = R.id.discount_section;
      FontText discountSection = ViewBindings.findChildViewById(rootView, id);
      if (discountSection == null) {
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

      id = R.id.done_button;
      GalranexButton doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.done_layout;
      RelativeLayout doneLayout = ViewBindings.findChildViewById(rootView, id);
      if (doneLayout == null) {
        break missingId;
      }

      id = R.id.fees_price;
      FontText feesPrice = ViewBindings.findChildViewById(rootView, id);
      if (feesPrice == null) {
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

      id = R.id.icon_lot;
      ImageView iconLot = ViewBindings.findChildViewById(rootView, id);
      if (iconLot == null) {
        break missingId;
      }

      id = R.id.image_card;
      MaterialCardView imageCard = ViewBindings.findChildViewById(rootView, id);
      if (imageCard == null) {
        break missingId;
      }

      id = R.id.image_container;
      CardView imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.image_google_pay;
      ImageView imageGooglePay = ViewBindings.findChildViewById(rootView, id);
      if (imageGooglePay == null) {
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

      id = R.id.offer_button;
      GalranexButton offerButton = ViewBindings.findChildViewById(rootView, id);
      if (offerButton == null) {
        break missingId;
      }

      id = R.id.over_time_explanation_tv;
      FontText overTimeExplanationTv = ViewBindings.findChildViewById(rootView, id);
      if (overTimeExplanationTv == null) {
        break missingId;
      }

      id = R.id.price;
      LinearLayout price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.price_products;
      FontText priceProducts = ViewBindings.findChildViewById(rootView, id);
      if (priceProducts == null) {
        break missingId;
      }

      id = R.id.product_price;
      FontText productPrice = ViewBindings.findChildViewById(rootView, id);
      if (productPrice == null) {
        break missingId;
      }

      id = R.id.products;
      LinearLayout products = ViewBindings.findChildViewById(rootView, id);
      if (products == null) {
        break missingId;
      }

      id = R.id.profile_image;
      ImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.protect;
      LinearLayout protect = ViewBindings.findChildViewById(rootView, id);
      if (protect == null) {
        break missingId;
      }

      id = R.id.scrollview;
      HorizontalHandleScroll scrollview = ViewBindings.findChildViewById(rootView, id);
      if (scrollview == null) {
        break missingId;
      }

      id = R.id.seller;
      LinearLayout seller = ViewBindings.findChildViewById(rootView, id);
      if (seller == null) {
        break missingId;
      }

      id = R.id.seller_name;
      FontText sellerName = ViewBindings.findChildViewById(rootView, id);
      if (sellerName == null) {
        break missingId;
      }

      id = R.id.title;
      FontText title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.total_price;
      FontText totalPrice = ViewBindings.findChildViewById(rootView, id);
      if (totalPrice == null) {
        break missingId;
      }

      id = R.id.tv_price;
      FontText tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_products;
      FontText tvProducts = ViewBindings.findChildViewById(rootView, id);
      if (tvProducts == null) {
        break missingId;
      }

      // Last lookup in the sequence; once this check passes, execution reaches the return below.
      id = R.id.tv_seller;
      FontText tvSeller = ViewBindings.findChildViewById(rootView, id);
      if (tvSeller == null) {
        break missingId;
      }

      // rootView is cast again for the root field, so the rootView field and containerItemDetails
      // refer to the same object. The arguments follow the constructor's parameter order one for
      // one.
      return new FragmentCartBinding((ConstraintLayout) rootView, addMore, back, galranexFees,
          bundleDiscountButton, bundleDiscountLayout, bundleDiscountLl, bundleDiscountLl2,
          bundleDiscountPrice, bundleDiscountTitle, bundleDiscountTitle2, cartItems,
          containerItemDetails, discountExplanation, discountSection, discountSeparator,
          discountSeparator2, doneButton, doneLayout, feesPrice, feesWording, header, iconLot,
          imageCard, imageContainer, imageGooglePay, knowFees, nbProducts, offerButton,
          overTimeExplanationTv, price, priceProducts, productPrice, products, profileImage,
          protect, scrollview, seller, sellerName, title, totalPrice, tvPrice, tvProducts, tvSeller);
    }
    // id still holds the ID whose lookup failed, because each step assigns id before searching and
    // breaks without changing it. getResourceName turns it into the package:type/entry form shown
    // in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException rather than a returned null, so callers
    // never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
