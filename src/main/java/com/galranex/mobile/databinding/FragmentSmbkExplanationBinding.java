/*
 * Holds typed references to the views of the fragment_smbk_explanation layout: a header, a rating
 * row with a GalranexCheckbox and label, three FontText description views, cancel and close views,
 * and a GalranexButton. A caller either inflates the layout through one of the inflate overloads
 * or binds an existing root. bind resolves each required id beneath that root in the order listed
 * and throws NullPointerException naming the first one missing, so every public field of a built
 * binding is non-null. The root is cast to ConstraintLayout only after all eleven lookups succeed.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.GalranexButton;
import com.galranex.mobile.utils.widgets.GalranexCheckbox;
import com.galranex.mobile.utils.widgets.FontText;

public final class FragmentSmbkExplanationBinding implements ViewBinding {
  /**
   * The layout root. It is known to be a ConstraintLayout because bind casts it before calling the
   * constructor.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout header;

  /**
   * Typed as the app's GalranexCheckbox. The rating_checkbox entry in the layout must be that
   * class or a subclass, or bind throws ClassCastException while assigning it.
   */
  @NonNull
  public final GalranexCheckbox ratingCheckbox;

  @NonNull
  public final FontText ratingLabel;

  @NonNull
  public final LinearLayout ratingLayout;

  @NonNull
  public final FontText smbkCancel;

  @NonNull
  public final ImageView smbkCloseButton;

  /**
   * The three description fields below are looked up separately and all must be present; a layout
   * that drops any one of them makes bind throw.
   */
  @NonNull
  public final FontText smbkExplanationDesc1Fonttext;

  @NonNull
  public final FontText smbkExplanationDesc2Fonttext;

  @NonNull
  public final FontText smbkExplanationDesc3Fonttext;

  @NonNull
  public final GalranexButton smbkImportButton;

  @NonNull
  public final FontText title;

  /**
   * The constructor is private, so bind is the only way to create an instance, and it passes only
   * non-null views.
   */
  private FragmentSmbkExplanationBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout header, @NonNull GalranexCheckbox ratingCheckbox,
      @NonNull FontText ratingLabel, @NonNull LinearLayout ratingLayout,
      @NonNull FontText smbkCancel, @NonNull ImageView smbkCloseButton,
      @NonNull FontText smbkExplanationDesc1Fonttext,
      @NonNull FontText smbkExplanationDesc2Fonttext,
      @NonNull FontText smbkExplanationDesc3Fonttext, @NonNull GalranexButton smbkImportButton,
      @NonNull FontText title) {
    this.rootView = rootView;
    this.header = header;
    this.ratingCheckbox = ratingCheckbox;
    this.ratingLabel = ratingLabel;
    this.ratingLayout = ratingLayout;
    this.smbkCancel = smbkCancel;
    this.smbkCloseButton = smbkCloseButton;
    this.smbkExplanationDesc1Fonttext = smbkExplanationDesc1Fonttext;
    this.smbkExplanationDesc2Fonttext = smbkExplanationDesc2Fonttext;
    this.smbkExplanationDesc3Fonttext = smbkExplanationDesc3Fonttext;
    this.smbkImportButton = smbkImportButton;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent. The root gets no container layout params and is not attached, so the
   * caller must place getRoot in a hierarchy.
   */
  @NonNull
  public static FragmentSmbkExplanationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSmbkExplanationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root, which bind requires. parent,
    // if given, only supplies layout params here.
    View root = inflater.inflate(R.layout.fragment_smbk_explanation, parent, false);
    // Attachment happens after inflation and requires a non-null parent, since addView is called
    // on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSmbkExplanationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every failed lookup breaks out of this block. The block itself can only end in a return, so
    // the error lines below run only after such a break.
    missingId: {
      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.rating_checkbox;
      GalranexCheckbox ratingCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (ratingCheckbox == null) {
        break missingId;
      }

      id = R.id.rating_label;
      FontText ratingLabel = ViewBindings.findChildViewById(rootView, id);
      if (ratingLabel == null) {
        break missingId;
      }

      id = R.id.rating_layout;
      LinearLayout ratingLayout = ViewBindings.findChildViewById(rootView, id);
      if (ratingLayout == null) {
        break missingId;
      }

      id = R.id.smbk_cancel;
      FontText smbkCancel = ViewBindings.findChildViewById(rootView, id);
      if (smbkCancel == null) {
        break missingId;
      }

      id = R.id.smbk_close_button;
      ImageView smbkCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (smbkCloseButton == null) {
        break missingId;
      }

      // The id entry here is smbk_explanation_desc1_fonttext, without the underscore used by
      // desc_2 and desc_3 below. The field names do not show this difference, so the layout entry
      // must be matched exactly when renaming.
      id = R.id.smbk_explanation_desc1_fonttext;
      FontText smbkExplanationDesc1Fonttext = ViewBindings.findChildViewById(rootView, id);
      if (smbkExplanationDesc1Fonttext == null) {
        break missingId;
      }

      id = R.id.smbk_explanation_desc_2_fonttext;
      FontText smbkExplanationDesc2Fonttext = ViewBindings.findChildViewById(rootView, id);
      if (smbkExplanationDesc2Fonttext == null) {
        break missingId;
      }

      id = R.id.smbk_explanation_desc_3_fonttext;
      FontText smbkExplanationDesc3Fonttext = ViewBindings.findChildViewById(rootView, id);
      if (smbkExplanationDesc3Fonttext == null) {
        break missingId;
      }

      id = R.id.smbk_import_button;
      GalranexButton smbkImportButton = ViewBindings.findChildViewById(rootView, id);
      if (smbkImportButton == null) {
        break missingId;
      }

      id = R.id.title;
      FontText title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all eleven lookups have succeeded. The root cast here throws
      // ClassCastException if the layout root is not a ConstraintLayout, and that check comes
      // after every child has been found.
      return new FragmentSmbkExplanationBinding((ConstraintLayout) rootView, header, ratingCheckbox,
          ratingLabel, ratingLayout, smbkCancel, smbkCloseButton, smbkExplanationDesc1Fonttext,
          smbkExplanationDesc2Fonttext, smbkExplanationDesc3Fonttext, smbkImportButton, title);
    }
    // getResourceName gives the full package:type/entry name of the missing id. For example, a
    // layout lacking smbk_import_button but having every view before it yields a message ending in
    // id/smbk_import_button.
    String missingId = rootView.getResources().getResourceName(id);
    // bind never returns a partly filled binding; the failure surfaces as an exception at bind
    // time.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
