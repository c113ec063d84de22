/*
 * Holds typed references to the twenty-two child views of the activity_voucher_detail layout, plus
 * its ConstraintLayout root. The children include a ViewPager2, a TabLayout, a CardView, a
 * Barrier, a custom button and many FontText labels. Callers build an instance through inflate,
 * which produces a detached tree and passes it to bind, or by calling bind directly on an existing
 * tree. bind resolves every id in a fixed sequence and constructs the binding only after all
 * succeed. Otherwise it throws, so a binding never holds a null field. The private constructor
 * only stores its arguments and checks nothing itself.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.GalranexButton;
import com.galranex.mobile.utils.widgets.FontText;
import com.google.android.material.tabs.TabLayout;

public final class ActivityVoucherDetailBinding implements ViewBinding {
  /**
   * The root stays private and is exposed through getRoot(), unlike the public child fields. It is
   * the view that bind received, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView amountLayout;

  /**
   * Here the back id is typed as an ImageView, while the sellers-to-follow binding types the same
   * R.id.back as a LinearLayout. Each binding expects whatever class its own layout declares for
   * that id.
   */
  @NonNull
  public final ImageView back;

  @NonNull
  public final ViewPager2 voucherCodesPager;

  @NonNull
  public final FontText voucherDetailAmount;

  @NonNull
  public final FontText voucherDetailAmountNumber;

  @NonNull
  public final FontText voucherDetailAmountStatus;

  @NonNull
  public final FontText voucherDetailAmountValidity;

  @NonNull
  public final FontText voucherDetailCode;

  @NonNull
  public final GalranexButton voucherDetailCopyButton;

  @NonNull
  public final TextView voucherDetailDot1;

  @NonNull
  public final TextView voucherDetailDot2;

  @NonNull
  public final TextView voucherDetailDot3;

  @NonNull
  public final FontText voucherDetailExplanationTitle;

  @NonNull
  public final FontText voucherDetailShopSubtitle;

  @NonNull
  public final FontText voucherDetailShopTitle;

  @NonNull
  public final FontText voucherDetailSubtitle1;

  @NonNull
  public final FontText voucherDetailSubtitle2;

  @NonNull
  public final FontText voucherDetailSubtitle3;

  @NonNull
  public final FontText voucherDetailWebsiteSubtitle;

  @NonNull
  public final FontText voucherDetailWebsiteTitle;

  /**
   * A Barrier is a ConstraintLayout helper view. bind still requires it like any other child, so
   * removing it from the layout makes bind throw.
   */
  @NonNull
  public final Barrier voucherDetailsBarrier;

  @NonNull
  public final TabLayout voucherPagerTabs;

  /**
   * Argument order must match the call at the end of bind. Many parameters share the FontText
   * type, so swapping two of them would still compile but would bind the wrong labels.
   */
  private ActivityVoucherDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView amountLayout, @NonNull ImageView back,
      @NonNull ViewPager2 voucherCodesPager, @NonNull FontText voucherDetailAmount,
      @NonNull FontText voucherDetailAmountNumber, @NonNull FontText voucherDetailAmountStatus,
      @NonNull FontText voucherDetailAmountValidity, @NonNull FontText voucherDetailCode,
      @NonNull GalranexButton voucherDetailCopyButton, @NonNull TextView voucherDetailDot1,
      @NonNull TextView voucherDetailDot2, @NonNull TextView voucherDetailDot3,
      @NonNull FontText voucherDetailExplanationTitle,
      @NonNull FontText voucherDetailShopSubtitle, @NonNull FontText voucherDetailShopTitle,
      @NonNull FontText voucherDetailSubtitle1, @NonNull FontText voucherDetailSubtitle2,
      @NonNull FontText voucherDetailSubtitle3, @NonNull FontText voucherDetailWebsiteSubtitle,
      @NonNull FontText voucherDetailWebsiteTitle, @NonNull Barrier voucherDetailsBarrier,
      @NonNull TabLayout voucherPagerTabs) {
    this.rootView = rootView;
    this.amountLayout = amountLayout;
    this.back = back;
    this.voucherCodesPager = voucherCodesPager;
    this.voucherDetailAmount = voucherDetailAmount;
    this.voucherDetailAmountNumber = voucherDetailAmountNumber;
    this.voucherDetailAmountStatus = voucherDetailAmountStatus;
    this.voucherDetailAmountValidity = voucherDetailAmountValidity;
    this.voucherDetailCode = voucherDetailCode;
    this.voucherDetailCopyButton = voucherDetailCopyButton;
    this.voucherDetailDot1 = voucherDetailDot1;
    this.voucherDetailDot2 = voucherDetailDot2;
    this.voucherDetailDot3 = voucherDetailDot3;
    this.voucherDetailExplanationTitle = voucherDetailExplanationTitle;
    this.voucherDetailShopSubtitle = voucherDetailShopSubtitle;
    this.voucherDetailShopTitle = voucherDetailShopTitle;
    this.voucherDetailSubtitle1 = voucherDetailSubtitle1;
    this.voucherDetailSubtitle2 = voucherDetailSubtitle2;
    this.voucherDetailSubtitle3 = voucherDetailSubtitle3;
    this.voucherDetailWebsiteSubtitle = voucherDetailWebsiteSubtitle;
    this.voucherDetailWebsiteTitle = voucherDetailWebsiteTitle;
    this.voucherDetailsBarrier = voucherDetailsBarrier;
    this.voucherPagerTabs = voucherPagerTabs;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVoucherDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // The root gets no layout params from a parent, so callers attach getRoot() themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVoucherDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the inflated root rather than parent, which is what
    // bind needs. A non-null parent still supplies layout params.
    View root = inflater.inflate(R.layout.activity_voucher_detail, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this line throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVoucherDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labelled block lets each failed lookup jump straight to the error path while id still
    // holds the offending id. This avoids a separate flag or deeply nested ifs.
    missingId: {
      id = R.id.amount_layout;
      // The lookup result is cast to the declared type. A view with this id but a different class
      // fails with ClassCastException rather than reaching the null check.
      CardView amountLayout = ViewBindings.findChildViewById(rootView, id);
      if (amountLayout == null) {
        break missingId;
      }

      // The search is scoped to this root's descendants. A view with the same shared back id
      // elsewhere on screen is never picked up.
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.voucher_codes_pager;
      // The pager and the tab strip are only looked up here. Nothing in this class connects them,
      // so callers must wire them together.
      ViewPager2 voucherCodesPager = ViewBindings.findChildViewById(rootView, id);
      if (voucherCodesPager == null) {
        break missingId;
      }

      id = R.id.voucher_detail_amount;
      FontText voucherDetailAmount = ViewBindings.findChildViewById(rootView, id);
      if (voucherDetailAmount == null) {
        break missingId;
      }

      id = R.id.voucher_detail_amount_number;
      FontText voucherDetailAmountNumber = ViewBindings.findChildViewById(rootView, id);
      if (voucherDetailAmountNumber == null) {
        break missingId;
      }

      id = R.id.voucher_detail_amount_status;
      FontText voucherDetailAmountStatus = ViewBindings.findChildViewById(rootView, id);
      if (voucherDetailAmountStatus == null) {
        break missingId;
      }

      id = R.id.voucher_detail_amount_validity;
      FontText voucherDetailAmountValidity = ViewBindings.findChildViewById(rootView, id);
      if (voucherDetailAmountValidity == null) {
        break missingId;
      }

      id = R.id.voucher_detail_code;
      FontText voucherDetailCode = ViewBindings.findChildViewById(rootView, id);
      if (voucherDetailCode == null) {
        break missingId;
      }

      id = R.id.voucher_detail_copy_button;
      GalranexButton voucherDetailCopyButton = ViewBindings.findChildViewById(rootView, id);
      if (voucherDetailCopyButton == null) {
        break missingId;
      }

      // The three dots and the three subtitles use separate ids, and each must exist on its own
      // for bind to succeed.
      id = R.id.voucher_detail_dot_1;
      TextView voucherDetailDot1 = ViewBindings.findChildViewById(rootView, id);
      if (voucherDetailDot1 == null) {
        break missingId;
      }

      id = R.id.voucher_detail_dot_2;
      TextView voucherDetailDot2 = ViewBindings.findChildViewById(rootView, id);
      if (voucherDetailDot2 == null) {
        break missingId;
      }

      id = R.id.voucher_detail_dot_3;
      TextView voucherDetailDot3 = ViewBindings.findChildViewById(rootView, id);
      if (voucherDetailDot3 == null) {
        break missingId;
      }

      id = R.id.voucher_detail_explanation_title;
      FontText voucherDetailExplanationTitle = ViewBindings.findChildViewById(rootView, id);
      if (voucherDetailExplanationTitle == null) {
        break missingId;
      }

      id = R.id.voucher_detail_shop_subtitle;
      FontText voucherDetailShopSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (voucherDetailShopSubtitle == null) {
        break missingId;
      }

      id = R.id.voucher_detail_shop_title;
      FontText voucherDetailShopTitle = ViewBindings.findChildViewById(rootView, id);
      if (voucherDetailShopTitle == null) {
        break missingId;
      }

      id = R.id.voucher_detail_subtitle_1;
      FontText voucherDetailSubtitle1 = ViewBindings.findChildViewById(rootView, id);
      if (voucherDetailSubtitle1 == null) {
        break missingId;
      }

      id = R.id.voucher_detail_subtitle_2;
      FontText voucherDetailSubtitle2 = ViewBindings.findChildViewById(rootView, id);
      if (voucherDetailSubtitle2 == null) {
        break missingId;
      }

      id = R.id.voucher_detail_subtitle_3;
      FontText voucherDetailSubtitle3 = ViewBindings.findChildViewById(rootView, id);
      if (voucherDetailSubtitle3 == null) {
        break missingId;
      }

      id = R.id.voucher_detail_website_subtitle;
      FontText voucherDetailWebsiteSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (voucherDetailWebsiteSubtitle == null) {
        break missingId;
      }

      id = R.id.voucher_detail_website_title;
      FontText voucherDetailWebsiteTitle = ViewBindings.findChildViewById(rootView, id);
      if (voucherDetailWebsiteTitle == null) {
        break missingId;
      }

      id = R.id.voucher_details_barrier;
      Barrier voucherDetailsBarrier = ViewBindings.findChildViewById(rootView, id);
      if (voucherDetailsBarrier == null) {
        break missingId;
      }

      id = R.id.voucher_pager_tabs;
      TabLayout voucherPagerTabs = ViewBindings.findChildViewById(rootView, id);
      if (voucherPagerTabs == null) {
        break missingId;
      }

      // This line runs only when all twenty-two lookups found a view. The root cast assumes the
      // layout's top element is a ConstraintLayout.
      return new ActivityVoucherDetailBinding((ConstraintLayout) rootView, amountLayout, back,
          voucherCodesPager, voucherDetailAmount, voucherDetailAmountNumber,
          voucherDetailAmountStatus, voucherDetailAmountValidity, voucherDetailCode,
          voucherDetailCopyButton, voucherDetailDot1, voucherDetailDot2, voucherDetailDot3,
          voucherDetailExplanationTitle, voucherDetailShopSubtitle, voucherDetailShopTitle,
          voucherDetailSubtitle1, voucherDetailSubtitle2, voucherDetailSubtitle3,
          voucherDetailWebsiteSubtitle, voucherDetailWebsiteTitle, voucherDetailsBarrier,
          voucherPagerTabs);
    }
    // Only the first missing view in lookup order is reported. For example, if both
    // voucher_detail_code and voucher_pager_tabs are absent, the lookup breaks at
    // voucher_detail_code, and the exception message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
