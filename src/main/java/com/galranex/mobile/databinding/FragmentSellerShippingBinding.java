/*
 * Holds typed references to the views of the fragment_seller_shipping layout and to its root
 * ConstraintLayout. A caller can use either inflate overload, both of which end in bind, or can
 * pass an already inflated root straight to bind. bind looks up each required id beneath the root
 * in a fixed order and stops at the first one it cannot find. Because of that, any instance that
 * exists has all twenty-three public view fields set to non-null views. The fields are final and
 * are assigned once in the private constructor.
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
import com.galranex.mobile.utils.widgets.FontText;

public final class FragmentSellerShippingBinding implements ViewBinding {
  /**
   * The layout root that getRoot returns. By the time it is stored here it is known to be a
   * ConstraintLayout, because bind casts it and would already have thrown ClassCastException
   * otherwise.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * bind fills each public view field once, using the descendant that carries the matching R.id,
   * and never passes null. Callers can therefore use these fields without null checks.
   */
  @NonNull
  public final ImageView back;

  @NonNull
  public final LinearLayout categoriesRecyclerView;

  /**
   * Always the same object as rootView: bind assigns the root itself here instead of searching for
   * a child. Changes made through either reference affect one and the same view.
   */
  @NonNull
  public final ConstraintLayout containerItemDetails;

  @NonNull
  public final FontText deliveryHand;

  @NonNull
  public final LinearLayout deliveryHandSoon;

  @NonNull
  public final RelativeLayout disableHand;

  @NonNull
  public final RelativeLayout disableMondial;

  /**
   * Typed as the app's own GalranexButton. The layout must declare that class, or a subclass,
   * under done_button, or the assignment in bind fails.
   */
  @NonNull
  public final GalranexButton doneButton;

  @NonNull
  public final LinearLayout hand;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final ImageView ivHand;

  @NonNull
  public final ImageView ivHandSelector;

  @NonNull
  public final ImageView ivMondialSelector;

  @NonNull
  public final FontText mondialExplain2;

  @NonNull
  public final LinearLayout mondialExplainations;

  @NonNull
  public final FontText mondialKnowMore;

  @NonNull
  public final LinearLayout mondialNotAvailable;

  @NonNull
  public final LinearLayout mondialRelay;

  @NonNull
  public final ImageView point;

  @NonNull
  public final ImageView pointSecond;

  @NonNull
  public final ImageView shippingIcon;

  @NonNull
  public final FontText shippingTitle;

  @NonNull
  public final FontText title;

  /**
   * The constructor is private, so instances come only from bind, which has already checked every
   * argument for null. It stores the references without checking them again.
   */
  private FragmentSellerShippingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView back, @NonNull LinearLayout categoriesRecyclerView,
      @NonNull ConstraintLayout containerItemDetails, @NonNull FontText deliveryHand,
      @NonNull LinearLayout deliveryHandSoon, @NonNull RelativeLayout disableHand,
      @NonNull RelativeLayout disableMondial, @NonNull GalranexButton doneButton,
      @NonNull LinearLayout hand, @NonNull RelativeLayout header, @NonNull ImageView ivHand,
      @NonNull ImageView ivHandSelector, @NonNull ImageView ivMondialSelector,
      @NonNull FontText mondialExplain2, @NonNull LinearLayout mondialExplainations,
      @NonNull FontText mondialKnowMore, @NonNull LinearLayout mondialNotAvailable,
      @NonNull LinearLayout mondialRelay, @NonNull ImageView point, @NonNull ImageView pointSecond,
      @NonNull ImageView shippingIcon, @NonNull FontText shippingTitle, @NonNull FontText title) {
    this.rootView = rootView;
    this.back = back;
    this.categoriesRecyclerView = categoriesRecyclerView;
    this.containerItemDetails = containerItemDetails;
    this.deliveryHand = deliveryHand;
    this.deliveryHandSoon = deliveryHandSoon;
    this.disableHand = disableHand;
    this.disableMondial = disableMondial;
    this.doneButton = doneButton;
    this.hand = hand;
    this.header = header;
    this.ivHand = ivHand;
    this.ivHandSelector = ivHandSelector;
    this.ivMondialSelector = ivMondialSelector;
    this.mondialExplain2 = mondialExplain2;
    this.mondialExplainations = mondialExplainations;
    this.mondialKnowMore = mondialKnowMore;
    this.mondialNotAvailable = mondialNotAvailable;
    this.mondialRelay = mondialRelay;
    this.point = point;
    this.pointSecond = pointSecond;
    this.shippingIcon = shippingIcon;
    this.shippingTitle = shippingTitle;
    this.title = title;
  }

  /**
   * Returns the root held since bind. It is the same view as containerItemDetails.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout params from a container.
   * The caller must add getRoot to a hierarchy itself.
   */
  @NonNull
  public static FragmentSellerShippingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSellerShippingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that LayoutInflater returns the layout root rather than
    // parent, and that root is what bind needs. parent is still passed so the root receives layout
    // params suited to it.
    View root = inflater.inflate(R.layout.fragment_seller_shipping, parent, false);
    // The view is attached by hand after inflation. parent must be non-null whenever
    // attachToParent is true, or addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Builds the binding from an already inflated view tree. It throws NullPointerException naming
   * the first required id that is absent, and throws ClassCastException if rootView or any found
   * view has the wrong type.
   */
  @NonNull
  public static FragmentSellerShippingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block ends in a return, so control reaches the error lines after it only through
    // a break from a failed lookup.
    missingId: {
      // id is assigned before each lookup so that, after a break, it still holds the id of the
      // view that was not found.
      id = R.id.back;
      // The lookup searches the root's descendants, not the root itself. If a view with this id
      // exists but is not an ImageView, the implicit cast on assignment throws ClassCastException
      // instead of reporting a missing id.
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.categories_recyclerView;
      LinearLayout categoriesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (categoriesRecyclerView == null) {
        break missingId;
      }

      // The root itself is used here rather than a lookup. If rootView is not a ConstraintLayout,
      // this cast throws ClassCastException, and it does so only after back and
      // categories_recyclerView have been found.
      ConstraintLayout containerItemDetails = (ConstraintLayout) rootView;

      id = R.id.delivery_hand;
      FontText deliveryHand = ViewBindings.findChildViewById(rootView, id);
      if (deliveryHand == null) {
        break missingId;
      }

      id = R.id.delivery_hand_soon;
      LinearLayout deliveryHandSoon = ViewBindings.findChildViewById(rootView, id);
      if (deliveryHandSoon == null) {
        break missingId;
      }

      id = R.id.disable_hand;
      RelativeLayout disableHand = ViewBindings.findChildViewById(rootView, id);
      if (disableHand == null) {
        break missingId;
      }

      id = R.id.disable_mondial;
      RelativeLayout disableMondial = ViewBindings.findChildViewById(rootView, id);
      if (disableMondial == null) {
        break missingId;
      }

      id = R.id.done_button;
      GalranexButton doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.hand;
      LinearLayout hand = ViewBindings.findChildViewById(rootView, id);
      if (hand == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.iv_hand;
      ImageView ivHand = ViewBindings.findChildViewById(rootView, id);
      if (ivHand == null) {
        break missingId;
      }

      id = R.id.iv_hand_selector;
      ImageView ivHandSelector = ViewBindings.findChildViewById(rootView, id);
      if (ivHandSelector == null) {
        break missingId;
      }

      id = R.id.iv_mondial_selector;
      ImageView ivMondialSelector = ViewBindings.findChildViewById(rootView, id);
      if (ivMondialSelector == null) {
        break missingId;
      }

      id = R.id.mondial_explain_2;
      FontText mondialExplain2 = ViewBindings.findChildViewById(rootView, id);
      if (mondialExplain2 == null) {
        break missingId;
      }

      id = R.id.mondial_explainations;
      LinearLayout mondialExplainations = ViewBindings.findChildViewById(rootView, id);
      if (mondialExplainations == null) {
        break missingId;
      }

      id = R.id.mondial_know_more;
      FontText mondialKnowMore = ViewBindings.findChildViewById(rootView, id);
      if (mondialKnowMore == null) {
        break missingId;
      }

      id = R.id.mondial_not_available;
      LinearLayout mondialNotAvailable = ViewBindings.findChildViewById(rootView, id);
      if (mondialNotAvailable == null) {
        break missingId;
      }

      id = R.id.mondial_relay;
      LinearLayout mondialRelay = ViewBindings.findChildViewById(rootView, id);
      if (mondialRelay == null) {
        break missingId;
      }

      id = R.id.point;
      ImageView point = ViewBindings.findChildViewById(rootView, id);
      if (point == null) {
        break missingId;
      }

      id = R.id.point_second;
      ImageView pointSecond = ViewBindings.findChildViewById(rootView, id);
      if (pointSecond == null) {
        break missingId;
      }

      id = R.id.shipping_icon;
      ImageView shippingIcon = ViewBindings.findChildViewById(rootView, id);
      if (shippingIcon == null) {
        break missingId;
      }

      id = R.id.shipping_title;
      FontText shippingTitle = ViewBindings.findChildViewById(rootView, id);
      if (shippingTitle == null) {
        break missingId;
      }

      id = R.id.title;
      FontText title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all lookups have succeeded. The root is cast again for the rootView
      // field and is passed as both rootView and containerItemDetails.
      return new FragmentSellerShippingBinding((ConstraintLayout) rootView, back,
          categoriesRecyclerView, containerItemDetails, deliveryHand, deliveryHandSoon, disableHand,
          disableMondial, doneButton, hand, header, ivHand, ivHandSelector, ivMondialSelector,
          mondialExplain2, mondialExplainations, mondialKnowMore, mondialNotAvailable,
          mondialRelay, point, pointSecond, shippingIcon, shippingTitle, title);
    }
    // getResourceName turns the numeric id into its full package:type/entry name. For example, if
    // delivery_hand is the first missing view in the order above, the message ends in
    // id/delivery_hand.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here rather than returning null keeps the @NonNull contract of bind, and a partly
    // filled binding is never created.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
