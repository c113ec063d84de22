/*
 * Turns the dialog_generic layout into a holder of typed child views: inflate builds the view tree
 * from the layout resource and passes its root to bind, which looks up seven children by id and
 * stores them in public final fields. Both inflate overloads end in bind, so every instance passes
 * the same checks. A required child that cannot be found stops construction with a
 * NullPointerException naming that id, so an instance that exists has all seven views set.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.GalranexButton;
import com.galranex.mobile.utils.widgets.FontText;

public final class DialogGenericBinding implements ViewBinding {
  /**
   * The view given to bind, narrowed to RelativeLayout; getRoot returns this same object, which is
   * what the caller shows or adds to a container.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView genericDialogCardview;

  @NonNull
  public final FontText genericDialogChip;

  @NonNull
  public final ImageView genericDialogImage;

  @NonNull
  public final GalranexButton genericDialogNegativeButton;

  @NonNull
  public final GalranexButton genericDialogPositiveButton;

  @NonNull
  public final FontText genericDialogSubtitle;

  @NonNull
  public final FontText genericDialogTitle;

  private DialogGenericBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView genericDialogCardview, @NonNull FontText genericDialogChip,
      @NonNull ImageView genericDialogImage, @NonNull GalranexButton genericDialogNegativeButton,
      @NonNull GalranexButton genericDialogPositiveButton, @NonNull FontText genericDialogSubtitle,
      @NonNull FontText genericDialogTitle) {
    this.rootView = rootView;
    this.genericDialogCardview = genericDialogCardview;
    this.genericDialogChip = genericDialogChip;
    this.genericDialogImage = genericDialogImage;
    this.genericDialogNegativeButton = genericDialogNegativeButton;
    this.genericDialogPositiveButton = genericDialogPositiveButton;
    this.genericDialogSubtitle = genericDialogSubtitle;
    this.genericDialogTitle = genericDialogTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGenericBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the inflater builds no layout params for the root, so layout_ attributes
    // on the layout's outer element are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGenericBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false even when attachToParent is true, because inflating with attach
    // set returns the parent instead of the new view; the parent here only supplies layout params,
    // and attaching is done by hand so bind receives the inflated root.
    View root = inflater.inflate(R.layout.dialog_generic, parent, false);
    // parent must be non-null when attachToParent is true or addView throws. The view is added
    // before bind runs, so if bind then throws, it stays in the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGenericBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out
    // of the block so its resource name can be reported.
    int id;
    missingId: {
      // Ids are tried in alphabetical order of field name; if both the chip and the title are
      // missing, id holds generic_dialog_chip when the block is left, and that is the one
      // reported.
      id = R.id.generic_dialog_cardview;
      CardView genericDialogCardview = ViewBindings.findChildViewById(rootView, id);
      if (genericDialogCardview == null) {
        break missingId;
      }

      id = R.id.generic_dialog_chip;
      FontText genericDialogChip = ViewBindings.findChildViewById(rootView, id);
      if (genericDialogChip == null) {
        break missingId;
      }

      id = R.id.generic_dialog_image;
      ImageView genericDialogImage = ViewBindings.findChildViewById(rootView, id);
      if (genericDialogImage == null) {
        break missingId;
      }

      id = R.id.generic_dialog_negative_button;
      GalranexButton genericDialogNegativeButton = ViewBindings.findChildViewById(rootView, id);
      if (genericDialogNegativeButton == null) {
        break missingId;
      }

      id = R.id.generic_dialog_positive_button;
      GalranexButton genericDialogPositiveButton = ViewBindings.findChildViewById(rootView, id);
      if (genericDialogPositiveButton == null) {
        break missingId;
      }

      id = R.id.generic_dialog_subtitle;
      FontText genericDialogSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (genericDialogSubtitle == null) {
        break missingId;
      }

      id = R.id.generic_dialog_title;
      FontText genericDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (genericDialogTitle == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed. The cast comes last, so a root that is not a
      // RelativeLayout but holds every child throws ClassCastException instead of the
      // NullPointerException below.
      return new DialogGenericBinding((RelativeLayout) rootView, genericDialogCardview,
          genericDialogChip, genericDialogImage, genericDialogNegativeButton,
          genericDialogPositiveButton, genericDialogSubtitle, genericDialogTitle);
    }
    // getResourceName gives the qualified form, e.g. "com.galranex.mobile:id/generic_dialog_title"
    // when only the title is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
