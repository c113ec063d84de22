/*
 * Binds the views of the activity_voucher_home layout to typed, final fields so callers reach each
 * one without its own findViewById and cast. A caller either inflates the layout with one of the
 * two inflate methods, both of which end in bind, or calls bind on a view tree it already holds.
 * bind looks up all 33 required ids in a fixed order and hands the results to the private
 * constructor, which is the only place the fields are set. The first id it cannot find stops the
 * lookups and is reported in a NullPointerException, so a returned binding never has a null field,
 * and the root must be a ConstraintLayout because bind casts it to one.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.GalranexButton;
import com.galranex.mobile.utils.widgets.FontText;

public final class ActivityVoucherHomeBinding implements ViewBinding {
  /**
   * The root of the bound tree, kept private and exposed only through getRoot so its type stays
   * ConstraintLayout rather than plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field refers to a view inside the same tree as rootView; none is reassigned after
   * construction, so a new tree needs a new binding from bind.
   */
  @NonNull
  public final CardView amountLayout;

  @NonNull
  public final FontText amountTitle;

  @NonNull
  public final ImageView back;

  /**
   * Fields description1 to description5 come from ids description_1 to description_5: the ids put
   * an underscore before the digit and the field names drop it, which matters when searching the
   * layout for a field's view.
   */
  @NonNull
  public final FontText description1;

  @NonNull
  public final FontText description2;

  @NonNull
  public final FontText description3;

  @NonNull
  public final FontText description4;

  @NonNull
  public final FontText description5;

  @NonNull
  public final GalranexButton descriptionButton;

  /**
   * dot1 to dot5 are bound as plain TextView; a view under these ids whose type is not assignable
   * to TextView fails the cast in bind with ClassCastException, not with the missing-id exception.
   */
  @NonNull
  public final TextView dot1;

  @NonNull
  public final TextView dot2;

  @NonNull
  public final TextView dot3;

  @NonNull
  public final TextView dot4;

  @NonNull
  public final TextView dot5;

  /**
   * Barrier is a ConstraintLayout helper rather than a content view, yet bind treats it as
   * required: removing explanation_barrier or generate_button_barrier from the layout makes bind
   * throw.
   */
  @NonNull
  public final Barrier explanationBarrier;

  @NonNull
  public final CardView explanationLayout;

  @NonNull
  public final FontText explanationTitle;

  @NonNull
  public final Barrier generateButtonBarrier;

  @NonNull
  public final NestedScrollView homeScroll;

  /**
   * subtitle1 to subtitle5 follow the same id pattern as the description fields, subtitle_1 to
   * subtitle_5.
   */
  @NonNull
  public final FontText subtitle1;

  @NonNull
  public final FontText subtitle2;

  @NonNull
  public final FontText subtitle3;

  @NonNull
  public final FontText subtitle4;

  @NonNull
  public final FontText subtitle5;

  @NonNull
  public final ImageView voucherBanner;

  @NonNull
  public final GalranexButton voucherButton;

  @NonNull
  public final CardView voucherLayout;

  /**
   * voucherListLoader and voucherSellAmountLoader are two distinct ProgressBar views, bound from
   * voucher_list_loader and voucher_sell_amount_loader.
   */
  @NonNull
  public final ProgressBar voucherListLoader;

  @NonNull
  public final FontText voucherSellAmount;

  @NonNull
  public final ProgressBar voucherSellAmountLoader;

  @NonNull
  public final FontText voucherSubtitle;

  @NonNull
  public final FontText voucherTitle;

  /**
   * bind looks this view up last, so vouchers_recyclerview is named in the exception only when all
   * 32 earlier ids were found.
   */
  @NonNull
  public final RecyclerView vouchersRecyclerview;

  /**
   * Private so bind is the only way to build a binding; the parameter list, the field list and the
   * argument list of bind's final call share one order, and adding a view means changing all three
   * in step.
   */
  private ActivityVoucherHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView amountLayout, @NonNull FontText amountTitle, @NonNull ImageView back,
      @NonNull FontText description1, @NonNull FontText description2, @NonNull FontText description3,
      @NonNull FontText description4, @NonNull FontText description5,
      @NonNull GalranexButton descriptionButton, @NonNull TextView dot1, @NonNull TextView dot2,
      @NonNull TextView dot3, @NonNull TextView dot4, @NonNull TextView dot5,
      @NonNull Barrier explanationBarrier, @NonNull CardView explanationLayout,
      @NonNull FontText explanationTitle, @NonNull Barrier generateButtonBarrier,
      @NonNull NestedScrollView homeScroll, @NonNull FontText subtitle1,
      @NonNull FontText subtitle2, @NonNull FontText subtitle3, @NonNull FontText subtitle4,
      @NonNull FontText subtitle5, @NonNull ImageView voucherBanner,
      @NonNull GalranexButton voucherButton, @NonNull CardView voucherLayout,
      @NonNull ProgressBar voucherListLoader, @NonNull FontText voucherSellAmount,
      @NonNull ProgressBar voucherSellAmountLoader, @NonNull FontText voucherSubtitle,
      @NonNull FontText voucherTitle, @NonNull RecyclerView vouchersRecyclerview) {
    this.rootView = rootView;
    this.amountLayout = amountLayout;
    this.amountTitle = amountTitle;
    this.back = back;
    this.description1 = description1;
    this.description2 = description2;
    this.description3 = description3;
    this.description4 = description4;
    this.description5 = description5;
    this.descriptionButton = descriptionButton;
    this.dot1 = dot1;
    this.dot2 = dot2;
    this.dot3 = dot3;
    this.dot4 = dot4;
    this.dot5 = dot5;
    this.explanationBarrier = explanationBarrier;
    this.explanationLayout = explanationLayout;
    this.explanationTitle = explanationTitle;
    this.generateButtonBarrier = generateButtonBarrier;
    this.homeScroll = homeScroll;
    this.subtitle1 = subtitle1;
    this.subtitle2 = subtitle2;
    this.subtitle3 = subtitle3;
    this.subtitle4 = subtitle4;
    this.subtitle5 = subtitle5;
    this.voucherBanner = voucherBanner;
    this.voucherButton = voucherButton;
    this.voucherLayout = voucherLayout;
    this.voucherListLoader = voucherListLoader;
    this.voucherSellAmount = voucherSellAmount;
    this.voucherSellAmountLoader = voucherSellAmountLoader;
    this.voucherSubtitle = voucherSubtitle;
    this.voucherTitle = voucherTitle;
    this.vouchersRecyclerview = vouchersRecyclerview;
  }

  /**
   * Returns the same root view bind received, typed as ConstraintLayout so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root comes back outside any ViewGroup until
   * the caller places it.
   */
  @NonNull
  public static ActivityVoucherHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater always gets attachToRoot false and the root is added by hand afterwards, so bind
   * always runs on the inflated root and not on parent; parent may still give the root its layout
   * params. When attachToParent is true, parent must be non-null, since addView is called on it.
   */
  @NonNull
  public static ActivityVoucherHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_voucher_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view tree whose root is a ConstraintLayout holding all 33 ids below it; it does
   * not check that the tree came from activity_voucher_home.
   */
  @NonNull
  public static ActivityVoucherHomeBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Labeled block used as a jump target: a failed lookup breaks out with id still set to the id
    // that failed, while success returns from inside, so code after the block runs only on
    // failure.
    missingId: {
      // Lookups run in this fixed order and stop at the first null, so only one missing id is ever
      // reported: with both dot_3 and subtitle_1 absent, the message names dot_3 because it is
      // checked earlier.
      id = R.id.amount_layout;
      // findChildViewById searches below rootView and the result is cast to the local's declared
      // type at assignment, so a view present under the id but of another type throws
      // ClassCastException instead of reaching the missing-id path.
      CardView amountLayout = ViewBindings.findChildViewById(rootView, id);
      if (amountLayout == null) {
        break missingId;
      }

      id = R.id.amount_title;
      FontText amountTitle = ViewBindings.findChildViewById(rootView, id);
      if (amountTitle == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.description_1;
      FontText description1 = ViewBindings.findChildViewById(rootView, id);
      if (description1 == null) {
        break missingId;
      }

      id = R.id.description_2;
      FontText description2 = ViewBindings.findChildViewById(rootView, id);
      if (description2 == null) {
        break missingId;
      }

      id = R.id.description_3;
      FontText description3 = ViewBindings.findChildViewById(rootView, id);
      if (description3 == null) {
        break missingId;
      }

      id = R.id.description_4;
      FontText description4 = ViewBindings.findChildViewById(rootView, id);
      if (description4 == null) {
        break missingId;
      }

      id = R.id.description_5;
      FontText description5 = ViewBindings.findChildViewById(rootView, id);
      if (description5 == null) {
        break missingId;
      }

      id = R.id.description_button;
      GalranexButton descriptionButton = ViewBindings.findChildViewById(rootView, id);
      if (descriptionButton == null) {
        break missingId;
      }

      id = R.id.dot_1;
      TextView dot1 = ViewBindings.findChildViewById(rootView, id);
      if (dot1 == null) {
        break missingId;
      }

      id = R.id.dot_2;
      TextView dot2 = ViewBindings.findChildViewById(rootView, id);
      if (dot2 == null) {
        break missingId;
      }

      id = R.id.dot_3;
      TextView dot3 = ViewBindings.findChildViewById(rootView, id);
      if (dot3 == null) {
        break missingId;
      }

      id = R.id.dot_4;
      TextView dot4 = ViewBindings.findChildViewById(rootView, id);
      if (dot4 == null) {
        break missingId;
      }

      id = R.id.dot_5;
      TextView dot5 = ViewBindings.findChildViewById(rootView, id);
      if (dot5 == null) {
        break missingId;
      }

      id = R.id.explanation_barrier;
      Barrier explanationBarrier = ViewBindings.findChildViewById(rootView, id);
      if (explanationBarrier == null) {
        break missingId;
      }

      id = R.id.explanation_layout;
      CardView explanationLayout = ViewBindings.findChildViewById(rootView, id);
      if (explanationLayout == null) {
        break missingId;
      }

      id = R.id.explanation_title;
      FontText explanationTitle = ViewBindings.findChildViewById(rootView, id);
      if (explanationTitle == null) {
        break missingId;
      }

      id = R.id.generate_button_barrier;
      Barrier generateButtonBarrier = ViewBindings.findChildViewById(rootView, id);
      if (generateButtonBarrier == null) {
        break missingId;
      }

      id = R.id.home_scroll;
      NestedScrollView homeScroll = ViewBindings.findChildViewById(rootView, id);
      if (homeScroll == null) {
        break missingId;
      }

      id = R.id.subtitle_1;
      FontText subtitle1 = ViewBindings.findChildViewById(rootView, id);
      if (subtitle1 == null) {
        break missingId;
      }

      id = R.id.subtitle_2;
      FontText subtitle2 = ViewBindings.findChildViewById(rootView, id);
      if (subtitle2 == null) {
        break missingId;
      }

      id = R.id.subtitle_3;
      FontText subtitle3 = ViewBindings.findChildViewById(rootView, id);
      if (subtitle3 == null) {
        break missingId;
      }

      id = R.id.subtitle_4;
      FontText subtitle4 = ViewBindings.findChildViewById(rootView, id);
      if (subtitle4 == null) {
        break missingId;
      }

      id = R.id.subtitle_5;
      FontText subtitle5 = ViewBindings.findChildViewById(rootView, id);
      if (subtitle5 == null) {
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

      id = R.id.voucher_list_loader;
      ProgressBar voucherListLoader = ViewBindings.findChildViewById(rootView, id);
      if (voucherListLoader == null) {
        break missingId;
      }

      id = R.id.voucher_sell_amount;
      FontText voucherSellAmount = ViewBindings.findChildViewById(rootView, id);
      if (voucherSellAmount == null) {
        break missingId;
      }

      id = R.id.voucher_sell_amount_loader;
      ProgressBar voucherSellAmountLoader = ViewBindings.findChildViewById(rootView, id);
      if (voucherSellAmountLoader == null) {
        break missingId;
      }

      id = R.id.voucher_subtitle;
      FontText voucherSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (voucherSubtitle == null) {
        break missingId;
      }

      id = R.id.voucher_title;
      FontText voucherTitle = ViewBindings.findChildViewById(rootView, id);
      if (voucherTitle == null) {
        break missingId;
      }

      id = R.id.vouchers_recyclerview;
      RecyclerView vouchersRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (vouchersRecyclerview == null) {
        break missingId;
      }

      // Reached only after all 33 lookups succeed; the cast of rootView is the one step that
      // depends on the root's own type rather than its children.
      return new ActivityVoucherHomeBinding((ConstraintLayout) rootView, amountLayout, amountTitle,
          back, description1, description2, description3, description4, description5,
          descriptionButton, dot1, dot2, dot3, dot4, dot5, explanationBarrier, explanationLayout,
          explanationTitle, generateButtonBarrier, homeScroll, subtitle1, subtitle2, subtitle3,
          subtitle4, subtitle5, voucherBanner, voucherButton, voucherLayout, voucherListLoader,
          voucherSellAmount, voucherSellAmountLoader, voucherSubtitle, voucherTitle,
          vouchersRecyclerview);
    }
    // Names the id that failed, e.g. "Missing required view with ID: com.galranex.mobile:id/back"
    // when the back view is absent. A missing view throws here instead of leaving a field null, so
    // the failure shows at bind time and not later at first use.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
