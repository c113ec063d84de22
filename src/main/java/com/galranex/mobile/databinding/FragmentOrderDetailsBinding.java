/*
 * Wraps the view tree inflated from R.layout.fragment_order_details and gives callers typed, final
 * references to its views, so they need no findViewById calls of their own. Control runs from
 * either inflate overload, which inflates the layout and may add it to a parent, into bind. bind
 * looks up each view by id in a fixed order and passes the results to the private constructor.
 * bind fails fast: the first id with no matching view ends the lookups and throws a
 * NullPointerException naming that id, so a returned binding has every field set. The binding
 * holds no other state and sets no text or listeners, and getRoot hands the top-level
 * ConstraintLayout to whatever displays it.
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
import androidx.cardview.widget.CardView;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.GalranexButton;
import com.galranex.mobile.utils.widgets.FontText;
import com.galranex.mobile.utils.widgets.HorizontalHandleScroll;
import com.google.android.material.card.MaterialCardView;
import com.cylemex.advertisementviews.banner.view.AdvertisementBanner;

/**
 * Implements ViewBinding, whose required method is getRoot. Every public field is final and is set
 * once by the private constructor, which only bind calls, so a binding's view references never
 * change after bind returns. Because it holds references into one inflated tree, an instance stays
 * tied to those views; inflating again produces a new tree and a new binding, and views from the
 * two are never mixed in one instance.
 */
public final class FragmentOrderDetailsBinding implements ViewBinding {
  /**
   * Top-level view of the inflated layout, kept private and reached through getRoot. bind fills it
   * from the same rootView object it also stores in containerItemDetails, so these two fields
   * always refer to one view, not two.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The public fields, the constructor parameters, the constructor's assignments and bind's
   * lookups are all kept in one shared order. Keeping them aligned makes it easier to add or drop
   * a view in all four places without skipping one, which matters because the constructor call in
   * bind passes its arguments by position only.
   */
  @NonNull
  public final LinearLayout activityLayout;

  @NonNull
  public final RelativeLayout adContainer;

  @NonNull
  public final FrameLayout adContainerLoyaltyFrame;

  /**
   * Typed as the app's GalranexButton. findChildViewById is generic and its result is cast to this
   * type where bind assigns it, so a view of another class declared under R.id.addtime_button
   * would make bind throw ClassCastException at that assignment rather than return a binding or
   * report the id as missing.
   */
  @NonNull
  public final GalranexButton addtimeButton;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final ImageView arrowLabel;

  @NonNull
  public final ImageView arrowShippingHow;

  @NonNull
  public final ImageView arrowTracking;

  @NonNull
  public final ImageView back;

  @NonNull
  public final LinearLayout bottomHelpLayout;

  @NonNull
  public final ImageView buoyIco;

  @NonNull
  public final GalranexButton cancelButton;

  /**
   * One of many FontText fields in this binding. If the layout ever declares one of these ids on a
   * view of a different class, bind fails at that assignment with ClassCastException, which is a
   * different failure from the missing-id NullPointerException thrown at the end of bind and does
   * not name the id.
   */
  @NonNull
  public final FontText cancelInfo;

  @NonNull
  public final LinearLayout cancelLayout;

  @NonNull
  public final GalranexButton cancelLitigationButton;

  @NonNull
  public final FontText cancelReason;

  @NonNull
  public final FontText cancelledMainSubtitle;

  @NonNull
  public final FontText cancelledMainTitle;

  @NonNull
  public final CardView cancelledReadMore;

  @NonNull
  public final FontText cancelledSubtitle1;

  @NonNull
  public final FontText cancelledSubtitle2;

  @NonNull
  public final FontText cancelledTitle1;

  @NonNull
  public final FontText cancelledTitle2;

  @NonNull
  public final LinearLayout cartItems;

  @NonNull
  public final MaterialCardView chatButton;

  @NonNull
  public final CardView chooseDropoff;

  /**
   * A ComposeView hosts Jetpack Compose content inside this XML tree. The binding only finds and
   * stores it; what it draws has to be supplied through setContent by the code that uses the
   * binding, and until then it shows nothing.
   */
  @NonNull
  public final ComposeView composeLitigation;

  @NonNull
  public final LinearLayout contactButton;

  @NonNull
  public final FontText contactOtherUser;

  /**
   * Unlike the other public fields, this one is not found by id: bind stores the root view itself
   * here. It is therefore the same object that getRoot returns, and any change made through one
   * reference, such as padding or visibility, is seen through the other.
   */
  @NonNull
  public final ConstraintLayout containerItemDetails;

  @NonNull
  public final FontText couponCodeTitle;

  @NonNull
  public final RelativeLayout discountLl;

  @NonNull
  public final FontText discountPrice;

  @NonNull
  public final FontText discountRequestedTitle;

  @NonNull
  public final FontText discountSection;

  @NonNull
  public final RelativeLayout discountSeparator;

  @NonNull
  public final RelativeLayout discountSeparator2;

  @NonNull
  public final LinearLayout dropoff;

  @NonNull
  public final FontText dropoffCity;

  @NonNull
  public final FontText dropoffStreet;

  @NonNull
  public final FontText dropoffTitle;

  @NonNull
  public final LinearLayout faqButton;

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
  public final FontText handDeliveryCode;

  @NonNull
  public final LinearLayout handDeliveryCodeInputLayoutTop;

  @NonNull
  public final LinearLayout handDeliveryCodeLayout;

  @NonNull
  public final LinearLayout handDeliveryCodeLayoutTop;

  @NonNull
  public final FontText handDeliveryCodeTop;

  @NonNull
  public final MaterialCardView handDeliveryCopyCard;

  @NonNull
  public final MaterialCardView handDeliveryCopyCardTop;

  @NonNull
  public final FontText handDeliveryExplanation;

  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final GalranexButton indeliveryButton;

  @NonNull
  public final ImageView ivMondial;

