/*
 * Binds the item_native_offer_ad layout, whose root is itself a NativeAdView, to typed fields for
 * filling a native ad row. Both inflate methods inflate the layout and pass its root to bind. bind
 * looks up eleven child ids in order, takes the native ad view from the root by casting it, and
 * then looks up tv_time. It either returns a complete binding or throws, naming the first missing
 * id. rootView and nativeAdView are the same object, so changes made through either field act on
 * one view.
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
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;

public final class ItemNativeOfferAdBinding implements ViewBinding {
  /**
   * The root NativeAdView. The same reference is also stored in nativeAdView.
   */
  @NonNull
  private final NativeAdView rootView;

  @NonNull
  public final LinearLayout adContent;

  @NonNull
  public final ImageView adImage;

  @NonNull
  public final MediaView adMediaImage;

  @NonNull
  public final RelativeLayout bottomView;

  @NonNull
  public final ImageView chatImage;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final FontText ctaTv;

  @NonNull
  public final CardView imageCard;

  @NonNull
  public final FontText messageTv;

  @NonNull
  public final FontText messageTvUnread;

  @NonNull
  public final FontText nameTv;

  /**
   * Not looked up by id. bind sets it to the root, because child lookups never match the root
   * itself.
   */
  @NonNull
  public final NativeAdView nativeAdView;

  @NonNull
  public final FontText tvTime;

  /**
   * Private; only bind calls it, after every required view has been found.
   */
  private ItemNativeOfferAdBinding(@NonNull NativeAdView rootView,
      @NonNull LinearLayout adContent, @NonNull ImageView adImage,
      @NonNull MediaView adMediaImage, @NonNull RelativeLayout bottomView,
      @NonNull ImageView chatImage, @NonNull ConstraintLayout container,
      @NonNull FontText ctaTv, @NonNull CardView imageCard, @NonNull FontText messageTv,
      @NonNull FontText messageTvUnread, @NonNull FontText nameTv,
      @NonNull NativeAdView nativeAdView, @NonNull FontText tvTime) {
    this.rootView = rootView;
    this.adContent = adContent;
    this.adImage = adImage;
    this.adMediaImage = adMediaImage;
    this.bottomView = bottomView;
    this.chatImage = chatImage;
    this.container = container;
    this.ctaTv = ctaTv;
    this.imageCard = imageCard;
    this.messageTv = messageTv;
    this.messageTvUnread = messageTvUnread;
    this.nameTv = nameTv;
    this.nativeAdView = nativeAdView;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public NativeAdView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNativeOfferAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNativeOfferAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams here, and attaching happens below. When attachToParent
    // is true the parent must be non-null, or addView throws.
    View root = inflater.inflate(R.layout.item_native_offer_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing view throws only after the root has already joined
    // the parent.
    return bind(root);
  }

  @NonNull
  public static ItemNativeOfferAdBinding bind(@NonNull View rootView) {
    // Tracks the lookup in progress, so the error after the block names the view that was not
    // found.
    int id;
    missingId: {
      id = R.id.ad_content;
      // findChildViewById searches only the root's descendants, and a view of the wrong class
      // under this id fails with a ClassCastException at this assignment rather than returning
      // null.
      LinearLayout adContent = ViewBindings.findChildViewById(rootView, id);
      if (adContent == null) {
        break missingId;
      }
      id = R.id.ad_image;
      ImageView adImage = ViewBindings.findChildViewById(rootView, id);
      if (adImage == null) {
        break missingId;
      }
      id = R.id.ad_media_image;
      MediaView adMediaImage = ViewBindings.findChildViewById(rootView, id);
      if (adMediaImage == null) {
        break missingId;
      }
      id = R.id.bottom_view;
      RelativeLayout bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }
      id = R.id.chat_image;
      ImageView chatImage = ViewBindings.findChildViewById(rootView, id);
      if (chatImage == null) {
        break missingId;
      }
      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }
      id = R.id.cta_tv;
      FontText ctaTv = ViewBindings.findChildViewById(rootView, id);
      if (ctaTv == null) {
        break missingId;
      }
      id = R.id.image_card;
      CardView imageCard = ViewBindings.findChildViewById(rootView, id);
      if (imageCard == null) {
        break missingId;
      }
      id = R.id.message_tv;
      FontText messageTv = ViewBindings.findChildViewById(rootView, id);
      if (messageTv == null) {
        break missingId;
      }
      id = R.id.message_tv_unread;
      FontText messageTvUnread = ViewBindings.findChildViewById(rootView, id);
      if (messageTvUnread == null) {
        break missingId;
      }
      id = R.id.name_tv;
      FontText nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      // The root view itself is the native ad view
      NativeAdView nativeAdView = (NativeAdView) rootView;

      // The root cast just above runs before this lookup. If the root is not a NativeAdView, that
      // cast throws a ClassCastException before tv_time is checked, and no missing-id message is
      // produced.
      id = R.id.tv_time;
      FontText tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The root is cast again for the rootView argument, so the first argument and nativeAdView
      // refer to one object.
      return new ItemNativeOfferAdBinding((NativeAdView) rootView, adContent, adImage, adMediaImage,
          bottomView, chatImage, container, ctaTv, imageCard, messageTv, messageTvUnread, nameTv,
          nativeAdView, tvTime);
    }
    // The id still holds the failed lookup. The message names it, for example
    // "com.galranex.mobile:id/tv_time".
    String missingId = rootView.getResources().getResourceName(id);
    // Lookups stop at the first null, so only the earliest missing id in the sequence is reported.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
