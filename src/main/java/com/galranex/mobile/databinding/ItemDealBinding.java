/*
 * Binds the item_deal layout, a ConstraintLayout holding a card, an image and four text views, to
 * typed fields for callers such as list rows. inflate builds the view tree and hands it to bind.
 * bind looks up all six children by ID and constructs the binding only if each one is present.
 * Otherwise it throws with the name of the first ID not found.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.FontText;
import com.google.android.material.card.MaterialCardView;

public final class ItemDealBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final FontText category;

  @NonNull
  public final ImageView image;

  @NonNull
  public final FontText subtitle;

  @NonNull
  public final FontText tagline;

  @NonNull
  public final FontText title;

  /**
   * Reached only from bind, so every argument has already been checked for null.
   */
  private ItemDealBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialCardView card,
      @NonNull FontText category, @NonNull ImageView image, @NonNull FontText subtitle,
      @NonNull FontText tagline, @NonNull FontText title) {
    this.rootView = rootView;
    this.card = card;
    this.category = category;
    this.image = image;
    this.subtitle = subtitle;
    this.tagline = tagline;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDealBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDealBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here and the view is added by hand, so the returned root is the item
    // and not the parent. This overload needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_deal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDealBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on the first missing view so its ID can be reported.
    int id;
    missingId: {
      id = R.id.card;
      // The lookup's result type is inferred from the assignment. A view with this ID but of
      // another class throws ClassCastException rather than breaking out.
      MaterialCardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.category;
      FontText category = ViewBindings.findChildViewById(rootView, id);
      if (category == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.subtitle;
      FontText subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.tagline;
      FontText tagline = ViewBindings.findChildViewById(rootView, id);
      if (tagline == null) {
        break missingId;
      }

      id = R.id.title;
      FontText title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Casting the root last means a root that is not a ConstraintLayout fails with
      // ClassCastException, and only after all six lookups pass.
      return new ItemDealBinding((ConstraintLayout) rootView, card, category, image, subtitle,
          tagline, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
