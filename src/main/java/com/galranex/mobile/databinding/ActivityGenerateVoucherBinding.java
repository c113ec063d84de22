/*
 * Holds typed references to the views of the activity_generate_voucher layout, obtained either by
 * inflating that layout or by binding a root that is already inflated. Both inflate overloads end
 * in bind, which looks up fourteen child IDs in a fixed order and calls the private constructor
 * only after every lookup has returned a view. If an ID is absent, binding stops with a
 * NullPointerException that names it. If the root is not a ConstraintLayout, the cast at
 * construction throws ClassCastException. A returned instance therefore has no null fields, and
 * each field stays fixed for the life of the binding.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.GalranexButton;
import com.galranex.mobile.utils.widgets.FontText;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Instances can only be obtained through bind, because the constructor is private.
 */
public final class ActivityGenerateVoucherBinding implements ViewBinding {
  /**
   * This is the root the lookups were made under. It is typed ConstraintLayout because bind casts
   * it, so a root of any other class never reaches this field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field below is filled from its matching R.id lookup in bind. It is non-null by the
   * time the constructor runs, because bind throws before construction whenever a lookup returns
   * null.
   */
  @NonNull
  public final CardView amountLayout;

  @NonNull
  public final FontText amountTitle;

  @NonNull
  public final ImageView back;

  @NonNull
  public final FontText generateVoucherAmountSubtitle;

  @NonNull
  public final FontText generateVoucherAmountTitle;

  @NonNull
  public final ProgressBar generateVoucherAvailableAmountLoader;

  @NonNull
  public final GalranexButton generateVoucherButton;

  @NonNull
  public final FontText generateVoucherPreviewAmount;

  @NonNull
  public final ProgressBar generateVoucherPreviewAmountLoader;

  @NonNull
  public final FontText generateVoucherPreviewSubtitle;

  @NonNull
  public final FontText generateVoucherPreviewTitle;

  @NonNull
  public final TextInputEditText voucherAmountField;

  @NonNull
  public final TextInputLayout voucherAmountLayout;

  @NonNull
  public final FontText voucherSellAmount;

