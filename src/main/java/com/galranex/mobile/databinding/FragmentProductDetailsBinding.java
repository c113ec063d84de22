/*
 * Binds the product-details layout to typed fields. inflate builds the view tree from
 * R.layout.fragment_product_details and passes its root to bind. bind looks up each required child
 * by ID and hands them all, with the root, to a private constructor. The result holds one final,
 * non-null reference per view, so callers reach views through fields instead of repeated
 * findViewById calls. Construction is all-or-nothing: bind either returns a fully populated
 * binding or throws, so no caller sees a binding with an unset field. Holding an instance keeps
 * every bound view, and so the whole tree, reachable.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toolbar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.GalranexButton;
import com.galranex.mobile.utils.widgets.FontText;
import com.galranex.mobile.utils.widgets.ScrollViewExt;
import com.denzcoskun.imageslider.ImageSlider;
import com.google.android.material.card.MaterialCardView;

/**
 * Implements ViewBinding so generic code can call getRoot without knowing this layout. Instances
 * come only from the static inflate and bind factories because the constructor is private.
 */
public final class FragmentProductDetailsBinding implements ViewBinding {
  /**
   * Private, and exposed through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout. bind casts the view it is given to this type, so a layout whose root is
   * another class fails with ClassCastException rather than with the missing-view exception.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FontText adTv;

  @NonNull
  public final LinearLayout adViewContainer;

  @NonNull
  public final LinearLayout adViewContainerAuto;

  @NonNull
  public final ConstraintLayout addressLayout;

  /**
   * animationView and lottieView are both LottieAnimationView but come from different IDs,
   * animation_view and lottie_view. Starting, stopping or changing the animation on one does not
   * affect the other.
   */
  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final CardView badges;

  @NonNull
  public final LinearLayout bannerView;

  @NonNull
  public final LinearLayout bannerViewContainer;

  @NonNull
  public final FontText block;

  /**
   * boost and boostButton are CardView containers, not button widgets. They take click listeners
   * through the plain View API but have no setText, so any caption must be set on one of the
   * text-bearing fields.
   */
  @NonNull
  public final CardView boost;

  @NonNull
  public final CardView boostButton;

  @NonNull
  public final FontText boostButtonTv;

  @NonNull
  public final LinearLayout brandLayout;

  @NonNull
  public final RelativeLayout bundleBadge;

  @NonNull
  public final CardView buyOnGalranexJauge;

  @NonNull
  public final CardView cardSub;

  @NonNull
  public final FontText cartDiscount;

  @NonNull
  public final RelativeLayout cartLayout;

  @NonNull
  public final FontText cartPrice;

  @NonNull
  public final RelativeLayout cartsLayout;

  @NonNull
  public final FontText cartsNb;

  @NonNull
  public final FontText cartsNbWaiting;

  @NonNull
  public final FontText cartsPrice;

  /**
   * Unlike the plain CardView fields, this is a MaterialCardView, so it also offers the Material
   * card API, such as stroke colour and checked state.
   */
  @NonNull
  public final MaterialCardView cartsPriceOutlineSecond;

  @NonNull
  public final ConstraintLayout category;

  @NonNull
  public final GalranexButton checkoutButton;

  @NonNull
  public final FontText city;

  @NonNull
  public final ConstraintLayout co2;

  /**
   * co2Button is a RelativeLayout. It reacts to taps only through a listener set on it, because
   * setOnClickListener is what makes a plain View clickable.
   */
  @NonNull
  public final RelativeLayout co2Button;

  @NonNull
  public final LinearLayout co2Content;

  @NonNull
  public final FontText co2Explanation;

  @NonNull
  public final ImageView co2Question;

  @NonNull
  public final FontText conditionSeparator;

  /**
   * contactButton is a MaterialCardView while secondContactButton is a GalranexButton. Code that
   * treats both alike can rely only on the View API they share.
   */
  @NonNull
  public final MaterialCardView contactButton;

  @NonNull
  public final LinearLayout contentReview;

  @NonNull
  public final FontText couponCode;

  @NonNull
  public final FontText couponDesc;

  @NonNull
  public final CardView couponLayout;

  @NonNull
  public final FontText couponTitle;

  @NonNull
  public final GalranexButton deleteButton;

  @NonNull
  public final FontText discountMessage;

  @NonNull
  public final FontText doneCart;

  @NonNull
  public final GalranexButton duplicateButton;

  @NonNull
  public final GalranexButton editButton;

  /**
   * favoriteBigButton and shareBigButton are LinearLayouts, while favoriteButton and shareButton
   * are ImageViews. Each comes from its own ID, so a listener or visibility change on one is not
   * carried over to its partner.
   */
  @NonNull
  public final LinearLayout favoriteBigButton;

  /**
   * favoriteButton, favoriteIco and favoriteIcon are three separate ImageViews bound from three
   * IDs. Changing the drawable or visibility of one leaves the other two as they were.
   */
  @NonNull
  public final ImageView favoriteButton;

  @NonNull
  public final ImageView favoriteIco;

  @NonNull
  public final ImageView favoriteIcon;

  @NonNull
  public final RelativeLayout favoriteSeparator;

  @NonNull
  public final CardView favorites;

  @NonNull
  public final LinearLayout feesLayout;

  @NonNull
  public final FontText feesTv;

  @NonNull
  public final CardView fullSizeJauge;

  @NonNull
  public final LinearLayout handDeliveryLayout;

  @NonNull
  public final FontText handDeliveryWarning;

  @NonNull
  public final FontText handDeliveryWarning2;

  /**
   * This is the framework android.widget.Toolbar, not the AndroidX one. It fits APIs typed against
   * the framework class, such as Activity.setActionBar, but not
   * AppCompatActivity.setSupportActionBar, which expects the AndroidX class.
   */
  @NonNull
  public final Toolbar htabToolbar;

  @NonNull
  public final CardView imageCard;

