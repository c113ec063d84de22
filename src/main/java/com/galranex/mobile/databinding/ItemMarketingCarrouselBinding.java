/*
 * Binds the item_marketing_carrousel layout. inflate builds the LinearLayout-rooted tree, and bind
 * looks up six children in a fixed order: an image, the card around it, a ConstraintLayout, two
 * text views and a list. The first lookup that returns null stops the sequence and bind throws a
 * NullPointerException naming that id, so a holder exists only when all six views were found. The
 * holder keeps references only and sets no data or adapters.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.FontText;

public final class ItemMarketingCarrouselBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView carrouselImage;

  @NonNull
  public final CardView imageCard;

  /**
   * Typed as ConstraintLayout, so the child with id marketing_infos must be that class or a
   * subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ConstraintLayout marketingInfos;

  @NonNull
  public final FontText nameTv;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final FontText sponsored;

  private ItemMarketingCarrouselBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView carrouselImage, @NonNull CardView imageCard,
      @NonNull ConstraintLayout marketingInfos, @NonNull FontText nameTv,
      @NonNull RecyclerView recyclerView, @NonNull FontText sponsored) {
    this.rootView = rootView;
    this.carrouselImage = carrouselImage;
    this.imageCard = imageCard;
    this.marketingInfos = marketingInfos;
    this.nameTv = nameTv;
    this.recyclerView = recyclerView;
    this.sponsored = sponsored;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMarketingCarrouselBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMarketingCarrouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, the inflater returns the layout's root rather than the parent, and bind
    // needs that root to cast it to LinearLayout.
    View root = inflater.inflate(R.layout.item_marketing_carrousel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMarketingCarrouselBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.carrousel_image;
      ImageView carrouselImage = ViewBindings.findChildViewById(rootView, id);
      if (carrouselImage == null) {
        break missingId;
      }

      id = R.id.image_card;
      CardView imageCard = ViewBindings.findChildViewById(rootView, id);
      if (imageCard == null) {
        break missingId;
      }

      id = R.id.marketing_infos;
      ConstraintLayout marketingInfos = ViewBindings.findChildViewById(rootView, id);
      if (marketingInfos == null) {
        break missingId;
      }

      id = R.id.name_tv;
      FontText nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      // The search covers only views under this root, so a view with the same id in another item's
      // tree is never returned here.
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.sponsored;
      FontText sponsored = ViewBindings.findChildViewById(rootView, id);
      if (sponsored == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view; the root cast comes last, so a wrong root
      // type is reported only after all children are found.
      return new ItemMarketingCarrouselBinding((LinearLayout) rootView, carrouselImage, imageCard,
          marketingInfos, nameTv, recyclerView, sponsored);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
