/*
 * Binds the family-list layout to typed view references. `inflate` builds the tree from
 * R.layout.activity_family_list and passes its root to `bind`. `bind` resolves each required child
 * by id, reuses the root as the container view, and hands everything to the private constructor.
 * If any child is absent, `bind` throws with that child's resource name instead of returning a
 * binding.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.GalranexButton;
import com.galranex.mobile.utils.widgets.FontText;
import com.google.android.material.card.MaterialCardView;

public final class ActivityFamilyListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView addKid;

  /**
   * Filled by bind with the root itself rather than a child lookup, so container and rootView
   * refer to the same view.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final GalranexButton nextButton;

  @NonNull
  public final FrameLayout popinLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final GalranexButton skipButton;

  @NonNull
  public final ImageView step2Image;

  @NonNull
  public final FontText step2Label;

  @NonNull
  public final FontText subtitle;

  @NonNull
  public final GalranexButton validateButton;

  /**
   * Private; only bind constructs instances, and only after every lookup returned non-null.
   */
  private ActivityFamilyListBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView addKid, @NonNull ConstraintLayout container,
      @NonNull LinearLayout header, @NonNull GalranexButton nextButton,
      @NonNull FrameLayout popinLayout, @NonNull RecyclerView recyclerView,
      @NonNull GalranexButton skipButton, @NonNull ImageView step2Image,
      @NonNull FontText step2Label, @NonNull FontText subtitle,
      @NonNull GalranexButton validateButton) {
    this.rootView = rootView;
    this.addKid = addKid;
    this.container = container;
    this.header = header;
    this.nextButton = nextButton;
    this.popinLayout = popinLayout;
    this.recyclerView = recyclerView;
    this.skipButton = skipButton;
    this.step2Image = step2Image;
    this.step2Label = step2Label;
    this.subtitle = subtitle;
    this.validateButton = validateButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFamilyListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the root has no parent-specific layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFamilyListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params; attaching stays
    // under the flag below.
    View root = inflater.inflate(R.layout.activity_family_list, parent, false);
    // Requires a non-null parent when attachToParent is true, since addView is called on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFamilyListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Setting id before each lookup means a break leaves the id of the first view not found. For
    // example, if add_kid and header are present but next_button is not, the block ends with id
    // equal to R.id.next_button.
    missingId: {
      id = R.id.add_kid;
      MaterialCardView addKid = ViewBindings.findChildViewById(rootView, id);
      if (addKid == null) {
        break missingId;
      }

      // The cast happens before any later lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException here, before a missing child further down could be reported.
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

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.skip_button;
      GalranexButton skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      id = R.id.step2_image;
      ImageView step2Image = ViewBindings.findChildViewById(rootView, id);
      if (step2Image == null) {
        break missingId;
      }

      id = R.id.step2_label;
      FontText step2Label = ViewBindings.findChildViewById(rootView, id);
      if (step2Label == null) {
        break missingId;
      }

      id = R.id.subtitle;
      FontText subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.validate_button;
      GalranexButton validateButton = ViewBindings.findChildViewById(rootView, id);
      if (validateButton == null) {
        break missingId;
      }

      // Reached only after all lookups succeeded, meeting the constructor's non-null requirements.
      return new ActivityFamilyListBinding((ConstraintLayout) rootView, addKid, container, header,
          nextButton, popinLayout, recyclerView, skipButton, step2Image, step2Label, subtitle,
          validateButton);
    }
    // Runs only after a break and turns the numeric id into its resource name for a readable
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