  @NonNull
  public final ImageSlider imageSlider;

  @NonNull
  public final ImageView imgCo2;

  @NonNull
  public final FontText knowMoreBoost;

  @NonNull
  public final LottieAnimationView lottieView;

  @NonNull
  public final RelativeLayout maxibackground;

  @NonNull
  public final LinearLayout myCart;

  @NonNull
  public final FontText nbFavorites;

  @NonNull
  public final FontText nbItems;

  @NonNull
  public final FontText nbView;

  @NonNull
  public final RelativeLayout offerBadge;

  @NonNull
  public final GalranexButton offerButton;

  @NonNull
  public final RelativeLayout overlayLl;

  @NonNull
  public final GalranexButton payButton;

  @NonNull
  public final FontText productBrand;

  @NonNull
  public final FontText productCondition;

  @NonNull
  public final FontText productDescription;

  @NonNull
  public final FontText productPrice;

  @NonNull
  public final FontText productShippingPrice;

  @NonNull
  public final FontText productSizeBabyClothes;

  @NonNull
  public final FontText productSizeBabyClothesSeparator;

  @NonNull
  public final FontText productSubscriptionShippingPrice;

  @NonNull
  public final FontText productTitle;

  /**
   * productsRecyclerView and recyclerView are separate lists bound from products_recyclerView and
   * recyclerView. Each needs its own adapter and layout manager, since a RecyclerView with no
   * layout manager lays out no items.
   */
  @NonNull
  public final RecyclerView productsRecyclerView;

  @NonNull
  public final FontText productsTitle;

  @NonNull
  public final ConstraintLayout productsView;

  @NonNull
  public final ImageView profileImage;

  @NonNull
  public final FontText rate;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final FontText report;

  @NonNull
  public final FontText reviews;

  @NonNull
  public final LinearLayout reviewsLayout;

  @NonNull
  public final GalranexButton savedSearchButton;

  /**
   * Typed as the project's ScrollViewExt, so code reaching it through this field gets that class's
   * own API with no cast.
   */
  @NonNull
  public final ScrollViewExt scrollview;

  @NonNull
  public final GalranexButton secondContactButton;

  /**
   * payButton and secondPayButton are separate GalranexButton views with distinct IDs, as are
   * contactButton and secondContactButton. Enabling, hiding or relabelling one of a pair leaves
   * the other unchanged.
   */
  @NonNull
  public final GalranexButton secondPayButton;

  @NonNull
  public final FontText seeCarts;

  @NonNull
  public final FontText seeFavorites;

  @NonNull
  public final FontText sellerName;

  @NonNull
  public final FontText sellerStatus;

  @NonNull
  public final LinearLayout shareBigButton;

  @NonNull
  public final ImageView shareButton;

  @NonNull
  public final LinearLayout shippingLayout;

  @NonNull
  public final LinearLayout shippingSubscriptionLayout;

  @NonNull
  public final FontText statusDescription;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final LinearLayout statusLayout;

  @NonNull
  public final FontText statusTitle;

  @NonNull
  public final LinearLayout subContent;

  @NonNull
  public final CardView subscriptionBackground;

  @NonNull
  public final RelativeLayout subscriptionBackgroundLayout;

  @NonNull
  public final FontText subscriptionDesc;

  @NonNull
  public final FontText subscriptionFaq;

  @NonNull
  public final ImageView subscriptionImg;

  @NonNull
  public final CardView subscriptionLayout;

  @NonNull
  public final FontText subscriptionTitle;

  @NonNull
  public final FontText tvCategory;

  @NonNull
  public final FontText tvCo2;

  @NonNull
  public final FontText tvCo2Galranex;

  @NonNull
  public final FontText tvCo2New;

  @NonNull
  public final FontText tvFavorites;

  @NonNull
  public final FontText tvSelectedCategory;

  @NonNull
  public final FontText tvSelectedWeight;

  @NonNull
  public final FontText tvWeight;

  /**
   * weight is a ConstraintLayout container. The text for it lives on the FontText fields tvWeight
   * and tvSelectedWeight, since ConstraintLayout has no text API.
   */
  @NonNull
  public final ConstraintLayout weight;

  @NonNull
  public final LinearLayout zipLayout;

  /**
   * zipcode is the last field, the last lookup in bind and the last constructor parameter. Adding
   * a view means adding a field, a constructor parameter, an assignment, a lookup and a call
   * argument, all kept in the same order.
   */
  @NonNull
  public final FontText zipcode;

