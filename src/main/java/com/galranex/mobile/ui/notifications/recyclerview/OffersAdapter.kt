/*
 * Shows a mixed list of offers, section titles, loaders and two kinds of ads in a RecyclerView.
 * getItemViewType maps each element's runtime class to a ViewType ordinal, onCreateViewHolder
 * turns that ordinal back into the matching binding and holder, and onBindViewHolder casts both
 * the holder and the element to fill the row. The list, the native ad, the banner AdViews and the
 * click callback are all set from outside, and no rows appear until a list is passed to setData.
 */
package com.galranex.mobile.ui.notifications.recyclerview

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.databinding.ItemAdBannerSeparatorBinding
import com.galranex.mobile.databinding.ItemLoaderBinding
import com.galranex.mobile.databinding.ItemNativeOfferAdBinding
import com.galranex.mobile.databinding.ItemOfferBinding
import com.galranex.mobile.databinding.ItemOffersTitleBinding
import com.galranex.mobile.models.Loader
import com.galranex.mobile.models.contentful.AdIds
import com.galranex.mobile.models.marketplace.AdObj
import com.galranex.mobile.models.marketplace.Offer
import com.galranex.mobile.ui.channels.recyclerview.LoaderViewHolder
import com.galranex.mobile.ui.home.recyclerview.TitleSearchViewHolder
import com.galranex.mobile.ui.notifications.NotificationsViewModel
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.nativead.NativeAd

class OffersAdapter(
    private val context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Stays null until setData is called; while null the adapter reports zero items and binds
     * nothing.
     */
    private var data: List<Any>? = null
    var nativeAd: NativeAd? = null
    var native = false
    /**
     * Holds the banner views, indexed by each AdObj's own position field rather than by adapter
     * position.
     */
    var adViews = arrayListOf<AdView>()
    /**
     * Copied into each offer holder on bind, so a new callback reaches a row only once that row is
     * bound again.
     */
    var didClick: (Offer) -> Unit = {}

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Works only because getItemViewType returns ViewType ordinals, so the index always names
        // a valid entry; the when covers every enum value, so a new view type needs a branch here.
        return when (ViewType.values()[viewType]) {
            ViewType.OFFER_VIEW_TYPE -> {
                val binding = ItemOfferBinding.inflate(inflater, parent, false)
                OfferViewHolder(binding)
            }
            ViewType.LOADER_VIEW_TYPE -> {
                val binding = ItemLoaderBinding.inflate(inflater, parent, false)
                LoaderViewHolder(binding)
            }
            ViewType.TITLE_VIEW_TYPE -> {
                val binding = ItemOffersTitleBinding.inflate(inflater, parent, false)
                TitleSearchViewHolder(binding)
            }
            ViewType.NATIVE_AD_VIEW_TYPE -> {
                val binding = ItemNativeOfferAdBinding.inflate(inflater, parent, false)
                NativeAdOfferViewHolder(binding)
            }
            ViewType.AD_VIEW_TYPE -> {
                val binding = ItemAdBannerSeparatorBinding.inflate(inflater, parent, false)
                AdBannerSeparatorViewHolder(binding)
            }
        }
    }

    override fun onBindViewHolder(
        viewHolder: RecyclerView.ViewHolder,
        position: Int
    ) {
        data?.let { data ->
            val dataObject = data[position]
            // Loader rows have no branch, so their holder keeps its inflated layout unchanged.
            when {
                getItemViewType(position) == ViewType.OFFER_VIEW_TYPE.ordinal -> {
                    (viewHolder as OfferViewHolder).let {
                        it.config(context, dataObject as Offer)
                        it.didClick = didClick
                    }
                }
                getItemViewType(position) == ViewType.TITLE_VIEW_TYPE.ordinal -> {
                    (viewHolder as TitleSearchViewHolder).let {
                        it.config(context, (dataObject as NotificationsViewModel.Title).title)
                    }
                }
                getItemViewType(position) == ViewType.NATIVE_AD_VIEW_TYPE.ordinal -> {
                    (viewHolder as NativeAdViewHolder).let {
                        it.config(context, nativeAd)
                    }
                }
                getItemViewType(position) == ViewType.AD_VIEW_TYPE.ordinal -> {
                    (viewHolder as AdBannerSeparatorViewHolder).let { holder ->
                        (dataObject as? AdObj)?.let {
                            // getOrNull yields null when the AdObj position is past the end of
                            // adViews; for example, with two AdViews, position 2 hands config a
                            // null view.
                            holder.config(context, adViews.getOrNull(it.position))
                        }
                    }
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Elements of any class not listed fall back to the offer type.
        return when (data?.get(position)) {
            is Offer -> ViewType.OFFER_VIEW_TYPE
            is NotificationsViewModel.Title -> ViewType.TITLE_VIEW_TYPE
            is Loader -> ViewType.LOADER_VIEW_TYPE
            is AdIds -> ViewType.NATIVE_AD_VIEW_TYPE
            is AdObj -> ViewType.AD_VIEW_TYPE
            else -> ViewType.OFFER_VIEW_TYPE
        }.ordinal
    }

    override fun getItemCount(): Int {
        return data?.size ?: 0
    }

    /**
     * Only swaps the reference, so the caller has to notify the adapter before RecyclerView
     * redraws.
     */
    fun setData(data: List<Any>) {
        this.data = data
    }

    private enum class ViewType {
        OFFER_VIEW_TYPE,
        LOADER_VIEW_TYPE,
        TITLE_VIEW_TYPE,
        AD_VIEW_TYPE,
        NATIVE_AD_VIEW_TYPE
    }
}
