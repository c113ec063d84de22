/*
 * Binds an optional native ad into a recycled list row. A null ad collapses the row's container
 * and bottom view. A present ad gets its icon and main image loaded through Glide and its text
 * copied into the labels. Each label and image is then registered with the ad view before the ad
 * itself is attached.
 */
package com.galranex.mobile.ui.notifications.recyclerview

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.R
import com.galranex.mobile.databinding.ItemNativeAdBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.ads.nativead.NativeAd

class NativeAdViewHolder(val view: ItemNativeAdBinding) : RecyclerView.ViewHolder(view.root) {

    fun config(context: Context?, nativeAd: NativeAd?) {
        nativeAd?.let {
            // Visibility is set on this branch as well as the null one because a reused holder may
            // still be hidden from an earlier null bind.
            view.container.visibility = View.VISIBLE
            view.bottomView.visibility = View.VISIBLE

            // Without a context Glide is not used, so the icon falls back to the static
            // placeholder rather than keeping a previous row's image.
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

            // Only one of the media view and the plain image view stays visible: media content
            // wins, and the image view is the fallback.
            if (nativeAd.mediaContent != null) {
                view.adMediaImage.visibility = View.VISIBLE
                view.adImage.visibility = View.GONE
                view.adMediaImage.setMediaContent(nativeAd.mediaContent)
            }
            else {
                view.adMediaImage.visibility = View.GONE
                view.adImage.visibility = View.VISIBLE

                // Only the first image's URI is used. No images, no URI or no context each end
                // with the image view hidden, leaving the row without a main picture.
                nativeAd.images?.firstOrNull()?.uri?.toString()?.let { uriString ->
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

            // The asset views are assigned before setNativeAd so the ad view already knows which
            // child shows each field when the ad is attached.
            view.nativeAdView.headlineView = view.nameTv
            view.nativeAdView.bodyView = view.messageTv
            view.nativeAdView.callToActionView = view.ctaTv
            view.nativeAdView.imageView = view.adImage
            view.nativeAdView.mediaView = view.adMediaImage
            view.nativeAdView.iconView = view.chatImage
            view.nativeAdView.setNativeAd(nativeAd)
        } ?: run {
            view.container.visibility = View.GONE
            view.bottomView.visibility = View.GONE
        }

    }

}