  /**
   * Takes the root plus one argument per field, in field order, and only stores them. Many
   * neighbouring parameters share a type; for example, cartsNb and cartsNbWaiting are both
   * FontText. Swapping two such arguments in bind's call still compiles and would silently bind
   * each field to the other's view. Because the constructor is private, bind is its only caller,
   * and bind has already ensured that no argument is null.
   */
  private FragmentProductDetailsBinding(@NonNull ConstraintLayout rootView, @NonNull FontText adTv,
      @NonNull LinearLayout adViewContainer, @NonNull LinearLayout adViewContainerAuto,
      @NonNull ConstraintLayout addressLayout, @NonNull LottieAnimationView animationView,
      @NonNull ImageView back, @NonNull CardView badges, @NonNull LinearLayout bannerView,
      @NonNull LinearLayout bannerViewContainer, @NonNull FontText block, @NonNull CardView boost,
      @NonNull CardView boostButton, @NonNull FontText boostButtonTv,
      @NonNull LinearLayout brandLayout, @NonNull RelativeLayout bundleBadge,
      @NonNull CardView buyOnGalranexJauge, @NonNull CardView cardSub, @NonNull FontText cartDiscount,
      @NonNull RelativeLayout cartLayout, @NonNull FontText cartPrice,
      @NonNull RelativeLayout cartsLayout, @NonNull FontText cartsNb,
      @NonNull FontText cartsNbWaiting, @NonNull FontText cartsPrice,
      @NonNull MaterialCardView cartsPriceOutlineSecond, @NonNull ConstraintLayout category,
      @NonNull GalranexButton checkoutButton, @NonNull FontText city,
      @NonNull ConstraintLayout co2, @NonNull RelativeLayout co2Button,
      @NonNull LinearLayout co2Content, @NonNull FontText co2Explanation,
      @NonNull ImageView co2Question, @NonNull FontText conditionSeparator,
      @NonNull MaterialCardView contactButton, @NonNull LinearLayout contentReview,
      @NonNull FontText couponCode, @NonNull FontText couponDesc, @NonNull CardView couponLayout,
      @NonNull FontText couponTitle, @NonNull GalranexButton deleteButton,
      @NonNull FontText discountMessage, @NonNull FontText doneCart,
      @NonNull GalranexButton duplicateButton, @NonNull GalranexButton editButton,
      @NonNull LinearLayout favoriteBigButton, @NonNull ImageView favoriteButton,
      @NonNull ImageView favoriteIco, @NonNull ImageView favoriteIcon,
      @NonNull RelativeLayout favoriteSeparator, @NonNull CardView favorites,
      @NonNull LinearLayout feesLayout, @NonNull FontText feesTv,
      @NonNull CardView fullSizeJauge, @NonNull LinearLayout handDeliveryLayout,
      @NonNull FontText handDeliveryWarning, @NonNull FontText handDeliveryWarning2,
      @NonNull Toolbar htabToolbar, @NonNull CardView imageCard,
      @NonNull ImageSlider imageSlider, @NonNull ImageView imgCo2,
      @NonNull FontText knowMoreBoost, @NonNull LottieAnimationView lottieView,
      @NonNull RelativeLayout maxibackground, @NonNull LinearLayout myCart,
      @NonNull FontText nbFavorites, @NonNull FontText nbItems, @NonNull FontText nbView,
      @NonNull RelativeLayout offerBadge, @NonNull GalranexButton offerButton,
      @NonNull RelativeLayout overlayLl, @NonNull GalranexButton payButton,
      @NonNull FontText productBrand, @NonNull FontText productCondition,
      @NonNull FontText productDescription, @NonNull FontText productPrice,
      @NonNull FontText productShippingPrice, @NonNull FontText productSizeBabyClothes,
      @NonNull FontText productSizeBabyClothesSeparator,
      @NonNull FontText productSubscriptionShippingPrice, @NonNull FontText productTitle,
      @NonNull RecyclerView productsRecyclerView, @NonNull FontText productsTitle,
      @NonNull ConstraintLayout productsView, @NonNull ImageView profileImage,
      @NonNull FontText rate, @NonNull RecyclerView recyclerView, @NonNull FontText report,
      @NonNull FontText reviews, @NonNull LinearLayout reviewsLayout,
      @NonNull GalranexButton savedSearchButton, @NonNull ScrollViewExt scrollview,
      @NonNull GalranexButton secondContactButton, @NonNull GalranexButton secondPayButton,
      @NonNull FontText seeCarts, @NonNull FontText seeFavorites, @NonNull FontText sellerName,
      @NonNull FontText sellerStatus, @NonNull LinearLayout shareBigButton,
      @NonNull ImageView shareButton, @NonNull LinearLayout shippingLayout,
      @NonNull LinearLayout shippingSubscriptionLayout, @NonNull FontText statusDescription,
      @NonNull ImageView statusIcon, @NonNull LinearLayout statusLayout,
      @NonNull FontText statusTitle, @NonNull LinearLayout subContent,
      @NonNull CardView subscriptionBackground,
      @NonNull RelativeLayout subscriptionBackgroundLayout, @NonNull FontText subscriptionDesc,
      @NonNull FontText subscriptionFaq, @NonNull ImageView subscriptionImg,
      @NonNull CardView subscriptionLayout, @NonNull FontText subscriptionTitle,
      @NonNull FontText tvCategory, @NonNull FontText tvCo2, @NonNull FontText tvCo2Galranex,
      @NonNull FontText tvCo2New, @NonNull FontText tvFavorites,
      @NonNull FontText tvSelectedCategory, @NonNull FontText tvSelectedWeight,
      @NonNull FontText tvWeight, @NonNull ConstraintLayout weight,
      @NonNull LinearLayout zipLayout, @NonNull FontText zipcode) {
    // Plain stores with no checks or side effects. All validation has already happened in bind, so
    // this body cannot fail.
    this.rootView = rootView;
    this.adTv = adTv;
    this.adViewContainer = adViewContainer;
    this.adViewContainerAuto = adViewContainerAuto;
    this.addressLayout = addressLayout;
    this.animationView = animationView;
    this.back = back;
    this.badges = badges;
    this.bannerView = bannerView;
    this.bannerViewContainer = bannerViewContainer;
    this.block = block;
    this.boost = boost;
    this.boostButton = boostButton;
    this.boostButtonTv = boostButtonTv;
    this.brandLayout = brandLayout;
    this.bundleBadge = bundleBadge;
    this.buyOnGalranexJauge = buyOnGalranexJauge;
    this.cardSub = cardSub;
    this.cartDiscount = cartDiscount;
    this.cartLayout = cartLayout;
    this.cartPrice = cartPrice;
    this.cartsLayout = cartsLayout;
    this.cartsNb = cartsNb;
    this.cartsNbWaiting = cartsNbWaiting;
    this.cartsPrice = cartsPrice;
    this.cartsPriceOutlineSecond = cartsPriceOutlineSecond;
    this.category = category;
    this.checkoutButton = checkoutButton;
    this.city = city;
    this.co2 = co2;
    this.co2Button = co2Button;
    this.co2Content = co2Content;
    this.co2Explanation = co2Explanation;
    this.co2Question = co2Question;
    this.conditionSeparator = conditionSeparator;
    this.contactButton = contactButton;
    this.contentReview = contentReview;
    this.couponCode = couponCode;
    this.couponDesc = couponDesc;
    this.couponLayout = couponLayout;
    this.couponTitle = couponTitle;
    this.deleteButton = deleteButton;
    this.discountMessage = discountMessage;
    this.doneCart = doneCart;
    this.duplicateButton = duplicateButton;
    this.editButton = editButton;
    this.favoriteBigButton = favoriteBigButton;
    this.favoriteButton = favoriteButton;
    this.favoriteIco = favoriteIco;
    this.favoriteIcon = favoriteIcon;
    this.favoriteSeparator = favoriteSeparator;
    this.favorites = favorites;
    this.feesLayout = feesLayout;
    this.feesTv = feesTv;
    this.fullSizeJauge = fullSizeJauge;
    this.handDeliveryLayout = handDeliveryLayout;
    this.handDeliveryWarning = handDeliveryWarning;
    this.handDeliveryWarning2 = handDeliveryWarning2;
    this.htabToolbar = htabToolbar;
    this.imageCard = imageCard;
    this.imageSlider = imageSlider;
    this.imgCo2 = imgCo2;
    this.knowMoreBoost = knowMoreBoost;
    this.lottieView = lottieView;
    this.maxibackground = maxibackground;
    this.myCart = myCart;
    this.nbFavorites = nbFavorites;
    this.nbItems = nbItems;
    this.nbView = nbView;
    this.offerBadge = offerBadge;
    this.offerButton = offerButton;
    this.overlayLl = overlayLl;
    this.payButton = payButton;
    this.productBrand = productBrand;
    this.productCondition = productCondition;
    this.productDescription = productDescription;
    this.productPrice = productPrice;
    this.productShippingPrice = productShippingPrice;
    this.productSizeBabyClothes = productSizeBabyClothes;
    this.productSizeBabyClothesSeparator = productSizeBabyClothesSeparator;
    this.productSubscriptionShippingPrice = productSubscriptionShippingPrice;
    this.productTitle = productTitle;
    this.productsRecyclerView = productsRecyclerView;
    this.productsTitle = productsTitle;
    this.productsView = productsView;
    this.profileImage = profileImage;
    this.rate = rate;
    this.recyclerView = recyclerView;
    this.report = report;
    this.reviews = reviews;
    this.reviewsLayout = reviewsLayout;
    this.savedSearchButton = savedSearchButton;
    this.scrollview = scrollview;
    this.secondContactButton = secondContactButton;
    this.secondPayButton = secondPayButton;
    this.seeCarts = seeCarts;
    this.seeFavorites = seeFavorites;
    this.sellerName = sellerName;
    this.sellerStatus = sellerStatus;
    this.shareBigButton = shareBigButton;
    this.shareButton = shareButton;
    this.shippingLayout = shippingLayout;
    this.shippingSubscriptionLayout = shippingSubscriptionLayout;
    this.statusDescription = statusDescription;
    this.statusIcon = statusIcon;
    this.statusLayout = statusLayout;
    this.statusTitle = statusTitle;
    this.subContent = subContent;
    this.subscriptionBackground = subscriptionBackground;
    this.subscriptionBackgroundLayout = subscriptionBackgroundLayout;
    this.subscriptionDesc = subscriptionDesc;
    this.subscriptionFaq = subscriptionFaq;
    this.subscriptionImg = subscriptionImg;
    this.subscriptionLayout = subscriptionLayout;
    this.subscriptionTitle = subscriptionTitle;
    this.tvCategory = tvCategory;
    this.tvCo2 = tvCo2;
    this.tvCo2Galranex = tvCo2Galranex;
    this.tvCo2New = tvCo2New;
    this.tvFavorites = tvFavorites;
    this.tvSelectedCategory = tvSelectedCategory;
    this.tvSelectedWeight = tvSelectedWeight;
    this.tvWeight = tvWeight;
    this.weight = weight;
    this.zipLayout = zipLayout;
    this.zipcode = zipcode;
  }

