/*
 * Gives typed, ready-made access to the views of the checkout-product layout, so callers read
 * fields instead of searching the tree each time. inflate builds the tree from
 * R.layout.fragment_checkout_product, optionally adds it to a parent, and passes the root to bind;
 * bind can also be called directly on a view that was inflated elsewhere. bind looks up each
 * required descendant by id in a fixed order inside a labeled block. If every lookup succeeds, it
 * passes all the views to the private constructor; at the first miss, it throws a
 * NullPointerException naming that id's resource. The root must be a ConstraintLayout; it is
 * returned by getRoot and also stored as containerItemDetails.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.GalranexButton;
import com.galranex.mobile.utils.widgets.EditFontText;
import com.galranex.mobile.utils.widgets.FontText;
import com.galranex.mobile.utils.widgets.HorizontalHandleScroll;
import com.google.android.material.card.MaterialCardView;

/**
 * Holds one final reference per bound view, and none can be reassigned after construction. bind
 * creates an instance only after every lookup has returned non-null, so each public field is
 * non-null in any instance a caller gets. The references are strong, so the binding keeps the
 * whole view tree reachable for as long as the binding itself is held.
 */
public final class FragmentCheckoutProductBinding implements ViewBinding {
  /**
   * The top view of the inflated layout, handed out through getRoot. bind stores the same object
   * here and in containerItemDetails, so the two always refer to one view.
   */
  private final ConstraintLayout rootView;

  /**
   * Callers read these public fields directly. Each declared type must match the class of the view
   * in the layout. bind assigns every lookup result to a local of this type, so a view of an
   * unrelated class under the same id fails with a ClassCastException during bind, not later at
   * first use.
   */
  public final LinearLayout addCouponCodeLayout;

  public final ConstraintLayout address;

  public final ImageView arrowAddress;

  public final ImageView arrowEmail;

  public final ImageView arrowIcon;

  public final ImageView arrowPhone;

  public final ImageView back;

  public final LinearLayout bancontactSelectedLayout;

  public final LinearLayout bundleDiscountLayout;

  public final RelativeLayout bundleDiscountLl;

  public final FontText bundleDiscountPrice;

  public final FontText bundleDiscountTitle;

  public final RelativeLayout carrierNew;

  public final LinearLayout carrierSelected;

  /**
   * Declared as the plain CardView, like chooseCarrier, dropoff, the edit cards, referralSuccess,
   * removeCouponLayout, selectDropoff and validateCoupon. Only the CardView API is reachable
   * through these fields; anything more specific needs a cast by the caller.
   */
  public final CardView cbFree;

  public final LinearLayout cbSelectedLayout;

  public final ImageView checkGooglePay;

  public final ImageView checkPaypal;

  public final CardView chooseCarrier;

  /**
   * Not found by an id lookup. bind passes the root view, cast to ConstraintLayout, into this
   * slot, so this field is the same object that getRoot returns. Any change to which view is the
   * layout root also changes what this field points at.
   */
  public final ConstraintLayout containerItemDetails;

  /**
   * Typed as the Material library's card, unlike the plain CardView fields. The view under
   * coupon_border must therefore be a MaterialCardView or a subclass for bind to succeed.
   */
  public final MaterialCardView couponBorder;

  /**
   * One of three EditFontText fields, with firstName and lastName. The layout must declare each of
   * these three ids with that class or a subclass, or the assignment in bind throws.
   */
  public final EditFontText couponCode;

  public final FontText couponCodeDescription;

  public final RelativeLayout couponCodeLayout;

  public final FontText couponCodePrice;

  public final FontText couponCodeTitle;

  /**
   * couponLoader and removeCouponLoader are two separate ProgressBar views looked up under their
   * own ids. bind fails if either one is absent, whatever the caller later does with them.
   */
  public final ProgressBar couponLoader;

  public final ImageView creditCheck;

  public final ImageView creditCheckBancontact;

  public final FontText currentCouponCode;

  public final FontText currentCouponCodeAmount;

  public final ImageView cursoricon;

  public final ImageView deliverIcon;

  public final RelativeLayout discount;

  public final FontText discountPrice;

  public final FontText discountRequestedTitle;

  public final FontText discountSection;

  public final RelativeLayout discountSeparator;

  public final RelativeLayout discountSeparator2;

  /**
   * Typed as the app's GalranexButton class. A view of an unrelated button class under done_button
   * fails the cast in bind.
   */
  public final GalranexButton doneButton;

  public final RelativeLayout doneLayout;

  public final CardView dropoff;

  public final FontText dropoffCity;

  public final FontText dropoffStreet;

  public final FontText dropoffTitle;

  public final CardView editCarrier;

  public final CardView editDropoff;

  public final CardView editPayment;

  public final CardView editPaymentBancontact;

  public final FontText editPaymentTv;

  public final FontText editPaymentTvBancontact;

  public final ConstraintLayout emailLayout;

  public final FontText feesPrice;

  public final FontText feesWording;

  public final EditFontText firstName;

  public final ConstraintLayout googlePay;

  public final RelativeLayout header;

  public final ImageView icoAddress;

  public final ImageView imageBancontact;

  public final ImageView imageCb;

  public final ImageView imageGooglePay;

  public final ImageView imagePaypal;

  public final ImageView ivMondial;

  public final RelativeLayout knowFees;

  public final EditFontText lastName;

  public final FontText message;

  public final FontText mondialKnowMore;

  public final FontText mondialRelayTitle;

  public final FontText nbProducts;

  public final ImageView overTimeCheck;

  public final ImageView overTimeCheckUnavailable;

  public final LinearLayout overTimeSelectedLayout;

  public final FontText overTimeTitle;

  public final FontText overTimeTitleUnavailable;

  public final RelativeLayout overtimeFees;

  public final FontText overtimeFeesPrice;

  public final ConstraintLayout paymentMethod;