  @NonNull
  public final RelativeLayout knowFees;

  @NonNull
  public final LinearLayout knowMoreHand;

  @NonNull
  public final LinearLayout knowMoreHand2;

  /**
   * A ConstraintLayout found by id below the root, distinct from the root ConstraintLayout held in
   * rootView and containerItemDetails.
   */
  @NonNull
  public final ConstraintLayout label;

  @NonNull
  public final GalranexButton labelButton;

  @NonNull
  public final FontText labelInfo;

  @NonNull
  public final LinearLayout labelLayout;

  @NonNull
  public final LinearLayout labelPrintedExplanationLayout;

  @NonNull
  public final FontText mondialKnowMore;

  @NonNull
  public final FontText mondialRelayTitle;

  @NonNull
  public final FontText nbProducts;

  @NonNull
  public final LinearLayout orderCancelledExplainationLayout;

  @NonNull
  public final RelativeLayout orderCouponCodeLayout;

  @NonNull
  public final FontText orderCouponCodePrice;

  @NonNull
  public final FontText orderId;

  @NonNull
  public final FontText orderStatus;

  @NonNull
  public final RelativeLayout orderWallet;

  @NonNull
  public final FontText orderWalletPrice;

  @NonNull
  public final RelativeLayout overtimeFees;

  @NonNull
  public final FontText overtimeFeesPrice;

  @NonNull
  public final FontText paymentSection;

  @NonNull
  public final RelativeLayout paymentSeparator;

  @NonNull
  public final RelativeLayout paymentSeparator2;

  @NonNull
  public final RelativeLayout paypalFees;

  @NonNull
  public final FontText paypalFeesPrice;

  @NonNull
  public final LinearLayout price;

  @NonNull
  public final FontText proSellerFees;

  @NonNull
  public final RelativeLayout proSellerFeesLayout;

  @NonNull
  public final FontText productPrice;

  @NonNull
  public final FontText productPriceTv;

  @NonNull
  public final GalranexButton productReturnApprovedButton;

  @NonNull
  public final LinearLayout products;

  @NonNull
  public final CardView profileCardView;

  @NonNull
  public final ImageView profileImage;

  @NonNull
  public final MaterialCardView profileImageCard;

  @NonNull
  public final GalranexButton rateButton;

  @NonNull
  public final LinearLayout rateLayout;

  @NonNull
  public final GalranexButton retrieveButton;

  @NonNull
  public final GalranexButton retrieveInDeliveryButton;

  @NonNull
  public final LinearLayout retrieveInDeliveryLayout;

  @NonNull
  public final LinearLayout retrieveLayout;

  @NonNull
  public final LinearLayout reviewApp;

  @NonNull
  public final MaterialCardView reviewNo;

  @NonNull
  public final MaterialCardView reviewYes;

  /**
   * Typed as the app's HorizontalHandleScroll from its widgets package; bind only looks it up and
   * casts it, and sets nothing on it.
   */
  @NonNull
  public final HorizontalHandleScroll scrollview;

  @NonNull
  public final FontText sellerLocalization;

  @NonNull
  public final FontText sellerName;

  @NonNull
  public final LinearLayout setupCodeButton;

  @NonNull
  public final CardView setupCodeButtonTop;

  @NonNull
  public final MaterialCardView shipping;

  @NonNull
  public final ConstraintLayout shippingHow;

  @NonNull
  public final RelativeLayout shippingLayout;

  @NonNull
  public final FontText shippingPrice;

  @NonNull
  public final GalranexButton shippingReturnButton;

  @NonNull
  public final LinearLayout shippingReturnLayout;

  @NonNull
  public final FontText shippingStatus;

  /**
   * Typed as the imported AdvertisementBanner class, so this binding needs that class on the
   * classpath to load. As with the other fields, bind only finds and casts the view and leaves any
   * setup to the caller.
   */
  @NonNull
  public final AdvertisementBanner smallBanner;

  @NonNull
  public final FontText statusExplanation;

  @NonNull
  public final LinearLayout subscriptionLayout;

  @NonNull
  public final FontText subscriptionPrice;

  @NonNull
  public final RelativeLayout subscriptionRow;

  @NonNull
  public final FontText subscriptionTitle;

  @NonNull
  public final FontText totalPrice;

  @NonNull
  public final FontText totalTv;

  @NonNull
  public final ConstraintLayout tracking;

  @NonNull
  public final FontText tvLabel;

  @NonNull
  public final FontText tvPrice;

  @NonNull
  public final FontText tvProducts;

  @NonNull
  public final FontText tvRate;

  @NonNull
  public final FontText tvSelectedTracking;

  @NonNull
  public final FontText tvShipping;

  @NonNull
  public final FontText tvShippingHow;

  @NonNull
  public final FontText tvTracking;

  @NonNull
  public final FontText walletTitle;

  @NonNull
  public final LinearLayout yourReview;

