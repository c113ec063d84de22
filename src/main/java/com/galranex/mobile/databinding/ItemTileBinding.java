/*
 * Gives typed access to the nine id-bearing child views of the item_tile layout under a
 * ConstraintLayout root, including two CardViews, two ImageViews and four FontText views. The two
 * inflate overloads build the view tree and hand its root to bind. Only bind resolves the ids, in
 * the same order as the fields, and it either returns a fully populated object or throws naming
 * the first absent id.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.FontText;

/**
 * Holds references only; it sets no text, images or listeners, which is left to whoever owns the
 * instance.
 */
public final class ItemTileBinding implements ViewBinding {
  /**
   * Returned by getRoot as the top of the inflated tree, above every view in the fields below.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView card;

  @NonNull
  public final LinearLayout cta;

  @NonNull
  public final FontText ctaTv;

  @NonNull
  public final FontText description;

  @NonNull
  public final ImageView icoCta;

  @NonNull
  public final ImageView rightImage;

  @NonNull
  public final CardView tagline;

  @NonNull
  public final FontText taglineTv;

  @NonNull
  public final FontText titleTop;

  private ItemTileBinding(@NonNull ConstraintLayout rootView, @NonNull CardView card,
      @NonNull LinearLayout cta, @NonNull FontText ctaTv, @NonNull FontText description,
      @NonNull ImageView icoCta, @NonNull ImageView rightImage, @NonNull CardView tagline,
      @NonNull FontText taglineTv, @NonNull FontText titleTop) {
    this.rootView = rootView;
    this.card = card;
    this.cta = cta;
    this.ctaTv = ctaTv;
    this.description = description;
    this.icoCta = icoCta;
    this.rightImage = rightImage;
    this.tagline = tagline;
    this.taglineTv = taglineTv;
    this.titleTop = titleTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTileBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the result is detached and its root has no
    // parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attach false still lets the inflater derive the root's layout params
    // from that parent's type.
    View root = inflater.inflate(R.layout.item_tile, parent, false);
    if (attachToParent) {
      // Throws if attachToParent is true and parent is null; otherwise the view is appended as the
      // parent's last child.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each of the nine ids must be present below rootView; a layout lacking any of them cannot be
   * bound.
   */
  @NonNull
  public static ItemTileBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error below.
    int id;
    missingId: {
      id = R.id.card;
      CardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.cta;
      LinearLayout cta = ViewBindings.findChildViewById(rootView, id);
      if (cta == null) {
        break missingId;
      }

      id = R.id.cta_tv;
      FontText ctaTv = ViewBindings.findChildViewById(rootView, id);
      if (ctaTv == null) {
        break missingId;
      }

      id = R.id.description;
      FontText description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.ico_cta;
      ImageView icoCta = ViewBindings.findChildViewById(rootView, id);
      if (icoCta == null) {
        break missingId;
      }

      id = R.id.right_image;
      ImageView rightImage = ViewBindings.findChildViewById(rootView, id);
      if (rightImage == null) {
        break missingId;
      }

      id = R.id.tagline;
      CardView tagline = ViewBindings.findChildViewById(rootView, id);
      if (tagline == null) {
        break missingId;
      }

      id = R.id.tagline_tv;
      FontText taglineTv = ViewBindings.findChildViewById(rootView, id);
      if (taglineTv == null) {
        break missingId;
      }

      id = R.id.title_top;
      FontText titleTop = ViewBindings.findChildViewById(rootView, id);
      if (titleTop == null) {
        break missingId;
      }

      // Constructor arguments follow the field order, so a view added to the layout needs a field,
      // a lookup above and a matching slot here.
      return new ItemTileBinding((ConstraintLayout) rootView, card, cta, ctaTv, description, icoCta,
          rightImage, tagline, taglineTv, titleTop);
    }
    // Resolves the id left by the last attempted lookup, for example a name ending in
    // :id/tagline_tv if every earlier view was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
