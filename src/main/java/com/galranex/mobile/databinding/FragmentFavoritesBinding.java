/*
 * Holds typed references to the views of the favorites screen: header with back button and title,
 * the list, and the add-more and group-offer cards. Either inflate method builds the layout and
 * passes its root to bind, or bind is called directly on an existing tree. bind checks six
 * children in a fixed order, reuses the root as containerItemDetails, and throws a
 * NullPointerException naming the first child it cannot find.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.FontText;
import com.google.android.material.card.MaterialCardView;

public final class FragmentFavoritesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView addMore;

  @NonNull
  public final ImageView back;

  /**
   * Same object as rootView, because bind takes it from the root by cast instead of a lookup.
   */
  @NonNull
  public final ConstraintLayout containerItemDetails;

  @NonNull
  public final CardView groupOffer;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final FontText title;

  /**
   * Private, so instances come only from bind after every view has been found.
   */
  private FragmentFavoritesBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView addMore, @NonNull ImageView back,
      @NonNull ConstraintLayout containerItemDetails, @NonNull CardView groupOffer,
      @NonNull RelativeLayout header, @NonNull RecyclerView recyclerView,
      @NonNull FontText title) {
    this.rootView = rootView;
    this.addMore = addMore;
    this.back = back;
    this.containerItemDetails = containerItemDetails;
    this.groupOffer = groupOffer;
    this.header = header;
    this.recyclerView = recyclerView;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFavoritesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFavoritesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater so attachment is done by hand below; a given parent still
    // shapes the root's layout params.
    View root = inflater.inflate(R.layout.fragment_favorites, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFavoritesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each step records its id before searching, so on a break id names the missing child; a
    // layout without group_offer stops after add_more and back, with id equal to R.id.group_offer.
    missingId: {
      id = R.id.add_more;
      MaterialCardView addMore = ViewBindings.findChildViewById(rootView, id);
      if (addMore == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout; no child is
      // searched for here.
      ConstraintLayout containerItemDetails = (ConstraintLayout) rootView;

      id = R.id.group_offer;
      CardView groupOffer = ViewBindings.findChildViewById(rootView, id);
      if (groupOffer == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title;
      FontText title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; the root fills both rootView and
      // containerItemDetails.
      return new FragmentFavoritesBinding((ConstraintLayout) rootView, addMore, back,
          containerItemDetails, groupOffer, header, recyclerView, title);
    }
    // Resolves the failing id to its package:type/entry resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
