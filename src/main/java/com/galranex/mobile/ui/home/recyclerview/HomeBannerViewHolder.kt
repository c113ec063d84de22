/*
 * Binds a banner row in the home feed. It makes the row span every column of a staggered grid and
 * shows the banner's title and description. On click it records a home_banner_clicked event keyed
 * by the banner id, then asks NavigationManager to open the banner's type and value.
 */
package com.galranex.mobile.ui.home.recyclerview

import android.content.Context
import android.view.ViewGroup.LayoutParams
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.galranex.mobile.databinding.ItemHomeBannerBinding
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.models.contentful.HomeBanner
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.utils.extensions.setSafeOnClickListener

class HomeBannerViewHolder(val view: ItemHomeBannerBinding) : RecyclerView.ViewHolder(view.root) {

    fun config(context: Context?, homeBanner: HomeBanner) {
        // The layout params are replaced on every bind. isFullSpan makes
        // StaggeredGridLayoutManager lay the banner across all spans instead of a single column.
        val layoutParams = StaggeredGridLayoutManager.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        layoutParams.isFullSpan = true
        view.root.layoutParams = layoutParams

        view.title.text = homeBanner.title
        view.description.text = homeBanner.description

        view.root.setSafeOnClickListener {
            TrackerManager.trackEvent("home_banner_clicked", properties = hashMapOf("banner_id" to homeBanner.id))

            // The as? cast passes null when the context is not a GalranexActivity.
            NavigationManager.showTileDetails(context as? GalranexActivity, homeBanner.type, homeBanner.value) { }
        }
    }
}