  public final ConstraintLayout paymentMethodBancontact;

  public final ConstraintLayout paymentMethodOverTime;

  public final ConstraintLayout paymentMethodOverTimeUnavailable;

  public final FontText paymentSection;

  public final RelativeLayout paymentSeparator;

  public final RelativeLayout paymentSeparator2;

  public final ConstraintLayout paypal;

  public final RelativeLayout paypalFees;

  public final FontText paypalFeesPrice;

  public final ImageView paypalPriceQuestion;

  public final ConstraintLayout phone;

  public final LinearLayout price;

  public final FontText priceProducts;

  public final FontText productPrice;

  public final FontText referralPointsSuccess;

  public final CardView referralSuccess;

  public final LinearLayout referrerSuccess;

  public final ImageView removeCoupon;

  public final CardView removeCouponLayout;

  public final ProgressBar removeCouponLoader;

  /**
   * Typed as the app's HorizontalHandleScroll class. The view with the scrollview id must be that
   * class or a subclass.
   */
  public final HorizontalHandleScroll scrollview;

  public final CardView selectDropoff;

  public final LinearLayout shipping;

  public final FontText shippingPrice;

  public final FontText shippingPriceFree;

  public final LinearLayout shippingPriceLayout;

  public final RelativeLayout shippingPriceRow;

  public final LinearLayout subscriptionLayout;

  public final FontText subscriptionPrice;

  public final RelativeLayout subscriptionRow;

  public final FontText subscriptionTitle;

  public final FontText title;

  public final FontText totalPrice;

  public final FontText tvAddress;

  public final FontText tvEmail;

  public final FontText tvFeesOverTime;

  public final FontText tvFeesPaypal;

  public final FontText tvOverTimeUnavailable;

  public final FontText tvPaymentMethod;

  public final FontText tvPaymentMethodBancontact;

  public final FontText tvPaymentMethodExplanation;

  public final FontText tvPaymentMethodExplanationBancontact;

  public final FontText tvPaymentMethodGooglePay;

  public final FontText tvPaymentMethodPaypal;

  public final FontText tvPhone;

  public final FontText tvPrice;

  public final FontText tvSelectedAddress;

  public final FontText tvSelectedEmail;

  public final FontText tvSelectedPaymentMethod;

  public final FontText tvSelectedPaymentMethodBancontact;

  public final FontText tvSelectedPhone;

  public final FontText tvShipping;

  public final CardView validateCoupon;

  public final RelativeLayout wallet;

  public final FontText walletPrice;

  public final FontText walletTitle;

