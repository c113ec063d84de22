/*
 * Hosts a shared banner AdView inside a staggered-grid cell: config makes the cell span the whole
 * row, empties the container, moves the AdView out of any earlier parent and into this container,
 * and hides the container when there is no AdView or it has no response info yet.
 */
package com.galranex.mobile.ui.marketplace.recyclerview

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.galranex.mobile.databinding.ItemAdBinding
import com.google.android.gms.ads.AdView

class AdViewHolder(val view: ItemAdBinding): RecyclerView.ViewHolder(view.root) {

    fun config(context: Context?, adView: AdView?) {
        val layoutParams = StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Full span makes the ad take the whole row instead of a single column.
        layoutParams.isFullSpan = true
        this.view.root.layoutParams = layoutParams

        if (this.view.containerAd.childCount > 0) {
            this.view.containerAd.removeAllViews()
        }

        // An AdView can only have one parent, detach it from the previous holder
        if (adView?.parent != null) {
            (adView.parent as ViewGroup).removeView(adView)
        }

        adView?.let {
            this.view.containerAd.visibility = if (it.responseInfo != null) View.VISIBLE else View.GONE
            this.view.containerAd.addView(it)
        } ?: run {
            this.view.containerAd.visibility = View.GONE
        }

    }
}
