/*
 * Holds typed references to the views of the fragment_loyalty layout, so calling code reaches them
 * as fields instead of repeating lookups. An instance comes from either inflate overload, which
 * inflates the layout and passes the new tree to bind, or from bind directly when the tree already
 * exists. bind searches for each ID under the root in a fixed order and stops at the first one it
 * cannot find, throwing with that view's resource name. Only when every lookup succeeds does it
 * call the private constructor, which stores the root and all found views in final fields.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.GalranexButton;
import com.galranex.mobile.utils.widgets.FontText;
import com.google.android.material.card.MaterialCardView;

/**
 * Implements ViewBinding, whose only contract is getRoot; every other member belongs to this
 * layout. Instances cannot change after construction: every field is final and is assigned exactly
 * once by the private constructor.
 */
public final class FragmentLoyaltyBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and exposed through getRoot. bind casts it to
   * ConstraintLayout, so a root of any other type fails with ClassCastException before an instance
   * exists.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final MaterialCardView boostButton;

  @NonNull
  public final ImageView boostFaq;

  @NonNull
  public final CardView boostHowImg;

  @NonNull
  public final LinearLayout boostPointsLayout;

  @NonNull
  public final FontText boostPointsToUnlock;

  @NonNull
  public final ImageView boostState;

  @NonNull
  public final ConstraintLayout boostToUnlock;

  @NonNull
  public final FontText code;

  @NonNull
  public final FontText codereferral;

  /**
   * Not found by ID: bind assigns the root view itself here, so this field and getRoot return the
   * same ConstraintLayout object.
   */
  @NonNull
  public final ConstraintLayout containerItemDetails;

  @NonNull
  public final MaterialCardView copy;

  @NonNull
  public final ImageView copyreferral;

  @NonNull
  public final LinearLayout coupon;

  @NonNull
  public final FontText couponAmount;

  @NonNull
  public final CardView couponCImg;

  @NonNull
  public final MaterialCardView couponCurrent;

  @NonNull
  public final FontText couponCurrentAmount;

  @NonNull
  public final CardView couponHowImg;

  @NonNull
  public final CardView couponImg;

  @NonNull
  public final ProgressBar couponLoader;

  @NonNull
  public final LinearLayout couponPointsLayout;

  @NonNull
  public final ImageView couponState;

  @NonNull
  public final ConstraintLayout couponToUnlock;

  @NonNull
  public final FontText description;

  @NonNull
  public final FontText expiration;

  @NonNull
  public final ImageView faqButton;

  @NonNull
  public final GalranexButton generateCouponButton;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final LinearLayout history;

  @NonNull
  public final LinearLayout historyLayout;

  @NonNull
  public final ProgressBar historyLoader;

  @NonNull
  public final ScrollView homeScroll;

  @NonNull
  public final FontText howBoostAmount;

  @NonNull
  public final FontText howBoostPoints;

  @NonNull
  public final FontText howCouponAmount;

  @NonNull
  public final FontText howCouponPoints;

  @NonNull
  public final ConstraintLayout howItWorksBoost;

  @NonNull
  public final MaterialCardView howItWorksBoostButton;

  @NonNull
  public final MaterialCardView howItWorksButton;

  @NonNull
  public final CardView howItWorksCard;

  @NonNull
  public final ConstraintLayout howItWorksCoupon;

  @NonNull
  public final CardView imageCard;

  @NonNull
  public final RelativeLayout jaugeBoost;

  @NonNull
  public final FontText jaugeBoostTv;

  @NonNull
  public final RelativeLayout jaugeCoupon;

  @NonNull
  public final FontText jaugeCouponAmount;

  @NonNull
  public final CardView jaugeCouponLayout;

  @NonNull
  public final FontText jaugeCouponTv;

  @NonNull
  public final CardView jaugeLayout;

  @NonNull
  public final CardView listingButton;

  @NonNull
  public final CardView listingCard;

  @NonNull
  public final FontText listingDescription;

  @NonNull
  public final FontText listingHighlight;

  @NonNull
  public final FontText memberSince;

  @NonNull
  public final FontText minAmountCoupon;

  @NonNull
  public final FontText minCoupon;

  @NonNull
  public final FontText nbPoints;

  @NonNull
  public final RelativeLayout overlay;

  @NonNull
  public final FontText points;

  @NonNull
  public final ImageView profileImage;

  @NonNull
  public final FontText puntos;

  @NonNull
  public final FontText refereePoints;

  @NonNull
  public final CardView referralCard;

  @NonNull
  public final FontText referralHighlight;

  @NonNull
  public final FontText seeAllCoupons;

  @NonNull
  public final FontText seeAllHistory;

  @NonNull
  public final FontText sellerStatus;

  @NonNull
  public final CardView share;

  @NonNull
  public final FontText title;

  @NonNull
  public final FontText userName;

  @NonNull
  public final LinearLayout zipLayout;

  /**
   * Private, so bind is the only way to create an instance, and bind calls it only after every
   * lookup has returned non-null. Parameters arrive in the same order the fields are declared.
   * containerItemDetails and rootView receive the same object.
   */
  private FragmentLoyaltyBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull MaterialCardView boostButton, @NonNull ImageView boostFaq,
      @NonNull CardView boostHowImg, @NonNull LinearLayout boostPointsLayout,
      @NonNull FontText boostPointsToUnlock, @NonNull ImageView boostState,
      @NonNull ConstraintLayout boostToUnlock, @NonNull FontText code,
      @NonNull FontText codereferral, @NonNull ConstraintLayout containerItemDetails,
      @NonNull MaterialCardView copy, @NonNull ImageView copyreferral, @NonNull LinearLayout coupon,
      @NonNull FontText couponAmount, @NonNull CardView couponCImg,
      @NonNull MaterialCardView couponCurrent, @NonNull FontText couponCurrentAmount,
      @NonNull CardView couponHowImg, @NonNull CardView couponImg,
      @NonNull ProgressBar couponLoader, @NonNull LinearLayout couponPointsLayout,
      @NonNull ImageView couponState, @NonNull ConstraintLayout couponToUnlock,
      @NonNull FontText description, @NonNull FontText expiration, @NonNull ImageView faqButton,
      @NonNull GalranexButton generateCouponButton, @NonNull RelativeLayout header,
      @NonNull LinearLayout history, @NonNull LinearLayout historyLayout,
      @NonNull ProgressBar historyLoader, @NonNull ScrollView homeScroll,
      @NonNull FontText howBoostAmount, @NonNull FontText howBoostPoints,
      @NonNull FontText howCouponAmount, @NonNull FontText howCouponPoints,
      @NonNull ConstraintLayout howItWorksBoost, @NonNull MaterialCardView howItWorksBoostButton,
      @NonNull MaterialCardView howItWorksButton, @NonNull CardView howItWorksCard,
      @NonNull ConstraintLayout howItWorksCoupon, @NonNull CardView imageCard,
      @NonNull RelativeLayout jaugeBoost, @NonNull FontText jaugeBoostTv,
      @NonNull RelativeLayout jaugeCoupon, @NonNull FontText jaugeCouponAmount,
      @NonNull CardView jaugeCouponLayout, @NonNull FontText jaugeCouponTv,
      @NonNull CardView jaugeLayout, @NonNull CardView listingButton, @NonNull CardView listingCard,
      @NonNull FontText listingDescription, @NonNull FontText listingHighlight,
      @NonNull FontText memberSince, @NonNull FontText minAmountCoupon, @NonNull FontText minCoupon,
      @NonNull FontText nbPoints, @NonNull RelativeLayout overlay, @NonNull FontText points,
      @NonNull ImageView profileImage, @NonNull FontText puntos, @NonNull FontText refereePoints,
      @NonNull CardView referralCard, @NonNull FontText referralHighlight,
      @NonNull FontText seeAllCoupons, @NonNull FontText seeAllHistory,
      @NonNull FontText sellerStatus, @NonNull CardView share, @NonNull FontText title,
      @NonNull FontText userName, @NonNull LinearLayout zipLayout) {
    // Plain assignments with no checks of their own: the non-null guarantee comes from bind's
    // lookups, not from this constructor.
    this.rootView = rootView;
    this.back = back;
    this.boostButton = boostButton;
    this.boostFaq = boostFaq;
    this.boostHowImg = boostHowImg;
    this.boostPointsLayout = boostPointsLayout;
    this.boostPointsToUnlock = boostPointsToUnlock;
    this.boostState = boostState;
    this.boostToUnlock = boostToUnlock;
    this.code = code;
    this.codereferral = codereferral;
    this.containerItemDetails = containerItemDetails;
    this.copy = copy;
    this.copyreferral = copyreferral;
    this.coupon = coupon;
    this.couponAmount = couponAmount;
    this.couponCImg = couponCImg;
    this.couponCurrent = couponCurrent;
    this.couponCurrentAmount = couponCurrentAmount;
    this.couponHowImg = couponHowImg;
    this.couponImg = couponImg;
    this.couponLoader = couponLoader;
    this.couponPointsLayout = couponPointsLayout;
    this.couponState = couponState;
    this.couponToUnlock = couponToUnlock;
    this.description = description;
    this.expiration = expiration;
    this.faqButton = faqButton;
    this.generateCouponButton = generateCouponButton;
    this.header = header;
    this.history = history;
    this.historyLayout = historyLayout;
    this.historyLoader = historyLoader;
    this.homeScroll = homeScroll;
    this.howBoostAmount = howBoostAmount;
    this.howBoostPoints = howBoostPoints;
    this.howCouponAmount = howCouponAmount;
    this.howCouponPoints = howCouponPoints;
    this.howItWorksBoost = howItWorksBoost;
    this.howItWorksBoostButton = howItWorksBoostButton;
    this.howItWorksButton = howItWorksButton;
    this.howItWorksCard = howItWorksCard;
    this.howItWorksCoupon = howItWorksCoupon;
    this.imageCard = imageCard;
    this.jaugeBoost = jaugeBoost;
    this.jaugeBoostTv = jaugeBoostTv;
    this.jaugeCoupon = jaugeCoupon;
    this.jaugeCouponAmount = jaugeCouponAmount;
    this.jaugeCouponLayout = jaugeCouponLayout;
    this.jaugeCouponTv = jaugeCouponTv;
    this.jaugeLayout = jaugeLayout;
    this.listingButton = listingButton;
    this.listingCard = listingCard;
    this.listingDescription = listingDescription;
    this.listingHighlight = listingHighlight;
    this.memberSince = memberSince;
    this.minAmountCoupon = minAmountCoupon;
    this.minCoupon = minCoupon;
    this.nbPoints = nbPoints;
    this.overlay = overlay;
    this.points = points;
    this.profileImage = profileImage;
    this.puntos = puntos;
    this.refereePoints = refereePoints;
    this.referralCard = referralCard;
    this.referralHighlight = referralHighlight;
    this.seeAllCoupons = seeAllCoupons;
    this.seeAllHistory = seeAllHistory;
    this.sellerStatus = sellerStatus;
    this.share = share;
    this.title = title;
    this.userName = userName;
    this.zipLayout = zipLayout;
  }

  /**
   * Overrides the ViewBinding method with a covariant ConstraintLayout return, so callers can use
   * layout-specific methods without casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the stored reference rather than doing a new lookup, so every call on one binding
    // yields the same object.
    return rootView;
  }

  /**
   * Overload with no parent: a null parent gives the inflater nothing to derive layout parameters
   * from, so layout attributes on the root element are not turned into LayoutParams, and the
   * returned root is not attached anywhere.
   */
  @NonNull
  public static FragmentLoyaltyBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes attachToParent as false, so the null parent is never dereferenced on this path.
    return inflate(inflater, null, false);
  }

  /**
   * When a parent is given, the inflater uses it only to build LayoutParams of the right type for
   * the root. The inflater never attaches the view here, because its third argument is always
   * false.
   */
  @NonNull
  public static FragmentLoyaltyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_loyalty, parent, false);
    // Attachment is done by hand after inflation so that root is always the layout's own root;
    // with the inflater's own attach option, the returned view would be the parent instead. If
    // attachToParent is true and parent is null, parent.addView throws NullPointerException before
    // any binding is made.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so if binding fails while attachToParent is true, the
    // inflated view is already added to parent.
    return bind(root);
  }

  /**
   * Works on any tree already inflated from this layout. Lookups run in the same order the fields
   * are declared. Each result is cast to the local variable's declared type through generic
   * inference, so a view that is found under the ID but has another type fails with
   * ClassCastException at the assignment, not with the missing-view message.
   */
  @NonNull
  public static FragmentLoyaltyBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so that a missing view can be reported by name.
    int id;
    // Labeled block: each failed check breaks past the constructor call to the throw below, while
    // success returns from inside the block, so the code after the block runs only on failure.
    // Because the first null ends the search, only one missing view is ever reported. If both back
    // and zip_layout were absent, the message would name back, since it is checked first.
    missingId: {
      id = R.id.back;
      // findChildViewById searches the children of rootView and their descendants, not rootView
      // itself, and returns null when rootView is not a ViewGroup. Passing a non-group view
      // therefore fails right here, and the error names back's ID.
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.boost_button;
      MaterialCardView boostButton = ViewBindings.findChildViewById(rootView, id);
      if (boostButton == null) {
        break missingId;
      }

      id = R.id.boost_faq;
      ImageView boostFaq = ViewBindings.findChildViewById(rootView, id);
      if (boostFaq == null) {
        break missingId;
      }

      id = R.id.boostHowImg;
      CardView boostHowImg = ViewBindings.findChildViewById(rootView, id);
      if (boostHowImg == null) {
        break missingId;
      }

      id = R.id.boost_points_layout;
      LinearLayout boostPointsLayout = ViewBindings.findChildViewById(rootView, id);
      if (boostPointsLayout == null) {
        break missingId;
      }

      id = R.id.boost_points_to_unlock;
      FontText boostPointsToUnlock = ViewBindings.findChildViewById(rootView, id);
      if (boostPointsToUnlock == null) {
        break missingId;
      }

      id = R.id.boost_state;
      ImageView boostState = ViewBindings.findChildViewById(rootView, id);
      if (boostState == null) {
        break missingId;
      }

      id = R.id.boost_to_unlock;
      ConstraintLayout boostToUnlock = ViewBindings.findChildViewById(rootView, id);
      if (boostToUnlock == null) {
        break missingId;
      }

      id = R.id.code;
      FontText code = ViewBindings.findChildViewById(rootView, id);
      if (code == null) {
        break missingId;
      }

      id = R.id.codereferral;
      FontText codereferral = ViewBindings.findChildViewById(rootView, id);
      if (codereferral == null) {
        break missingId;
      }

      // Uses the root itself instead of a lookup, so this step never takes the error path. The
      // cast requires the root to be a ConstraintLayout; a root of another type throws
      // ClassCastException here, once the ten lookups above have succeeded.
      ConstraintLayout containerItemDetails = (ConstraintLayout) rootView;

      // id is overwritten at each step and nothing between an assignment and its break changes it.
      // So when a check breaks out, id still holds the ID of the view that just failed.
      id = R.id.copy;
      MaterialCardView copy = ViewBindings.findChildViewById(rootView, id);
      if (copy == null) {
        break missingId;
      }

      id = R.id.copyreferral;
      ImageView copyreferral = ViewBindings.findChildViewById(rootView, id);
      if (copyreferral == null) {
        break missingId;
      }

      id = R.id.coupon;
      LinearLayout coupon = ViewBindings.findChildViewById(rootView, id);
      if (coupon == null) {
        break missingId;
      }

      id = R.id.coupon_amount;
      FontText couponAmount = ViewBindings.findChildViewById(rootView, id);
      if (couponAmount == null) {
        break missingId;
      }

      id = R.id.couponCImg;
      CardView couponCImg = ViewBindings.findChildViewById(rootView, id);
      if (couponCImg == null) {
        break missingId;
      }

      id = R.id.coupon_current;
      MaterialCardView couponCurrent = ViewBindings.findChildViewById(rootView, id);
      if (couponCurrent == null) {
        break missingId;
      }

      id = R.id.coupon_current_amount;
      FontText couponCurrentAmount = ViewBindings.findChildViewById(rootView, id);
      if (couponCurrentAmount == null) {
        break missingId;
      }

      id = R.id.couponHowImg;
      CardView couponHowImg = ViewBindings.findChildViewById(rootView, id);
      if (couponHowImg == null) {
        break missingId;
      }

      id = R.id.couponImg;
      CardView couponImg = ViewBindings.findChildViewById(rootView, id);
      if (couponImg == null) {
        break missingId;
      }

      id = R.id.coupon_loader;
      ProgressBar couponLoader = ViewBindings.findChildViewById(rootView, id);
      if (couponLoader == null) {
        break missingId;
      }

      id = R.id.coupon_points_layout;
      LinearLayout couponPointsLayout = ViewBindings.findChildViewById(rootView, id);
      if (couponPointsLayout == null) {
        break missingId;
      }

      id = R.id.coupon_state;
      ImageView couponState = ViewBindings.findChildViewById(rootView, id);
      if (couponState == null) {
        break missingId;
      }

      id = R.id.coupon_to_unlock;
      ConstraintLayout couponToUnlock = ViewBindings.findChildViewById(rootView, id);
      if (couponToUnlock == null) {
        break missingId;
      }

      id = R.id.description;
      FontText description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.expiration;
      FontText expiration = ViewBindings.findChildViewById(rootView, id);
      if (expiration == null) {
        break missingId;
      }

      id = R.id.faq_button;
      ImageView faqButton = ViewBindings.findChildViewById(rootView, id);
      if (faqButton == null) {
        break missingId;
      }

      // The result is cast to the app's own button class at this assignment, so a view of a
      // different class under this ID throws ClassCastException here rather than taking the
      // missing-view path.
      id = R.id.generate_coupon_button;
      GalranexButton generateCouponButton = ViewBindings.findChildViewById(rootView, id);
      if (generateCouponButton == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.history;
      LinearLayout history = ViewBindings.findChildViewById(rootView, id);
      if (history == null) {
        break missingId;
      }

      id = R.id.history_layout;
      LinearLayout historyLayout = ViewBindings.findChildViewById(rootView, id);
      if (historyLayout == null) {
        break missingId;
      }

      id = R.id.history_loader;
      ProgressBar historyLoader = ViewBindings.findChildViewById(rootView, id);
      if (historyLoader == null) {
        break missingId;
      }

      id = R.id.home_scroll;
      ScrollView homeScroll = ViewBindings.findChildViewById(rootView, id);
      if (homeScroll == null) {
        break missingId;
      }

      id = R.id.how_boost_amount;
      FontText howBoostAmount = ViewBindings.findChildViewById(rootView, id);
      if (howBoostAmount == null) {
        break missingId;
      }

      id = R.id.how_boost_points;
      FontText howBoostPoints = ViewBindings.findChildViewById(rootView, id);
      if (howBoostPoints == null) {
        break missingId;
      }

      id = R.id.how_coupon_amount;
      FontText howCouponAmount = ViewBindings.findChildViewById(rootView, id);
      if (howCouponAmount == null) {
        break missingId;
      }

      id = R.id.how_coupon_points;
      FontText howCouponPoints = ViewBindings.findChildViewById(rootView, id);
      if (howCouponPoints == null) {
        break missingId;
      }

      id = R.id.how_it_works_boost;
      ConstraintLayout howItWorksBoost = ViewBindings.findChildViewById(rootView, id);
      if (howItWorksBoost == null) {
        break missingId;
      }

      id = R.id.how_it_works_boost_button;
      MaterialCardView howItWorksBoostButton = ViewBindings.findChildViewById(rootView, id);
      if (howItWorksBoostButton == null) {
        break missingId;
      }

      id = R.id.how_it_works_button;
      MaterialCardView howItWorksButton = ViewBindings.findChildViewById(rootView, id);
      if (howItWorksButton == null) {
        break missingId;
      }

      id = R.id.how_it_works_card;
      CardView howItWorksCard = ViewBindings.findChildViewById(rootView, id);
      if (howItWorksCard == null) {
        break missingId;
      }

      id = R.id.how_it_works_coupon;
      ConstraintLayout howItWorksCoupon = ViewBindings.findChildViewById(rootView, id);
      if (howItWorksCoupon == null) {
        break missingId;
      }

      id = R.id.image_card;
      CardView imageCard = ViewBindings.findChildViewById(rootView, id);
      if (imageCard == null) {
        break missingId;
      }

      id = R.id.jauge_boost;
      RelativeLayout jaugeBoost = ViewBindings.findChildViewById(rootView, id);
      if (jaugeBoost == null) {
        break missingId;
      }

      id = R.id.jauge_boost_tv;
      FontText jaugeBoostTv = ViewBindings.findChildViewById(rootView, id);
      if (jaugeBoostTv == null) {
        break missingId;
      }

      id = R.id.jauge_coupon;
      RelativeLayout jaugeCoupon = ViewBindings.findChildViewById(rootView, id);
      if (jaugeCoupon == null) {
        break missingId;
      }

      id = R.id.jauge_coupon_amount;
      FontText jaugeCouponAmount = ViewBindings.findChildViewById(rootView, id);
      if (jaugeCouponAmount == null) {
        break missingId;
      }

      id = R.id.jauge_coupon_layout;
      CardView jaugeCouponLayout = ViewBindings.findChildViewById(rootView, id);
      if (jaugeCouponLayout == null) {
        break missingId;
      }

      id = R.id.jauge_coupon_tv;
      FontText jaugeCouponTv = ViewBindings.findChildViewById(rootView, id);
      if (jaugeCouponTv == null) {
        break missingId;
      }

      // Each lookup walks the tree under rootView again from the top, so binding costs one search
      // per field. That cost is paid once, here, rather than on every later access to a field.
      id = R.id.jauge_layout;
      CardView jaugeLayout = ViewBindings.findChildViewById(rootView, id);
      if (jaugeLayout == null) {
        break missingId;
      }

      id = R.id.listing_button;
      CardView listingButton = ViewBindings.findChildViewById(rootView, id);
      if (listingButton == null) {
        break missingId;
      }

      id = R.id.listing_card;
      CardView listingCard = ViewBindings.findChildViewById(rootView, id);
      if (listingCard == null) {
        break missingId;
      }

      id = R.id.listing_description;
      FontText listingDescription = ViewBindings.findChildViewById(rootView, id);
      if (listingDescription == null) {
        break missingId;
      }

      id = R.id.listing_highlight;
      FontText listingHighlight = ViewBindings.findChildViewById(rootView, id);
      if (listingHighlight == null) {
        break missingId;
      }

      id = R.id.member_since;
      FontText memberSince = ViewBindings.findChildViewById(rootView, id);
      if (memberSince == null) {
        break missingId;
      }

      id = R.id.min_amount_coupon;
      FontText minAmountCoupon = ViewBindings.findChildViewById(rootView, id);
      if (minAmountCoupon == null) {
        break missingId;
      }

      id = R.id.min_coupon;
      FontText minCoupon = ViewBindings.findChildViewById(rootView, id);
      if (minCoupon == null) {
        break missingId;
      }

      id = R.id.nb_points;
      FontText nbPoints = ViewBindings.findChildViewById(rootView, id);
      if (nbPoints == null) {
        break missingId;
      }

      id = R.id.overlay;
      RelativeLayout overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      id = R.id.points;
      FontText points = ViewBindings.findChildViewById(rootView, id);
      if (points == null) {
        break missingId;
      }

      id = R.id.profile_image;
      ImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.puntos;
      FontText puntos = ViewBindings.findChildViewById(rootView, id);
      if (puntos == null) {
        break missingId;
      }

      id = R.id.referee_points;
      FontText refereePoints = ViewBindings.findChildViewById(rootView, id);
      if (refereePoints == null) {
        break missingId;
      }

      id = R.id.referral_card;
      CardView referralCard = ViewBindings.findChildViewById(rootView, id);
      if (referralCard == null) {
        break missingId;
      }

      id = R.id.referral_highlight;
      FontText referralHighlight = ViewBindings.findChildViewById(rootView, id);
      if (referralHighlight == null) {
        break missingId;
      }

      id = R.id.see_all_coupons;
      FontText seeAllCoupons = ViewBindings.findChildViewById(rootView, id);
      if (seeAllCoupons == null) {
        break missingId;
      }

      id = R.id.see_all_history;
      FontText seeAllHistory = ViewBindings.findChildViewById(rootView, id);
      if (seeAllHistory == null) {
        break missingId;
      }

      id = R.id.seller_status;
      FontText sellerStatus = ViewBindings.findChildViewById(rootView, id);
      if (sellerStatus == null) {
        break missingId;
      }

      id = R.id.share;
      CardView share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      id = R.id.title;
      FontText title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.user_name;
      FontText userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // Last lookup. Reaching the return below means every bound view was found, which is what
      // lets all the constructor parameters be non-null.
      id = R.id.zip_layout;
      LinearLayout zipLayout = ViewBindings.findChildViewById(rootView, id);
      if (zipLayout == null) {
        break missingId;
      }

      // Casts rootView again for the first argument. It is the same object already cast into
      // containerItemDetails, so both arguments refer to one view, and the earlier cast has
      // already proven this one succeeds.
      return new FragmentLoyaltyBinding((ConstraintLayout) rootView, back, boostButton, boostFaq,
          boostHowImg, boostPointsLayout, boostPointsToUnlock, boostState, boostToUnlock, code,
          codereferral, containerItemDetails, copy, copyreferral, coupon, couponAmount, couponCImg,
          couponCurrent, couponCurrentAmount, couponHowImg, couponImg, couponLoader,
          couponPointsLayout, couponState, couponToUnlock, description, expiration, faqButton,
          generateCouponButton, header, history, historyLayout, historyLoader, homeScroll,
          howBoostAmount, howBoostPoints, howCouponAmount, howCouponPoints, howItWorksBoost,
          howItWorksBoostButton, howItWorksButton, howItWorksCard, howItWorksCoupon, imageCard,
          jaugeBoost, jaugeBoostTv, jaugeCoupon, jaugeCouponAmount, jaugeCouponLayout, jaugeCouponTv,
          jaugeLayout, listingButton, listingCard, listingDescription, listingHighlight,
          memberSince, minAmountCoupon, minCoupon, nbPoints, overlay, points, profileImage, puntos,
          refereePoints, referralCard, referralHighlight, seeAllCoupons, seeAllHistory, sellerStatus,
          share, title, userName, zipLayout);
    }
    // Reached only after a break. getResourceName turns the saved int ID into its full name in
    // package:type/entry form, so a missing R.id.coupon is reported with a name ending in
    // id/coupon instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException with the resource name appended. Nothing is bound or returned
    // on this path, and when called through inflate with attachToParent true, the inflated root
    // stays added to parent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