  /**
   * Private, so instances come only from bind, directly or through inflate. Arguments are
   * positional and many share a type, such as FontText or ImageView. Two same-typed arguments
   * swapped in the call at the end of bind still compile, yet each field is then bound to the
   * other view. The parameter list and the argument list in bind must be kept in exactly the same
   * order.
   */
  private FragmentCheckoutProductBinding(ConstraintLayout rootView,
      LinearLayout addCouponCodeLayout, ConstraintLayout address, ImageView arrowAddress,
      ImageView arrowEmail, ImageView arrowIcon, ImageView arrowPhone, ImageView back,
      LinearLayout bancontactSelectedLayout, LinearLayout bundleDiscountLayout,
      RelativeLayout bundleDiscountLl, FontText bundleDiscountPrice, FontText bundleDiscountTitle,
      RelativeLayout carrierNew, LinearLayout carrierSelected, CardView cbFree,
      LinearLayout cbSelectedLayout, ImageView checkGooglePay, ImageView checkPaypal,
      CardView chooseCarrier, ConstraintLayout containerItemDetails, MaterialCardView couponBorder,
      EditFontText couponCode, FontText couponCodeDescription, RelativeLayout couponCodeLayout,
      FontText couponCodePrice, FontText couponCodeTitle, ProgressBar couponLoader,
      ImageView creditCheck, ImageView creditCheckBancontact, FontText currentCouponCode,
      FontText currentCouponCodeAmount, ImageView cursoricon, ImageView deliverIcon,
      RelativeLayout discount, FontText discountPrice, FontText discountRequestedTitle,
      FontText discountSection, RelativeLayout discountSeparator,
      RelativeLayout discountSeparator2, GalranexButton doneButton, RelativeLayout doneLayout,
      CardView dropoff, FontText dropoffCity, FontText dropoffStreet, FontText dropoffTitle,
      CardView editCarrier, CardView editDropoff, CardView editPayment,
      CardView editPaymentBancontact, FontText editPaymentTv, FontText editPaymentTvBancontact,
      ConstraintLayout emailLayout, FontText feesPrice, FontText feesWording,
      EditFontText firstName, ConstraintLayout googlePay, RelativeLayout header,
      ImageView icoAddress, ImageView imageBancontact, ImageView imageCb, ImageView imageGooglePay,
      ImageView imagePaypal, ImageView ivMondial, RelativeLayout knowFees, EditFontText lastName,
      FontText message, FontText mondialKnowMore, FontText mondialRelayTitle, FontText nbProducts,
      ImageView overTimeCheck, ImageView overTimeCheckUnavailable,
      LinearLayout overTimeSelectedLayout, FontText overTimeTitle,
      FontText overTimeTitleUnavailable, RelativeLayout overtimeFees, FontText overtimeFeesPrice,
      ConstraintLayout paymentMethod, ConstraintLayout paymentMethodBancontact,
      ConstraintLayout paymentMethodOverTime, ConstraintLayout paymentMethodOverTimeUnavailable,
      FontText paymentSection, RelativeLayout paymentSeparator, RelativeLayout paymentSeparator2,
      ConstraintLayout paypal, RelativeLayout paypalFees, FontText paypalFeesPrice,
      ImageView paypalPriceQuestion, ConstraintLayout phone, LinearLayout price,
      FontText priceProducts, FontText productPrice, FontText referralPointsSuccess,
      CardView referralSuccess, LinearLayout referrerSuccess, ImageView removeCoupon,
      CardView removeCouponLayout, ProgressBar removeCouponLoader,
      HorizontalHandleScroll scrollview, CardView selectDropoff, LinearLayout shipping,
      FontText shippingPrice, FontText shippingPriceFree, LinearLayout shippingPriceLayout,
      RelativeLayout shippingPriceRow, LinearLayout subscriptionLayout, FontText subscriptionPrice,
      RelativeLayout subscriptionRow, FontText subscriptionTitle, FontText title,
      FontText totalPrice, FontText tvAddress, FontText tvEmail, FontText tvFeesOverTime,
      FontText tvFeesPaypal, FontText tvOverTimeUnavailable, FontText tvPaymentMethod,
      FontText tvPaymentMethodBancontact, FontText tvPaymentMethodExplanation,
      FontText tvPaymentMethodExplanationBancontact, FontText tvPaymentMethodGooglePay,
      FontText tvPaymentMethodPaypal, FontText tvPhone, FontText tvPrice,
      FontText tvSelectedAddress, FontText tvSelectedEmail, FontText tvSelectedPaymentMethod,
      FontText tvSelectedPaymentMethodBancontact, FontText tvSelectedPhone, FontText tvShipping,
      CardView validateCoupon, RelativeLayout wallet, FontText walletPrice,
      FontText walletTitle) {
    // Plain copies with no checks of their own. Nullness and types are settled in bind before this
    // runs, so the constructor accepts whatever it is given.
    this.rootView = rootView;
    this.addCouponCodeLayout = addCouponCodeLayout;
    this.address = address;
    this.arrowAddress = arrowAddress;
    this.arrowEmail = arrowEmail;
    this.arrowIcon = arrowIcon;
    this.arrowPhone = arrowPhone;
    this.back = back;
    this.bancontactSelectedLayout = bancontactSelectedLayout;
    this.bundleDiscountLayout = bundleDiscountLayout;
    this.bundleDiscountLl = bundleDiscountLl;
    this.bundleDiscountPrice = bundleDiscountPrice;
    this.bundleDiscountTitle = bundleDiscountTitle;
    this.carrierNew = carrierNew;
    this.carrierSelected = carrierSelected;
    this.cbFree = cbFree;
    this.cbSelectedLayout = cbSelectedLayout;
    this.checkGooglePay = checkGooglePay;
    this.checkPaypal = checkPaypal;
    this.chooseCarrier = chooseCarrier;
    this.containerItemDetails = containerItemDetails;
    this.couponBorder = couponBorder;
    this.couponCode = couponCode;
    this.couponCodeDescription = couponCodeDescription;
    this.couponCodeLayout = couponCodeLayout;
    this.couponCodePrice = couponCodePrice;
    this.couponCodeTitle = couponCodeTitle;
    this.couponLoader = couponLoader;
    this.creditCheck = creditCheck;
    this.creditCheckBancontact = creditCheckBancontact;
    this.currentCouponCode = currentCouponCode;
    this.currentCouponCodeAmount = currentCouponCodeAmount;
    this.cursoricon = cursoricon;
    this.deliverIcon = deliverIcon;
    this.discount = discount;
    this.discountPrice = discountPrice;
    this.discountRequestedTitle = discountRequestedTitle;
    this.discountSection = discountSection;
    this.discountSeparator = discountSeparator;
    this.discountSeparator2 = discountSeparator2;
    this.doneButton = doneButton;
    this.doneLayout = doneLayout;
    this.dropoff = dropoff;
    this.dropoffCity = dropoffCity;
    this.dropoffStreet = dropoffStreet;
    this.dropoffTitle = dropoffTitle;
    this.editCarrier = editCarrier;
    this.editDropoff = editDropoff;
    this.editPayment = editPayment;
    this.editPaymentBancontact = editPaymentBancontact;
    this.editPaymentTv = editPaymentTv;
    this.editPaymentTvBancontact = editPaymentTvBancontact;
    this.emailLayout = emailLayout;
    this.feesPrice = feesPrice;
    this.feesWording = feesWording;
    this.firstName = firstName;
    this.googlePay = googlePay;
    this.header = header;
    this.icoAddress = icoAddress;
    this.imageBancontact = imageBancontact;
    this.imageCb = imageCb;
    this.imageGooglePay = imageGooglePay;
    this.imagePaypal = imagePaypal;
    this.ivMondial = ivMondial;
    this.knowFees = knowFees;
    this.lastName = lastName;
    this.message = message;
    this.mondialKnowMore = mondialKnowMore;
    this.mondialRelayTitle = mondialRelayTitle;
    this.nbProducts = nbProducts;
    this.overTimeCheck = overTimeCheck;
    this.overTimeCheckUnavailable = overTimeCheckUnavailable;
    this.overTimeSelectedLayout = overTimeSelectedLayout;
    this.overTimeTitle = overTimeTitle;
    this.overTimeTitleUnavailable = overTimeTitleUnavailable;
    this.overtimeFees = overtimeFees;
    this.overtimeFeesPrice = overtimeFeesPrice;
    this.paymentMethod = paymentMethod;
    this.paymentMethodBancontact = paymentMethodBancontact;
    this.paymentMethodOverTime = paymentMethodOverTime;
    this.paymentMethodOverTimeUnavailable = paymentMethodOverTimeUnavailable;
    this.paymentSection = paymentSection;
    this.paymentSeparator = paymentSeparator;
    this.paymentSeparator2 = paymentSeparator2;
    this.paypal = paypal;
    this.paypalFees = paypalFees;
    this.paypalFeesPrice = paypalFeesPrice;
    this.paypalPriceQuestion = paypalPriceQuestion;
    this.phone = phone;
    this.price = price;
    this.priceProducts = priceProducts;
    this.productPrice = productPrice;
    this.referralPointsSuccess = referralPointsSuccess;
    this.referralSuccess = referralSuccess;
    this.referrerSuccess = referrerSuccess;
    this.removeCoupon = removeCoupon;
    this.removeCouponLayout = removeCouponLayout;
    this.removeCouponLoader = removeCouponLoader;
    this.scrollview = scrollview;
    this.selectDropoff = selectDropoff;
    this.shipping = shipping;
    this.shippingPrice = shippingPrice;
    this.shippingPriceFree = shippingPriceFree;
    this.shippingPriceLayout = shippingPriceLayout;
    this.shippingPriceRow = shippingPriceRow;
    this.subscriptionLayout = subscriptionLayout;
    this.subscriptionPrice = subscriptionPrice;
    this.subscriptionRow = subscriptionRow;
    this.subscriptionTitle = subscriptionTitle;
    this.title = title;
    this.totalPrice = totalPrice;
    this.tvAddress = tvAddress;
    this.tvEmail = tvEmail;
    this.tvFeesOverTime = tvFeesOverTime;
    this.tvFeesPaypal = tvFeesPaypal;
    this.tvOverTimeUnavailable = tvOverTimeUnavailable;
    this.tvPaymentMethod = tvPaymentMethod;
    this.tvPaymentMethodBancontact = tvPaymentMethodBancontact;
    this.tvPaymentMethodExplanation = tvPaymentMethodExplanation;
    this.tvPaymentMethodExplanationBancontact = tvPaymentMethodExplanationBancontact;
    this.tvPaymentMethodGooglePay = tvPaymentMethodGooglePay;
    this.tvPaymentMethodPaypal = tvPaymentMethodPaypal;
    this.tvPhone = tvPhone;
    this.tvPrice = tvPrice;
    this.tvSelectedAddress = tvSelectedAddress;
    this.tvSelectedEmail = tvSelectedEmail;
    this.tvSelectedPaymentMethod = tvSelectedPaymentMethod;
    this.tvSelectedPaymentMethodBancontact = tvSelectedPaymentMethodBancontact;
    this.tvSelectedPhone = tvSelectedPhone;
    this.tvShipping = tvShipping;
    this.validateCoupon = validateCoupon;
    this.wallet = wallet;
    this.walletPrice = walletPrice;
    this.walletTitle = walletTitle;
  }

