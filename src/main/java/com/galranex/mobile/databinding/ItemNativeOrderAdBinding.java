/*
 * Binds the item_native_order_ad layout, which has a RelativeLayout root, to typed fields for a
 * native ad row. Both inflate methods inflate the layout and pass its root to bind. bind checks
 * thirteen child ids in a fixed order and builds the binding only when each one is found;
 * otherwise it throws, naming the first missing id. The NativeAdView here is a descendant located
 * by id, so rootView and nativeAdView are distinct views.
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

public final class ItemNativeOrderAdBinding implements ViewBinding {
  /**
   * The inflated RelativeLayout root that getRoot returns; bind never searches it for ids.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout adContent;

  @NonNull
  public final ImageView adImage;

  @NonNull
  public final MediaView adMediaImage;

  @NonNull
  public final CardView cardAdImage;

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
   * Found by id among the root's descendants, not taken from the root.
   */
  @NonNull
  public final NativeAdView nativeAdView;

  @NonNull
  public final FontText tvTime;

  /**
   * Private; instances come only from bind once every lookup has succeeded.
   */
  private ItemNativeOrderAdBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout adContent, @NonNull ImageView adImage,
      @NonNull MediaView adMediaImage, @NonNull CardView cardAdImage,
      @NonNull ImageView chatImage, @NonNull ConstraintLayout container,
      @NonNull FontText ctaTv, @NonNull CardView imageCard, @NonNull FontText messageTv,
      @NonNull FontText messageTvUnread, @NonNull FontText nameTv,
      @NonNull NativeAdView nativeAdView, @NonNull FontText tvTime) {
    this.rootView = rootView;
    this.adContent = adContent;
    this.adImage = adImage;
    this.adMediaImage = adMediaImage;
    this.cardAdImage = cardAdImage;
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
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no LayoutParams from the XML and stays detached.
   */
  @NonNull
  public static ItemNativeOrderAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNativeOrderAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent with attach set to false lets it shape the root's LayoutParams without
    // adding it. attachToParent true requires a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.item_native_order_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing view throws after the root has already been added.
    return bind(root);
  }

  @NonNull
  public static ItemNativeOrderAdBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, which is the one the error reports when a lookup fails.
    int id;
    missingId: {
      id = R.id.ad_content;
      // findChildViewById skips the root and returns null when no descendant has this id. A
      // descendant with the id but of another class throws a ClassCastException here instead.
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
      id = R.id.card_ad_image;
      CardView cardAdImage = ViewBindings.findChildViewById(rootView, id);
      if (cardAdImage == null) {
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
      id = R.id.native_ad_view;
      NativeAdView nativeAdView = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdView == null) {
        break missingId;
      }
      id = R.id.tv_time;
      FontText tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups return non-null views. The cast assumes that the
      // layout's root is a RelativeLayout.
      return new ItemNativeOrderAdBinding((RelativeLayout) rootView, adContent, adImage, adMediaImage,
          cardAdImage, chatImage, container, ctaTv, imageCard, messageTv, messageTvUnread, nameTv,
          nativeAdView, tvTime);
    }
    // The id still holds the lookup that failed, so the message names that view, for example
    // "com.galranex.mobile:id/card_ad_image".
    String missingId = rootView.getResources().getResourceName(id);
    // Later ids are never checked once one fails, so with several views absent only the first one
    // in order appears in the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
