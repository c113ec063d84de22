/*
 * Binds a full-width native ad card from the Google Mobile Ads SDK. With no ad the whole container
 * is hidden. Otherwise config fills in the icon, then either the media view or a fallback image,
 * then the text fields. Last, it registers each view with the NativeAdView and hands it the ad, so
 * the SDK can attribute impressions and clicks.
 */
package com.galranex.mobile.ui.marketplace.recyclerview

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.galranex.mobile.R
import com.galranex.mobile.databinding.ItemNativeBigBannerAdBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.ads.nativead.NativeAd

class NativeBannerViewHolder(val view: ItemNativeBigBannerAdBinding) : RecyclerView.ViewHolder(view.root) {

    fun config(
        context: Context?,
        nativeAd: NativeAd?,
    ) {

        val layoutParams = StaggeredGridLayoutManager.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        )
        layoutParams.isFullSpan = true
        // itemView is view.root, the same view passed to the ViewHolder constructor.
        itemView.layoutParams = layoutParams

        // Verify if a native ad exists
        nativeAd?.let {
            // This is made visible again because a recycled holder may have hidden it for a null
            // ad.
            view.container.visibility = View.VISIBLE
            // Display of advertiser logo
            context?.let { c ->
                Glide.with(c)
                    .load(
                        it.icon?.uri?.toString(),
                    )
                    .apply(
                        RequestOptions()
                            .placeholder(R.drawable.placeholder)
                            .diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate(),
                    )
                    .into(view.chatImage)
            } ?: run {
                // Without a context Glide cannot start, so the icon falls back to the placeholder
                // drawable.
                view.chatImage.setImageResource(R.drawable.placeholder)
            }

            // Display media content
            if (nativeAd.mediaContent != null) {
                view.adMedia.visibility = View.VISIBLE
                view.adImage.visibility = View.GONE
                view.adMedia.setMediaContent(nativeAd.mediaContent)
            } else {
                view.adMedia.visibility = View.GONE
                view.adImage.visibility = View.VISIBLE
                // The first image's URI is used. If there are no images, the first one has no URI,
                // or there is no context, the image view is hidden, so a card can show neither
                // media nor image.
                nativeAd.images?.firstOrNull()?.let { image ->
                    image.uri?.let { uri ->
                        uri.toString().let { imageUrl ->
                            view.adImage.visibility = View.VISIBLE
                            // Display Ad image
                            context?.let { c ->
                                Glide.with(c)
                                    .load(imageUrl)
                                    .apply(
                                        RequestOptions()
                                            .placeholder(R.drawable.placeholder)
                                            .diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate(),
                                    )
                                    .into(view.adImage)
                            } ?: run {
                                view.adImage.visibility = View.GONE
                            }
                        }
                    } ?: run {
                        view.adImage.visibility = View.GONE
                    }
                } ?: run {
                    view.adImage.visibility = View.GONE
                }
            }

            // Display ad information
            view.nameTv.text = nativeAd.headline
            // A missing advertiser leaves only the prefix text.
            view.advertiserTv.text =
                "Publicité par " + (nativeAd.advertiser ?: "")
            view.descriptionAdTv.text = nativeAd.body
            view.ctaTv.text = nativeAd.callToAction
            // Asset views are registered on the NativeAdView before setNativeAd, as the SDK
            // expects, so it can tell which asset was tapped.
            view.nativeAdView.headlineView = view.nameTv
            view.nativeAdView.bodyView = view.descriptionAdTv
            view.nativeAdView.callToActionView = view.ctaTv
            view.nativeAdView.imageView = view.adImage
            view.nativeAdView.mediaView = view.adMedia
            view.nativeAdView.iconView = view.chatImage
            view.nativeAdView.advertiserView = view.advertiserTv
            view.nativeAdView.setNativeAd(nativeAd)
            view.nativeAdView.adChoicesView?.visibility = View.GONE
        } ?: run {
            view.container.visibility = View.GONE
        }
    }
}
