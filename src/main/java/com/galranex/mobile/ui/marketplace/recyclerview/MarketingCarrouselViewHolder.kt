/*
 * Binds a full-width marketing carrousel block: config logs a display event, loads the banner
 * image and name, marks sponsored content and builds a fresh horizontal MarketingCarrouselAdapter
 * for the items. A tap on an item or on the info area logs its own tracking event, then opens tile
 * details through NavigationManager with the tapped element's type and value.
 */
package com.galranex.mobile.ui.marketplace.recyclerview

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.galranex.mobile.databinding.ItemMarketingCarrouselBinding
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.models.contentful.MarketingCarrousel
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

class MarketingCarrouselViewHolder(val view: ItemMarketingCarrouselBinding) : RecyclerView.ViewHolder(view.root) {

    private var adapter: MarketingCarrouselAdapter? = null

    fun config(context: Context?, marketingCarrousel: MarketingCarrousel) {
        // This runs on every bind, so scrolling the block off screen and back logs the display
        // event again.
        TrackerManager.trackEvent("marketing_carrousel_displayed", marketingCarrousel.trackingParameters())
        val layoutParams = StaggeredGridLayoutManager.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        layoutParams.isFullSpan = true
        view.root.layoutParams = layoutParams
        context?.let {
            // DiskCacheStrategy.ALL keeps both the downloaded and the resized image on disk, so
            // rebinding reuses the cache.
            Glide.with(it)
                .load(marketingCarrousel.imageUrl())
                .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(view.carrouselImage)
        }
        view.nameTv.text = marketingCarrousel.name
        view.sponsored.visibility = if (marketingCarrousel.sponsored) View.VISIBLE else View.GONE
        // Without a context, none of the list setup or click handlers is applied, and whatever an
        // earlier bind set stays in place.
        context?.let {
            adapter = MarketingCarrouselAdapter(it)
            view.recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            view.recyclerView.adapter = adapter
            // Clears any fling listener left on the RecyclerView, so flings fall back to default
            // scrolling.
            view.recyclerView.onFlingListener = null
            adapter?.setData(marketingCarrousel.items)
            // Here it is the tapped CarrouselItem, whose own type and value pick the destination.
            adapter?.didClickItem = {
                TrackerManager.trackEvent("marketing_carrousel_item_clicked", it.trackingParameters())
                NavigationManager.showTileDetails(context as? GalranexActivity, it.type, it.value) {}
            }
            view.marketingInfos.setSafeOnClickListener {
                TrackerManager.trackEvent("marketing_carrousel_clicked", marketingCarrousel.trackingParameters())

                NavigationManager.showTileDetails(
                    context as? GalranexActivity,
                    marketingCarrousel.type,
                    marketingCarrousel.value,
                ) {}
            }
        }
    }
}
