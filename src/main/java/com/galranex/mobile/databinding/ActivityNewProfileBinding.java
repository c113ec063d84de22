/*
 * Turns one inflated activity_new_profile view tree into an immutable holder of its views. The two
 * inflate overloads create the tree, bind resolves each named child by id in a fixed order, and
 * the private constructor copies the results into public final fields. bind is the only caller of
 * the constructor, so a built object never lacks a view; a layout missing a required id fails in
 * bind with that id's resource name instead. Each bind call repeats a full set of tree searches,
 * so binding once per inflated root and reusing the fields avoids that cost.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.GalranexButton;
import com.galranex.mobile.utils.widgets.FontText;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.card.MaterialCardView;

public final class ActivityNewProfileBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind passes this same object for containerLayout, so the two fields
   * always refer to one view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout back;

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

  @NonNull
  public final MaterialCardView cartsPriceOutlineSecond;

  @NonNull
  public final RelativeLayout chatButton;

  /**
   * The root itself, cast rather than searched for. If the layout's root is not a
   * ConstraintLayout, bind throws ClassCastException before any object is built.
   */
  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final LinearLayout contentReview;

  @NonNull
  public final FontText description;

  @NonNull
  public final FontText doneCart;

  @NonNull
  public final RelativeLayout editProfil;

  @NonNull
  public final FontText followers;

  @NonNull
  public final FontText following;

  /**
   * A separate ConstraintLayout found by R.id.header, held apart from the root in its own field.
   */
  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final AppBarLayout headerAppBarLayout;

  @NonNull
  public final Toolbar homeToolbar;

  @NonNull
  public final MaterialCardView imageCard;

  @NonNull
  public final LinearLayout kids;

  @NonNull
  public final ImageView more;

  @NonNull
  public final LinearLayout myCart;

  @NonNull
  public final FontText nbFollowers;

  @NonNull
  public final FontText nbFollowing;

  @NonNull
  public final FontText nbItems;

  /**
   * The binding sets no adapter, so the spinner shows no entries until a caller supplies one.
   */
  @NonNull
  public final Spinner optionsSpinner;

  /**
   * No adapter is attached here either, so the pager has no pages until a caller sets one.
   */
  @NonNull
  public final ViewPager pager;

  @NonNull
  public final FrameLayout popinLayout;

  @NonNull
  public final ImageView profilOptions;

  @NonNull
  public final ImageView profileImage;

  @NonNull
  public final FontText rate;

  @NonNull
  public final GalranexButton referralButton;

  @NonNull
  public final FontText reviews;

  @NonNull
  public final LinearLayout reviewsLayout;

  @NonNull
  public final FontText seeCarts;

  @NonNull
  public final FontText smallDescription;

  @NonNull
  public final GalranexButton subscribeMediumButton;

  @NonNull
  public final LinearLayout subscribersLayout;

  @NonNull
  public final MaterialCardView subscriptionBackground;

  @NonNull
  public final RelativeLayout subscriptionBackgroundLayout;

  @NonNull
  public final ImageView subscriptionImg;

  @NonNull
  public final ProgressBar subscriptionLoader;

  @NonNull
  public final LinearLayout subscriptionsLayout;

  @NonNull
  public final RelativeLayout tagLayout;

  @NonNull
  public final FontText titleTv;

  @NonNull
  public final FontText tvTag;

  /**
   * Forty-eight views follow rootView by position, eighteen of them FontText. A swapped pair of
   * same-typed arguments still compiles but ties a field to the wrong view, so bind's call must
   * keep exactly this order.
   */
  private ActivityNewProfileBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout back,
      @NonNull FontText cartDiscount, @NonNull RelativeLayout cartLayout, @NonNull FontText cartPrice,
      @NonNull RelativeLayout cartsLayout, @NonNull FontText cartsNb, @NonNull FontText cartsNbWaiting,
      @NonNull FontText cartsPrice, @NonNull MaterialCardView cartsPriceOutlineSecond,
      @NonNull RelativeLayout chatButton, @NonNull ConstraintLayout containerLayout,
      @NonNull LinearLayout contentReview, @NonNull FontText description, @NonNull FontText doneCart,
      @NonNull RelativeLayout editProfil, @NonNull FontText followers, @NonNull FontText following,
      @NonNull ConstraintLayout header, @NonNull AppBarLayout headerAppBarLayout,
      @NonNull Toolbar homeToolbar, @NonNull MaterialCardView imageCard, @NonNull LinearLayout kids,
      @NonNull ImageView more, @NonNull LinearLayout myCart, @NonNull FontText nbFollowers,
      @NonNull FontText nbFollowing, @NonNull FontText nbItems, @NonNull Spinner optionsSpinner,
      @NonNull ViewPager pager, @NonNull FrameLayout popinLayout, @NonNull ImageView profilOptions,
      @NonNull ImageView profileImage, @NonNull FontText rate, @NonNull GalranexButton referralButton,
      @NonNull FontText reviews, @NonNull LinearLayout reviewsLayout, @NonNull FontText seeCarts,
      @NonNull FontText smallDescription, @NonNull GalranexButton subscribeMediumButton,
      @NonNull LinearLayout subscribersLayout, @NonNull MaterialCardView subscriptionBackground,
      @NonNull RelativeLayout subscriptionBackgroundLayout, @NonNull ImageView subscriptionImg,
      @NonNull ProgressBar subscriptionLoader, @NonNull LinearLayout subscriptionsLayout,
      @NonNull RelativeLayout tagLayout, @NonNull FontText titleTv, @NonNull FontText tvTag) {
    // Plain assignments with no checks; that no field is null rests on bind having rejected each
    // absent view first.
    this.rootView = rootView;
    this.back = back;
    this.cartDiscount = cartDiscount;
    this.cartLayout = cartLayout;
    this.cartPrice = cartPrice;
    this.cartsLayout = cartsLayout;
    this.cartsNb = cartsNb;
    this.cartsNbWaiting = cartsNbWaiting;
    this.cartsPrice = cartsPrice;
    this.cartsPriceOutlineSecond = cartsPriceOutlineSecond;
    this.chatButton = chatButton;
    this.containerLayout = containerLayout;
    this.contentReview = contentReview;
    this.description = description;
    this.doneCart = doneCart;
    this.editProfil = editProfil;
    this.followers = followers;
    this.following = following;
    this.header = header;
    this.headerAppBarLayout = headerAppBarLayout;
    this.homeToolbar = homeToolbar;
    this.imageCard = imageCard;
    this.kids = kids;
    this.more = more;
    this.myCart = myCart;
    this.nbFollowers = nbFollowers;
    this.nbFollowing = nbFollowing;
    this.nbItems = nbItems;
    this.optionsSpinner = optionsSpinner;
    this.pager = pager;
    this.popinLayout = popinLayout;
    this.profilOptions = profilOptions;
    this.profileImage = profileImage;
    this.rate = rate;
    this.referralButton = referralButton;
    this.reviews = reviews;
    this.reviewsLayout = reviewsLayout;
    this.seeCarts = seeCarts;
    this.smallDescription = smallDescription;
    this.subscribeMediumButton = subscribeMediumButton;
    this.subscribersLayout = subscribersLayout;
    this.subscriptionBackground = subscriptionBackground;
    this.subscriptionBackgroundLayout = subscriptionBackgroundLayout;
    this.subscriptionImg = subscriptionImg;
    this.subscriptionLoader = subscriptionLoader;
    this.subscriptionsLayout = subscriptionsLayout;
    this.tagLayout = tagLayout;
    this.titleTv = titleTv;
    this.tvTag = tvTag;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Narrows the View return type of ViewBinding to ConstraintLayout, so callers get the root's
    // real type without a cast.
    return rootView;
  }

  @NonNull
  public static ActivityNewProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate: null parent and no attach, so the root has no parent-derived LayoutParams
    // until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the new root, which bind needs, not the
    // parent. A given parent only lets the inflater build LayoutParams of that parent's kind from
    // the root's layout attributes.
    View root = inflater.inflate(R.layout.activity_new_profile, parent, false);
    // A true flag with a null parent dereferences null here, so attaching requires a parent. The
    // root becomes the parent's last child before any lookup runs, so a failing bind still leaves
    // it attached.
    if (attachToParent) {
      parent.addView(root);
    }
    // Lookups run against the freshly inflated root, whether or not it was just attached.
    return bind(root);
  }

  @NonNull
  public static ActivityNewProfileBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, reported below.
    int id;
    // The block can be left only by the return at its end or by a break. The code after it
    // therefore runs only on failure, and every lookup sets id before searching.
    missingId: {
      id = R.id.back;
      // The found view is cast to the variable's type at this assignment. An id present with a
      // different view class throws ClassCastException rather than reaching the missing-view
      // report.
      LinearLayout back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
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

      id = R.id.carts_price_outline_second;
      MaterialCardView cartsPriceOutlineSecond = ViewBindings.findChildViewById(rootView, id);
      if (cartsPriceOutlineSecond == null) {
        break missingId;
      }

      id = R.id.chat_button;
      RelativeLayout chatButton = ViewBindings.findChildViewById(rootView, id);
      if (chatButton == null) {
        break missingId;
      }

      // The only field not looked up. id still holds R.id.chat_button here, but no break can
      // report it, because the cast either succeeds or throws ClassCastException.
      ConstraintLayout containerLayout = (ConstraintLayout) rootView;

      id = R.id.content_review;
      LinearLayout contentReview = ViewBindings.findChildViewById(rootView, id);
      if (contentReview == null) {
        break missingId;
      }

      id = R.id.description;
      FontText description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.done_cart;
      FontText doneCart = ViewBindings.findChildViewById(rootView, id);
      if (doneCart == null) {
        break missingId;
      }

      id = R.id.edit_profil;
      RelativeLayout editProfil = ViewBindings.findChildViewById(rootView, id);
      if (editProfil == null) {
        break missingId;
      }

      id = R.id.followers;
      FontText followers = ViewBindings.findChildViewById(rootView, id);
      if (followers == null) {
        break missingId;
      }

      id = R.id.following;
      FontText following = ViewBindings.findChildViewById(rootView, id);
      if (following == null) {
        break missingId;
      }

      id = R.id.header;
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.header_appBarLayout;
      AppBarLayout headerAppBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerAppBarLayout == null) {
        break missingId;
      }

      id = R.id.home_toolbar;
      Toolbar homeToolbar = ViewBindings.findChildViewById(rootView, id);
      if (homeToolbar == null) {
        break missingId;
      }

      id = R.id.image_card;
      MaterialCardView imageCard = ViewBindings.findChildViewById(rootView, id);
      if (imageCard == null) {
        break missingId;
      }

      id = R.id.kids;
      LinearLayout kids = ViewBindings.findChildViewById(rootView, id);
      if (kids == null) {
        break missingId;
      }

      id = R.id.more;
      ImageView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.my_cart;
      LinearLayout myCart = ViewBindings.findChildViewById(rootView, id);
      if (myCart == null) {
        break missingId;
      }

      id = R.id.nb_followers;
      FontText nbFollowers = ViewBindings.findChildViewById(rootView, id);
      if (nbFollowers == null) {
        break missingId;
      }

      id = R.id.nb_following;
      FontText nbFollowing = ViewBindings.findChildViewById(rootView, id);
      if (nbFollowing == null) {
        break missingId;
      }

      id = R.id.nb_items;
      FontText nbItems = ViewBindings.findChildViewById(rootView, id);
      if (nbItems == null) {
        break missingId;
      }

      id = R.id.options_spinner;
      Spinner optionsSpinner = ViewBindings.findChildViewById(rootView, id);
      if (optionsSpinner == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // The same popin_layout id appears in the modify-email binding. Each bind searches only its
      // own root, so the shared id never mixes views across screens.
      id = R.id.popin_layout;
      FrameLayout popinLayout = ViewBindings.findChildViewById(rootView, id);
      if (popinLayout == null) {
        break missingId;
      }

      id = R.id.profil_options;
      ImageView profilOptions = ViewBindings.findChildViewById(rootView, id);
      if (profilOptions == null) {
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

      id = R.id.referral_button;
      GalranexButton referralButton = ViewBindings.findChildViewById(rootView, id);
      if (referralButton == null) {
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

      id = R.id.see_carts;
      FontText seeCarts = ViewBindings.findChildViewById(rootView, id);
      if (seeCarts == null) {
        break missingId;
      }

      id = R.id.small_description;
      FontText smallDescription = ViewBindings.findChildViewById(rootView, id);
      if (smallDescription == null) {
        break missingId;
      }

      id = R.id.subscribe_medium_button;
      GalranexButton subscribeMediumButton = ViewBindings.findChildViewById(rootView, id);
      if (subscribeMediumButton == null) {
        break missingId;
      }

      id = R.id.subscribers_layout;
      LinearLayout subscribersLayout = ViewBindings.findChildViewById(rootView, id);
      if (subscribersLayout == null) {
        break missingId;
      }

      id = R.id.subscription_background;
      MaterialCardView subscriptionBackground = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionBackground == null) {
        break missingId;
      }

      id = R.id.subscription_background_layout;
      RelativeLayout subscriptionBackgroundLayout = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionBackgroundLayout == null) {
        break missingId;
      }

      id = R.id.subscription_img;
      ImageView subscriptionImg = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionImg == null) {
        break missingId;
      }

      id = R.id.subscription_loader;
      ProgressBar subscriptionLoader = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionLoader == null) {
        break missingId;
      }

      id = R.id.subscriptions_layout;
      LinearLayout subscriptionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionsLayout == null) {
        break missingId;
      }

      id = R.id.tag_layout;
      RelativeLayout tagLayout = ViewBindings.findChildViewById(rootView, id);
      if (tagLayout == null) {
        break missingId;
      }

      id = R.id.title_tv;
      FontText titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // Last lookup. Only the first absent view in check order is reported: if both more and
      // tv_tag are missing, the message names more and tv_tag is never searched.
      id = R.id.tv_tag;
      FontText tvTag = ViewBindings.findChildViewById(rootView, id);
      if (tvTag == null) {
        break missingId;
      }

      // Reached only after every lookup above returned non-null. The arguments match the
      // constructor parameters one to one, with containerLayout being the cast root.
      return new ActivityNewProfileBinding((ConstraintLayout) rootView, back, cartDiscount,
          cartLayout, cartPrice, cartsLayout, cartsNb, cartsNbWaiting, cartsPrice,
          cartsPriceOutlineSecond, chatButton, containerLayout, contentReview, description, doneCart,
          editProfil, followers, following, header, headerAppBarLayout, homeToolbar, imageCard, kids,
          more, myCart, nbFollowers, nbFollowing, nbItems, optionsSpinner, pager, popinLayout,
          profilOptions, profileImage, rate, referralButton, reviews, reviewsLayout, seeCarts,
          smallDescription, subscribeMediumButton, subscribersLayout, subscriptionBackground,
          subscriptionBackgroundLayout, subscriptionImg, subscriptionLoader, subscriptionsLayout,
          tagLayout, titleTv, tvTag);
    }
    // getResourceName yields the full package:type/entry name, for example one ending in
    // id/tv_tag. That is readable in a crash log where the raw integer id would not be.
    String missingId = rootView.getResources().getResourceName(id);
    // A lookup failure surfaces as NullPointerException, not a dedicated type. Code catching it
    // cannot tell it apart from other null dereferences by type; only this message names the view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
