/*
 * Renders a native offer ad into a NativeAdView: an icon, a main visual, a headline, a body and a
 * call to action. Media content is preferred for the main visual, and the first image is used only
 * when there is no media. Each asset view is registered with the NativeAdView before setNativeAd
 * hands it the ad. A null ad hides the row's containers.
 */
package com.galranex.mobile.ui.notifications.recyclerview

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.R
import com.galranex.mobile.databinding.ItemNativeOfferAdBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.ads.nativead.NativeAd

class NativeAdOfferViewHolder(val view: ItemNativeOfferAdBinding) : RecyclerView.ViewHolder(view.root) {
    fun config(context: Context?, nativeAd: NativeAd?) {
        if (nativeAd != null) {
            view.container.visibility =  View.VISIBLE
            view.bottomView.visibility =  View.VISIBLE


            // The icon URL is null when the ad has no icon or icon URI.
            val imageUrl = nativeAd.icon?.uri?.toString()

            // Without a context Glide cannot start, so the icon falls back to the placeholder
            // resource.
            context?.let { aContext ->
                Glide.with(aContext)
                    .load(imageUrl)
                    .apply(
                        RequestOptions()
                            .placeholder(R.drawable.placeholder)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .dontAnimate()
                    ).into(view.chatImage)
            } ?: run {
                view.chatImage.setImageResource(R.drawable.placeholder)
            }

            // The media view and the static image are mutually exclusive, so exactly one of them
            // is VISIBLE after this branch.
            if (nativeAd.mediaContent != null) {
                view.adMediaImage.visibility = View.VISIBLE
                view.adImage.visibility = View.GONE
                view.adMediaImage.setMediaContent(nativeAd.mediaContent)
            } else {
                view.adMediaImage.visibility = View.GONE
                view.adImage.visibility = View.VISIBLE
                // The image view is shown only if a first image URI exists and a context is
                // available to load it. Either gap leaves it GONE.
                nativeAd.images?.firstOrNull()?.uri?.toString()?.let { imageUrl ->
                    view.adImage.visibility = View.VISIBLE
                    context?.let { aContext ->
                        Glide.with(aContext)
                            .load(imageUrl)
                            .apply(
                                RequestOptions()
                                    .placeholder(R.drawable.placeholder)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .dontAnimate()
                            ).into(view.adImage)
                    } ?: run {
                        view.adImage.visibility = View.GONE
                    }
                }?: run {
                    view.adImage.visibility = View.GONE
                }
            }
            view.nameTv.text = nativeAd.headline
            view.messageTv.text = nativeAd.body
            view.ctaTv.text = nativeAd.callToAction

            // Registering each asset view tells the NativeAdView which child shows which asset.
            // The ad itself is attached last, after all the asset views are set.
            view.nativeAdView.setHeadlineView(view.nameTv)
            view.nativeAdView.setBodyView(view.messageTv)
            view.nativeAdView.setCallToActionView(view.ctaTv)
            view.nativeAdView.setImageView(view.adImage)
            view.nativeAdView.setMediaView(view.adMediaImage)
            view.nativeAdView.setIconView(view.chatImage)
            view.nativeAdView.setNativeAd(nativeAd)
        } else {
            // With no ad, both the ad content and the bottom area collapse.
            view.container.visibility =  View.GONE
            view.bottomView.visibility =  View.GONE
        }
    }
}