  /**
   * Stores references only; bind is its sole caller and has already null-checked every argument.
   */
  private ActivityGenerateVoucherBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView amountLayout, @NonNull FontText amountTitle, @NonNull ImageView back,
      @NonNull FontText generateVoucherAmountSubtitle, @NonNull FontText generateVoucherAmountTitle,
      @NonNull ProgressBar generateVoucherAvailableAmountLoader,
      @NonNull GalranexButton generateVoucherButton, @NonNull FontText generateVoucherPreviewAmount,
      @NonNull ProgressBar generateVoucherPreviewAmountLoader,
      @NonNull FontText generateVoucherPreviewSubtitle,
      @NonNull FontText generateVoucherPreviewTitle, @NonNull TextInputEditText voucherAmountField,
      @NonNull TextInputLayout voucherAmountLayout, @NonNull FontText voucherSellAmount) {
    this.rootView = rootView;
    this.amountLayout = amountLayout;
    this.amountTitle = amountTitle;
    this.back = back;
    this.generateVoucherAmountSubtitle = generateVoucherAmountSubtitle;
    this.generateVoucherAmountTitle = generateVoucherAmountTitle;
    this.generateVoucherAvailableAmountLoader = generateVoucherAvailableAmountLoader;
    this.generateVoucherButton = generateVoucherButton;
    this.generateVoucherPreviewAmount = generateVoucherPreviewAmount;
    this.generateVoucherPreviewAmountLoader = generateVoucherPreviewAmountLoader;
    this.generateVoucherPreviewSubtitle = generateVoucherPreviewSubtitle;
    this.generateVoucherPreviewTitle = generateVoucherPreviewTitle;
    this.voucherAmountField = voucherAmountField;
    this.voucherAmountLayout = voucherAmountLayout;
    this.voucherSellAmount = voucherSellAmount;
  }

  /**
   * Returns the root stored at construction rather than looking it up again, so callers get the
   * same tree that the fields point into.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no LayoutParams from a container and is not attached
   * anywhere.
   */
  @NonNull
  public static ActivityGenerateVoucherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null whenever attachToParent is true, because addView is called on it.
   */
  @NonNull
  public static ActivityGenerateVoucherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the layout's own root rather than parent, while
    // parent can still supply LayoutParams. Attachment is done by hand below.
    View root = inflater.inflate(R.layout.activity_generate_voucher, parent, false);
    if (attachToParent) {
      // Adding here, after inflation, means bind still receives the layout root that its lookups
      // and cast need.
      parent.addView(root);
    }
    // In the attached case a missing view makes bind throw after root has already been added to
    // parent.
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout that contains all fourteen IDs checked below.
   */
  @NonNull
  public static ActivityGenerateVoucherBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block to the error path below.
    int id;
    // Lookups run in a fixed order, so when several views are absent only the earliest is
    // reported. For example, with both amount_layout and back missing, the exception cites
    // amount_layout.
    missingId: {
      id = R.id.amount_layout;
      // The generic result is cast to CardView on assignment. A view that has this ID but a
      // different class therefore throws ClassCastException instead of taking the missing-ID path.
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

      id = R.id.generate_voucher_amount_subtitle;
      FontText generateVoucherAmountSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (generateVoucherAmountSubtitle == null) {
        break missingId;
      }

      id = R.id.generate_voucher_amount_title;
      FontText generateVoucherAmountTitle = ViewBindings.findChildViewById(rootView, id);
      if (generateVoucherAmountTitle == null) {
        break missingId;
      }

      id = R.id.generate_voucher_available_amount_loader;
      ProgressBar generateVoucherAvailableAmountLoader = ViewBindings.findChildViewById(rootView, id);
      if (generateVoucherAvailableAmountLoader == null) {
        break missingId;
      }

      id = R.id.generate_voucher_button;
      GalranexButton generateVoucherButton = ViewBindings.findChildViewById(rootView, id);
      if (generateVoucherButton == null) {
        break missingId;
      }

      id = R.id.generate_voucher_preview_amount;
      FontText generateVoucherPreviewAmount = ViewBindings.findChildViewById(rootView, id);
      if (generateVoucherPreviewAmount == null) {
        break missingId;
      }

      id = R.id.generate_voucher_preview_amount_loader;
      ProgressBar generateVoucherPreviewAmountLoader = ViewBindings.findChildViewById(rootView, id);
      if (generateVoucherPreviewAmountLoader == null) {
        break missingId;
      }

      id = R.id.generate_voucher_preview_subtitle;
      FontText generateVoucherPreviewSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (generateVoucherPreviewSubtitle == null) {
        break missingId;
      }

      id = R.id.generate_voucher_preview_title;
      FontText generateVoucherPreviewTitle = ViewBindings.findChildViewById(rootView, id);
      if (generateVoucherPreviewTitle == null) {
        break missingId;
      }

      id = R.id.voucher_amount_field;
      TextInputEditText voucherAmountField = ViewBindings.findChildViewById(rootView, id);
      if (voucherAmountField == null) {
        break missingId;
      }

      id = R.id.voucher_amount_layout;
      TextInputLayout voucherAmountLayout = ViewBindings.findChildViewById(rootView, id);
      if (voucherAmountLayout == null) {
        break missingId;
      }

      id = R.id.voucher_sell_amount;
      FontText voucherSellAmount = ViewBindings.findChildViewById(rootView, id);
      if (voucherSellAmount == null) {
        break missingId;
      }

      // All fourteen references are non-null here. The root cast is the last check and can still
      // throw ClassCastException after every lookup has succeeded.
      return new ActivityGenerateVoucherBinding((ConstraintLayout) rootView, amountLayout,
          amountTitle, back, generateVoucherAmountSubtitle, generateVoucherAmountTitle,
          generateVoucherAvailableAmountLoader, generateVoucherButton, generateVoucherPreviewAmount,
          generateVoucherPreviewAmountLoader, generateVoucherPreviewSubtitle,
          generateVoucherPreviewTitle, voucherAmountField, voucherAmountLayout, voucherSellAmount);
    }
    // id still holds the ID that failed, because each step assigns it before its lookup.
    // getResourceName gives the package:type/entry form, e.g. "com.galranex.mobile:id/back" when back
    // is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception type is the same whichever view is missing; only the ID in the message tells
    // the cases apart.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
