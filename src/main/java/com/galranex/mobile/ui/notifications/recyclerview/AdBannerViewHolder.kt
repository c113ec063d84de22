/*
 * Binds a banner ad into a full-width row of a staggered grid. The row is emptied, the banner is
 * pulled from its old parent and added here. Both containers are visible only once the banner has
 * a load response. Otherwise, or with no banner, they are hidden.
 */
package com.galranex.mobile.ui.notifications.recyclerview

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.galranex.mobile.databinding.ItemAdBannerBinding
import com.google.android.gms.ads.AdView

class AdBannerViewHolder (val view: ItemAdBannerBinding): RecyclerView.ViewHolder(view.root) {
    fun config(context: Context?, adView: AdView?) {
        val layoutParams = StaggeredGridLayoutManager.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Without full span the banner would take one column of the grid rather than the whole
        // width.
        layoutParams.isFullSpan = true
        itemView.layoutParams = layoutParams

        if (view.containerAd.childCount > 0) {
            view.containerAd.removeAllViews()
        }

        // A recycled banner may still sit in another row's container, and adding a view that has a
        // parent throws.
        if (adView?.parent != null) {
            (adView.parent as ViewGroup).removeView(adView)
        }

        // Both containers follow the same loaded check: a banner without responseInfo is added but
        // kept GONE.
        if (adView != null) {
            view.containerAd.visibility = if (adView.responseInfo != null) View.VISIBLE else View.GONE
            view.bannerViewContainer.visibility = if (adView.responseInfo != null) View.VISIBLE else View.GONE
            view.containerAd.addView(adView)
        } else {
            view.bannerViewContainer.visibility = View.GONE
            view.containerAd.visibility = View.GONE
        }
    }
}