  /**
   * Returns the same ConstraintLayout instance on every call, never null. The covariant return
   * type lets callers use ConstraintLayout methods without casting, while code that holds only a
   * ViewBinding still gets a View.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * For use when there is no parent. It forwards null and false, so the root's layout_* attributes
   * get no parent to resolve against, and the view stays detached until the caller adds it
   * somewhere, for example as content.
   */
  @NonNull
  public static FragmentProductDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and binds it in one step. When parent is given, it supplies the
   * LayoutParams for the root even if attachToParent is false. When attachToParent is true, parent
   * must be non-null because it receives the addView call. A failed lookup in bind propagates from
   * here as the same NullPointerException, after any attachment has already happened.
   */
  @NonNull
  public static FragmentProductDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. With true, LayoutInflater.inflate returns the parent
    // rather than the new view, and bind needs the layout's own root to cast to ConstraintLayout
    // and to search beneath. Attaching is therefore done by hand on the next lines.
    View root = inflater.inflate(R.layout.fragment_product_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any addView, so the root may already sit in the parent. bind searches
    // only under the root, so attaching does not change which views it finds.
    return bind(root);
  }

  /**
   * Accepts an already-inflated root and checks it against this layout. Each required ID must be
   * present under rootView, with a view whose class fits the field's type. On success it returns a
   * new binding that references the same view objects. Calling bind twice on one root therefore
   * yields two bindings that share every view. On failure it throws instead of returning null.
   */
  @NonNull
  public static FragmentProductDetailsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its ID is reported in the exception below.
    int id;
    // The labeled block works as a forward jump. A failed lookup breaks out of it, skipping the
    // return, and control falls to the error path after the block. The only way to leave the block
    // without an exception is the return at its end.
    missingId: {
      // id is reassigned before each lookup and never after a success, so when a break happens it
      // still holds the ID that failed. Checks follow field order: if both R.id.city and
      // R.id.zipcode were absent, city is checked first and its ID is reported, and zipcode is
      // never looked up.
      id = R.id.ad_tv;
      // ViewBindings.findChildViewById calls findViewById on each direct child of rootView. It
      // never returns rootView itself, and it returns null when rootView is not a ViewGroup. Its
      // generic result is checked against the local's type on assignment. A view that has this ID
      // but another class throws ClassCastException here, not the missing-view exception.
      FontText adTv = ViewBindings.findChildViewById(rootView, id);
      if (adTv == null) {
        break missingId;
      }

      id = R.id.adViewContainer;
      LinearLayout adViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (adViewContainer == null) {
        break missingId;
      }

      id = R.id.adViewContainerAuto;
      LinearLayout adViewContainerAuto = ViewBindings.findChildViewById(rootView, id);
      if (adViewContainerAuto == null) {
        break missingId;
      }

      id = R.id.address_layout;
      ConstraintLayout addressLayout = ViewBindings.findChildViewById(rootView, id);
      if (addressLayout == null) {
        break missingId;
      }

      id = R.id.animation_view;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.badges;
      CardView badges = ViewBindings.findChildViewById(rootView, id);
      if (badges == null) {
        break missingId;
      }

      id = R.id.bannerView;
      LinearLayout bannerView = ViewBindings.findChildViewById(rootView, id);
      if (bannerView == null) {
        break missingId;
      }

      id = R.id.bannerViewContainer;
      LinearLayout bannerViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerViewContainer == null) {
        break missingId;
      }

