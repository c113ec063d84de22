/*
 * Adapts a mixed list: Product items become product tiles and String items a see-all cell that
 * opens marketplace results for savedSearch. The ViewType ordinal chooses the holder in
 * onCreateViewHolder and the cast in onBindViewHolder. setData only replaces the list and sends no
 * change notification.
 */
package com.galranex.mobile.ui.home.recyclerview

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.databinding.ItemCarousselSeeAllBinding
import com.galranex.mobile.databinding.ItemSmallProductV2Binding
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.models.marketplace.Product
import com.galranex.mobile.models.marketplace.SavedSearch
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.bumptech.glide.Glide

class SmallProductsAdapter(private val context: Context): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Stays null until setData is called; meanwhile getItemCount reports zero.
     */
    private var data: List<Any>? = null
    var didClick: (Product) -> Unit = {}
    var didFavorite: (Product) -> Unit = {}
    var didClickPosition: (Product, Int) -> Unit = { _, _ -> }
    var forceSmall: Boolean = false
    var savedSearch: SavedSearch? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // viewType is the ordinal from getItemViewType, so values() maps it back; any value
        // outside the enum would throw.
        return when(ViewType.values()[viewType]) {
            ViewType.PRODUCT_VIEW_TYPE -> {
                SmallProductV2ViewHolder(ItemSmallProductV2Binding.inflate(inflater, parent, false))
            }
            ViewType.SEE_ALL_VIEW_TYPE -> {
                SearchesSeeAllViewHolder(ItemCarousselSeeAllBinding.inflate(inflater, parent, false))
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = data?.get(position) ?: return
            if (getItemViewType(position) == ViewType.PRODUCT_VIEW_TYPE.ordinal) {
                val productHolder = holder as SmallProductV2ViewHolder
                productHolder.config(context, item as Product, position)
                // The callback is set on every bind, so a recycled holder forwards taps to this
                // adapter's current didClick.
                productHolder.didClick = didClick
            } else if (getItemViewType(position) == ViewType.SEE_ALL_VIEW_TYPE.ordinal) {
                val seeAllHolder = holder as SearchesSeeAllViewHolder
                seeAllHolder.config()
                seeAllHolder.view.root.setSafeOnClickListener {
                    TrackerManager.trackEvent("home_product_saved_search_see_all_clicked", null)
                    NavigationManager.showMarketplaceResults(context as? GalranexActivity, savedSearch = savedSearch)
                }
            }
        }

/**
 * Clears the Glide request on a product tile's image when the holder is recycled, so a late load
 * cannot land in a reused view.
 */
override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
    super.onViewRecycled(holder)
    if (holder is SmallProductV2ViewHolder) {
        Glide.with(context).clear(holder.view.contentImage)
    }
}

    override fun getItemViewType(position: Int): Int {
        val item = data?.get(position)
        // Product maps to a tile and String to the see-all cell; anything else, including a null
        // item, also gets a product tile.
        return when(item) {
            is Product -> ViewType.PRODUCT_VIEW_TYPE
            is String -> ViewType.SEE_ALL_VIEW_TYPE
            else -> ViewType.PRODUCT_VIEW_TYPE
        }.ordinal
    }

    override fun getItemCount(): Int = data?.size ?: 0


    fun setData(data: List<Any>) {
        this.data = data
    }

    private enum class ViewType {
        PRODUCT_VIEW_TYPE,
        SEE_ALL_VIEW_TYPE
    }
}
