/*
 * Binds the item_cart layout, whose twelve named views include a nested RecyclerView, a
 * ProgressBar and a GalranexButton. inflate builds the tree from item_cart and hands its root to
 * bind. bind looks up each view by id in field order, throws on the first one not found, and only
 * then calls the private constructor. Callers then use the public final fields and getRoot, which
 * returns the ConstraintLayout root bind was given.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.GalranexButton;
import com.galranex.mobile.utils.widgets.FontText;
import com.google.android.material.card.MaterialCardView;

public final class ItemCartBinding implements ViewBinding {
  /**
   * The same object bind received, cast to ConstraintLayout; getRoot exposes it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FontText amount;

  @NonNull
  public final RelativeLayout contentView;

  @NonNull
  public final ProgressBar deleteButtonLoader;

  @NonNull
  public final LinearLayout deleteCartButton;

  @NonNull
  public final MaterialCardView imageCard;

  @NonNull
  public final CardView imageContainer;

  @NonNull
  public final LinearLayout llRecyclerView;

  @NonNull
  public final FontText nbItems;

  @NonNull
  public final ImageView profileImage;

  /**
   * Held as a reference only; this class sets nothing on it.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final GalranexButton seeCartsButton;

  @NonNull
  public final FontText sellerName;

  /**
   * Private so every instance comes from bind, which has already checked that each argument is
   * non-null.
   */
  private ItemCartBinding(@NonNull ConstraintLayout rootView, @NonNull FontText amount,
      @NonNull RelativeLayout contentView, @NonNull ProgressBar deleteButtonLoader,
      @NonNull LinearLayout deleteCartButton, @NonNull MaterialCardView imageCard,
      @NonNull CardView imageContainer, @NonNull LinearLayout llRecyclerView,
      @NonNull FontText nbItems, @NonNull ImageView profileImage, @NonNull RecyclerView recyclerView,
      @NonNull GalranexButton seeCartsButton, @NonNull FontText sellerName) {
    this.rootView = rootView;
    this.amount = amount;
    this.contentView = contentView;
    this.deleteButtonLoader = deleteButtonLoader;
    this.deleteCartButton = deleteCartButton;
    this.imageCard = imageCard;
    this.imageContainer = imageContainer;
    this.llRecyclerView = llRecyclerView;
    this.nbItems = nbItems;
    this.profileImage = profileImage;
    this.recyclerView = recyclerView;
    this.seeCartsButton = seeCartsButton;
    this.sellerName = sellerName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since addView is called on it directly.
   * When false, parent only supplies layout params during inflation.
   */
  @NonNull
  public static ItemCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so the returned view is the item root rather than parent, which is what
    // bind expects.
    View root = inflater.inflate(R.layout.item_cart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCartBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is set before each lookup, so after a break it still names the view that was null. For
    // example, if image_card is missing, the four views before it were found and the seven after
    // it are never searched.
    missingId: {
      id = R.id.amount;
      FontText amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.content_view;
      RelativeLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.delete_button_loader;
      ProgressBar deleteButtonLoader = ViewBindings.findChildViewById(rootView, id);
      if (deleteButtonLoader == null) {
        break missingId;
      }

      id = R.id.delete_cart_button;
      LinearLayout deleteCartButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteCartButton == null) {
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

      id = R.id.ll_recyclerView;
      LinearLayout llRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (llRecyclerView == null) {
        break missingId;
      }

      id = R.id.nb_items;
      FontText nbItems = ViewBindings.findChildViewById(rootView, id);
      if (nbItems == null) {
        break missingId;
      }

      id = R.id.profile_image;
      ImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.see_carts_button;
      GalranexButton seeCartsButton = ViewBindings.findChildViewById(rootView, id);
      if (seeCartsButton == null) {
        break missingId;
      }

      id = R.id.seller_name;
      FontText sellerName = ViewBindings.findChildViewById(rootView, id);
      if (sellerName == null) {
        break missingId;
      }

      // Reached only after all twelve lookups returned views.
      return new ItemCartBinding((ConstraintLayout) rootView, amount, contentView,
          deleteButtonLoader, deleteCartButton, imageCard, imageContainer, llRecyclerView, nbItems,
          profileImage, recyclerView, seeCartsButton, sellerName);
    }
    // Converts the numeric id into its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
