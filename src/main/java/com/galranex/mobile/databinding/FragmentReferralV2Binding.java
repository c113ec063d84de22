/*
 * Holds typed references to the views of the fragment_referral_v2 layout, so callers reach them as
 * fields instead of repeating lookups. Either inflate overload builds the view tree and hands its
 * root to bind. bind finds each required child by id and passes them all to the private
 * constructor, and it can also be called on a tree inflated elsewhere. Every field is assigned
 * once in the constructor and never changes, so a binding stays tied to the one tree it was built
 * from. A missing child makes bind throw instead of returning a partial binding.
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
import com.galranex.mobile.utils.widgets.EditFontText;
import com.galranex.mobile.utils.widgets.FontText;
import com.google.android.material.card.MaterialCardView;

public final class FragmentReferralV2Binding implements ViewBinding {
  /**
   * The layout's root, returned by getRoot. bind casts the supplied view to ConstraintLayout, so a
   * root of another type fails with a ClassCastException unless a missing child is reported first.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout addCode;

  @NonNull
  public final ImageView arrowLoyalty;

  @NonNull
  public final ImageView back;

  @NonNull
  public final FontText buyPoints;

  @NonNull
  public final FontText code;

  @NonNull
  public final ProgressBar codeLoader;

  /**
   * Not looked up by id: bind assigns the root view itself here, so this field and getRoot return
   * the same object.
   */
  @NonNull
  public final ConstraintLayout containerItemDetails;

  @NonNull
  public final ImageView copy;

  @NonNull
  public final EditFontText couponCode;

  @NonNull
  public final FontText description;

  @NonNull
  public final FontText errorTv;

  @NonNull
  public final LinearLayout faqAll;

  @NonNull
  public final ImageView faqButton;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final ScrollView homeScroll;

  @NonNull
  public final CardView howItWorksCard;

  @NonNull
  public final LinearLayout knowMore;

  @NonNull
  public final ConstraintLayout loyalty;

  @NonNull
  public final FontText refereePoints;

  @NonNull
  public final CardView referralCard;

  @NonNull
  public final MaterialCardView referralField;

  @NonNull
  public final FontText referralHighlight;

  @NonNull
  public final FontText referralPointsSuccess;

  @NonNull
  public final FontText referralSee;

  @NonNull
  public final RelativeLayout referralValidate;

  @NonNull
  public final CardView referrerCard;

  @NonNull
  public final LinearLayout referrerSuccess;

  @NonNull
  public final FontText registerPoints;

  @NonNull
  public final FontText sellPoints;

  @NonNull
  public final CardView share;

  @NonNull
  public final FontText title;

  @NonNull
  public final FontText validateTv;

  /**
   * Private, so the only way in is bind, which passes each view only after its null check has
   * passed. The root is passed twice, once as rootView and once as containerItemDetails.
   */
  private FragmentReferralV2Binding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout addCode,
      @NonNull ImageView arrowLoyalty, @NonNull ImageView back, @NonNull FontText buyPoints,
      @NonNull FontText code, @NonNull ProgressBar codeLoader,
      @NonNull ConstraintLayout containerItemDetails, @NonNull ImageView copy,
      @NonNull EditFontText couponCode, @NonNull FontText description, @NonNull FontText errorTv,
      @NonNull LinearLayout faqAll, @NonNull ImageView faqButton, @NonNull RelativeLayout header,
      @NonNull ScrollView homeScroll, @NonNull CardView howItWorksCard,
      @NonNull LinearLayout knowMore, @NonNull ConstraintLayout loyalty,
      @NonNull FontText refereePoints, @NonNull CardView referralCard,
      @NonNull MaterialCardView referralField, @NonNull FontText referralHighlight,
      @NonNull FontText referralPointsSuccess, @NonNull FontText referralSee,
      @NonNull RelativeLayout referralValidate, @NonNull CardView referrerCard,
      @NonNull LinearLayout referrerSuccess, @NonNull FontText registerPoints,
      @NonNull FontText sellPoints, @NonNull CardView share, @NonNull FontText title,
      @NonNull FontText validateTv) {
    this.rootView = rootView;
    this.addCode = addCode;
    this.arrowLoyalty = arrowLoyalty;
    this.back = back;
    this.buyPoints = buyPoints;
    this.code = code;
    this.codeLoader = codeLoader;
    this.containerItemDetails = containerItemDetails;
    this.copy = copy;
    this.couponCode = couponCode;
    this.description = description;
    this.errorTv = errorTv;
    this.faqAll = faqAll;
    this.faqButton = faqButton;
    this.header = header;
    this.homeScroll = homeScroll;
    this.howItWorksCard = howItWorksCard;
    this.knowMore = knowMore;
    this.loyalty = loyalty;
    this.refereePoints = refereePoints;
    this.referralCard = referralCard;
    this.referralField = referralField;
    this.referralHighlight = referralHighlight;
    this.referralPointsSuccess = referralPointsSuccess;
    this.referralSee = referralSee;
    this.referralValidate = referralValidate;
    this.referrerCard = referrerCard;
    this.referrerSuccess = referrerSuccess;
    this.registerPoints = registerPoints;
    this.sellPoints = sellPoints;
    this.share = share;
    this.title = title;
    this.validateTv = validateTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // The same object that was given to bind, held unchanged since construction.
    return rootView;
  }

  /**
   * Shorthand for the three-argument form with no parent and no attaching. The returned root
   * therefore gets no layout params from a parent until something adds it to one.
   */
  @NonNull
  public static FragmentReferralV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReferralV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for the root
    // from parent, while leaving the attach decision to the next step. With a null parent the root
    // gets no such params.
    View root = inflater.inflate(R.layout.fragment_referral_v2, parent, false);
    // Attaching here, after inflation, keeps the returned value the inflated root rather than the
    // parent, which inflate returns when it attaches by itself. attachToParent true with a null
    // parent fails on addView with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the root whether or not it was attached, so both paths go through the same
    // checks.
    return bind(root);
  }

  @NonNull
  public static FragmentReferralV2Binding bind(@NonNull View rootView) {
    // On the first missing view the block is left with id holding its resource id.
    int id;
    // Each step sets id before its lookup, so a break leaves the block with id naming exactly the
    // view that is absent. The checks run in this order, so if add_code and back are both absent,
    // only add_code is reported.
    missingId: {
      id = R.id.add_code;
      // ViewBindings.findChildViewById searches the views under rootView, not rootView itself; the
      // root is taken by cast further down rather than by id.
      LinearLayout addCode = ViewBindings.findChildViewById(rootView, id);
      if (addCode == null) {
        break missingId;
      }

      id = R.id.arrow_loyalty;
      ImageView arrowLoyalty = ViewBindings.findChildViewById(rootView, id);
      if (arrowLoyalty == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.buy_points;
      FontText buyPoints = ViewBindings.findChildViewById(rootView, id);
      if (buyPoints == null) {
        break missingId;
      }

      id = R.id.code;
      FontText code = ViewBindings.findChildViewById(rootView, id);
      if (code == null) {
        break missingId;
      }

      id = R.id.code_loader;
      ProgressBar codeLoader = ViewBindings.findChildViewById(rootView, id);
      if (codeLoader == null) {
        break missingId;
      }

      // The root itself fills this slot, so no id is set and no null check can fail here. A root
      // that is not a ConstraintLayout throws ClassCastException at this cast, once the six
      // lookups above have passed.
      ConstraintLayout containerItemDetails = (ConstraintLayout) rootView;

      id = R.id.copy;
      ImageView copy = ViewBindings.findChildViewById(rootView, id);
      if (copy == null) {
        break missingId;
      }

      id = R.id.coupon_code;
      EditFontText couponCode = ViewBindings.findChildViewById(rootView, id);
      if (couponCode == null) {
        break missingId;
      }

      id = R.id.description;
      FontText description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.error_tv;
      FontText errorTv = ViewBindings.findChildViewById(rootView, id);
      if (errorTv == null) {
        break missingId;
      }

      id = R.id.faq_all;
      LinearLayout faqAll = ViewBindings.findChildViewById(rootView, id);
      if (faqAll == null) {
        break missingId;
      }

      id = R.id.faq_button;
      ImageView faqButton = ViewBindings.findChildViewById(rootView, id);
      if (faqButton == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.home_scroll;
      ScrollView homeScroll = ViewBindings.findChildViewById(rootView, id);
      if (homeScroll == null) {
        break missingId;
      }

      id = R.id.how_it_works_card;
      CardView howItWorksCard = ViewBindings.findChildViewById(rootView, id);
      if (howItWorksCard == null) {
        break missingId;
      }

      id = R.id.know_more;
      LinearLayout knowMore = ViewBindings.findChildViewById(rootView, id);
      if (knowMore == null) {
        break missingId;
      }

      id = R.id.loyalty;
      ConstraintLayout loyalty = ViewBindings.findChildViewById(rootView, id);
      if (loyalty == null) {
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

      id = R.id.referral_field;
      MaterialCardView referralField = ViewBindings.findChildViewById(rootView, id);
      if (referralField == null) {
        break missingId;
      }

      id = R.id.referral_highlight;
      FontText referralHighlight = ViewBindings.findChildViewById(rootView, id);
      if (referralHighlight == null) {
        break missingId;
      }

      id = R.id.referral_points_success;
      FontText referralPointsSuccess = ViewBindings.findChildViewById(rootView, id);
      if (referralPointsSuccess == null) {
        break missingId;
      }

      id = R.id.referral_see;
      FontText referralSee = ViewBindings.findChildViewById(rootView, id);
      if (referralSee == null) {
        break missingId;
      }

      id = R.id.referral_validate;
      RelativeLayout referralValidate = ViewBindings.findChildViewById(rootView, id);
      if (referralValidate == null) {
        break missingId;
      }

      id = R.id.referrer_card;
      CardView referrerCard = ViewBindings.findChildViewById(rootView, id);
      if (referrerCard == null) {
        break missingId;
      }

      id = R.id.referrer_success;
      LinearLayout referrerSuccess = ViewBindings.findChildViewById(rootView, id);
      if (referrerSuccess == null) {
        break missingId;
      }

      id = R.id.register_points;
      FontText registerPoints = ViewBindings.findChildViewById(rootView, id);
      if (registerPoints == null) {
        break missingId;
      }

      id = R.id.sell_points;
      FontText sellPoints = ViewBindings.findChildViewById(rootView, id);
      if (sellPoints == null) {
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

      id = R.id.validate_tv;
      FontText validateTv = ViewBindings.findChildViewById(rootView, id);
      if (validateTv == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view. The root is cast again for the
      // rootView argument; it is the same object as containerItemDetails.
      return new FragmentReferralV2Binding((ConstraintLayout) rootView, addCode, arrowLoyalty, back,
          buyPoints, code, codeLoader, containerItemDetails, copy, couponCode, description, errorTv,
          faqAll, faqButton, header, homeScroll, howItWorksCard, knowMore, loyalty, refereePoints,
          referralCard, referralField, referralHighlight, referralPointsSuccess, referralSee,
          referralValidate, referrerCard, referrerSuccess, registerPoints, sellPoints, share, title,
          validateTv);
    }
    // Turns the numeric id left by the failed step into its resource name (package, type and
    // entry), so the message names the missing view. getResourceName throws
    // Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means no binding object is ever created for a tree that lacks any required
    // child.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
