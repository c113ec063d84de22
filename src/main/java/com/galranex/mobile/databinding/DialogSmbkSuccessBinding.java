/*
 * Wraps the views of the dialog_smbk_success layout in an object with one final public field per
 * view. The fields include a done button of the app's own button class and a second article check
 * and label pair for failed articles. Either inflate method ends in bind, which resolves each id
 * beneath the root in a fixed order and throws at the first id that is absent, naming it. Only
 * when all sixteen lookups succeed does bind call the private constructor, so every field of an
 * instance refers to a view in the tree under the FrameLayout root.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.GalranexButton;
import com.galranex.mobile.utils.widgets.FontText;

/**
 * Five check ImageViews pair with FontText labels of the same prefix ending in Label. Beside them
 * sit the chip, the done button and the failed-article pair, and there is no loader or
 * illustration as in the importation binding.
 */
public final class DialogSmbkSuccessBinding implements ViewBinding {
  /**
   * Reached only through getRoot, which returns the exact view that bind was given.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView smbkSuccessAddressCheck;

  @NonNull
  public final FontText smbkSuccessAddressLabel;

  @NonNull
  public final ImageView smbkSuccessArticleCheck;

  @NonNull
  public final FontText smbkSuccessArticleLabel;

  @NonNull
  public final FontText smbkSuccessChip;

  @NonNull
  public final GalranexButton smbkSuccessDoneButton;

  @NonNull
  public final ImageView smbkSuccessFailedArticleCheck;

  @NonNull
  public final FontText smbkSuccessFailedArticleLabel;

  @NonNull
  public final ImageView smbkSuccessIbanCheck;

  @NonNull
  public final FontText smbkSuccessIbanLabel;

  @NonNull
  public final ImageView smbkSuccessMembersCheck;

  @NonNull
  public final FontText smbkSuccessMembersLabel;

  @NonNull
  public final ImageView smbkSuccessRatingCheck;

  @NonNull
  public final FontText smbkSuccessRatingLabel;

  @NonNull
  public final FontText smbkSuccessSubtitle;

  @NonNull
  public final FontText smbkSuccessTitle;

  /**
   * Takes the views in the same order that bind finds them, which is alphabetical by id. Adding a
   * view means adding a field, a parameter here and a lookup in bind.
   */
  private DialogSmbkSuccessBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView smbkSuccessAddressCheck, @NonNull FontText smbkSuccessAddressLabel,
      @NonNull ImageView smbkSuccessArticleCheck, @NonNull FontText smbkSuccessArticleLabel,
      @NonNull FontText smbkSuccessChip, @NonNull GalranexButton smbkSuccessDoneButton,
      @NonNull ImageView smbkSuccessFailedArticleCheck,
      @NonNull FontText smbkSuccessFailedArticleLabel, @NonNull ImageView smbkSuccessIbanCheck,
      @NonNull FontText smbkSuccessIbanLabel, @NonNull ImageView smbkSuccessMembersCheck,
      @NonNull FontText smbkSuccessMembersLabel, @NonNull ImageView smbkSuccessRatingCheck,
      @NonNull FontText smbkSuccessRatingLabel, @NonNull FontText smbkSuccessSubtitle,
      @NonNull FontText smbkSuccessTitle) {
    this.rootView = rootView;
    this.smbkSuccessAddressCheck = smbkSuccessAddressCheck;
    this.smbkSuccessAddressLabel = smbkSuccessAddressLabel;
    this.smbkSuccessArticleCheck = smbkSuccessArticleCheck;
    this.smbkSuccessArticleLabel = smbkSuccessArticleLabel;
    this.smbkSuccessChip = smbkSuccessChip;
    this.smbkSuccessDoneButton = smbkSuccessDoneButton;
    this.smbkSuccessFailedArticleCheck = smbkSuccessFailedArticleCheck;
    this.smbkSuccessFailedArticleLabel = smbkSuccessFailedArticleLabel;
    this.smbkSuccessIbanCheck = smbkSuccessIbanCheck;
    this.smbkSuccessIbanLabel = smbkSuccessIbanLabel;
    this.smbkSuccessMembersCheck = smbkSuccessMembersCheck;
    this.smbkSuccessMembersLabel = smbkSuccessMembersLabel;
    this.smbkSuccessRatingCheck = smbkSuccessRatingCheck;
    this.smbkSuccessRatingLabel = smbkSuccessRatingLabel;
    this.smbkSuccessSubtitle = smbkSuccessSubtitle;
    this.smbkSuccessTitle = smbkSuccessTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSmbkSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the caller decides where to place getRoot.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSmbkSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false because an inflater that attaches returns parent, not the inflated
    // layout. Passing parent still gives root its layout params.
    View root = inflater.inflate(R.layout.dialog_smbk_success, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which requires parent to be non-null.
      parent.addView(root);
    }
    // Bind runs after any attach, so a missing view throws with root already inside parent.
    return bind(root);
  }

  @NonNull
  public static DialogSmbkSuccessBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A break anywhere in this block skips the constructor call and leaves id on the failing
    // lookup. The block ends in a return, so a break is the only way out without returning.
    missingId: {
      // Only the first missing view is reported. If smbk_success_chip is absent, the four lookups
      // before it succeed, id is left at the chip's id, and the done button and every later view
      // are never searched.
      id = R.id.smbk_success_address_check;
      ImageView smbkSuccessAddressCheck = ViewBindings.findChildViewById(rootView, id);
      if (smbkSuccessAddressCheck == null) {
        break missingId;
      }

      id = R.id.smbk_success_address_label;
      FontText smbkSuccessAddressLabel = ViewBindings.findChildViewById(rootView, id);
      if (smbkSuccessAddressLabel == null) {
        break missingId;
      }

      id = R.id.smbk_success_article_check;
      ImageView smbkSuccessArticleCheck = ViewBindings.findChildViewById(rootView, id);
      if (smbkSuccessArticleCheck == null) {
        break missingId;
      }

      id = R.id.smbk_success_article_label;
      FontText smbkSuccessArticleLabel = ViewBindings.findChildViewById(rootView, id);
      if (smbkSuccessArticleLabel == null) {
        break missingId;
      }

      // The chip is typed FontText like the labels, so the element under this id must be a
      // FontText or a subclass of it.
      id = R.id.smbk_success_chip;
      FontText smbkSuccessChip = ViewBindings.findChildViewById(rootView, id);
      if (smbkSuccessChip == null) {
        break missingId;
      }

      id = R.id.smbk_success_done_button;
      // The found view must be a GalranexButton. A view of another type under this id fails the
      // generic assignment with ClassCastException rather than the missing-view error.
      GalranexButton smbkSuccessDoneButton = ViewBindings.findChildViewById(rootView, id);
      if (smbkSuccessDoneButton == null) {
        break missingId;
      }

      id = R.id.smbk_success_failed_article_check;
      ImageView smbkSuccessFailedArticleCheck = ViewBindings.findChildViewById(rootView, id);
      if (smbkSuccessFailedArticleCheck == null) {
        break missingId;
      }

      id = R.id.smbk_success_failed_article_label;
      FontText smbkSuccessFailedArticleLabel = ViewBindings.findChildViewById(rootView, id);
      if (smbkSuccessFailedArticleLabel == null) {
        break missingId;
      }

      id = R.id.smbk_success_iban_check;
      ImageView smbkSuccessIbanCheck = ViewBindings.findChildViewById(rootView, id);
      if (smbkSuccessIbanCheck == null) {
        break missingId;
      }

      id = R.id.smbk_success_iban_label;
      FontText smbkSuccessIbanLabel = ViewBindings.findChildViewById(rootView, id);
      if (smbkSuccessIbanLabel == null) {
        break missingId;
      }

      id = R.id.smbk_success_members_check;
      ImageView smbkSuccessMembersCheck = ViewBindings.findChildViewById(rootView, id);
      if (smbkSuccessMembersCheck == null) {
        break missingId;
      }

      id = R.id.smbk_success_members_label;
      FontText smbkSuccessMembersLabel = ViewBindings.findChildViewById(rootView, id);
      if (smbkSuccessMembersLabel == null) {
        break missingId;
      }

      id = R.id.smbk_success_rating_check;
      ImageView smbkSuccessRatingCheck = ViewBindings.findChildViewById(rootView, id);
      if (smbkSuccessRatingCheck == null) {
        break missingId;
      }

      id = R.id.smbk_success_rating_label;
      FontText smbkSuccessRatingLabel = ViewBindings.findChildViewById(rootView, id);
      if (smbkSuccessRatingLabel == null) {
        break missingId;
      }

      id = R.id.smbk_success_subtitle;
      FontText smbkSuccessSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (smbkSuccessSubtitle == null) {
        break missingId;
      }

      id = R.id.smbk_success_title;
      FontText smbkSuccessTitle = ViewBindings.findChildViewById(rootView, id);
      if (smbkSuccessTitle == null) {
        break missingId;
      }

      // The cast requires a FrameLayout at the top of the layout. Any other root type throws
      // ClassCastException here, after all sixteen lookups have passed.
      return new DialogSmbkSuccessBinding((FrameLayout) rootView, smbkSuccessAddressCheck,
          smbkSuccessAddressLabel, smbkSuccessArticleCheck, smbkSuccessArticleLabel,
          smbkSuccessChip, smbkSuccessDoneButton, smbkSuccessFailedArticleCheck,
          smbkSuccessFailedArticleLabel, smbkSuccessIbanCheck, smbkSuccessIbanLabel,
          smbkSuccessMembersCheck, smbkSuccessMembersLabel, smbkSuccessRatingCheck,
          smbkSuccessRatingLabel, smbkSuccessSubtitle, smbkSuccessTitle);
    }
    // Only reached through a break. It turns the numeric id into a readable name such as
    // "com.galranex.mobile:id/smbk_success_title".
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as a NullPointerException, so a caller guarding bind must catch that
    // type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