      id = R.id.block;
      FontText block = ViewBindings.findChildViewById(rootView, id);
      if (block == null) {
        break missingId;
      }

      id = R.id.boost;
      CardView boost = ViewBindings.findChildViewById(rootView, id);
      if (boost == null) {
        break missingId;
      }

      id = R.id.boost_button;
      CardView boostButton = ViewBindings.findChildViewById(rootView, id);
      if (boostButton == null) {
        break missingId;
      }

      id = R.id.boost_button_tv;
      FontText boostButtonTv = ViewBindings.findChildViewById(rootView, id);
      if (boostButtonTv == null) {
        break missingId;
      }

      id = R.id.brand_layout;
      LinearLayout brandLayout = ViewBindings.findChildViewById(rootView, id);
      if (brandLayout == null) {
        break missingId;
      }

      id = R.id.bundle_badge;
      RelativeLayout bundleBadge = ViewBindings.findChildViewById(rootView, id);
      if (bundleBadge == null) {
        break missingId;
      }

      id = R.id.buy_on_galranex_jauge;
      CardView buyOnGalranexJauge = ViewBindings.findChildViewById(rootView, id);
      if (buyOnGalranexJauge == null) {
        break missingId;
      }

      id = R.id.card_sub;
      CardView cardSub = ViewBindings.findChildViewById(rootView, id);
      if (cardSub == null) {
        break missingId;
      }

      id = R.id.cart_discount;
      FontText cartDiscount = ViewBindings.findChildViewById(rootView, id);
      if (cartDiscount == null) {
        break missingId;
      }

      id = R.id.cart_layout;
      RelativeLayout cartLayout = ViewBindings.findChildViewById(rootView, id);
      if (cartLayout == null) {
        break missingId;
      }

      id = R.id.cart_price;
      FontText cartPrice = ViewBindings.findChildViewById(rootView, id);
      if (cartPrice == null) {
        break missingId;
      }

      id = R.id.carts_layout;
      RelativeLayout cartsLayout = ViewBindings.findChildViewById(rootView, id);
      if (cartsLayout == null) {
        break missingId;
      }

      id = R.id.carts_nb;
      FontText cartsNb = ViewBindings.findChildViewById(rootView, id);
      if (cartsNb == null) {
        break missingId;
      }

      id = R.id.carts_nb_waiting;
      FontText cartsNbWaiting = ViewBindings.findChildViewById(rootView, id);
      if (cartsNbWaiting == null) {
        break missingId;
      }

      id = R.id.carts_price;
      FontText cartsPrice = ViewBindings.findChildViewById(rootView, id);
      if (cartsPrice == null) {
        break missingId;
      }

      // The type declared here must be the layout element's class or a superclass of it. If
      // carts_price_outline_second were declared as a plain CardView in the layout, this
      // assignment would throw ClassCastException even though the ID exists.
      id = R.id.carts_price_outline_second;
      MaterialCardView cartsPriceOutlineSecond = ViewBindings.findChildViewById(rootView, id);
      if (cartsPriceOutlineSecond == null) {
        break missingId;
      }

      id = R.id.category;
      ConstraintLayout category = ViewBindings.findChildViewById(rootView, id);
      if (category == null) {
        break missingId;
      }

      id = R.id.checkout_button;
      GalranexButton checkoutButton = ViewBindings.findChildViewById(rootView, id);
      if (checkoutButton == null) {
        break missingId;
      }

      id = R.id.city;
      FontText city = ViewBindings.findChildViewById(rootView, id);
      if (city == null) {
        break missingId;
      }

      id = R.id.co2;
      ConstraintLayout co2 = ViewBindings.findChildViewById(rootView, id);
      if (co2 == null) {
        break missingId;
      }

      id = R.id.co2_button;
      RelativeLayout co2Button = ViewBindings.findChildViewById(rootView, id);
      if (co2Button == null) {
        break missingId;
      }

      id = R.id.co2_content;
      LinearLayout co2Content = ViewBindings.findChildViewById(rootView, id);
      if (co2Content == null) {
        break missingId;
      }

      id = R.id.co2_explanation;
      FontText co2Explanation = ViewBindings.findChildViewById(rootView, id);
      if (co2Explanation == null) {
        break missingId;
      }

      id = R.id.co2_question;
      ImageView co2Question = ViewBindings.findChildViewById(rootView, id);
      if (co2Question == null) {
        break missingId;
      }

      id = R.id.condition_separator;
      FontText conditionSeparator = ViewBindings.findChildViewById(rootView, id);
      if (conditionSeparator == null) {
        break missingId;
      }

