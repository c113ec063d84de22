/*
 * Wraps one inflated item_order layout and keeps typed references to its twelve named child views,
 * so callers read them as fields instead of searching by id each time. Either inflate call builds
 * the view tree from the layout resource and hands it to bind, which looks up every required child
 * and then builds the holder through the private constructor. bind can also be called on its own
 * for a view that was already inflated. A missing child makes bind throw, so any holder that
 * exists has every field set.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.FontText;

public final class ItemOrderBinding implements ViewBinding {
  /**
   * Top view of the layout. bind casts the view it receives to ConstraintLayout, so callers must
   * pass the layout's root and not one of its children.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field below holds a view that bind found under the root by its id. They are final,
   * so the references stay fixed for the life of the holder, and binding another view means
   * calling bind again.
   */
  @NonNull
  public final RelativeLayout bottom;

  @NonNull
  public final CardView imageCard;

  @NonNull
  public final CardView imageContainer;

  @NonNull
  public final FontText nbProducts;

  @NonNull
  public final RelativeLayout nbProductsBackground;

  @NonNull
  public final ImageView orderStatusIco;

  @NonNull
  public final FontText priceTv;

  @NonNull
  public final ImageView productImage;

  @NonNull
  public final FontText statusTv;

  @NonNull
  public final FontText titleTv;

  @NonNull
  public final FontText tvTime;

  @NonNull
  public final LinearLayout type;

  /**
   * Private, so bind is the only way to build a holder. It stores the references without checking
   * them and relies on bind having already rejected nulls.
   */
  private ItemOrderBinding(@NonNull ConstraintLayout rootView, @NonNull RelativeLayout bottom,
      @NonNull CardView imageCard, @NonNull CardView imageContainer, @NonNull FontText nbProducts,
      @NonNull RelativeLayout nbProductsBackground, @NonNull ImageView orderStatusIco,
      @NonNull FontText priceTv, @NonNull ImageView productImage, @NonNull FontText statusTv,
      @NonNull FontText titleTv, @NonNull FontText tvTime, @NonNull LinearLayout type) {
    this.rootView = rootView;
    this.bottom = bottom;
    this.imageCard = imageCard;
    this.imageContainer = imageContainer;
    this.nbProducts = nbProducts;
    this.nbProductsBackground = nbProductsBackground;
    this.orderStatusIco = orderStatusIco;
    this.priceTv = priceTv;
    this.productImage = productImage;
    this.statusTv = statusTv;
    this.titleTv = titleTv;
    this.tvTime = tvTime;
    this.type = type;
  }

  /**
   * Returns the same view that was passed to bind, which is the view a caller places in a list row
   * or container.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is left
   * detached.
   */
  @NonNull
  public static ItemOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A parent, when given, only supplies layout parameters during inflation. The inflater is told
   * not to attach, and the view is added afterwards with addView. This keeps the inflater's return
   * value as the layout's own root rather than the parent, so bind gets the right view. With
   * attachToParent true, parent must not be null, because addView is called on it.
   */
  @NonNull
  public static ItemOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOrderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the id being looked up. When a lookup fails and control breaks out of the
    // block, id names the first missing view. Checks run in field order, so a layout missing both
    // price_tv and type reports only price_tv.
    missingId: {
      id = R.id.bottom;
      // findChildViewById searches below rootView and returns null when no view there has the id.
      RelativeLayout bottom = ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }

      id = R.id.image_card;
      CardView imageCard = ViewBindings.findChildViewById(rootView, id);
      if (imageCard == null) {
        break missingId;
      }

      id = R.id.image_container;
      CardView imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.nb_products;
      FontText nbProducts = ViewBindings.findChildViewById(rootView, id);
      if (nbProducts == null) {
        break missingId;
      }

      id = R.id.nb_products_background;
      RelativeLayout nbProductsBackground = ViewBindings.findChildViewById(rootView, id);
      if (nbProductsBackground == null) {
        break missingId;
      }

      id = R.id.order_status_ico;
      ImageView orderStatusIco = ViewBindings.findChildViewById(rootView, id);
      if (orderStatusIco == null) {
        break missingId;
      }

      id = R.id.price_tv;
      FontText priceTv = ViewBindings.findChildViewById(rootView, id);
      if (priceTv == null) {
        break missingId;
      }

      id = R.id.product_image;
      ImageView productImage = ViewBindings.findChildViewById(rootView, id);
      if (productImage == null) {
        break missingId;
      }

      id = R.id.status_tv;
      FontText statusTv = ViewBindings.findChildViewById(rootView, id);
      if (statusTv == null) {
        break missingId;
      }

      id = R.id.title_tv;
      FontText titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.tv_time;
      FontText tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.type;
      LinearLayout type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeed. The cast assumes the top view of item_order
      // is a ConstraintLayout and throws ClassCastException otherwise.
      return new ItemOrderBinding((ConstraintLayout) rootView, bottom, imageCard, imageContainer,
          nbProducts, nbProductsBackground, orderStatusIco, priceTv, productImage, statusTv,
          titleTv, tvTime, type);
    }
    // Example: if tv_time is absent, id is R.id.tv_time here, and getResourceName returns a name
    // of the form package:id/tv_time, which is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
