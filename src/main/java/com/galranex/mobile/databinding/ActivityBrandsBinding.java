/*
 * Binds the activity_brands layout: a ChipGroup, a header, three GalranexButton instances, a popin
 * frame and the step3 image and label, plus the root. bind() searches eight child ids in order and
 * fills container from the root view itself, so container and getRoot() return the same
 * ConstraintLayout. A missing child aborts with a NullPointerException naming its id.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.GalranexButton;
import com.galranex.mobile.utils.widgets.FontText;
import com.google.android.material.chip.ChipGroup;

public final class ActivityBrandsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Material ChipGroup; the layout must use this class or a subclass at R.id.chip_group, or the
   * assignment in bind() throws ClassCastException.
   */
  @NonNull
  public final ChipGroup chipGroup;

  /**
   * Same object as rootView, since bind() does no separate lookup for it.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final LinearLayout header;

  /**
   * Three fields share the GalranexButton type (next, skip, validate), so the constructor's
   * argument order is the only thing keeping each bound to its own id.
   */
  @NonNull
  public final GalranexButton nextButton;

  @NonNull
  public final FrameLayout popinLayout;

  @NonNull
  public final GalranexButton skipButton;

  @NonNull
  public final ImageView step3Image;

  @NonNull
  public final FontText step3Label;

  @NonNull
  public final GalranexButton validateButton;

  private ActivityBrandsBinding(@NonNull ConstraintLayout rootView, @NonNull ChipGroup chipGroup,
      @NonNull ConstraintLayout container, @NonNull LinearLayout header,
      @NonNull GalranexButton nextButton, @NonNull FrameLayout popinLayout,
      @NonNull GalranexButton skipButton, @NonNull ImageView step3Image,
      @NonNull FontText step3Label, @NonNull GalranexButton validateButton) {
    this.rootView = rootView;
    this.chipGroup = chipGroup;
    this.container = container;
    this.header = header;
    this.nextButton = nextButton;
    this.popinLayout = popinLayout;
    this.skipButton = skipButton;
    this.step3Image = step3Image;
    this.step3Label = step3Label;
    this.validateButton = validateButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBrandsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBrandsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_brands, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBrandsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is set before every search so a break carries the missing id. The container step sets no
    // id because it cannot be missing.
    missingId: {
      id = R.id.chip_group;
      ChipGroup chipGroup = ViewBindings.findChildViewById(rootView, id);
      if (chipGroup == null) {
        break missingId;
      }

      // Taken from the root rather than searched for, and cast at this point. A root that is not a
      // ConstraintLayout throws ClassCastException here, after the chip group lookup but before
      // the remaining lookups, and without the missing-id message.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.next_button;
      GalranexButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.popin_layout;
      FrameLayout popinLayout = ViewBindings.findChildViewById(rootView, id);
      if (popinLayout == null) {
        break missingId;
      }

      id = R.id.skip_button;
      GalranexButton skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      id = R.id.step3_image;
      ImageView step3Image = ViewBindings.findChildViewById(rootView, id);
      if (step3Image == null) {
        break missingId;
      }

      id = R.id.step3_label;
      FontText step3Label = ViewBindings.findChildViewById(rootView, id);
      if (step3Label == null) {
        break missingId;
      }

      id = R.id.validate_button;
      GalranexButton validateButton = ViewBindings.findChildViewById(rootView, id);
      if (validateButton == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as container, both already known to be
      // a ConstraintLayout from the earlier cast.
      return new ActivityBrandsBinding((ConstraintLayout) rootView, chipGroup, container, header,
          nextButton, popinLayout, skipButton, step3Image, step3Label, validateButton);
    }
    // Only reached by a break, which leaves id at the first failing lookup. For example, if header
    // is absent the name built here is that of R.id.header.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
