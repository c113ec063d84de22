/*
 * Binds an optional native ad into an order-list row the same way the notification ad row does,
 * but only a container is hidden when no ad is given. The icon and main image load through Glide
 * and the text goes into the labels. The labels and images are registered with the ad view before
 * the ad is attached.
 */
package com.galranex.mobile.ui.notifications.recyclerview

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.R
import com.galranex.mobile.databinding.ItemNativeOrderAdBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.ads.nativead.NativeAd

class NativeOrderAdViewHolder(val view: ItemNativeOrderAdBinding) : RecyclerView.ViewHolder(view.root) {

    fun config(context: Context?, nativeAd: NativeAd?) {
        nativeAd?.let {
            // The container is made visible explicitly so a reused holder that was collapsed for a
            // null ad shows again.
            view.container.visibility = View.VISIBLE

            // A null context skips Glide and shows the placeholder icon directly.
            context?.let { viewContext ->
                Glide.with(viewContext)
                    .load(nativeAd.icon?.uri?.toString())
                    .apply(
                        RequestOptions()
                            .placeholder(R.drawable.placeholder)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .dontAnimate()
                    )
                    .into(view.chatImage)
            } ?: run {
                view.chatImage.setImageResource(R.drawable.placeholder)
            }

            // Media content takes priority; the plain image view is shown only when there is none.
            if (nativeAd.mediaContent != null) {
                view.adMediaImage.visibility = View.VISIBLE
                view.adImage.visibility = View.GONE
                view.adMediaImage.setMediaContent(nativeAd.mediaContent)
            }
            else {
                view.adMediaImage.visibility = View.GONE
                view.adImage.visibility = View.VISIBLE

                // When the first image URI exists and a context is present, it loads with the same
                // placeholder and caching options as the icon. Otherwise the image view is hidden.
                nativeAd.images.firstOrNull()?.uri?.toString()?.let { uriString ->
                    view.adImage.visibility = View.VISIBLE
                    context?.let { viewContext ->
                        Glide.with(viewContext)
                            .load(uriString)
                            .apply(
                                RequestOptions()
                                    .placeholder(R.drawable.placeholder)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .dontAnimate()
                            )
                            .into(view.adImage)
                    } ?: run {
                        view.adImage.visibility = View.GONE
                    }
                } ?: run {
                    view.adImage.visibility = View.GONE
                }
            }

            view.nameTv.text = nativeAd.headline
            view.messageTv.text = nativeAd.body
            view.ctaTv.text = nativeAd.callToAction

            view.nativeAdView.headlineView = view.nameTv
            view.nativeAdView.bodyView = view.messageTv
            view.nativeAdView.callToActionView = view.ctaTv
            view.nativeAdView.imageView = view.adImage
            view.nativeAdView.mediaView = view.adMediaImage
            view.nativeAdView.iconView = view.chatImage
            // This is called after every asset view above is assigned, so the ad view has its full
            // set of fields when the ad is attached.
            view.nativeAdView.setNativeAd(nativeAd)
        } ?: run {
            view.container.visibility = View.GONE
        }
    }

}
