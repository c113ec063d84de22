/*
 * Binds the item_native_ad layout, whose root is a NativeAdView from the Google Mobile Ads SDK
 * rather than a ConstraintLayout. inflate builds the tree and passes its root to bind, which looks
 * up twelve required children in order and throws on the first one missing. The public
 * nativeAdView field is not looked up: bind casts the root to NativeAdView and stores that same
 * object, so nativeAdView and getRoot() refer to one view. The MediaView and NativeAdView types
 * come from the ads SDK, so that library must be on the classpath for this layout to inflate and
 * bind.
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

public final class ItemNativeAdBinding implements ViewBinding {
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
   * Set from the root itself, not from a child lookup, so it is always the same view that getRoot
   * returns.
   */
  @NonNull
  public final NativeAdView nativeAdView;

  @NonNull
  public final FontText tvTime;

  private ItemNativeAdBinding(@NonNull NativeAdView rootView, @NonNull LinearLayout adContent,
      @NonNull ImageView adImage, @NonNull MediaView adMediaImage,
      @NonNull RelativeLayout bottomView, @NonNull ImageView chatImage,
      @NonNull ConstraintLayout container, @NonNull FontText ctaTv, @NonNull CardView imageCard,
      @NonNull FontText messageTv, @NonNull FontText messageTvUnread, @NonNull FontText nameTv,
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
  public static ItemNativeAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNativeAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the NativeAdView root as the returned view while parent supplies its layout
    // params.
    View root = inflater.inflate(R.layout.item_native_ad, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNativeAdBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Any break skips the constructor and falls to the error code with id holding the lookup that
    // failed.
    missingId: {
      id = R.id.ad_content;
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
      // Typed as the SDK's MediaView; a view with this id of another type throws
      // ClassCastException on assignment.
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

      // No lookup happens here and id is left as R.id.name_tv; if the root is not a NativeAdView,
      // this cast throws ClassCastException before tv_time is checked.
      NativeAdView nativeAdView = (NativeAdView) rootView;

      id = R.id.tv_time;
      FontText tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // rootView and nativeAdView are passed as the same object, once as the root and once as a
      // public field.
      return new ItemNativeAdBinding((NativeAdView) rootView, adContent, adImage, adMediaImage,
          bottomView, chatImage, container, ctaTv, imageCard, messageTv, messageTvUnread, nameTv,
          nativeAdView, tvTime);
    }
    // For example, if only cta_tv is missing, id is R.id.cta_tv here, and the nine lookups after
    // it are never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