      id = R.id.contact_button;
      MaterialCardView contactButton = ViewBindings.findChildViewById(rootView, id);
      if (contactButton == null) {
        break missingId;
      }

      id = R.id.content_review;
      LinearLayout contentReview = ViewBindings.findChildViewById(rootView, id);
      if (contentReview == null) {
        break missingId;
      }

      id = R.id.coupon_code;
      FontText couponCode = ViewBindings.findChildViewById(rootView, id);
      if (couponCode == null) {
        break missingId;
      }

      id = R.id.coupon_desc;
      FontText couponDesc = ViewBindings.findChildViewById(rootView, id);
      if (couponDesc == null) {
        break missingId;
      }

      id = R.id.coupon_layout;
      CardView couponLayout = ViewBindings.findChildViewById(rootView, id);
      if (couponLayout == null) {
        break missingId;
      }

      id = R.id.coupon_title;
      FontText couponTitle = ViewBindings.findChildViewById(rootView, id);
      if (couponTitle == null) {
        break missingId;
      }

      id = R.id.delete_button;
      GalranexButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.discount_message;
      FontText discountMessage = ViewBindings.findChildViewById(rootView, id);
      if (discountMessage == null) {
        break missingId;
      }

      id = R.id.done_cart;
      FontText doneCart = ViewBindings.findChildViewById(rootView, id);
      if (doneCart == null) {
        break missingId;
      }

      id = R.id.duplicate_button;
      GalranexButton duplicateButton = ViewBindings.findChildViewById(rootView, id);
      if (duplicateButton == null) {
        break missingId;
      }

      id = R.id.edit_button;
      GalranexButton editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      id = R.id.favorite_big_button;
      LinearLayout favoriteBigButton = ViewBindings.findChildViewById(rootView, id);
      if (favoriteBigButton == null) {
        break missingId;
      }

      id = R.id.favorite_button;
      ImageView favoriteButton = ViewBindings.findChildViewById(rootView, id);
      if (favoriteButton == null) {
        break missingId;
      }

      id = R.id.favorite_ico;
      ImageView favoriteIco = ViewBindings.findChildViewById(rootView, id);
      if (favoriteIco == null) {
        break missingId;
      }

      id = R.id.favorite_icon;
      ImageView favoriteIcon = ViewBindings.findChildViewById(rootView, id);
      if (favoriteIcon == null) {
        break missingId;
      }

      id = R.id.favorite_separator;
      RelativeLayout favoriteSeparator = ViewBindings.findChildViewById(rootView, id);
      if (favoriteSeparator == null) {
        break missingId;
      }

      id = R.id.favorites;
      CardView favorites = ViewBindings.findChildViewById(rootView, id);
      if (favorites == null) {
        break missingId;
      }

      id = R.id.fees_layout;
      LinearLayout feesLayout = ViewBindings.findChildViewById(rootView, id);
      if (feesLayout == null) {
        break missingId;
      }

      id = R.id.fees_tv;
      FontText feesTv = ViewBindings.findChildViewById(rootView, id);
      if (feesTv == null) {
        break missingId;
      }

      id = R.id.full_size_jauge;
      CardView fullSizeJauge = ViewBindings.findChildViewById(rootView, id);
      if (fullSizeJauge == null) {
        break missingId;
      }

      id = R.id.hand_delivery_layout;
      LinearLayout handDeliveryLayout = ViewBindings.findChildViewById(rootView, id);
      if (handDeliveryLayout == null) {
        break missingId;
      }

      id = R.id.hand_delivery_warning;
      FontText handDeliveryWarning = ViewBindings.findChildViewById(rootView, id);
      if (handDeliveryWarning == null) {
        break missingId;
      }

      id = R.id.hand_delivery_warning2;
      FontText handDeliveryWarning2 = ViewBindings.findChildViewById(rootView, id);
      if (handDeliveryWarning2 == null) {
        break missingId;
      }

      // The lookup expects the framework Toolbar imported from android.widget. If the layout put
      // the AndroidX Toolbar at htab_toolbar, this would throw ClassCastException, because the
      // AndroidX class does not extend the framework one.
      id = R.id.htab_toolbar;
      Toolbar htabToolbar = ViewBindings.findChildViewById(rootView, id);
      if (htabToolbar == null) {
        break missingId;
      }

      id = R.id.image_card;
      CardView imageCard = ViewBindings.findChildViewById(rootView, id);
      if (imageCard == null) {
        break missingId;
      }

      id = R.id.image_slider;
      ImageSlider imageSlider = ViewBindings.findChildViewById(rootView, id);
      if (imageSlider == null) {
        break missingId;
      }

      id = R.id.img_co2;
      ImageView imgCo2 = ViewBindings.findChildViewById(rootView, id);
      if (imgCo2 == null) {
        break missingId;
      }

      id = R.id.know_more_boost;
      FontText knowMoreBoost = ViewBindings.findChildViewById(rootView, id);
      if (knowMoreBoost == null) {
        break missingId;
      }

      id = R.id.lottie_view;
      LottieAnimationView lottieView = ViewBindings.findChildViewById(rootView, id);
      if (lottieView == null) {
        break missingId;
      }

      id = R.id.maxibackground;
      RelativeLayout maxibackground = ViewBindings.findChildViewById(rootView, id);
      if (maxibackground == null) {
        break missingId;
      }

      id = R.id.my_cart;
      LinearLayout myCart = ViewBindings.findChildViewById(rootView, id);
      if (myCart == null) {
        break missingId;
      }

      id = R.id.nb_favorites;
      FontText nbFavorites = ViewBindings.findChildViewById(rootView, id);
      if (nbFavorites == null) {
        break missingId;
      }

      id = R.id.nb_items;
      FontText nbItems = ViewBindings.findChildViewById(rootView, id);
      if (nbItems == null) {
        break missingId;
      }

