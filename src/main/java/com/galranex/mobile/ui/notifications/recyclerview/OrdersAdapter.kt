/*
 * Shows a mixed list of wallet, title, loader, order and two kinds of ad rows in one RecyclerView.
 * Each item's Kotlin class picks a ViewType, whose ordinal is the integer passed between
 * getItemViewType, onCreateViewHolder and onBindViewHolder. onCreateViewHolder inflates a matching
 * binding and holder for that ordinal. At bind time the holder gets either the item itself or
 * adapter-level state: wallet flags and text, the shared native ad, or a banner from adViews.
 * Click lambdas are handed to order and wallet holders on each bind.
 */
package com.galranex.mobile.ui.notifications.recyclerview

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.galranex.mobile.databinding.ItemAdBannerBinding
import com.galranex.mobile.databinding.ItemLoaderBinding
import com.galranex.mobile.databinding.ItemNativeOrderAdBinding
import com.galranex.mobile.databinding.ItemOrderBinding
import com.galranex.mobile.databinding.ItemOrdersTitleBinding
import com.galranex.mobile.databinding.ItemOrdersWalletBinding
import com.galranex.mobile.models.Loader
import com.galranex.mobile.models.contentful.AdIds
import com.galranex.mobile.models.marketplace.AdObj
import com.galranex.mobile.models.marketplace.Order
import com.galranex.mobile.ui.channels.recyclerview.LoaderViewHolder
import com.galranex.mobile.ui.home.recyclerview.TitleOrdersViewHolder
import com.galranex.mobile.ui.home.recyclerview.WalletViewHolder
import com.galranex.mobile.ui.notifications.NotificationsViewModel
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.nativead.NativeAd

class OrdersAdapter(private val context: Context): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Null until setData is called, so getItemCount reports 0 and nothing is bound before then.
     */
    private var data: List<Any>? = null
    /**
     * Read only when a wallet row is bound, like walletLayoutVisible and walletAmountText, so a
     * change shows after that row is rebound.
     */
    var showKycLoader = false
    /**
     * Indexed by AdObj.position when a banner row is bound.
     */
    var adViews = arrayListOf<AdView>()
    /**
     * The same instance is passed to every native ad row.
     */
    var nativeAd: NativeAd? = null
    var didClickOrder: (order: Order) -> Unit = {}
    var didClickWallet: () -> Unit = {}
    var walletLayoutVisible = true
    var walletAmountText = ""

    /**
     * Only ordinals cross the adapter API, so the mapping in getItemViewType and the lookup in
     * onCreateViewHolder must use this same enum.
     */
    private enum class ViewType {
        WALLET_VIEW_TYPE,
        ORDER_VIEW_TYPE,
        TITLE_VIEW_TYPE,
        LOADER_VIEW_TYPE,
        AD_VIEW_TYPE,
        NATIVE_AD_VIEW_TYPE;
    }

    /**
     * Replaces the list reference only; no notify call is made here.
     */
    fun setData(data: List<Any>) {
        this.data = data
    }

    override fun getItemCount(): Int {
        return this.data?.size ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        val data = this.data?.get(position)

        // An item's class decides its row type; a Title item yields ordinal 2. Items of any
        // unlisted class fall back to the order row.
        return when (data) {
            is Order -> ViewType.ORDER_VIEW_TYPE
            is NotificationsViewModel.Title -> ViewType.TITLE_VIEW_TYPE
            is Loader -> ViewType.LOADER_VIEW_TYPE
            is NotificationsViewModel.WalletDataViewType -> ViewType.WALLET_VIEW_TYPE
            is AdIds -> ViewType.NATIVE_AD_VIEW_TYPE
            is AdObj -> ViewType.AD_VIEW_TYPE
            else -> ViewType.ORDER_VIEW_TYPE
        }.ordinal
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Reverses getItemViewType: ordinal 2 gives back TITLE_VIEW_TYPE.
        val type = ViewType.values()[viewType]

        return when (type) {
            ViewType.ORDER_VIEW_TYPE -> {
                val binding = ItemOrderBinding.inflate(inflater, parent, false)
                OrderViewHolder(binding)
            }
            ViewType.LOADER_VIEW_TYPE -> {
                val binding = ItemLoaderBinding.inflate(inflater, parent, false)
                LoaderViewHolder(binding)
            }
            ViewType.TITLE_VIEW_TYPE -> {
                val binding = ItemOrdersTitleBinding.inflate(inflater, parent, false)
                TitleOrdersViewHolder(binding)
            }
            ViewType.WALLET_VIEW_TYPE -> {
                val binding = ItemOrdersWalletBinding.inflate(inflater, parent, false)
                WalletViewHolder(binding)
            }
            ViewType.NATIVE_AD_VIEW_TYPE -> {
                val binding = ItemNativeOrderAdBinding.inflate(inflater, parent, false)
                NativeOrderAdViewHolder(binding)
            }
            ViewType.AD_VIEW_TYPE -> {
                val binding = ItemAdBannerBinding.inflate(inflater, parent, false)
                AdBannerViewHolder(binding)
            }
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        this.data?.let { data ->
            val d = data[position]
            if (getItemViewType(position) == ViewType.ORDER_VIEW_TYPE.ordinal) {
                // The cast to Order below assumes the item is an Order; an unlisted class sent
                // here by the else fallback would not pass it.
                val myViewHolder = viewHolder as OrderViewHolder
                myViewHolder.config(context, d as Order)
                // Reassigned on every bind because recycled holders are reused for other orders.
                myViewHolder.didClick = didClickOrder
            } else if (getItemViewType(position) == ViewType.TITLE_VIEW_TYPE.ordinal) {
                val myViewHolder = viewHolder as TitleOrdersViewHolder
                // The row position is passed along with the title text.
                myViewHolder.config(context, (d as NotificationsViewModel.Title).title, position)
            } else if (getItemViewType(position) == ViewType.WALLET_VIEW_TYPE.ordinal) {
                val myViewHolder = viewHolder as WalletViewHolder

                myViewHolder.config(context, showKycLoader, isVisible = this.walletLayoutVisible, amount = this.walletAmountText)
                myViewHolder.setDidClick(didClickWallet)
            } else if (getItemViewType(position) == ViewType.NATIVE_AD_VIEW_TYPE.ordinal) {
                val myViewHolder = viewHolder as NativeOrderAdViewHolder

                myViewHolder.config(context, nativeAd)
            } else if (getItemViewType(position) == ViewType.AD_VIEW_TYPE.ordinal) {
                // getOrNull yields null when the index is out of range: an AdObj with position 3
                // and two loaded views passes null to config.
                val myViewHolder = viewHolder as AdBannerViewHolder

                (d as? AdObj)?.let { adObj ->
                    myViewHolder.config(context, adViews.getOrNull(adObj.position))
                }
            }
        }
    }

}
