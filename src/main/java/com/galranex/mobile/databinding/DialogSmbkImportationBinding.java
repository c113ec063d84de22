/*
 * Wraps the views of the dialog_smbk_importation layout in one object with a final public field
 * per view, so callers reach each view by its type without doing their own lookups. Both inflate
 * methods inflate the layout and end in bind, and a caller that already holds an inflated root can
 * call bind directly. Bind resolves each id beneath the root in a fixed order and throws at the
 * first one it cannot find. It calls the private constructor only when all fourteen lookups
 * succeed, so every field of an instance is set.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.FontText;

public final class DialogSmbkImportationBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot. It is the exact view that bind received, so it is
   * the view to place in a window or container, since every public field lies beneath it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView smbkImportAddressCheck;

  @NonNull
  public final FontText smbkImportAddressCheckLabel;

  @NonNull
  public final ImageView smbkImportArticleCheck;

  @NonNull
  public final FontText smbkImportArticleCheckLabel;

  @NonNull
  public final ImageView smbkImportIbanCheck;

  @NonNull
  public final FontText smbkImportIbanCheckLabel;

  @NonNull
  public final ImageView smbkImportIllustration;

  @NonNull
  public final ImageView smbkImportMembersCheck;

  @NonNull
  public final FontText smbkImportMembersCheckLabel;

  @NonNull
  public final ImageView smbkImportRatingCheck;

  @NonNull
  public final FontText smbkImportRatingCheckLabel;

  @NonNull
  public final FontText smbkImportSubtitle;

  @NonNull
  public final FontText smbkImportTitle;

  @NonNull
  public final ProgressBar smbkImportationLoader;

  /**
   * Private so that bind is the only way in, and bind calls it only after every lookup has
   * returned non-null.
   */
  private DialogSmbkImportationBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView smbkImportAddressCheck, @NonNull FontText smbkImportAddressCheckLabel,
      @NonNull ImageView smbkImportArticleCheck, @NonNull FontText smbkImportArticleCheckLabel,
      @NonNull ImageView smbkImportIbanCheck, @NonNull FontText smbkImportIbanCheckLabel,
      @NonNull ImageView smbkImportIllustration, @NonNull ImageView smbkImportMembersCheck,
      @NonNull FontText smbkImportMembersCheckLabel, @NonNull ImageView smbkImportRatingCheck,
      @NonNull FontText smbkImportRatingCheckLabel, @NonNull FontText smbkImportSubtitle,
      @NonNull FontText smbkImportTitle, @NonNull ProgressBar smbkImportationLoader) {
    this.rootView = rootView;
    this.smbkImportAddressCheck = smbkImportAddressCheck;
    this.smbkImportAddressCheckLabel = smbkImportAddressCheckLabel;
    this.smbkImportArticleCheck = smbkImportArticleCheck;
    this.smbkImportArticleCheckLabel = smbkImportArticleCheckLabel;
    this.smbkImportIbanCheck = smbkImportIbanCheck;
    this.smbkImportIbanCheckLabel = smbkImportIbanCheckLabel;
    this.smbkImportIllustration = smbkImportIllustration;
    this.smbkImportMembersCheck = smbkImportMembersCheck;
    this.smbkImportMembersCheckLabel = smbkImportMembersCheckLabel;
    this.smbkImportRatingCheck = smbkImportRatingCheck;
    this.smbkImportRatingCheckLabel = smbkImportRatingCheckLabel;
    this.smbkImportSubtitle = smbkImportSubtitle;
    this.smbkImportTitle = smbkImportTitle;
    this.smbkImportationLoader = smbkImportationLoader;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSmbkImportationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container from which to build layout params for the
    // root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSmbkImportationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, even when attachToParent is true, because an inflater that
    // attaches returns parent instead of the inflated view. Passing parent still gives root its
    // layout params, and the addView below attaches root by hand.
    View root = inflater.inflate(R.layout.dialog_smbk_importation, parent, false);
    // attachToParent set to true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Bind runs after the attach, so if a view is missing, the exception is thrown with root
    // already added to parent.
    return bind(root);
  }

  @NonNull
  public static DialogSmbkImportationBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The labeled block lets any failed lookup jump past the constructor call to the code after
    // the block, with id still holding the id that failed. The block ends in a return, so control
    // leaves it without returning only through a break.
    missingId: {
      // Only the first missing view is reported. If smbk_import_address_check_label and
      // smbk_import_title were both absent, the break at the label leaves id on the label's id,
      // and the title is never looked up.
      id = R.id.smbk_import_address_check;
      // findChildViewById searches the views beneath rootView, not rootView itself. The target
      // type comes from the assignment, so a view of another class under this id throws
      // ClassCastException instead of taking the missing-view path.
      ImageView smbkImportAddressCheck = ViewBindings.findChildViewById(rootView, id);
      if (smbkImportAddressCheck == null) {
        break missingId;
      }

      id = R.id.smbk_import_address_check_label;
      FontText smbkImportAddressCheckLabel = ViewBindings.findChildViewById(rootView, id);
      if (smbkImportAddressCheckLabel == null) {
        break missingId;
      }

      id = R.id.smbk_import_article_check;
      ImageView smbkImportArticleCheck = ViewBindings.findChildViewById(rootView, id);
      if (smbkImportArticleCheck == null) {
        break missingId;
      }

      id = R.id.smbk_import_article_check_label;
      FontText smbkImportArticleCheckLabel = ViewBindings.findChildViewById(rootView, id);
      if (smbkImportArticleCheckLabel == null) {
        break missingId;
      }

      id = R.id.smbk_import_iban_check;
      ImageView smbkImportIbanCheck = ViewBindings.findChildViewById(rootView, id);
      if (smbkImportIbanCheck == null) {
        break missingId;
      }

      id = R.id.smbk_import_iban_check_label;
      FontText smbkImportIbanCheckLabel = ViewBindings.findChildViewById(rootView, id);
      if (smbkImportIbanCheckLabel == null) {
        break missingId;
      }

      id = R.id.smbk_import_illustration;
      ImageView smbkImportIllustration = ViewBindings.findChildViewById(rootView, id);
      if (smbkImportIllustration == null) {
        break missingId;
      }

      id = R.id.smbk_import_members_check;
      ImageView smbkImportMembersCheck = ViewBindings.findChildViewById(rootView, id);
      if (smbkImportMembersCheck == null) {
        break missingId;
      }

      id = R.id.smbk_import_members_check_label;
      FontText smbkImportMembersCheckLabel = ViewBindings.findChildViewById(rootView, id);
      if (smbkImportMembersCheckLabel == null) {
        break missingId;
      }

      id = R.id.smbk_import_rating_check;
      ImageView smbkImportRatingCheck = ViewBindings.findChildViewById(rootView, id);
      if (smbkImportRatingCheck == null) {
        break missingId;
      }

      id = R.id.smbk_import_rating_check_label;
      FontText smbkImportRatingCheckLabel = ViewBindings.findChildViewById(rootView, id);
      if (smbkImportRatingCheckLabel == null) {
        break missingId;
      }

      id = R.id.smbk_import_subtitle;
      FontText smbkImportSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (smbkImportSubtitle == null) {
        break missingId;
      }

      id = R.id.smbk_import_title;
      FontText smbkImportTitle = ViewBindings.findChildViewById(rootView, id);
      if (smbkImportTitle == null) {
        break missingId;
      }

      id = R.id.smbk_importation_loader;
      ProgressBar smbkImportationLoader = ViewBindings.findChildViewById(rootView, id);
      if (smbkImportationLoader == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a FrameLayout. Any other root type throws
      // ClassCastException here, after all fourteen lookups have succeeded.
      return new DialogSmbkImportationBinding((FrameLayout) rootView, smbkImportAddressCheck,
          smbkImportAddressCheckLabel, smbkImportArticleCheck, smbkImportArticleCheckLabel,
          smbkImportIbanCheck, smbkImportIbanCheckLabel, smbkImportIllustration,
          smbkImportMembersCheck, smbkImportMembersCheckLabel, smbkImportRatingCheck,
          smbkImportRatingCheckLabel, smbkImportSubtitle, smbkImportTitle, smbkImportationLoader);
    }
    // The name is fully qualified, e.g. "com.galranex.mobile:id/smbk_import_title" when the title is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is signalled as a NullPointerException, so code that guards a bind call must
    // catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