      id = R.id.nb_view;
      FontText nbView = ViewBindings.findChildViewById(rootView, id);
      if (nbView == null) {
        break missingId;
      }

      id = R.id.offer_badge;
      RelativeLayout offerBadge = ViewBindings.findChildViewById(rootView, id);
      if (offerBadge == null) {
        break missingId;
      }

      id = R.id.offer_button;
      GalranexButton offerButton = ViewBindings.findChildViewById(rootView, id);
      if (offerButton == null) {
        break missingId;
      }

      id = R.id.overlay_ll;
      RelativeLayout overlayLl = ViewBindings.findChildViewById(rootView, id);
      if (overlayLl == null) {
        break missingId;
      }

      id = R.id.pay_button;
      GalranexButton payButton = ViewBindings.findChildViewById(rootView, id);
      if (payButton == null) {
        break missingId;
      }

      id = R.id.product_brand;
      FontText productBrand = ViewBindings.findChildViewById(rootView, id);
      if (productBrand == null) {
        break missingId;
      }

      id = R.id.product_condition;
      FontText productCondition = ViewBindings.findChildViewById(rootView, id);
      if (productCondition == null) {
        break missingId;
      }

      id = R.id.product_description;
      FontText productDescription = ViewBindings.findChildViewById(rootView, id);
      if (productDescription == null) {
        break missingId;
      }

      id = R.id.product_price;
      FontText productPrice = ViewBindings.findChildViewById(rootView, id);
      if (productPrice == null) {
        break missingId;
      }

      id = R.id.product_shipping_price;
      FontText productShippingPrice = ViewBindings.findChildViewById(rootView, id);
      if (productShippingPrice == null) {
        break missingId;
      }

      id = R.id.product_size_baby_clothes;
      FontText productSizeBabyClothes = ViewBindings.findChildViewById(rootView, id);
      if (productSizeBabyClothes == null) {
        break missingId;
      }

      id = R.id.product_size_baby_clothes_separator;
      FontText productSizeBabyClothesSeparator = ViewBindings.findChildViewById(rootView, id);
      if (productSizeBabyClothesSeparator == null) {
        break missingId;
      }

      id = R.id.product_subscription_shipping_price;
      FontText productSubscriptionShippingPrice = ViewBindings.findChildViewById(rootView, id);
      if (productSubscriptionShippingPrice == null) {
        break missingId;
      }

      id = R.id.product_title;
      FontText productTitle = ViewBindings.findChildViewById(rootView, id);
      if (productTitle == null) {
        break missingId;
      }

      // Not every ID is snake_case: products_recyclerView, recyclerView, adViewContainer and
      // bannerView keep mixed case. The R.id names in these lookups must be copied exactly and
      // cannot be derived from the field names.
      id = R.id.products_recyclerView;
      RecyclerView productsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (productsRecyclerView == null) {
        break missingId;
      }

      id = R.id.products_title;
      FontText productsTitle = ViewBindings.findChildViewById(rootView, id);
      if (productsTitle == null) {
        break missingId;
      }

      id = R.id.products_view;
      ConstraintLayout productsView = ViewBindings.findChildViewById(rootView, id);
      if (productsView == null) {
        break missingId;
      }

      id = R.id.profile_image;
      ImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.rate;
      FontText rate = ViewBindings.findChildViewById(rootView, id);
      if (rate == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.report;
      FontText report = ViewBindings.findChildViewById(rootView, id);
      if (report == null) {
        break missingId;
      }

      id = R.id.reviews;
      FontText reviews = ViewBindings.findChildViewById(rootView, id);
      if (reviews == null) {
        break missingId;
      }

      id = R.id.reviews_layout;
      LinearLayout reviewsLayout = ViewBindings.findChildViewById(rootView, id);
      if (reviewsLayout == null) {
        break missingId;
      }

      id = R.id.saved_search_button;
      GalranexButton savedSearchButton = ViewBindings.findChildViewById(rootView, id);
      if (savedSearchButton == null) {
        break missingId;
      }

      id = R.id.scrollview;
      ScrollViewExt scrollview = ViewBindings.findChildViewById(rootView, id);
      if (scrollview == null) {
        break missingId;
      }

      id = R.id.second_contact_button;
      GalranexButton secondContactButton = ViewBindings.findChildViewById(rootView, id);
      if (secondContactButton == null) {
        break missingId;
      }

      id = R.id.second_pay_button;
      GalranexButton secondPayButton = ViewBindings.findChildViewById(rootView, id);
      if (secondPayButton == null) {
        break missingId;
      }

      id = R.id.see_carts;
      FontText seeCarts = ViewBindings.findChildViewById(rootView, id);
      if (seeCarts == null) {
        break missingId;
      }

      id = R.id.see_favorites;
      FontText seeFavorites = ViewBindings.findChildViewById(rootView, id);
      if (seeFavorites == null) {
        break missingId;
      }

      id = R.id.seller_name;
      FontText sellerName = ViewBindings.findChildViewById(rootView, id);
      if (sellerName == null) {
        break missingId;
      }

      id = R.id.seller_status;
      FontText sellerStatus = ViewBindings.findChildViewById(rootView, id);
      if (sellerStatus == null) {
        break missingId;
      }

      id = R.id.share_big_button;
      LinearLayout shareBigButton = ViewBindings.findChildViewById(rootView, id);
      if (shareBigButton == null) {
        break missingId;
      }

      id = R.id.share_button;
      ImageView shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.shipping_layout;
      LinearLayout shippingLayout = ViewBindings.findChildViewById(rootView, id);
      if (shippingLayout == null) {
        break missingId;
      }

      id = R.id.shipping_subscription_layout;
      LinearLayout shippingSubscriptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (shippingSubscriptionLayout == null) {
        break missingId;
      }

      id = R.id.status_description;
      FontText statusDescription = ViewBindings.findChildViewById(rootView, id);
      if (statusDescription == null) {
        break missingId;
      }

      id = R.id.status_icon;
      ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      id = R.id.status_layout;
      LinearLayout statusLayout = ViewBindings.findChildViewById(rootView, id);
      if (statusLayout == null) {
        break missingId;
      }

      id = R.id.status_title;
      FontText statusTitle = ViewBindings.findChildViewById(rootView, id);
      if (statusTitle == null) {
        break missingId;
      }

      id = R.id.sub_content;
      LinearLayout subContent = ViewBindings.findChildViewById(rootView, id);
      if (subContent == null) {
        break missingId;
      }

      // subscription_background (a CardView) and subscription_background_layout (a RelativeLayout)
      // are checked separately, and both must exist. Visibility does not affect findViewById, so a
      // view set to GONE still satisfies its lookup.
      id = R.id.subscription_background;
      CardView subscriptionBackground = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionBackground == null) {
        break missingId;
      }