  /**
   * Private, so bind is the only way to build a binding, and it reaches this call only after every
   * lookup has returned non-null. Many parameters share a type (dozens of FontText, LinearLayout
   * and RelativeLayout), so swapping two same-typed arguments in the call in bind would still
   * compile but would put the wrong view in a field; the argument list there must stay in this
   * parameter order.
   */
  private FragmentOrderDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout activityLayout, @NonNull RelativeLayout adContainer,
      @NonNull FrameLayout adContainerLoyaltyFrame, @NonNull GalranexButton addtimeButton,
      @NonNull ImageView arrow, @NonNull ImageView arrowLabel, @NonNull ImageView arrowShippingHow,
      @NonNull ImageView arrowTracking, @NonNull ImageView back,
      @NonNull LinearLayout bottomHelpLayout, @NonNull ImageView buoyIco,
      @NonNull GalranexButton cancelButton, @NonNull FontText cancelInfo,
      @NonNull LinearLayout cancelLayout, @NonNull GalranexButton cancelLitigationButton,
      @NonNull FontText cancelReason, @NonNull FontText cancelledMainSubtitle,
      @NonNull FontText cancelledMainTitle, @NonNull CardView cancelledReadMore,
      @NonNull FontText cancelledSubtitle1, @NonNull FontText cancelledSubtitle2,
      @NonNull FontText cancelledTitle1, @NonNull FontText cancelledTitle2,
      @NonNull LinearLayout cartItems, @NonNull MaterialCardView chatButton,
      @NonNull CardView chooseDropoff, @NonNull ComposeView composeLitigation,
      @NonNull LinearLayout contactButton, @NonNull FontText contactOtherUser,
      @NonNull ConstraintLayout containerItemDetails, @NonNull FontText couponCodeTitle,
      @NonNull RelativeLayout discountLl, @NonNull FontText discountPrice,
      @NonNull FontText discountRequestedTitle, @NonNull FontText discountSection,
      @NonNull RelativeLayout discountSeparator, @NonNull RelativeLayout discountSeparator2,
      @NonNull LinearLayout dropoff, @NonNull FontText dropoffCity,
      @NonNull FontText dropoffStreet, @NonNull FontText dropoffTitle,
      @NonNull LinearLayout faqButton, @NonNull FontText feesPrice,
      @NonNull RelativeLayout feesSeparator, @NonNull RelativeLayout feesSeparator2,
      @NonNull FontText feesTitle, @NonNull FontText feesWording,
      @NonNull FontText handDeliveryCode, @NonNull LinearLayout handDeliveryCodeInputLayoutTop,
      @NonNull LinearLayout handDeliveryCodeLayout,
      @NonNull LinearLayout handDeliveryCodeLayoutTop, @NonNull FontText handDeliveryCodeTop,
      @NonNull MaterialCardView handDeliveryCopyCard,
      @NonNull MaterialCardView handDeliveryCopyCardTop,
      @NonNull FontText handDeliveryExplanation, @NonNull RelativeLayout headerLayout,
      @NonNull ImageView icon, @NonNull GalranexButton indeliveryButton, @NonNull ImageView ivMondial,
      @NonNull RelativeLayout knowFees, @NonNull LinearLayout knowMoreHand,
      @NonNull LinearLayout knowMoreHand2, @NonNull ConstraintLayout label,
      @NonNull GalranexButton labelButton, @NonNull FontText labelInfo,
      @NonNull LinearLayout labelLayout, @NonNull LinearLayout labelPrintedExplanationLayout,
      @NonNull FontText mondialKnowMore, @NonNull FontText mondialRelayTitle,
      @NonNull FontText nbProducts, @NonNull LinearLayout orderCancelledExplainationLayout,
      @NonNull RelativeLayout orderCouponCodeLayout, @NonNull FontText orderCouponCodePrice,
      @NonNull FontText orderId, @NonNull FontText orderStatus,
      @NonNull RelativeLayout orderWallet, @NonNull FontText orderWalletPrice,
      @NonNull RelativeLayout overtimeFees, @NonNull FontText overtimeFeesPrice,
      @NonNull FontText paymentSection, @NonNull RelativeLayout paymentSeparator,
      @NonNull RelativeLayout paymentSeparator2, @NonNull RelativeLayout paypalFees,
      @NonNull FontText paypalFeesPrice, @NonNull LinearLayout price,
      @NonNull FontText proSellerFees, @NonNull RelativeLayout proSellerFeesLayout,
      @NonNull FontText productPrice, @NonNull FontText productPriceTv,
      @NonNull GalranexButton productReturnApprovedButton, @NonNull LinearLayout products,
      @NonNull CardView profileCardView, @NonNull ImageView profileImage,
      @NonNull MaterialCardView profileImageCard, @NonNull GalranexButton rateButton,
      @NonNull LinearLayout rateLayout, @NonNull GalranexButton retrieveButton,
      @NonNull GalranexButton retrieveInDeliveryButton,
      @NonNull LinearLayout retrieveInDeliveryLayout, @NonNull LinearLayout retrieveLayout,
      @NonNull LinearLayout reviewApp, @NonNull MaterialCardView reviewNo,
      @NonNull MaterialCardView reviewYes, @NonNull HorizontalHandleScroll scrollview,
      @NonNull FontText sellerLocalization, @NonNull FontText sellerName,
      @NonNull LinearLayout setupCodeButton, @NonNull CardView setupCodeButtonTop,
      @NonNull MaterialCardView shipping, @NonNull ConstraintLayout shippingHow,
      @NonNull RelativeLayout shippingLayout, @NonNull FontText shippingPrice,
      @NonNull GalranexButton shippingReturnButton, @NonNull LinearLayout shippingReturnLayout,
      @NonNull FontText shippingStatus, @NonNull AdvertisementBanner smallBanner,
      @NonNull FontText statusExplanation, @NonNull LinearLayout subscriptionLayout,
      @NonNull FontText subscriptionPrice, @NonNull RelativeLayout subscriptionRow,
      @NonNull FontText subscriptionTitle, @NonNull FontText totalPrice, @NonNull FontText totalTv,
      @NonNull ConstraintLayout tracking, @NonNull FontText tvLabel, @NonNull FontText tvPrice,
      @NonNull FontText tvProducts, @NonNull FontText tvRate,
      @NonNull FontText tvSelectedTracking, @NonNull FontText tvShipping,
      @NonNull FontText tvShippingHow, @NonNull FontText tvTracking,
      @NonNull FontText walletTitle, @NonNull LinearLayout yourReview) {
    // Plain assignments with no checks. The non-null promise of the annotations rests entirely on
    // bind, which leaves its labeled block, and never reaches this constructor, as soon as any
    // lookup yields null.
    this.rootView = rootView;
    this.activityLayout = activityLayout;
    this.adContainer = adContainer;
    this.adContainerLoyaltyFrame = adContainerLoyaltyFrame;
    this.addtimeButton = addtimeButton;
    this.arrow = arrow;
    this.arrowLabel = arrowLabel;
    this.arrowShippingHow = arrowShippingHow;
    this.arrowTracking = arrowTracking;
    this.back = back;
    this.bottomHelpLayout = bottomHelpLayout;
    this.buoyIco = buoyIco;
    this.cancelButton = cancelButton;
    this.cancelInfo = cancelInfo;
    this.cancelLayout = cancelLayout;
    this.cancelLitigationButton = cancelLitigationButton;
    this.cancelReason = cancelReason;
    this.cancelledMainSubtitle = cancelledMainSubtitle;
    this.cancelledMainTitle = cancelledMainTitle;
    this.cancelledReadMore = cancelledReadMore;
    this.cancelledSubtitle1 = cancelledSubtitle1;
    this.cancelledSubtitle2 = cancelledSubtitle2;
    this.cancelledTitle1 = cancelledTitle1;
    this.cancelledTitle2 = cancelledTitle2;
    this.cartItems = cartItems;
    this.chatButton = chatButton;
    this.chooseDropoff = chooseDropoff;
    this.composeLitigation = composeLitigation;
    this.contactButton = contactButton;
    this.contactOtherUser = contactOtherUser;
    this.containerItemDetails = containerItemDetails;
    this.couponCodeTitle = couponCodeTitle;
    this.discountLl = discountLl;
    this.discountPrice = discountPrice;
    this.discountRequestedTitle = discountRequestedTitle;
    this.discountSection = discountSection;
    this.discountSeparator = discountSeparator;
    this.discountSeparator2 = discountSeparator2;
    this.dropoff = dropoff;
    this.dropoffCity = dropoffCity;
    this.dropoffStreet = dropoffStreet;
    this.dropoffTitle = dropoffTitle;
    this.faqButton = faqButton;
    this.feesPrice = feesPrice;
    this.feesSeparator = feesSeparator;
    this.feesSeparator2 = feesSeparator2;
    this.feesTitle = feesTitle;
    this.feesWording = feesWording;
    this.handDeliveryCode = handDeliveryCode;
    this.handDeliveryCodeInputLayoutTop = handDeliveryCodeInputLayoutTop;
    this.handDeliveryCodeLayout = handDeliveryCodeLayout;
    this.handDeliveryCodeLayoutTop = handDeliveryCodeLayoutTop;
    this.handDeliveryCodeTop = handDeliveryCodeTop;
    this.handDeliveryCopyCard = handDeliveryCopyCard;
    this.handDeliveryCopyCardTop = handDeliveryCopyCardTop;
    this.handDeliveryExplanation = handDeliveryExplanation;
    this.headerLayout = headerLayout;
    this.icon = icon;
    this.indeliveryButton = indeliveryButton;
    this.ivMondial = ivMondial;
    this.knowFees = knowFees;
    this.knowMoreHand = knowMoreHand;
    this.knowMoreHand2 = knowMoreHand2;
    this.label = label;
    this.labelButton = labelButton;
    this.labelInfo = labelInfo;
    this.labelLayout = labelLayout;
    this.labelPrintedExplanationLayout = labelPrintedExplanationLayout;
    this.mondialKnowMore = mondialKnowMore;
    this.mondialRelayTitle = mondialRelayTitle;
    this.nbProducts = nbProducts;
    this.orderCancelledExplainationLayout = orderCancelledExplainationLayout;
    this.orderCouponCodeLayout = orderCouponCodeLayout;
    this.orderCouponCodePrice = orderCouponCodePrice;
    this.orderId = orderId;
    this.orderStatus = orderStatus;
    this.orderWallet = orderWallet;
    this.orderWalletPrice = orderWalletPrice;
    this.overtimeFees = overtimeFees;
    this.overtimeFeesPrice = overtimeFeesPrice;
    this.paymentSection = paymentSection;
    this.paymentSeparator = paymentSeparator;
    this.paymentSeparator2 = paymentSeparator2;
    this.paypalFees = paypalFees;
    this.paypalFeesPrice = paypalFeesPrice;
    this.price = price;
    this.proSellerFees = proSellerFees;
    this.proSellerFeesLayout = proSellerFeesLayout;
    this.productPrice = productPrice;
    this.productPriceTv = productPriceTv;
    this.productReturnApprovedButton = productReturnApprovedButton;
    this.products = products;
    this.profileCardView = profileCardView;
    this.profileImage = profileImage;
    this.profileImageCard = profileImageCard;
    this.rateButton = rateButton;
    this.rateLayout = rateLayout;
    this.retrieveButton = retrieveButton;
    this.retrieveInDeliveryButton = retrieveInDeliveryButton;
    this.retrieveInDeliveryLayout = retrieveInDeliveryLayout;
    this.retrieveLayout = retrieveLayout;
    this.reviewApp = reviewApp;
    this.reviewNo = reviewNo;
    this.reviewYes = reviewYes;
    this.scrollview = scrollview;
    this.sellerLocalization = sellerLocalization;
    this.sellerName = sellerName;
    this.setupCodeButton = setupCodeButton;
    this.setupCodeButtonTop = setupCodeButtonTop;
    this.shipping = shipping;
    this.shippingHow = shippingHow;
    this.shippingLayout = shippingLayout;
    this.shippingPrice = shippingPrice;
    this.shippingReturnButton = shippingReturnButton;
    this.shippingReturnLayout = shippingReturnLayout;
    this.shippingStatus = shippingStatus;
    this.smallBanner = smallBanner;
    this.statusExplanation = statusExplanation;
    this.subscriptionLayout = subscriptionLayout;
    this.subscriptionPrice = subscriptionPrice;
    this.subscriptionRow = subscriptionRow;
    this.subscriptionTitle = subscriptionTitle;
    this.totalPrice = totalPrice;
    this.totalTv = totalTv;
    this.tracking = tracking;
    this.tvLabel = tvLabel;
    this.tvPrice = tvPrice;
    this.tvProducts = tvProducts;
    this.tvRate = tvRate;
    this.tvSelectedTracking = tvSelectedTracking;
    this.tvShipping = tvShipping;
    this.tvShippingHow = tvShippingHow;
    this.tvTracking = tvTracking;
    this.walletTitle = walletTitle;
    this.yourReview = yourReview;
  }

  /**
   * Overrides ViewBinding's getRoot, which is declared to return View, with the narrower
   * ConstraintLayout, so callers holding this binding type get the concrete layout type without a
   * cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for callers that will place the root in a parent themselves, or never place it at
   * all.
   */
  @NonNull
  public static FragmentOrderDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent from which to build layout params, so the
    // root's own layout_width and layout_height attributes do not become LayoutParams on it;
    // attachToParent false also keeps the second overload from calling addView on null.
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. Passing true calls parent.addView, so a
   * null parent with true fails there, after inflation but before bind runs.
   */
  @NonNull
  public static FragmentOrderDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when the caller asks to attach. With true,
    // LayoutInflater would return parent instead of the layout's root, and bind would then search
    // the wrong tree and cast parent to ConstraintLayout. A non-null parent is still passed so the
    // inflater can build the root's LayoutParams from it.
    View root = inflater.inflate(R.layout.fragment_order_details, parent, false);
    if (attachToParent) {
      // Adding the root by hand after inflation puts it on the parent as the last child, carrying
      // the LayoutParams the inflater just built from that same parent, so it lays out as it would
      // with attachToRoot true.
      parent.addView(root);
    }
    // bind runs on the inflated root whether or not it was attached, since its lookups search only
    // below that root and do not depend on the parent.
    return bind(root);
  }

  /**
   * Usable on a tree inflated elsewhere, as long as rootView is a ConstraintLayout root of this
   * layout with every required id below it. It returns a full binding or throws:
   * ClassCastException when a view or the root has the wrong class, NullPointerException naming
   * the first id that has no view.
   */
  @NonNull
  public static FragmentOrderDetailsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // A labeled block, not a loop. Its only normal exit is the return at its end; each break jumps
    // straight past that return to the code after the block, where id still holds the value of the
    // lookup that failed. Putting every lookup inside one block lets a single exception path serve
    // all of them.
    missingId: {
      // First lookup. If the root holds none of the required ids, this is the id reported, because
      // the search stops at the first null and never tries the rest.
      id = R.id.activity_layout;
      // Each findChildViewById call is a separate search of the tree below rootView, so this
      // method walks the tree once per required id. If a layout ever gave two views the same id,
      // the lookup would return whichever the search reaches first, and the other would get no
      // field.
      LinearLayout activityLayout = ViewBindings.findChildViewById(rootView, id);
      if (activityLayout == null) {
        break missingId;
      }

      id = R.id.ad_container;
      RelativeLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.ad_container_loyalty_frame;
      FrameLayout adContainerLoyaltyFrame = ViewBindings.findChildViewById(rootView, id);
      if (adContainerLoyaltyFrame == null) {
        break missingId;
      }

      id = R.id.addtime_button;
      GalranexButton addtimeButton = ViewBindings.findChildViewById(rootView, id);
      if (addtimeButton == null) {
        break missingId;
      }

      // Worked example: if every lookup before this one succeeds and the layout has no view with
      // R.id.arrow, the break leaves id equal to R.id.arrow. After the block, getResourceName
      // turns it into a name of the form package:id/arrow, and the thrown message reads Missing
      // required view with ID: followed by that name.
      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.arrow_label;
      ImageView arrowLabel = ViewBindings.findChildViewById(rootView, id);
      if (arrowLabel == null) {
        break missingId;
      }

      id = R.id.arrow_shipping_how;
      ImageView arrowShippingHow = ViewBindings.findChildViewById(rootView, id);
      if (arrowShippingHow == null) {
        break missingId;
      }

      id = R.id.arrow_tracking;
      ImageView arrowTracking = ViewBindings.findChildViewById(rootView, id);
      if (arrowTracking == null) {
        break missingId;
      }

      // Only one id is ever reported per call. If both back and tracking were absent, the
      // exception names back, since it is looked up first; restoring back and binding again would
      // then stop at tracking.
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bottom_help_layout;
      LinearLayout bottomHelpLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomHelpLayout == null) {
        break missingId;
      }

      id = R.id.buoy_ico;
      ImageView buoyIco = ViewBindings.findChildViewById(rootView, id);
      if (buoyIco == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      GalranexButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.cancel_info;
      FontText cancelInfo = ViewBindings.findChildViewById(rootView, id);
      if (cancelInfo == null) {
        break missingId;
      }

      id = R.id.cancel_layout;
      LinearLayout cancelLayout = ViewBindings.findChildViewById(rootView, id);
      if (cancelLayout == null) {
        break missingId;
      }

      id = R.id.cancel_litigation_button;
      GalranexButton cancelLitigationButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelLitigationButton == null) {
        break missingId;
      }

      id = R.id.cancel_reason;
      FontText cancelReason = ViewBindings.findChildViewById(rootView, id);
      if (cancelReason == null) {
        break missingId;
      }

      id = R.id.cancelled_main_subtitle;
      FontText cancelledMainSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (cancelledMainSubtitle == null) {
        break missingId;
      }

      id = R.id.cancelled_main_title;
      FontText cancelledMainTitle = ViewBindings.findChildViewById(rootView, id);
      if (cancelledMainTitle == null) {
        break missingId;
      }

      id = R.id.cancelled_read_more;
      CardView cancelledReadMore = ViewBindings.findChildViewById(rootView, id);
      if (cancelledReadMore == null) {
        break missingId;
      }

      id = R.id.cancelled_subtitle_1;
      FontText cancelledSubtitle1 = ViewBindings.findChildViewById(rootView, id);
      if (cancelledSubtitle1 == null) {
        break missingId;
      }

      id = R.id.cancelled_subtitle_2;
      FontText cancelledSubtitle2 = ViewBindings.findChildViewById(rootView, id);
      if (cancelledSubtitle2 == null) {
        break missingId;
      }

      id = R.id.cancelled_title_1;
      FontText cancelledTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (cancelledTitle1 == null) {
        break missingId;
      }

      id = R.id.cancelled_title_2;
      FontText cancelledTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (cancelledTitle2 == null) {
        break missingId;
      }

      id = R.id.cart_items;
      LinearLayout cartItems = ViewBindings.findChildViewById(rootView, id);
      if (cartItems == null) {
        break missingId;
      }

      id = R.id.chat_button;
      MaterialCardView chatButton = ViewBindings.findChildViewById(rootView, id);
      if (chatButton == null) {
        break missingId;
      }

      id = R.id.choose_dropoff;
      CardView chooseDropoff = ViewBindings.findChildViewById(rootView, id);
      if (chooseDropoff == null) {
        break missingId;
      }

      // Found and cast like the others; a ComposeView placed anywhere below the root satisfies
      // this lookup whether or not any content has been set on it yet.
      id = R.id.compose_litigation;
      ComposeView composeLitigation = ViewBindings.findChildViewById(rootView, id);
      if (composeLitigation == null) {
        break missingId;
      }

      id = R.id.contact_button;
      LinearLayout contactButton = ViewBindings.findChildViewById(rootView, id);
      if (contactButton == null) {
        break missingId;
      }

      id = R.id.contact_other_user;
      FontText contactOtherUser = ViewBindings.findChildViewById(rootView, id);
      if (contactOtherUser == null) {
        break missingId;
      }

      // Not a lookup: the root itself is cast and stored, so id is not reassigned here and keeps
      // the value R.id.contact_other_user. A root that is not a ConstraintLayout fails at this
      // cast with ClassCastException, after the lookups above have already run.
      ConstraintLayout containerItemDetails = (ConstraintLayout) rootView;

      // Lookups resume after the root cast. From here on, a null again breaks out with id set to
      // the value just assigned, exactly as before the cast.
      id = R.id.coupon_code_title;
      FontText couponCodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (couponCodeTitle == null) {
        break missingId;
      }

      id = R.id.discount_ll;
      RelativeLayout discountLl = ViewBindings.findChildViewById(rootView, id);
      if (discountLl == null) {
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

      id = R.id.dropoff;
      LinearLayout dropoff = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.faq_button;
      LinearLayout faqButton = ViewBindings.findChildViewById(rootView, id);
      if (faqButton == null) {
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

      // This id is written in camelCase, unlike the snake_case ids around it, so when it is the
      // one reported the exception message ends in id/feesWording.
      id = R.id.feesWording;
      FontText feesWording = ViewBindings.findChildViewById(rootView, id);
      if (feesWording == null) {
        break missingId;
      }

      // The hand delivery ids come in plain and top variants, each a separate id with its own
      // lookup and field, so each variant must be present in the layout for bind to succeed.
      id = R.id.hand_delivery_code;
      FontText handDeliveryCode = ViewBindings.findChildViewById(rootView, id);
      if (handDeliveryCode == null) {
        break missingId;
      }

      id = R.id.hand_delivery_code_input_layout_top;
      LinearLayout handDeliveryCodeInputLayoutTop = ViewBindings.findChildViewById(rootView, id);
      if (handDeliveryCodeInputLayoutTop == null) {
        break missingId;
      }

      id = R.id.hand_delivery_code_layout;
      LinearLayout handDeliveryCodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (handDeliveryCodeLayout == null) {
        break missingId;
      }

      id = R.id.hand_delivery_code_layout_top;
      LinearLayout handDeliveryCodeLayoutTop = ViewBindings.findChildViewById(rootView, id);
      if (handDeliveryCodeLayoutTop == null) {
        break missingId;
      }

      id = R.id.hand_delivery_code_top;
      FontText handDeliveryCodeTop = ViewBindings.findChildViewById(rootView, id);
      if (handDeliveryCodeTop == null) {
        break missingId;
      }

      id = R.id.hand_delivery_copy_card;
      MaterialCardView handDeliveryCopyCard = ViewBindings.findChildViewById(rootView, id);
      if (handDeliveryCopyCard == null) {
        break missingId;
      }

      id = R.id.hand_delivery_copy_card_top;
      MaterialCardView handDeliveryCopyCardTop = ViewBindings.findChildViewById(rootView, id);
      if (handDeliveryCopyCardTop == null) {
        break missingId;
      }

      id = R.id.hand_delivery_explanation;
      FontText handDeliveryExplanation = ViewBindings.findChildViewById(rootView, id);
      if (handDeliveryExplanation == null) {
        break missingId;
      }

      id = R.id.header_layout;
      RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.indelivery_button;
      GalranexButton indeliveryButton = ViewBindings.findChildViewById(rootView, id);
      if (indeliveryButton == null) {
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

      id = R.id.know_more_hand;
      LinearLayout knowMoreHand = ViewBindings.findChildViewById(rootView, id);
      if (knowMoreHand == null) {
        break missingId;
      }

      id = R.id.know_more_hand_2;
      LinearLayout knowMoreHand2 = ViewBindings.findChildViewById(rootView, id);
      if (knowMoreHand2 == null) {
        break missingId;
      }

      // A nested ConstraintLayout under R.id.label; this lookup does not touch the root, which was
      // cast separately above.
      id = R.id.label;
      ConstraintLayout label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.label_button;
      GalranexButton labelButton = ViewBindings.findChildViewById(rootView, id);
      if (labelButton == null) {
        break missingId;
      }

      id = R.id.label_info;
      FontText labelInfo = ViewBindings.findChildViewById(rootView, id);
      if (labelInfo == null) {
        break missingId;
      }

      id = R.id.label_layout;
      LinearLayout labelLayout = ViewBindings.findChildViewById(rootView, id);
      if (labelLayout == null) {
        break missingId;
      }

      id = R.id.label_printed_explanation_layout;
      LinearLayout labelPrintedExplanationLayout = ViewBindings.findChildViewById(rootView, id);
      if (labelPrintedExplanationLayout == null) {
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

      id = R.id.order_cancelled_explaination_layout;
      LinearLayout orderCancelledExplainationLayout = ViewBindings.findChildViewById(rootView, id);
      if (orderCancelledExplainationLayout == null) {
        break missingId;
      }

      id = R.id.order_coupon_code_layout;
      RelativeLayout orderCouponCodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (orderCouponCodeLayout == null) {
        break missingId;
      }

      id = R.id.order_coupon_code_price;
      FontText orderCouponCodePrice = ViewBindings.findChildViewById(rootView, id);
      if (orderCouponCodePrice == null) {
        break missingId;
      }

      // If this is the first null, the locals for the later lookups are never assigned, but that
      // is harmless: they are only read in the constructor call, which the break skips.
      id = R.id.order_id;
      FontText orderId = ViewBindings.findChildViewById(rootView, id);
      if (orderId == null) {
        break missingId;
      }

      id = R.id.order_status;
      FontText orderStatus = ViewBindings.findChildViewById(rootView, id);
      if (orderStatus == null) {
        break missingId;
      }

      id = R.id.order_wallet;
      RelativeLayout orderWallet = ViewBindings.findChildViewById(rootView, id);
      if (orderWallet == null) {
        break missingId;
      }

      id = R.id.order_wallet_price;
      FontText orderWalletPrice = ViewBindings.findChildViewById(rootView, id);
      if (orderWalletPrice == null) {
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

      id = R.id.price;
      LinearLayout price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.pro_seller_fees;
      FontText proSellerFees = ViewBindings.findChildViewById(rootView, id);
      if (proSellerFees == null) {
        break missingId;
      }

      id = R.id.pro_seller_fees_layout;
      RelativeLayout proSellerFeesLayout = ViewBindings.findChildViewById(rootView, id);
      if (proSellerFeesLayout == null) {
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

      id = R.id.product_return_approved_button;
      GalranexButton productReturnApprovedButton = ViewBindings.findChildViewById(rootView, id);
      if (productReturnApprovedButton == null) {
        break missingId;
      }

      id = R.id.products;
      LinearLayout products = ViewBindings.findChildViewById(rootView, id);
      if (products == null) {
        break missingId;
      }

      // This id mixes snake_case and camelCase, so a failure here is reported as
      // id/profile_cardView, spelled exactly as the id is written.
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

      id = R.id.rate_button;
      GalranexButton rateButton = ViewBindings.findChildViewById(rootView, id);
      if (rateButton == null) {
        break missingId;
      }

      id = R.id.rate_layout;
      LinearLayout rateLayout = ViewBindings.findChildViewById(rootView, id);
      if (rateLayout == null) {
        break missingId;
      }

      id = R.id.retrieve_button;
      GalranexButton retrieveButton = ViewBindings.findChildViewById(rootView, id);
      if (retrieveButton == null) {
        break missingId;
      }

      id = R.id.retrieve_in_delivery_button;
      GalranexButton retrieveInDeliveryButton = ViewBindings.findChildViewById(rootView, id);
      if (retrieveInDeliveryButton == null) {
        break missingId;
      }

      id = R.id.retrieve_in_delivery_layout;
      LinearLayout retrieveInDeliveryLayout = ViewBindings.findChildViewById(rootView, id);
      if (retrieveInDeliveryLayout == null) {
        break missingId;
      }

      id = R.id.retrieve_layout;
      LinearLayout retrieveLayout = ViewBindings.findChildViewById(rootView, id);
      if (retrieveLayout == null) {
        break missingId;
      }

      id = R.id.review_app;
      LinearLayout reviewApp = ViewBindings.findChildViewById(rootView, id);
      if (reviewApp == null) {
        break missingId;
      }

      id = R.id.review_no;
      MaterialCardView reviewNo = ViewBindings.findChildViewById(rootView, id);
      if (reviewNo == null) {
        break missingId;
      }

      id = R.id.review_yes;
      MaterialCardView reviewYes = ViewBindings.findChildViewById(rootView, id);
      if (reviewYes == null) {
        break missingId;
      }

      // Cast to the app's HorizontalHandleScroll; a view of any other class under R.id.scrollview,
      // even another scrolling view, fails this cast.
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

      id = R.id.setup_code_button;
      LinearLayout setupCodeButton = ViewBindings.findChildViewById(rootView, id);
      if (setupCodeButton == null) {
        break missingId;
      }

      id = R.id.setup_code_button_top;
      CardView setupCodeButtonTop = ViewBindings.findChildViewById(rootView, id);
      if (setupCodeButtonTop == null) {
        break missingId;
      }

      id = R.id.shipping;
      MaterialCardView shipping = ViewBindings.findChildViewById(rootView, id);
      if (shipping == null) {
        break missingId;
      }

      id = R.id.shipping_how;
      ConstraintLayout shippingHow = ViewBindings.findChildViewById(rootView, id);
      if (shippingHow == null) {
        break missingId;
      }

      id = R.id.shipping_layout;
      RelativeLayout shippingLayout = ViewBindings.findChildViewById(rootView, id);
      if (shippingLayout == null) {
        break missingId;
      }

      id = R.id.shipping_price;
      FontText shippingPrice = ViewBindings.findChildViewById(rootView, id);
      if (shippingPrice == null) {
        break missingId;
      }

      id = R.id.shipping_return_button;
      GalranexButton shippingReturnButton = ViewBindings.findChildViewById(rootView, id);
      if (shippingReturnButton == null) {
        break missingId;
      }

      id = R.id.shipping_return_layout;
      LinearLayout shippingReturnLayout = ViewBindings.findChildViewById(rootView, id);
      if (shippingReturnLayout == null) {
        break missingId;
      }

      id = R.id.shipping_status;
      FontText shippingStatus = ViewBindings.findChildViewById(rootView, id);
      if (shippingStatus == null) {
        break missingId;
      }

      // The banner is required like every other view here. A layout lacking R.id.small_banner
      // makes bind throw rather than return a binding with that field unset, so the banner cannot
      // be dropped from the layout without also removing its field, lookup and constructor
      // argument.
      id = R.id.small_banner;
      AdvertisementBanner smallBanner = ViewBindings.findChildViewById(rootView, id);
      if (smallBanner == null) {
        break missingId;
      }

      id = R.id.status_explanation;
      FontText statusExplanation = ViewBindings.findChildViewById(rootView, id);
      if (statusExplanation == null) {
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

      id = R.id.total_price;
      FontText totalPrice = ViewBindings.findChildViewById(rootView, id);
      if (totalPrice == null) {
        break missingId;
      }

      id = R.id.total_tv;
      FontText totalTv = ViewBindings.findChildViewById(rootView, id);
      if (totalTv == null) {
        break missingId;
      }

      id = R.id.tracking;
      ConstraintLayout tracking = ViewBindings.findChildViewById(rootView, id);
      if (tracking == null) {
        break missingId;
      }

      id = R.id.tv_label;
      FontText tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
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

      id = R.id.tv_rate;
      FontText tvRate = ViewBindings.findChildViewById(rootView, id);
      if (tvRate == null) {
        break missingId;
      }

      id = R.id.tv_selected_tracking;
      FontText tvSelectedTracking = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedTracking == null) {
        break missingId;
      }

      id = R.id.tv_shipping;
      FontText tvShipping = ViewBindings.findChildViewById(rootView, id);
      if (tvShipping == null) {
        break missingId;
      }

      id = R.id.tv_shipping_how;
      FontText tvShippingHow = ViewBindings.findChildViewById(rootView, id);
      if (tvShippingHow == null) {
        break missingId;
      }

      id = R.id.tv_tracking;
      FontText tvTracking = ViewBindings.findChildViewById(rootView, id);
      if (tvTracking == null) {
        break missingId;
      }

      id = R.id.wallet_title;
      FontText walletTitle = ViewBindings.findChildViewById(rootView, id);
      if (walletTitle == null) {
        break missingId;
      }

      // Last lookup. If only this id is absent, every earlier local is set, yet the constructor is
      // still never reached and the exception names id/your_review.
      id = R.id.your_review;
      LinearLayout yourReview = ViewBindings.findChildViewById(rootView, id);
      if (yourReview == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null. The root is cast again here; it
      // cannot fail, because the same object already passed the cast into containerItemDetails.
      // The argument order must match the constructor's parameter order exactly.
      return new FragmentOrderDetailsBinding((ConstraintLayout) rootView, activityLayout,
          adContainer, adContainerLoyaltyFrame, addtimeButton, arrow, arrowLabel, arrowShippingHow,
          arrowTracking, back, bottomHelpLayout, buoyIco, cancelButton, cancelInfo, cancelLayout,
          cancelLitigationButton, cancelReason, cancelledMainSubtitle, cancelledMainTitle,
          cancelledReadMore, cancelledSubtitle1, cancelledSubtitle2, cancelledTitle1,
          cancelledTitle2, cartItems, chatButton, chooseDropoff, composeLitigation, contactButton,
          contactOtherUser, containerItemDetails, couponCodeTitle, discountLl, discountPrice,
          discountRequestedTitle, discountSection, discountSeparator, discountSeparator2, dropoff,
          dropoffCity, dropoffStreet, dropoffTitle, faqButton, feesPrice, feesSeparator,
          feesSeparator2, feesTitle, feesWording, handDeliveryCode, handDeliveryCodeInputLayoutTop,
          handDeliveryCodeLayout, handDeliveryCodeLayoutTop, handDeliveryCodeTop,
          handDeliveryCopyCard, handDeliveryCopyCardTop, handDeliveryExplanation, headerLayout, icon,
          indeliveryButton, ivMondial, knowFees, knowMoreHand, knowMoreHand2, label, labelButton,
          labelInfo, labelLayout, labelPrintedExplanationLayout, mondialKnowMore, mondialRelayTitle,
          nbProducts, orderCancelledExplainationLayout, orderCouponCodeLayout,
          orderCouponCodePrice, orderId, orderStatus, orderWallet, orderWalletPrice, overtimeFees,
          overtimeFeesPrice, paymentSection, paymentSeparator, paymentSeparator2, paypalFees,
          paypalFeesPrice, price, proSellerFees, proSellerFeesLayout, productPrice, productPriceTv,
          productReturnApprovedButton, products, profileCardView, profileImage, profileImageCard,
          rateButton, rateLayout, retrieveButton, retrieveInDeliveryButton,
          retrieveInDeliveryLayout, retrieveLayout, reviewApp, reviewNo, reviewYes, scrollview,
          sellerLocalization, sellerName, setupCodeButton, setupCodeButtonTop, shipping,
          shippingHow, shippingLayout, shippingPrice, shippingReturnButton, shippingReturnLayout,
          shippingStatus, smallBanner, statusExplanation, subscriptionLayout, subscriptionPrice,
          subscriptionRow, subscriptionTitle, totalPrice, totalTv, tracking, tvLabel, tvPrice,
          tvProducts, tvRate, tvSelectedTracking, tvShipping, tvShippingHow, tvTracking,
          walletTitle, yourReview);
    }
    // Reached only through a break, with id still set to the failing lookup's value.
    // getResourceName turns that integer into a readable name of the form package:type/entry, so
    // the message names the view in the form its id is written in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown as soon as the first required view is absent, so no caller
    // ever receives a binding holding a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
