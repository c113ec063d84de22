/*
 * Shows one banner ad as a full-width row of a staggered grid list. config clears the row,
 * detaches the banner from any earlier parent, then attaches it. The banner is shown only if it
 * has loaded. A null banner hides both ad containers.
 */
package com.galranex.mobile.ui.notifications.recyclerview

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.galranex.mobile.databinding.ItemAdBannerSeparatorBinding
import com.google.android.gms.ads.AdView

class AdBannerSeparatorViewHolder (val view: ItemAdBannerSeparatorBinding) : RecyclerView.ViewHolder(view.root) {
    fun config(context: Context?, adView: AdView?) {
        val layoutParams = StaggeredGridLayoutManager.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Full span stretches the row across every column of the staggered grid instead of one
        // cell.
        layoutParams.isFullSpan = true
        itemView.layoutParams = layoutParams

        if (view.containerAd.childCount > 0) {
            view.containerAd.removeAllViews()
        }

        // A view can have only one parent, so a banner still held by another recycled row must be
        // removed there first, or addView below throws.
        if (adView?.parent != null) {
            (adView.parent as ViewGroup).removeView(adView)
        }

        if (adView != null) {
            // responseInfo stays null until the banner has loaded, so an unloaded banner is
            // attached but both containers stay GONE.
            view.containerAd.visibility = if (adView.responseInfo != null) View.VISIBLE else View.GONE
            view.bannerViewContainer.visibility = if (adView.responseInfo != null) View.VISIBLE else View.GONE
            view.containerAd.addView(adView)
        } else {
            view.bannerViewContainer.visibility = View.GONE
            view.containerAd.visibility = View.GONE
        }
    }
}
