/*
 * Binds the views of the fragment_wallet layout to typed final fields, so callers can reach them
 * without repeated ID lookups. Both inflate methods inflate the layout and end in bind, and bind
 * can also be called directly on a root that is already inflated. bind resolves thirty-six child
 * views by ID in a fixed order and uses the root itself for one more field. It stops at the first
 * view it cannot find and reports that view's ID; otherwise it passes every view to the private
 * constructor. After construction the fields never change, and getRoot hands back the top-level
 * ConstraintLayout for the caller to display or return from the fragment.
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
import com.galranex.mobile.utils.widgets.EditFontText;
import com.galranex.mobile.utils.widgets.FontText;

public final class FragmentWalletBinding implements ViewBinding {
  /**
   * The top-level view of the inflated layout. It is private and reachable only through getRoot,
   * which is what the ViewBinding interface asks for.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout addCouponCodeLayout;

  @NonNull
  public final ImageView arrowTracking;

  @NonNull
  public final ImageView back;

  @NonNull
  public final GalranexButton bankButton;

  @NonNull
  public final LinearLayout bankExplanation;

  @NonNull
  public final FontText bankInfo;

  @NonNull
  public final LinearLayout bankLayout;

  /**
   * This is the same object as rootView. bind does not look it up by ID but casts the root itself,
   * so any change made through this field acts on the whole layout root.
   */
  @NonNull
  public final ConstraintLayout containerItemDetails;

  @NonNull
  public final ProgressBar couponLoader;

  @NonNull
  public final CardView editIban;

  @NonNull
  public final ImageView explanationArrow;

  @NonNull
  public final LinearLayout explanationToggle;

  @NonNull
  public final ImageView faqButton;

  /**
   * The declared type must match the view the layout puts under gift_card_code_field. A view of
   * another type under that ID makes bind fail with a ClassCastException at the assignment, not
   * with the missing-view error.
   */
  @NonNull
  public final EditFontText giftCardCodeField;

  @NonNull
  public final FontText giftWalletPrice;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final GalranexButton helpButton;

  @NonNull
  public final ScrollView homeScroll;

  @NonNull
  public final FontText paymentInfo;

  @NonNull
  public final GalranexButton payoutButton;

  @NonNull
  public final LinearLayout payoutsHistory;

  @NonNull
  public final ProgressBar payoutsLoader;

  @NonNull
  public final FontText pending;

  @NonNull
  public final LinearLayout protect;

  @NonNull
  public final FontText referralsPrice;

  @NonNull
  public final FontText salesPrice;

  @NonNull
  public final FontText title;

  @NonNull
  public final FontText totalWallet;

  @NonNull
  public final FontText tvProtect;

  @NonNull
  public final FontText tvTracking;

  @NonNull
  public final CardView validateCoupon;

  @NonNull
  public final ImageView voucherBanner;

  @NonNull
  public final GalranexButton voucherButton;

  @NonNull
  public final CardView voucherLayout;

  @NonNull
  public final FontText voucherTitle;

  @NonNull
  public final FontText walletExplanationBank;

  @NonNull
  public final LinearLayout walletLayout;

  /**
   * Only stores the views bind has already found. Because it is private, every instance comes from
   * bind, and bind has checked that none of the arguments is null.
   */
  private FragmentWalletBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout addCouponCodeLayout, @NonNull ImageView arrowTracking,
      @NonNull ImageView back, @NonNull GalranexButton bankButton,
      @NonNull LinearLayout bankExplanation, @NonNull FontText bankInfo,
      @NonNull LinearLayout bankLayout, @NonNull ConstraintLayout containerItemDetails,
      @NonNull ProgressBar couponLoader, @NonNull CardView editIban,
      @NonNull ImageView explanationArrow, @NonNull LinearLayout explanationToggle,
      @NonNull ImageView faqButton, @NonNull EditFontText giftCardCodeField,
      @NonNull FontText giftWalletPrice, @NonNull RelativeLayout header,
      @NonNull GalranexButton helpButton, @NonNull ScrollView homeScroll, @NonNull FontText paymentInfo,
      @NonNull GalranexButton payoutButton, @NonNull LinearLayout payoutsHistory,
      @NonNull ProgressBar payoutsLoader, @NonNull FontText pending, @NonNull LinearLayout protect,
      @NonNull FontText referralsPrice, @NonNull FontText salesPrice, @NonNull FontText title,
      @NonNull FontText totalWallet, @NonNull FontText tvProtect, @NonNull FontText tvTracking,
      @NonNull CardView validateCoupon, @NonNull ImageView voucherBanner,
      @NonNull GalranexButton voucherButton, @NonNull CardView voucherLayout,
      @NonNull FontText voucherTitle, @NonNull FontText walletExplanationBank,
      @NonNull LinearLayout walletLayout) {
    this.rootView = rootView;
    this.addCouponCodeLayout = addCouponCodeLayout;
    this.arrowTracking = arrowTracking;
    this.back = back;
    this.bankButton = bankButton;
    this.bankExplanation = bankExplanation;
    this.bankInfo = bankInfo;
    this.bankLayout = bankLayout;
    this.containerItemDetails = containerItemDetails;
    this.couponLoader = couponLoader;
    this.editIban = editIban;
    this.explanationArrow = explanationArrow;
    this.explanationToggle = explanationToggle;
    this.faqButton = faqButton;
    this.giftCardCodeField = giftCardCodeField;
    this.giftWalletPrice = giftWalletPrice;
    this.header = header;
    this.helpButton = helpButton;
    this.homeScroll = homeScroll;
    this.paymentInfo = paymentInfo;
    this.payoutButton = payoutButton;
    this.payoutsHistory = payoutsHistory;
    this.payoutsLoader = payoutsLoader;
    this.pending = pending;
    this.protect = protect;
    this.referralsPrice = referralsPrice;
    this.salesPrice = salesPrice;
    this.title = title;
    this.totalWallet = totalWallet;
    this.tvProtect = tvProtect;
    this.tvTracking = tvTracking;
    this.validateCoupon = validateCoupon;
    this.voucherBanner = voucherBanner;
    this.voucherButton = voucherButton;
    this.voucherLayout = voucherLayout;
    this.voucherTitle = voucherTitle;
    this.walletExplanationBank = walletExplanationBank;
    this.walletLayout = walletLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // The return type is narrowed from View to ConstraintLayout, so callers can use
    // ConstraintLayout methods on the root without a cast.
    return rootView;
  }

  @NonNull
  public static FragmentWalletBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and is attached nowhere;
    // the caller must add it to a view hierarchy itself.
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. A true flag with a null parent reaches
   * parent.addView below.
   */
  @NonNull
  public static FragmentWalletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when attaching was asked for. The parent is
    // still used to build the root's layout parameters. Attaching is done by hand on the next
    // lines so that bind receives the inflated root and not the parent.
    View root = inflater.inflate(R.layout.fragment_wallet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required child under rootView in field order and builds the binding only if all
   * of them are present. rootView must be a ConstraintLayout, because it is cast both for
   * containerItemDetails and for the private root field.
   */
  @NonNull
  public static FragmentWalletBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labelled block lets any failed lookup jump straight past the constructor call to the
    // error at the end. id is updated before each lookup, so after a jump it still names the view
    // that was not found.
    missingId: {
      id = R.id.add_coupon_code_layout;
      // findChildViewById searches the views below rootView for the ID and returns null when
      // nothing matches. That null is the only sign of a missing view here. For example, if
      // add_coupon_code_layout is absent, the block is left with id equal to
      // R.id.add_coupon_code_layout, and no later view is searched.
      LinearLayout addCouponCodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (addCouponCodeLayout == null) {
        break missingId;
      }

      id = R.id.arrow_tracking;
      ImageView arrowTracking = ViewBindings.findChildViewById(rootView, id);
      if (arrowTracking == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bank_button;
      GalranexButton bankButton = ViewBindings.findChildViewById(rootView, id);
      if (bankButton == null) {
        break missingId;
      }

      id = R.id.bank_explanation;
      LinearLayout bankExplanation = ViewBindings.findChildViewById(rootView, id);
      if (bankExplanation == null) {
        break missingId;
      }

      id = R.id.bank_info;
      FontText bankInfo = ViewBindings.findChildViewById(rootView, id);
      if (bankInfo == null) {
        break missingId;
      }

      id = R.id.bank_layout;
      LinearLayout bankLayout = ViewBindings.findChildViewById(rootView, id);
      if (bankLayout == null) {
        break missingId;
      }

      // No lookup and no ID check happen here, because the root itself fills this field. This line
      // runs only after the first seven lookups succeed. A root that is not a ConstraintLayout
      // then throws a ClassCastException instead of the missing-view error.
      ConstraintLayout containerItemDetails = (ConstraintLayout) rootView;

      id = R.id.coupon_loader;
      ProgressBar couponLoader = ViewBindings.findChildViewById(rootView, id);
      if (couponLoader == null) {
        break missingId;
      }

      id = R.id.edit_iban;
      CardView editIban = ViewBindings.findChildViewById(rootView, id);
      if (editIban == null) {
        break missingId;
      }

      id = R.id.explanation_arrow;
      ImageView explanationArrow = ViewBindings.findChildViewById(rootView, id);
      if (explanationArrow == null) {
        break missingId;
      }

      id = R.id.explanation_toggle;
      LinearLayout explanationToggle = ViewBindings.findChildViewById(rootView, id);
      if (explanationToggle == null) {
        break missingId;
      }

      id = R.id.faq_button;
      ImageView faqButton = ViewBindings.findChildViewById(rootView, id);
      if (faqButton == null) {
        break missingId;
      }

      id = R.id.gift_card_code_field;
      EditFontText giftCardCodeField = ViewBindings.findChildViewById(rootView, id);
      if (giftCardCodeField == null) {
        break missingId;
      }

      id = R.id.gift_wallet_price;
      FontText giftWalletPrice = ViewBindings.findChildViewById(rootView, id);
      if (giftWalletPrice == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.help_button;
      GalranexButton helpButton = ViewBindings.findChildViewById(rootView, id);
      if (helpButton == null) {
        break missingId;
      }

      id = R.id.home_scroll;
      ScrollView homeScroll = ViewBindings.findChildViewById(rootView, id);
      if (homeScroll == null) {
        break missingId;
      }

      id = R.id.payment_info;
      FontText paymentInfo = ViewBindings.findChildViewById(rootView, id);
      if (paymentInfo == null) {
        break missingId;
      }

      id = R.id.payout_button;
      GalranexButton payoutButton = ViewBindings.findChildViewById(rootView, id);
      if (payoutButton == null) {
        break missingId;
      }

      id = R.id.payouts_history;
      LinearLayout payoutsHistory = ViewBindings.findChildViewById(rootView, id);
      if (payoutsHistory == null) {
        break missingId;
      }

      id = R.id.payouts_loader;
      ProgressBar payoutsLoader = ViewBindings.findChildViewById(rootView, id);
      if (payoutsLoader == null) {
        break missingId;
      }

      id = R.id.pending;
      FontText pending = ViewBindings.findChildViewById(rootView, id);
      if (pending == null) {
        break missingId;
      }

      id = R.id.protect;
      LinearLayout protect = ViewBindings.findChildViewById(rootView, id);
      if (protect == null) {
        break missingId;
      }

      id = R.id.referrals_price;
      FontText referralsPrice = ViewBindings.findChildViewById(rootView, id);
      if (referralsPrice == null) {
        break missingId;
      }

      id = R.id.sales_price;
      FontText salesPrice = ViewBindings.findChildViewById(rootView, id);
      if (salesPrice == null) {
        break missingId;
      }

      // The search returns the first descendant with this ID that it reaches, so a second view
      // with the same ID elsewhere in the layout is never bound.
      id = R.id.title;
      FontText title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.total_wallet;
      FontText totalWallet = ViewBindings.findChildViewById(rootView, id);
      if (totalWallet == null) {
        break missingId;
      }

      id = R.id.tv_protect;
      FontText tvProtect = ViewBindings.findChildViewById(rootView, id);
      if (tvProtect == null) {
        break missingId;
      }

      id = R.id.tv_tracking;
      FontText tvTracking = ViewBindings.findChildViewById(rootView, id);
      if (tvTracking == null) {
        break missingId;
      }

      id = R.id.validate_coupon;
      CardView validateCoupon = ViewBindings.findChildViewById(rootView, id);
      if (validateCoupon == null) {
        break missingId;
      }

      id = R.id.voucher_banner;
      ImageView voucherBanner = ViewBindings.findChildViewById(rootView, id);
      if (voucherBanner == null) {
        break missingId;
      }

      id = R.id.voucher_button;
      GalranexButton voucherButton = ViewBindings.findChildViewById(rootView, id);
      if (voucherButton == null) {
        break missingId;
      }

      id = R.id.voucher_layout;
      CardView voucherLayout = ViewBindings.findChildViewById(rootView, id);
      if (voucherLayout == null) {
        break missingId;
      }

      id = R.id.voucher_title;
      FontText voucherTitle = ViewBindings.findChildViewById(rootView, id);
      if (voucherTitle == null) {
        break missingId;
      }

      id = R.id.wallet_explanation_bank;
      FontText walletExplanationBank = ViewBindings.findChildViewById(rootView, id);
      if (walletExplanationBank == null) {
        break missingId;
      }

      id = R.id.wallet_layout;
      LinearLayout walletLayout = ViewBindings.findChildViewById(rootView, id);
      if (walletLayout == null) {
        break missingId;
      }

      // This is reached only when all thirty-six lookups succeeded, so every constructor argument
      // is non-null. The root is cast again for the private rootView field, which is therefore the
      // same object as containerItemDetails.
      return new FragmentWalletBinding((ConstraintLayout) rootView, addCouponCodeLayout,
          arrowTracking, back, bankButton, bankExplanation, bankInfo, bankLayout,
          containerItemDetails, couponLoader, editIban, explanationArrow, explanationToggle,
          faqButton, giftCardCodeField, giftWalletPrice, header, helpButton, homeScroll,
          paymentInfo, payoutButton, payoutsHistory, payoutsLoader, pending, protect, referralsPrice,
          salesPrice, title, totalWallet, tvProtect, tvTracking, validateCoupon, voucherBanner,
          voucherButton, voucherLayout, voucherTitle, walletExplanationBank, walletLayout);
    }
    // Turns the numeric ID left in id into its resource name, of the form package:id/entry, for
    // the message. For example, if wallet_layout is the first missing view, the message ends with
    // id/wallet_layout.
    String missingId = rootView.getResources().getResourceName(id);
    // The same exception type is thrown whichever view is missing. A layout that drops or renames
    // any required ID therefore fails here at bind time, not later when the field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
