/*
 * Binds the item_creator layout to typed fields, so callers reach its follow button, image cards,
 * name text, product image and profile row without repeated lookups. Both inflate overloads end in
 * bind, and callers can also pass an already inflated view straight to bind. bind resolves every
 * required child before it calls the private constructor. An instance therefore exists only when
 * all six views were found.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.FontText;
import com.google.android.material.card.MaterialCardView;

public final class ItemCreatorBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, whose return type narrows the ViewBinding
   * contract to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FontText followButton;

  @NonNull
  public final MaterialCardView imageCard;

  @NonNull
  public final CardView imageContainer;

  @NonNull
  public final FontText nameTv;

  @NonNull
  public final ImageView product1;

  @NonNull
  public final LinearLayout profil;

  private ItemCreatorBinding(@NonNull RelativeLayout rootView, @NonNull FontText followButton,
      @NonNull MaterialCardView imageCard, @NonNull CardView imageContainer,
      @NonNull FontText nameTv, @NonNull ImageView product1, @NonNull LinearLayout profil) {
    this.rootView = rootView;
    this.followButton = followButton;
    this.imageCard = imageCard;
    this.imageContainer = imageContainer;
    this.nameTv = nameTv;
    this.product1 = product1;
    this.profil = profil;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has nothing to build layout parameters from, so the root's
   * layout_ attributes from XML are dropped until the view is added to a container.
   */
  @NonNull
  public static ItemCreatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCreatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so that layout parameters are generated from it. Attach stays false
    // because inflating with attach true would return the parent rather than the item, and bind
    // needs the item itself. A true attachToParent with a null parent fails at addView with a
    // NullPointerException.
    View root = inflater.inflate(R.layout.item_creator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCreatorBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on the first missing view so its ID can be reported.
    int id;
    // Steps run in alphabetical field order. For example, if both name_tv and profil are absent,
    // the exception names only name_tv.
    missingId: {
      id = R.id.follow_button;
      FontText followButton = ViewBindings.findChildViewById(rootView, id);
      if (followButton == null) {
        break missingId;
      }

      id = R.id.image_card;
      MaterialCardView imageCard = ViewBindings.findChildViewById(rootView, id);
      if (imageCard == null) {
        break missingId;
      }

      id = R.id.image_container;
      CardView imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.name_tv;
      FontText nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.product1;
      ImageView product1 = ViewBindings.findChildViewById(rootView, id);
      if (product1 == null) {
        break missingId;
      }

      id = R.id.profil;
      LinearLayout profil = ViewBindings.findChildViewById(rootView, id);
      if (profil == null) {
        break missingId;
      }

      // The cast runs only after every lookup has succeeded. A root of another type passes the
      // lookups and then throws ClassCastException.
      return new ItemCreatorBinding((RelativeLayout) rootView, followButton, imageCard,
          imageContainer, nameTv, product1, profil);
    }
    // The String local reuses the label's name, which Java allows because labels have their own
    // namespace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