      id = R.id.subscription_background_layout;
      RelativeLayout subscriptionBackgroundLayout = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionBackgroundLayout == null) {
        break missingId;
      }

      id = R.id.subscription_desc;
      FontText subscriptionDesc = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionDesc == null) {
        break missingId;
      }

      id = R.id.subscription_faq;
      FontText subscriptionFaq = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionFaq == null) {
        break missingId;
      }

      id = R.id.subscription_img;
      ImageView subscriptionImg = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionImg == null) {
        break missingId;
      }

      id = R.id.subscription_layout;
      CardView subscriptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionLayout == null) {
        break missingId;
      }

      id = R.id.subscription_title;
      FontText subscriptionTitle = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionTitle == null) {
        break missingId;
      }

      id = R.id.tv_category;
      FontText tvCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvCategory == null) {
        break missingId;
      }

      id = R.id.tv_co2;
      FontText tvCo2 = ViewBindings.findChildViewById(rootView, id);
      if (tvCo2 == null) {
        break missingId;
      }

      id = R.id.tv_co2_galranex;
      FontText tvCo2Galranex = ViewBindings.findChildViewById(rootView, id);
      if (tvCo2Galranex == null) {
        break missingId;
      }

      id = R.id.tv_co2_new;
      FontText tvCo2New = ViewBindings.findChildViewById(rootView, id);
      if (tvCo2New == null) {
        break missingId;
      }

      id = R.id.tv_favorites;
      FontText tvFavorites = ViewBindings.findChildViewById(rootView, id);
      if (tvFavorites == null) {
        break missingId;
      }

      id = R.id.tv_selected_category;
      FontText tvSelectedCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedCategory == null) {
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

      id = R.id.weight;
      ConstraintLayout weight = ViewBindings.findChildViewById(rootView, id);
      if (weight == null) {
        break missingId;
      }

      id = R.id.zip_layout;
      LinearLayout zipLayout = ViewBindings.findChildViewById(rootView, id);
      if (zipLayout == null) {
        break missingId;
      }

      id = R.id.zipcode;
      FontText zipcode = ViewBindings.findChildViewById(rootView, id);
      if (zipcode == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. rootView is cast to ConstraintLayout here, after
      // all the child checks. So a root of the wrong class with every child present fails with
      // ClassCastException. If a child is missing, the missing-view exception wins, even when the
      // root type is also wrong.
      return new FragmentProductDetailsBinding((ConstraintLayout) rootView, adTv, adViewContainer,
          adViewContainerAuto, addressLayout, animationView, back, badges, bannerView,
          bannerViewContainer, block, boost, boostButton, boostButtonTv, brandLayout, bundleBadge,
          buyOnGalranexJauge, cardSub, cartDiscount, cartLayout, cartPrice, cartsLayout, cartsNb,
          cartsNbWaiting, cartsPrice, cartsPriceOutlineSecond, category, checkoutButton, city, co2,
          co2Button, co2Content, co2Explanation, co2Question, conditionSeparator, contactButton,
          contentReview, couponCode, couponDesc, couponLayout, couponTitle, deleteButton,
          discountMessage, doneCart, duplicateButton, editButton, favoriteBigButton, favoriteButton,
          favoriteIco, favoriteIcon, favoriteSeparator, favorites, feesLayout, feesTv, fullSizeJauge,
          handDeliveryLayout, handDeliveryWarning, handDeliveryWarning2, htabToolbar, imageCard,
          imageSlider, imgCo2, knowMoreBoost, lottieView, maxibackground, myCart, nbFavorites,
          nbItems, nbView, offerBadge, offerButton, overlayLl, payButton, productBrand,
          productCondition, productDescription, productPrice, productShippingPrice,
          productSizeBabyClothes, productSizeBabyClothesSeparator, productSubscriptionShippingPrice,
          productTitle, productsRecyclerView, productsTitle, productsView, profileImage, rate,
          recyclerView, report, reviews, reviewsLayout, savedSearchButton, scrollview,
          secondContactButton, secondPayButton, seeCarts, seeFavorites, sellerName, sellerStatus,
          shareBigButton, shareButton, shippingLayout, shippingSubscriptionLayout, statusDescription,
          statusIcon, statusLayout, statusTitle, subContent, subscriptionBackground,
          subscriptionBackgroundLayout, subscriptionDesc, subscriptionFaq, subscriptionImg,
          subscriptionLayout, subscriptionTitle, tvCategory, tvCo2, tvCo2Galranex, tvCo2New, tvFavorites,
          tvSelectedCategory, tvSelectedWeight, tvWeight, weight, zipLayout, zipcode);
    }
    // getResourceName turns the numeric ID back into its full name, in the form package:id/entry.
    // The message thus names the view as it is written in the layout; if the back view is missing,
    // the name ends in id/back. The name is resolved through rootView's own Resources.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so callers such as inflate need not declare or catch it.
    // It means the inflated tree does not match what this class expects, a condition that calling
    // bind again on the same root will not change.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
