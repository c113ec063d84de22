/*
 * Binds the views of the item_native_big_banner_ad layout to typed fields, so callers can fill a
 * native ad without repeated lookups. Both inflate methods inflate the layout and pass its root to
 * bind. bind looks up each required child by id in a fixed order, then either builds the binding
 * or throws, naming the first id it could not find. The root is a LinearLayout, and the native ad
 * view is one of its descendants, located by id like the other views. Once built, an instance
 * never changes which views it refers to; the views themselves belong to the inflated hierarchy.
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
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;

public final class ItemNativeBigBannerAdBinding implements ViewBinding {
  /**
   * Root of the inflated layout and the value getRoot returns. bind never searches it for ids; it
   * only searches the root's descendants.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout adContent;

  @NonNull
  public final ImageView adImage;

  @NonNull
  public final MediaView adMedia;

  @NonNull
  public final FontText advertiserTv;

  @NonNull
  public final ImageView chatImage;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final CardView ctaCard;

  @NonNull
  public final FontText ctaTv;

  @NonNull
  public final FontText descriptionAdTv;

  @NonNull
  public final CardView imageCard;

  @NonNull
  public final ConstraintLayout mediaContainer;

  @NonNull
  public final FontText messageTvUnread;

  @NonNull
  public final FontText nameTv;

  /**
   * Found by id among the root's descendants, so it is a different view object from rootView in
   * this layout.
   */
  @NonNull
  public final NativeAdView nativeAdView;

  /**
   * Private, so a binding only comes from bind, which has already checked that every argument was
   * found.
   */
  private ItemNativeBigBannerAdBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout adContent, @NonNull ImageView adImage,
      @NonNull MediaView adMedia, @NonNull FontText advertiserTv,
      @NonNull ImageView chatImage, @NonNull LinearLayout container,
      @NonNull CardView ctaCard, @NonNull FontText ctaTv,
      @NonNull FontText descriptionAdTv, @NonNull CardView imageCard,
      @NonNull ConstraintLayout mediaContainer, @NonNull FontText messageTvUnread,
      @NonNull FontText nameTv, @NonNull NativeAdView nativeAdView) {
    this.rootView = rootView;
    this.adContent = adContent;
    this.adImage = adImage;
    this.adMedia = adMedia;
    this.advertiserTv = advertiserTv;
    this.chatImage = chatImage;
    this.container = container;
    this.ctaCard = ctaCard;
    this.ctaTv = ctaTv;
    this.descriptionAdTv = descriptionAdTv;
    this.imageCard = imageCard;
    this.mediaContainer = mediaContainer;
    this.messageTvUnread = messageTvUnread;
    this.nameTv = nameTv;
    this.nativeAdView = nativeAdView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no LayoutParams built from the XML and stays
   * detached until the caller adds it somewhere.
   */
  @NonNull
  public static ItemNativeBigBannerAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNativeBigBannerAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater build LayoutParams for the
    // root from the parent's type, while attaching is done explicitly below. When attachToParent
    // is true the parent must be non-null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.item_native_big_banner_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing view throws only after the root has already been
    // added to the parent.
    return bind(root);
  }

  @NonNull
  public static ItemNativeBigBannerAdBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. It is read after the block only when a lookup has
    // failed, so it names exactly that view.
    int id;
    missingId: {
      id = R.id.ad_content;
      // ViewBindings.findChildViewById searches the root's children and their descendants, never
      // the root itself. The result type comes from the variable, so a view of another class with
      // this id fails with a ClassCastException rather than returning null.
      LinearLayout adContent = ViewBindings.findChildViewById(rootView, id);
      if (adContent == null) {
        break missingId;
      }
      id = R.id.ad_image;
      ImageView adImage = ViewBindings.findChildViewById(rootView, id);
      if (adImage == null) {
        break missingId;
      }
      id = R.id.ad_media;
      MediaView adMedia = ViewBindings.findChildViewById(rootView, id);
      if (adMedia == null) {
        break missingId;
      }
      id = R.id.advertiser_tv;
      FontText advertiserTv = ViewBindings.findChildViewById(rootView, id);
      if (advertiserTv == null) {
        break missingId;
      }
      id = R.id.chat_image;
      ImageView chatImage = ViewBindings.findChildViewById(rootView, id);
      if (chatImage == null) {
        break missingId;
      }
      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }
      id = R.id.cta_card;
      CardView ctaCard = ViewBindings.findChildViewById(rootView, id);
      if (ctaCard == null) {
        break missingId;
      }
      id = R.id.cta_tv;
      FontText ctaTv = ViewBindings.findChildViewById(rootView, id);
      if (ctaTv == null) {
        break missingId;
      }
      id = R.id.description_ad_tv;
      FontText descriptionAdTv = ViewBindings.findChildViewById(rootView, id);
      if (descriptionAdTv == null) {
        break missingId;
      }
      id = R.id.image_card;
      CardView imageCard = ViewBindings.findChildViewById(rootView, id);
      if (imageCard == null) {
        break missingId;
      }
      id = R.id.media_container;
      ConstraintLayout mediaContainer = ViewBindings.findChildViewById(rootView, id);
      if (mediaContainer == null) {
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

      // Reached only when all fourteen lookups succeed. The cast assumes that the layout's root is
      // a LinearLayout.
      return new ItemNativeBigBannerAdBinding((LinearLayout) rootView, adContent, adImage, adMedia,
          advertiserTv, chatImage, container, ctaCard, ctaTv, descriptionAdTv, imageCard,
          mediaContainer, messageTvUnread, nameTv, nativeAdView);
    }
    // This is reached only through a break. The message carries the full resource name, for
    // example "com.galranex.mobile:id/cta_tv".
    String missingId = rootView.getResources().getResourceName(id);
    // Lookups stop at the first missing view, so when several ids are absent only the earliest one
    // in the order above is reported.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