  /**
   * Narrows ViewBinding.getRoot's View return type to ConstraintLayout, so callers get the root
   * without a cast. It returns the stored reference, with no inflation or lookup, and gives the
   * same object as containerItemDetails.
   */
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching. Without a parent, LayoutInflater does not turn the
   * root's layout_ attributes into layout params. A caller that adds the returned root to a
   * container later therefore gets that container's defaults unless it supplies params itself.
   */
  public static FragmentCheckoutProductBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent may be null only when attachToParent is false. With true and a null
   * parent, parent.addView throws a NullPointerException after the whole layout has already been
   * inflated.
   */
  public static FragmentCheckoutProductBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Always passes false so that LayoutInflater returns the inflated root itself; with true it
    // would return the parent, which is not the view bind expects. Passing parent still lets the
    // root's layout_ attributes become layout params suited to that parent's type.
    View root = inflater.inflate(R.layout.fragment_checkout_product, parent, false);
    // Attaching is done by hand after inflation. When requested, the root is added as the parent's
    // last child before bind runs. If bind then throws, the root stays attached to the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // The freshly inflated root goes through the same lookups and checks as a view passed to bind
    // from elsewhere.
    return bind(root);
  }

  /**
   * Does not inflate. It works on any view whose descendants carry the required ids and returns a
   * new instance on each call, so binding the same root twice gives two objects sharing the same
   * views. A null rootView ends in a NullPointerException. A root that is not a ConstraintLayout
   * ends in a ClassCastException once the lookups reach the cast.
   */
  public static FragmentCheckoutProductBinding bind(View rootView) {
    // The first missing child view ends the lookup and its id is reported below.
    int id;
    // The labeled block lets any failed lookup jump to the error code after the block with one
    // break. The only normal exit from the block is its return, so reaching the code after it
    // always means a lookup failed and id still holds that lookup's id.
    missingId: {
      // id is set before each lookup, not after, so the value left in it on a break names the view
      // that was missing. Example: if add_coupon_code_layout is found but address is not, id
      // equals R.id.address when the break runs, and the exception names address.
      id = R.id.add_coupon_code_layout;
      // findChildViewById searches the views beneath rootView and does not match rootView itself,
      // so an id placed on the root would not satisfy any lookup here. If several descendants
      // share one id, the first one the search reaches is taken. The cast to the declared type
      // happens at this assignment.
      LinearLayout addCouponCodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (addCouponCodeLayout == null) {
        break missingId;
      }

      id = R.id.address;
      ConstraintLayout address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.arrow_address;
      ImageView arrowAddress = ViewBindings.findChildViewById(rootView, id);
      if (arrowAddress == null) {
        break missingId;
      }

      id = R.id.arrow_email;
      ImageView arrowEmail = ViewBindings.findChildViewById(rootView, id);
      if (arrowEmail == null) {
        break missingId;
      }

      id = R.id.arrow_icon;
      ImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (arrowIcon == null) {
        break missingId;
      }

      id = R.id.arrow_phone;
      ImageView arrowPhone = ViewBindings.findChildViewById(rootView, id);
      if (arrowPhone == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bancontact_selected_layout;
      LinearLayout bancontactSelectedLayout = ViewBindings.findChildViewById(rootView, id);
      if (bancontactSelectedLayout == null) {
        break missingId;
      }

      id = R.id.bundle_discount_layout;
      LinearLayout bundleDiscountLayout = ViewBindings.findChildViewById(rootView, id);
      if (bundleDiscountLayout == null) {
        break missingId;
      }

      id = R.id.bundle_discount_ll;
      RelativeLayout bundleDiscountLl = ViewBindings.findChildViewById(rootView, id);
      if (bundleDiscountLl == null) {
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

      id = R.id.carrier_new;
      RelativeLayout carrierNew = ViewBindings.findChildViewById(rootView, id);
      if (carrierNew == null) {
        break missingId;
      }

      id = R.id.carrier_selected;
      LinearLayout carrierSelected = ViewBindings.findChildViewById(rootView, id);
      if (carrierSelected == null) {
        break missingId;
      }

      id = R.id.cb_free;
      CardView cbFree = ViewBindings.findChildViewById(rootView, id);
      if (cbFree == null) {
        break missingId;
      }

      id = R.id.cb_selected_layout;
      LinearLayout cbSelectedLayout = ViewBindings.findChildViewById(rootView, id);
      if (cbSelectedLayout == null) {
        break missingId;
      }

      id = R.id.check_google_pay;
      ImageView checkGooglePay = ViewBindings.findChildViewById(rootView, id);
      if (checkGooglePay == null) {
        break missingId;
      }

      id = R.id.check_paypal;
      ImageView checkPaypal = ViewBindings.findChildViewById(rootView, id);
      if (checkPaypal == null) {
        break missingId;
      }

      id = R.id.choose_carrier;
      CardView chooseCarrier = ViewBindings.findChildViewById(rootView, id);
      if (chooseCarrier == null) {
        break missingId;
      }

      // The root is cast here, after the first nineteen lookups, not at the start. A root that is
      // not a ConstraintLayout therefore throws ClassCastException only when those nineteen views
      // are present; otherwise the missing-view exception comes first. This local is passed into
      // the containerItemDetails slot of the constructor.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // Lookups run sorted by resource name. The view reported as missing is the first absent one
      // in this sorted order, not the first absent one in the layout file. Several absent views
      // show up one at a time across repeated runs.
      id = R.id.coupon_border;
      MaterialCardView couponBorder = ViewBindings.findChildViewById(rootView, id);
      if (couponBorder == null) {
        break missingId;
      }

      id = R.id.coupon_code;
      // The found view is cast to EditFontText here. If coupon_code exists but is declared with an
      // unrelated class, bind fails with ClassCastException, not with the missing-view message,
      // and id is not used.
      EditFontText couponCode = ViewBindings.findChildViewById(rootView, id);
      if (couponCode == null) {
        break missingId;
      }

      id = R.id.coupon_code_description;
      FontText couponCodeDescription = ViewBindings.findChildViewById(rootView, id);
      if (couponCodeDescription == null) {
        break missingId;
      }

      id = R.id.coupon_code_layout;
      RelativeLayout couponCodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (couponCodeLayout == null) {
        break missingId;
      }

      id = R.id.coupon_code_price;
      FontText couponCodePrice = ViewBindings.findChildViewById(rootView, id);
      if (couponCodePrice == null) {
        break missingId;
      }

      id = R.id.coupon_code_title;
      FontText couponCodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (couponCodeTitle == null) {
        break missingId;
      }

      id = R.id.coupon_loader;
      ProgressBar couponLoader = ViewBindings.findChildViewById(rootView, id);
      if (couponLoader == null) {
        break missingId;
      }

      id = R.id.credit_check;
      ImageView creditCheck = ViewBindings.findChildViewById(rootView, id);
      if (creditCheck == null) {
        break missingId;
      }

      id = R.id.credit_check_bancontact;
      ImageView creditCheckBancontact = ViewBindings.findChildViewById(rootView, id);
      if (creditCheckBancontact == null) {
        break missingId;
      }

      id = R.id.current_coupon_code;
      FontText currentCouponCode = ViewBindings.findChildViewById(rootView, id);
      if (currentCouponCode == null) {
        break missingId;
      }

      id = R.id.current_coupon_code_amount;
      FontText currentCouponCodeAmount = ViewBindings.findChildViewById(rootView, id);
      if (currentCouponCodeAmount == null) {
        break missingId;
      }

      id = R.id.cursoricon;
      ImageView cursoricon = ViewBindings.findChildViewById(rootView, id);
      if (cursoricon == null) {
        break missingId;
      }

      id = R.id.deliver_icon;
      ImageView deliverIcon = ViewBindings.findChildViewById(rootView, id);
      if (deliverIcon == null) {
        break missingId;
      }

      // The id discount is a prefix of several ids that follow, such as discount_price and
      // discount_section. These are separate resources, and each is looked up and required on its
      // own.
      id = R.id.discount;
      RelativeLayout discount = ViewBindings.findChildViewById(rootView, id);
      if (discount == null) {
        break missingId;
      }

      id = R.id.discount_price;
      FontText discountPrice = ViewBindings.findChildViewById(rootView, id);
      if (discountPrice == null) {
        break missingId;
      }

      id = R.id.discount_requested_title;
      FontText discountRequestedTitle = ViewBindings.findChildViewById(rootView, id);
      if (discountRequestedTitle == null) {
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

      // dropoff is one of three dropoff-related cards, with edit_dropoff and select_dropoff, each
      // looked up separately. A layout that omits any one of them fails bind, whether or not the
      // caller ever touches that view.
      id = R.id.dropoff;
      CardView dropoff = ViewBindings.findChildViewById(rootView, id);
      if (dropoff == null) {
        break missingId;
      }

      id = R.id.dropoff_city;
      FontText dropoffCity = ViewBindings.findChildViewById(rootView, id);
      if (dropoffCity == null) {
        break missingId;
      }

      id = R.id.dropoff_street;
      FontText dropoffStreet = ViewBindings.findChildViewById(rootView, id);
      if (dropoffStreet == null) {
        break missingId;
      }

      id = R.id.dropoff_title;
      FontText dropoffTitle = ViewBindings.findChildViewById(rootView, id);
      if (dropoffTitle == null) {
        break missingId;
      }

      id = R.id.edit_carrier;
      CardView editCarrier = ViewBindings.findChildViewById(rootView, id);
      if (editCarrier == null) {
        break missingId;
      }

      id = R.id.edit_dropoff;
      CardView editDropoff = ViewBindings.findChildViewById(rootView, id);
      if (editDropoff == null) {
        break missingId;
      }

      id = R.id.edit_payment;
      CardView editPayment = ViewBindings.findChildViewById(rootView, id);
      if (editPayment == null) {
        break missingId;
      }

      id = R.id.edit_payment_bancontact;
      CardView editPaymentBancontact = ViewBindings.findChildViewById(rootView, id);
      if (editPaymentBancontact == null) {
        break missingId;
      }

      id = R.id.edit_payment_tv;
      FontText editPaymentTv = ViewBindings.findChildViewById(rootView, id);
      if (editPaymentTv == null) {
        break missingId;
      }

      id = R.id.edit_payment_tv_bancontact;
      FontText editPaymentTvBancontact = ViewBindings.findChildViewById(rootView, id);
      if (editPaymentTvBancontact == null) {
        break missingId;
      }

      id = R.id.email_layout;
      ConstraintLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = R.id.fees_price;
      FontText feesPrice = ViewBindings.findChildViewById(rootView, id);
      if (feesPrice == null) {
        break missingId;
      }

      // Unlike the snake-case ids around it, this lookup uses R.id.feesWording. The layout's id
      // must be spelled exactly that way; renaming it to snake case alone breaks bind at this
      // step.
      id = R.id.feesWording;
      FontText feesWording = ViewBindings.findChildViewById(rootView, id);
      if (feesWording == null) {
        break missingId;
      }

      id = R.id.first_name;
      EditFontText firstName = ViewBindings.findChildViewById(rootView, id);
      if (firstName == null) {
        break missingId;
      }

      id = R.id.google_pay;
      ConstraintLayout googlePay = ViewBindings.findChildViewById(rootView, id);
      if (googlePay == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.ico_address;
      ImageView icoAddress = ViewBindings.findChildViewById(rootView, id);
      if (icoAddress == null) {
        break missingId;
      }

      id = R.id.image_bancontact;
      ImageView imageBancontact = ViewBindings.findChildViewById(rootView, id);
      if (imageBancontact == null) {
        break missingId;
      }

      id = R.id.image_cb;
      ImageView imageCb = ViewBindings.findChildViewById(rootView, id);
      if (imageCb == null) {
        break missingId;
      }

      id = R.id.image_google_pay;
      ImageView imageGooglePay = ViewBindings.findChildViewById(rootView, id);
      if (imageGooglePay == null) {
        break missingId;
      }

      id = R.id.image_paypal;
      ImageView imagePaypal = ViewBindings.findChildViewById(rootView, id);
      if (imagePaypal == null) {
        break missingId;
      }

      id = R.id.iv_mondial;
      ImageView ivMondial = ViewBindings.findChildViewById(rootView, id);
      if (ivMondial == null) {
        break missingId;
      }

      id = R.id.know_fees;
      RelativeLayout knowFees = ViewBindings.findChildViewById(rootView, id);
      if (knowFees == null) {
        break missingId;
      }

      id = R.id.last_name;
      EditFontText lastName = ViewBindings.findChildViewById(rootView, id);
      if (lastName == null) {
        break missingId;
      }

      id = R.id.message;
      FontText message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.mondial_know_more;
      FontText mondialKnowMore = ViewBindings.findChildViewById(rootView, id);
      if (mondialKnowMore == null) {
        break missingId;
      }

      id = R.id.mondial_relay_title;
      FontText mondialRelayTitle = ViewBindings.findChildViewById(rootView, id);
      if (mondialRelayTitle == null) {
        break missingId;
      }

      id = R.id.nb_products;
      FontText nbProducts = ViewBindings.findChildViewById(rootView, id);
      if (nbProducts == null) {
        break missingId;
      }

      id = R.id.over_time_check;
      ImageView overTimeCheck = ViewBindings.findChildViewById(rootView, id);
      if (overTimeCheck == null) {
        break missingId;
      }

      id = R.id.over_time_check_unavailable;
      ImageView overTimeCheckUnavailable = ViewBindings.findChildViewById(rootView, id);
      if (overTimeCheckUnavailable == null) {
        break missingId;
      }

      id = R.id.over_time_selected_layout;
      LinearLayout overTimeSelectedLayout = ViewBindings.findChildViewById(rootView, id);
      if (overTimeSelectedLayout == null) {
        break missingId;
      }

      id = R.id.over_time_title;
      FontText overTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (overTimeTitle == null) {
        break missingId;
      }

      id = R.id.over_time_title_unavailable;
      FontText overTimeTitleUnavailable = ViewBindings.findChildViewById(rootView, id);
      if (overTimeTitleUnavailable == null) {
        break missingId;
      }

      id = R.id.overtime_fees;
      RelativeLayout overtimeFees = ViewBindings.findChildViewById(rootView, id);
      if (overtimeFees == null) {
        break missingId;
      }

      id = R.id.overtime_fees_price;
      FontText overtimeFeesPrice = ViewBindings.findChildViewById(rootView, id);
      if (overtimeFeesPrice == null) {
        break missingId;
      }

      // Four payment-method containers are required one after another. Matching is by id only, so
      // swapping the ids of two ConstraintLayouts in the layout still binds without error but
      // points each field at the other view.
      id = R.id.payment_method;
      ConstraintLayout paymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethod == null) {
        break missingId;
      }

      id = R.id.payment_method_bancontact;
      ConstraintLayout paymentMethodBancontact = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodBancontact == null) {
        break missingId;
      }

      id = R.id.payment_method_over_time;
      ConstraintLayout paymentMethodOverTime = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodOverTime == null) {
        break missingId;
      }

      id = R.id.payment_method_over_time_unavailable;
      ConstraintLayout paymentMethodOverTimeUnavailable = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodOverTimeUnavailable == null) {
        break missingId;
      }

      id = R.id.payment_section;
      FontText paymentSection = ViewBindings.findChildViewById(rootView, id);
      if (paymentSection == null) {
        break missingId;
      }

      id = R.id.payment_separator;
      RelativeLayout paymentSeparator = ViewBindings.findChildViewById(rootView, id);
      if (paymentSeparator == null) {
        break missingId;
      }

      id = R.id.payment_separator2;
      RelativeLayout paymentSeparator2 = ViewBindings.findChildViewById(rootView, id);
      if (paymentSeparator2 == null) {
        break missingId;
      }

      id = R.id.paypal;
      ConstraintLayout paypal = ViewBindings.findChildViewById(rootView, id);
      if (paypal == null) {
        break missingId;
      }

      id = R.id.paypal_fees;
      RelativeLayout paypalFees = ViewBindings.findChildViewById(rootView, id);
      if (paypalFees == null) {
        break missingId;
      }

      id = R.id.paypal_fees_price;
      FontText paypalFeesPrice = ViewBindings.findChildViewById(rootView, id);
      if (paypalFeesPrice == null) {
        break missingId;
      }

      id = R.id.paypal_price_question;
      ImageView paypalPriceQuestion = ViewBindings.findChildViewById(rootView, id);
      if (paypalPriceQuestion == null) {
        break missingId;
      }

      id = R.id.phone;
      ConstraintLayout phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      // R.id.price and R.id.tv_price, product_price, shipping_price and the other price ids are
      // distinct. Only the view carrying exactly this id lands in the price field, and it must be
      // a LinearLayout.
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

      id = R.id.referral_points_success;
      FontText referralPointsSuccess = ViewBindings.findChildViewById(rootView, id);
      if (referralPointsSuccess == null) {
        break missingId;
      }

      id = R.id.referral_success;
      CardView referralSuccess = ViewBindings.findChildViewById(rootView, id);
      if (referralSuccess == null) {
        break missingId;
      }

      id = R.id.referrer_success;
      LinearLayout referrerSuccess = ViewBindings.findChildViewById(rootView, id);
      if (referrerSuccess == null) {
        break missingId;
      }

      // removeCoupon and removeCouponLayout are different views of different types, an ImageView
      // and a CardView, found by their own ids. Both are required.
      id = R.id.remove_coupon;
      ImageView removeCoupon = ViewBindings.findChildViewById(rootView, id);
      if (removeCoupon == null) {
        break missingId;
      }

      id = R.id.remove_coupon_layout;
      CardView removeCouponLayout = ViewBindings.findChildViewById(rootView, id);
      if (removeCouponLayout == null) {
        break missingId;
      }

      id = R.id.remove_coupon_loader;
      ProgressBar removeCouponLoader = ViewBindings.findChildViewById(rootView, id);
      if (removeCouponLoader == null) {
        break missingId;
      }

      // The found view is cast to HorizontalHandleScroll here. A plain scroll view under this id
      // passes the lookup but fails the cast.
      id = R.id.scrollview;
      HorizontalHandleScroll scrollview = ViewBindings.findChildViewById(rootView, id);
      if (scrollview == null) {
        break missingId;
      }

      id = R.id.select_dropoff;
      CardView selectDropoff = ViewBindings.findChildViewById(rootView, id);
      if (selectDropoff == null) {
        break missingId;
      }

      id = R.id.shipping;
      LinearLayout shipping = ViewBindings.findChildViewById(rootView, id);
      if (shipping == null) {
        break missingId;
      }

      id = R.id.shipping_price;
      FontText shippingPrice = ViewBindings.findChildViewById(rootView, id);
      if (shippingPrice == null) {
        break missingId;
      }

      id = R.id.shipping_price_free;
      FontText shippingPriceFree = ViewBindings.findChildViewById(rootView, id);
      if (shippingPriceFree == null) {
        break missingId;
      }

      id = R.id.shipping_price_layout;
      LinearLayout shippingPriceLayout = ViewBindings.findChildViewById(rootView, id);
      if (shippingPriceLayout == null) {
        break missingId;
      }

      id = R.id.shipping_price_row;
      RelativeLayout shippingPriceRow = ViewBindings.findChildViewById(rootView, id);
      if (shippingPriceRow == null) {
        break missingId;
      }

      id = R.id.subscription_layout;
      LinearLayout subscriptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionLayout == null) {
        break missingId;
      }

      id = R.id.subscription_price;
      FontText subscriptionPrice = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionPrice == null) {
        break missingId;
      }

      id = R.id.subscription_row;
      RelativeLayout subscriptionRow = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionRow == null) {
        break missingId;
      }

      id = R.id.subscription_title;
      FontText subscriptionTitle = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionTitle == null) {
        break missingId;
      }

      // title and message are short ids. The search covers every descendant, including views from
      // included layouts, so if such an id appears more than once, the field receives whichever
      // occurrence the search reaches first.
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

      id = R.id.tv_address;
      FontText tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tv_email;
      FontText tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tv_fees_over_time;
      FontText tvFeesOverTime = ViewBindings.findChildViewById(rootView, id);
      if (tvFeesOverTime == null) {
        break missingId;
      }

      id = R.id.tv_fees_paypal;
      FontText tvFeesPaypal = ViewBindings.findChildViewById(rootView, id);
      if (tvFeesPaypal == null) {
        break missingId;
      }

      id = R.id.tv_over_time_unavailable;
      FontText tvOverTimeUnavailable = ViewBindings.findChildViewById(rootView, id);
      if (tvOverTimeUnavailable == null) {
        break missingId;
      }

      id = R.id.tv_payment_method;
      FontText tvPaymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentMethod == null) {
        break missingId;
      }

      id = R.id.tv_payment_method_bancontact;
      FontText tvPaymentMethodBancontact = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentMethodBancontact == null) {
        break missingId;
      }

      id = R.id.tv_payment_method_explanation;
      FontText tvPaymentMethodExplanation = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentMethodExplanation == null) {
        break missingId;
      }

      id = R.id.tv_payment_method_explanation_bancontact;
      FontText tvPaymentMethodExplanationBancontact = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentMethodExplanationBancontact == null) {
        break missingId;
      }

      id = R.id.tv_payment_method_google_pay;
      FontText tvPaymentMethodGooglePay = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentMethodGooglePay == null) {
        break missingId;
      }

      id = R.id.tv_payment_method_paypal;
      FontText tvPaymentMethodPaypal = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentMethodPaypal == null) {
        break missingId;
      }

      id = R.id.tv_phone;
      FontText tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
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

      id = R.id.tv_selected_email;
      FontText tvSelectedEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedEmail == null) {
        break missingId;
      }

      id = R.id.tv_selected_payment_method;
      FontText tvSelectedPaymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedPaymentMethod == null) {
        break missingId;
      }

      id = R.id.tv_selected_payment_method_bancontact;
      FontText tvSelectedPaymentMethodBancontact = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedPaymentMethodBancontact == null) {
        break missingId;
      }

      id = R.id.tv_selected_phone;
      FontText tvSelectedPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedPhone == null) {
        break missingId;
      }

      id = R.id.tv_shipping;
      FontText tvShipping = ViewBindings.findChildViewById(rootView, id);
      if (tvShipping == null) {
        break missingId;
      }

      id = R.id.validate_coupon;
      CardView validateCoupon = ViewBindings.findChildViewById(rootView, id);
      if (validateCoupon == null) {
        break missingId;
      }

      id = R.id.wallet;
      RelativeLayout wallet = ViewBindings.findChildViewById(rootView, id);
      if (wallet == null) {
        break missingId;
      }

      id = R.id.wallet_price;
      FontText walletPrice = ViewBindings.findChildViewById(rootView, id);
      if (walletPrice == null) {
        break missingId;
      }

      // The last lookup. Control reaches the return below only if every lookup in the block found
      // its view, which is what guarantees non-null fields.
      id = R.id.wallet_title;
      FontText walletTitle = ViewBindings.findChildViewById(rootView, id);
      if (walletTitle == null) {
        break missingId;
      }

      // The root is cast once more here; it is the same object as container, so the root ends up
      // in both rootView and containerItemDetails. Arguments follow the constructor's parameter
      // order exactly, with container in the slot after chooseCarrier.
      return new FragmentCheckoutProductBinding((ConstraintLayout) rootView, addCouponCodeLayout,
          address, arrowAddress, arrowEmail, arrowIcon, arrowPhone, back, bancontactSelectedLayout,
          bundleDiscountLayout, bundleDiscountLl, bundleDiscountPrice, bundleDiscountTitle,
          carrierNew, carrierSelected, cbFree, cbSelectedLayout, checkGooglePay, checkPaypal,
          chooseCarrier, container, couponBorder, couponCode, couponCodeDescription,
          couponCodeLayout, couponCodePrice, couponCodeTitle, couponLoader, creditCheck,
          creditCheckBancontact, currentCouponCode, currentCouponCodeAmount, cursoricon, deliverIcon,
          discount, discountPrice, discountRequestedTitle, discountSection, discountSeparator,
          discountSeparator2, doneButton, doneLayout, dropoff, dropoffCity, dropoffStreet,
          dropoffTitle, editCarrier, editDropoff, editPayment, editPaymentBancontact, editPaymentTv,
          editPaymentTvBancontact, emailLayout, feesPrice, feesWording, firstName, googlePay, header,
          icoAddress, imageBancontact, imageCb, imageGooglePay, imagePaypal, ivMondial, knowFees,
          lastName, message, mondialKnowMore, mondialRelayTitle, nbProducts, overTimeCheck,
          overTimeCheckUnavailable, overTimeSelectedLayout, overTimeTitle, overTimeTitleUnavailable,
          overtimeFees, overtimeFeesPrice, paymentMethod, paymentMethodBancontact,
          paymentMethodOverTime, paymentMethodOverTimeUnavailable, paymentSection, paymentSeparator,
          paymentSeparator2, paypal, paypalFees, paypalFeesPrice, paypalPriceQuestion, phone, price,
          priceProducts, productPrice, referralPointsSuccess, referralSuccess, referrerSuccess,
          removeCoupon, removeCouponLayout, removeCouponLoader, scrollview, selectDropoff, shipping,
          shippingPrice, shippingPriceFree, shippingPriceLayout, shippingPriceRow,
          subscriptionLayout, subscriptionPrice, subscriptionRow, subscriptionTitle, title,
          totalPrice, tvAddress, tvEmail, tvFeesOverTime, tvFeesPaypal, tvOverTimeUnavailable,
          tvPaymentMethod, tvPaymentMethodBancontact, tvPaymentMethodExplanation,
          tvPaymentMethodExplanationBancontact, tvPaymentMethodGooglePay, tvPaymentMethodPaypal,
          tvPhone, tvPrice, tvSelectedAddress, tvSelectedEmail, tvSelectedPaymentMethod,
          tvSelectedPaymentMethodBancontact, tvSelectedPhone, tvShipping, validateCoupon, wallet,
          walletPrice, walletTitle);
    }
    // Runs only after a break. getResourceName turns the numeric id into a name of the form
    // package:type/entry. For example, a missing coupon_code gives a name ending in
    // id/coupon_code. If the id has no resource entry, getResourceName throws
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as a NullPointerException whose message is the fixed text followed by the resource
    // name. Callers that want to catch a missing view must catch that type. No instance exists at
    // this point, so nothing is left partly bound.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
