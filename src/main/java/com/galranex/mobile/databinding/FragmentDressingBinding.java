/*
 * Gives typed, final references to the views in the fragment_dressing layout so callers can reach
 * each widget without their own id lookups. There are two ways in: inflate builds the view tree
 * and can attach it to a parent, and bind takes a root that already exists. Both end in bind,
 * which looks up each required child by id in a fixed order. If any one is missing, it stops and
 * throws an exception that names the resource, so a binding is only built when every field can be
 * filled.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.FontText;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.card.MaterialCardView;

/**
 * Immutable holder: every reference is assigned once in the private constructor and never changes.
 * The only way to get an instance is through bind, directly or via inflate.
 */
public final class FragmentDressingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field below refers to a view found under rootView by its layout id. Its declared
   * class must match, or be a superclass of, the class the layout creates at that id, because the
   * lookup's generic result is cast on assignment.
   */
  @NonNull
  public final ImageView back;

  @NonNull
  public final RelativeLayout backToOffer;

  @NonNull
  public final LinearLayout bigHeader;

  @NonNull
  public final CardView boost;

  @NonNull
  public final CardView boostDressingBoosted;

  @NonNull
  public final FontText boostDressingBoostedDesc;

  @NonNull
  public final CardView boostDressingButton;

  @NonNull
  public final CardView boostDressingNeedMore;

  @NonNull
  public final FontText boostDressingNeedMoreTv;

  @NonNull
  public final CardView boostDressingToBoost;

  @NonNull
  public final FontText boostDressingToBoostTv;

  @NonNull
  public final CardView boostNeedMoreButton;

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
   * Declared as MaterialCardView rather than CardView, so a plain CardView at this id would fail
   * the cast in bind.
   */
  @NonNull
  public final MaterialCardView cartsPriceOutlineSecond;

  @NonNull
  public final FontText contactSeller;

  @NonNull
  public final RelativeLayout discount1Ll;

  @NonNull
  public final LinearLayout discount2Ll;

  @NonNull
  public final LinearLayout discountsLayout;

  @NonNull
  public final FontText doneCart;

  @NonNull
  public final FontText explanation;

  @NonNull
  public final FontText filters;

  @NonNull
  public final LinearLayout filtersLayout;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final AppBarLayout headerAppBarLayout;

  @NonNull
  public final Toolbar homeToolbar;

  @NonNull
  public final ImageView image;

  /**
   * Also typed MaterialCardView, while the nearby imageContainer only needs CardView. The layout
   * must keep the material class at this id.
   */
  @NonNull
  public final MaterialCardView imageCard;

  @NonNull
  public final CardView imageContainer;

  @NonNull
  public final FontText knowMore;

  @NonNull
  public final FontText knowMoreBoostDressingNeedMore;

  @NonNull
  public final FontText knowMoreBoostDressingToBoost;

  /**
   * Typed as a plain ProgressBar, so any ProgressBar subclass placed at this id in the layout
   * still binds.
   */
  @NonNull
  public final ProgressBar loader;

  @NonNull
  public final RelativeLayout maxibackground;

  @NonNull
  public final FontText minProducts1;

  @NonNull
  public final FontText minProducts2;

  @NonNull
  public final LinearLayout myCart;

  @NonNull
  public final FontText nbItems;

  @NonNull
  public final FontText percentage1;

  @NonNull
  public final FontText percentage2;

  @NonNull
  public final RelativeLayout placeholderRl;

  @NonNull
  public final ImageView profileImage;

  /**
   * The SwipeRefreshLayout is bound like any other child. Its refresh listener and refreshing
   * state are left to the caller.
   */
  @NonNull
  public final SwipeRefreshLayout pullrefresh;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final FontText seeCarts;

  @NonNull
  public final LinearLayout seller;

  @NonNull
  public final FontText sellerName;

  @NonNull
  public final LinearLayout subContent;

  @NonNull
  public final FontText subscriptionDesc;

  @NonNull
  public final FontText subscriptionFaq;

  @NonNull
  public final CardView subscriptionLayout;

  @NonNull
  public final FontText subscriptionTitle;

  @NonNull
  public final FontText title;

  /**
   * Private and does no null checks of its own. It relies on bind having checked every argument
   * before calling it.
   */
  private FragmentDressingBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull RelativeLayout backToOffer, @NonNull LinearLayout bigHeader, @NonNull CardView boost,
      @NonNull CardView boostDressingBoosted, @NonNull FontText boostDressingBoostedDesc,
      @NonNull CardView boostDressingButton, @NonNull CardView boostDressingNeedMore,
      @NonNull FontText boostDressingNeedMoreTv, @NonNull CardView boostDressingToBoost,
      @NonNull FontText boostDressingToBoostTv, @NonNull CardView boostNeedMoreButton,
      @NonNull CardView cardSub, @NonNull FontText cartDiscount, @NonNull RelativeLayout cartLayout,
      @NonNull FontText cartPrice, @NonNull RelativeLayout cartsLayout, @NonNull FontText cartsNb,
      @NonNull FontText cartsNbWaiting, @NonNull FontText cartsPrice,
      @NonNull MaterialCardView cartsPriceOutlineSecond, @NonNull FontText contactSeller,
      @NonNull RelativeLayout discount1Ll, @NonNull LinearLayout discount2Ll,
      @NonNull LinearLayout discountsLayout, @NonNull FontText doneCart,
      @NonNull FontText explanation, @NonNull FontText filters, @NonNull LinearLayout filtersLayout,
      @NonNull RelativeLayout header, @NonNull AppBarLayout headerAppBarLayout,
      @NonNull Toolbar homeToolbar, @NonNull ImageView image, @NonNull MaterialCardView imageCard,
      @NonNull CardView imageContainer, @NonNull FontText knowMore,
      @NonNull FontText knowMoreBoostDressingNeedMore,
      @NonNull FontText knowMoreBoostDressingToBoost, @NonNull ProgressBar loader,
      @NonNull RelativeLayout maxibackground, @NonNull FontText minProducts1,
      @NonNull FontText minProducts2, @NonNull LinearLayout myCart, @NonNull FontText nbItems,
      @NonNull FontText percentage1, @NonNull FontText percentage2,
      @NonNull RelativeLayout placeholderRl, @NonNull ImageView profileImage,
      @NonNull SwipeRefreshLayout pullrefresh, @NonNull RecyclerView recyclerView,
      @NonNull FontText seeCarts, @NonNull LinearLayout seller, @NonNull FontText sellerName,
      @NonNull LinearLayout subContent, @NonNull FontText subscriptionDesc,
      @NonNull FontText subscriptionFaq, @NonNull CardView subscriptionLayout,
      @NonNull FontText subscriptionTitle, @NonNull FontText title) {
    // Each assignment follows the parameter order. Many parameters share a type (FontText,
    // CardView, RelativeLayout), so swapping two arguments of the same type at the call site in
    // bind would still compile but link the wrong widgets.
    this.rootView = rootView;
    this.back = back;
    this.backToOffer = backToOffer;
    this.bigHeader = bigHeader;
    this.boost = boost;
    this.boostDressingBoosted = boostDressingBoosted;
    this.boostDressingBoostedDesc = boostDressingBoostedDesc;
    this.boostDressingButton = boostDressingButton;
    this.boostDressingNeedMore = boostDressingNeedMore;
    this.boostDressingNeedMoreTv = boostDressingNeedMoreTv;
    this.boostDressingToBoost = boostDressingToBoost;
    this.boostDressingToBoostTv = boostDressingToBoostTv;
    this.boostNeedMoreButton = boostNeedMoreButton;
    this.cardSub = cardSub;
    this.cartDiscount = cartDiscount;
    this.cartLayout = cartLayout;
    this.cartPrice = cartPrice;
    this.cartsLayout = cartsLayout;
    this.cartsNb = cartsNb;
    this.cartsNbWaiting = cartsNbWaiting;
    this.cartsPrice = cartsPrice;
    this.cartsPriceOutlineSecond = cartsPriceOutlineSecond;
    this.contactSeller = contactSeller;
    this.discount1Ll = discount1Ll;
    this.discount2Ll = discount2Ll;
    this.discountsLayout = discountsLayout;
    this.doneCart = doneCart;
    this.explanation = explanation;
    this.filters = filters;
    this.filtersLayout = filtersLayout;
    this.header = header;
    this.headerAppBarLayout = headerAppBarLayout;
    this.homeToolbar = homeToolbar;
    this.image = image;
    this.imageCard = imageCard;
    this.imageContainer = imageContainer;
    this.knowMore = knowMore;
    this.knowMoreBoostDressingNeedMore = knowMoreBoostDressingNeedMore;
    this.knowMoreBoostDressingToBoost = knowMoreBoostDressingToBoost;
    this.loader = loader;
    this.maxibackground = maxibackground;
    this.minProducts1 = minProducts1;
    this.minProducts2 = minProducts2;
    this.myCart = myCart;
    this.nbItems = nbItems;
    this.percentage1 = percentage1;
    this.percentage2 = percentage2;
    this.placeholderRl = placeholderRl;
    this.profileImage = profileImage;
    this.pullrefresh = pullrefresh;
    this.recyclerView = recyclerView;
    this.seeCarts = seeCarts;
    this.seller = seller;
    this.sellerName = sellerName;
    this.subContent = subContent;
    this.subscriptionDesc = subscriptionDesc;
    this.subscriptionFaq = subscriptionFaq;
    this.subscriptionLayout = subscriptionLayout;
    this.subscriptionTitle = subscriptionTitle;
    this.title = title;
  }

  /**
   * Fulfils ViewBinding and returns the same root object on every call, so it can be passed to a
   * fragment as its content view.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument form with no parent and no attaching. With a null parent,
   * LayoutInflater cannot resolve the root element's layout_ attributes against a container.
   */
  @NonNull
  public static FragmentDressingBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing false here keeps the later addView branch from running, so the null parent is never
    // touched.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is dereferenced directly in
   * the branch below.
   */
  @NonNull
  public static FragmentDressingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater, even when attaching is requested. The parent is used
    // only to build layout params for the root, and the attaching is done by hand just after.
    View root = inflater.inflate(R.layout.fragment_dressing, parent, false);
    // Attaching happens before bind. If bind later throws for a missing id, the inflated root
    // stays added to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binds against the inflated root, not the parent, so lookups only search this layout's own
    // tree.
    return bind(root);
  }

  @NonNull
  public static FragmentDressingBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. When a check breaks out of the block, it still holds
    // the id that failed, which the error message below reads.
    int id;
    // Labeled block used as an early exit. Each failed check breaks out with id pointing at the
    // missing view, and only a run where all checks pass reaches the return inside.
    missingId: {
      // ViewBindings.findChildViewById searches the children of rootView and their descendants,
      // not rootView itself, and returns null when nothing matches.
      id = R.id.back;
      // If several views are missing, only the first one in this sequence is reported. For
      // example, with both back and title absent, the message names back, because its check comes
      // first.
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.back_to_offer;
      RelativeLayout backToOffer = ViewBindings.findChildViewById(rootView, id);
      if (backToOffer == null) {
        break missingId;
      }

      id = R.id.big_header;
      LinearLayout bigHeader = ViewBindings.findChildViewById(rootView, id);
      if (bigHeader == null) {
        break missingId;
      }

      id = R.id.boost;
      CardView boost = ViewBindings.findChildViewById(rootView, id);
      if (boost == null) {
        break missingId;
      }

      // The boost group below binds card containers and their FontText labels as separate fields.
      // Every one is required, so removing any of them from the layout makes the whole bind fail.
      id = R.id.boost_dressing_boosted;
      CardView boostDressingBoosted = ViewBindings.findChildViewById(rootView, id);
      if (boostDressingBoosted == null) {
        break missingId;
      }

      id = R.id.boost_dressing_boosted_desc;
      FontText boostDressingBoostedDesc = ViewBindings.findChildViewById(rootView, id);
      if (boostDressingBoostedDesc == null) {
        break missingId;
      }

      id = R.id.boost_dressing_button;
      CardView boostDressingButton = ViewBindings.findChildViewById(rootView, id);
      if (boostDressingButton == null) {
        break missingId;
      }

      id = R.id.boost_dressing_need_more;
      CardView boostDressingNeedMore = ViewBindings.findChildViewById(rootView, id);
      if (boostDressingNeedMore == null) {
        break missingId;
      }

      id = R.id.boost_dressing_need_more_tv;
      FontText boostDressingNeedMoreTv = ViewBindings.findChildViewById(rootView, id);
      if (boostDressingNeedMoreTv == null) {
        break missingId;
      }

      id = R.id.boost_dressing_to_boost;
      CardView boostDressingToBoost = ViewBindings.findChildViewById(rootView, id);
      if (boostDressingToBoost == null) {
        break missingId;
      }

      id = R.id.boost_dressing_to_boost_tv;
      FontText boostDressingToBoostTv = ViewBindings.findChildViewById(rootView, id);
      if (boostDressingToBoostTv == null) {
        break missingId;
      }

      id = R.id.boost_need_more_button;
      CardView boostNeedMoreButton = ViewBindings.findChildViewById(rootView, id);
      if (boostNeedMoreButton == null) {
        break missingId;
      }

      id = R.id.card_sub;
      CardView cardSub = ViewBindings.findChildViewById(rootView, id);
      if (cardSub == null) {
        break missingId;
      }

      // The cart lookups use both cart_ and carts_ ids. They are distinct resources with their own
      // checks, and either one being absent is a failure in its own right.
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

      id = R.id.contact_seller;
      FontText contactSeller = ViewBindings.findChildViewById(rootView, id);
      if (contactSeller == null) {
        break missingId;
      }

      // The two discount entries differ in container type, RelativeLayout versus LinearLayout, and
      // each field's type must stay in step with its layout element.
      id = R.id.discount1_ll;
      RelativeLayout discount1Ll = ViewBindings.findChildViewById(rootView, id);
      if (discount1Ll == null) {
        break missingId;
      }

      id = R.id.discount2_ll;
      LinearLayout discount2Ll = ViewBindings.findChildViewById(rootView, id);
      if (discount2Ll == null) {
        break missingId;
      }

      id = R.id.discounts_layout;
      LinearLayout discountsLayout = ViewBindings.findChildViewById(rootView, id);
      if (discountsLayout == null) {
        break missingId;
      }

      id = R.id.done_cart;
      FontText doneCart = ViewBindings.findChildViewById(rootView, id);
      if (doneCart == null) {
        break missingId;
      }

      id = R.id.explanation;
      FontText explanation = ViewBindings.findChildViewById(rootView, id);
      if (explanation == null) {
        break missingId;
      }

      id = R.id.filters;
      FontText filters = ViewBindings.findChildViewById(rootView, id);
      if (filters == null) {
        break missingId;
      }

      id = R.id.filters_layout;
      LinearLayout filtersLayout = ViewBindings.findChildViewById(rootView, id);
      if (filtersLayout == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      // This id mixes underscore and camel case. The field name headerAppBarLayout is derived from
      // it, so renaming the id in the layout changes the field name callers use.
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

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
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

      id = R.id.know_more;
      FontText knowMore = ViewBindings.findChildViewById(rootView, id);
      if (knowMore == null) {
        break missingId;
      }

      id = R.id.know_more_boost_dressing_need_more;
      FontText knowMoreBoostDressingNeedMore = ViewBindings.findChildViewById(rootView, id);
      if (knowMoreBoostDressingNeedMore == null) {
        break missingId;
      }

      id = R.id.know_more_boost_dressing_to_boost;
      FontText knowMoreBoostDressingToBoost = ViewBindings.findChildViewById(rootView, id);
      if (knowMoreBoostDressingToBoost == null) {
        break missingId;
      }

      // Missing and wrongly typed views fail differently. A missing view ends in the
      // NullPointerException below, while a view of the wrong class throws ClassCastException
      // right at this assignment.
      id = R.id.loader;
      ProgressBar loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      id = R.id.maxibackground;
      RelativeLayout maxibackground = ViewBindings.findChildViewById(rootView, id);
      if (maxibackground == null) {
        break missingId;
      }

      id = R.id.min_products1;
      FontText minProducts1 = ViewBindings.findChildViewById(rootView, id);
      if (minProducts1 == null) {
        break missingId;
      }

      id = R.id.min_products2;
      FontText minProducts2 = ViewBindings.findChildViewById(rootView, id);
      if (minProducts2 == null) {
        break missingId;
      }

      id = R.id.my_cart;
      LinearLayout myCart = ViewBindings.findChildViewById(rootView, id);
      if (myCart == null) {
        break missingId;
      }

      id = R.id.nb_items;
      FontText nbItems = ViewBindings.findChildViewById(rootView, id);
      if (nbItems == null) {
        break missingId;
      }

      id = R.id.percentage1;
      FontText percentage1 = ViewBindings.findChildViewById(rootView, id);
      if (percentage1 == null) {
        break missingId;
      }

      id = R.id.percentage2;
      FontText percentage2 = ViewBindings.findChildViewById(rootView, id);
      if (percentage2 == null) {
        break missingId;
      }

      id = R.id.placeholder_rl;
      RelativeLayout placeholderRl = ViewBindings.findChildViewById(rootView, id);
      if (placeholderRl == null) {
        break missingId;
      }

      id = R.id.profile_image;
      ImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.pullrefresh;
      SwipeRefreshLayout pullrefresh = ViewBindings.findChildViewById(rootView, id);
      if (pullrefresh == null) {
        break missingId;
      }

      // The id is already camel case, so the field keeps the same spelling.
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.see_carts;
      FontText seeCarts = ViewBindings.findChildViewById(rootView, id);
      if (seeCarts == null) {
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

      id = R.id.sub_content;
      LinearLayout subContent = ViewBindings.findChildViewById(rootView, id);
      if (subContent == null) {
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

      // This is the last check. Reaching the return means every required view was found and cast
      // to its declared type.
      id = R.id.title;
      FontText title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root cast happens only after all child lookups have succeeded. A root that is not a
      // ConstraintLayout therefore throws ClassCastException here, even though every child was
      // present.
      return new FragmentDressingBinding((ConstraintLayout) rootView, back, backToOffer, bigHeader,
          boost, boostDressingBoosted, boostDressingBoostedDesc, boostDressingButton,
          boostDressingNeedMore, boostDressingNeedMoreTv, boostDressingToBoost,
          boostDressingToBoostTv, boostNeedMoreButton, cardSub, cartDiscount, cartLayout, cartPrice,
          cartsLayout, cartsNb, cartsNbWaiting, cartsPrice, cartsPriceOutlineSecond, contactSeller,
          discount1Ll, discount2Ll, discountsLayout, doneCart, explanation, filters, filtersLayout,
          header, headerAppBarLayout, homeToolbar, image, imageCard, imageContainer, knowMore,
          knowMoreBoostDressingNeedMore, knowMoreBoostDressingToBoost, loader, maxibackground,
          minProducts1, minProducts2, myCart, nbItems, percentage1, percentage2, placeholderRl,
          profileImage, pullrefresh, recyclerView, seeCarts, seller, sellerName, subContent,
          subscriptionDesc, subscriptionFaq, subscriptionLayout, subscriptionTitle, title);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name, in the form package:id/entry, so the message shows a readable name instead of an
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException whose message names the missing view. Callers of inflate or
    // bind get no partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
