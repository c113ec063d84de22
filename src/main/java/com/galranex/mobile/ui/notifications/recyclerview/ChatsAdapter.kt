/*
 * Feeds a RecyclerView with a mixed list of chats, loaders, native ad slots and banner ad slots.
 * Each item's runtime type picks a ViewType whose ordinal is the view type integer.
 * onCreateViewHolder turns that integer back into a holder, and onBindViewHolder configures it.
 * Banner rows look up their AdView in adViews by the AdObj's position. Native ad rows all reuse
 * the single nativeAd.
 */
package com.galranex.mobile.ui.notifications.recyclerview

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.databinding.ItemAdBannerSeparatorBinding
import com.galranex.mobile.databinding.ItemChatBinding
import com.galranex.mobile.databinding.ItemLoaderBinding
import com.galranex.mobile.databinding.ItemNativeAdBinding
import com.galranex.mobile.models.Loader
import com.galranex.mobile.models.chat.Chat
import com.galranex.mobile.models.contentful.AdIds
import com.galranex.mobile.models.marketplace.AdObj
import com.galranex.mobile.ui.channels.recyclerview.LoaderViewHolder
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.nativead.NativeAd

class ChatsAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Null until setData is called, and the adapter then reports zero items. setData only swaps
     * the reference, and every count, type and bind reads the current list.
     */
    private var data: List<Any>? = null

    var nativeAd: NativeAd? = null
    var adViews: ArrayList<AdView> = ArrayList()
    var didClick: (chat: Any) -> Unit = {}
    var didLongClick: (chat: Any) -> Unit = {}

    /**
     * Only ordinals cross the adapter boundary: getItemViewType returns them and
     * onCreateViewHolder indexes entries by them, so both stay in step if the order changes.
     */
    private enum class ViewType {
        CHAT_VIEW_TYPE,
        LOADER_VIEW_TYPE,
        AD_VIEW_TYPE,
        NATIVE_AD_VIEW_TYPE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return when (ViewType.entries.toTypedArray()[viewType]) {
            ViewType.CHAT_VIEW_TYPE -> {
                val listItemBinding = ItemChatBinding.inflate(layoutInflater, parent, false)
                ChatViewHolder(listItemBinding)
            }
            ViewType.LOADER_VIEW_TYPE -> {
                val listItemBinding = ItemLoaderBinding.inflate(layoutInflater, parent, false)
                LoaderViewHolder(listItemBinding)
            }
            ViewType.NATIVE_AD_VIEW_TYPE -> {
                val listItemBinding = ItemNativeAdBinding.inflate(layoutInflater, parent, false)
                NativeAdViewHolder(listItemBinding)
            }
            ViewType.AD_VIEW_TYPE -> {
                val listItemBinding = ItemAdBannerSeparatorBinding.inflate(layoutInflater, parent, false)
                AdBannerSeparatorViewHolder(listItemBinding)
            }
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // The view type is recomputed from the same item, so each cast below matches the holder
        // built for that type.
        val rowTypeItem = data?.get(position)
        if (getItemViewType(position) == ViewType.CHAT_VIEW_TYPE.ordinal) {
            val chatViewHolder = viewHolder as ChatViewHolder
            chatViewHolder.config(context, rowTypeItem as Chat)
            // The callbacks are set after config. This works because the chat holder reads them
            // only when clicked.
            chatViewHolder.didClick = didClick
            chatViewHolder.didLongClick = didLongClick
        } else if (getItemViewType(position) == ViewType.NATIVE_AD_VIEW_TYPE.ordinal) {
            (viewHolder as NativeAdViewHolder).config(context, nativeAd)
        } else if (getItemViewType(position) == ViewType.AD_VIEW_TYPE.ordinal) {
            val adHolder = viewHolder as AdBannerSeparatorViewHolder
            // getOrNull yields null when the slot index is out of range, for example position 2
            // with two loaded AdViews. The holder then hides its ad areas.
            if (rowTypeItem is AdObj) {
                adHolder.config(this.context, adViews.getOrNull(rowTypeItem.position))
            }
        }
    }

    /**
     * Unknown item types fall back to the loader type. Their holder gets no config call in
     * onBindViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        val rowTypeItem = data?.get(position)
        return when (rowTypeItem) {
            is Chat -> ViewType.CHAT_VIEW_TYPE
            is Loader -> ViewType.LOADER_VIEW_TYPE
            is AdIds -> ViewType.NATIVE_AD_VIEW_TYPE
            is AdObj -> ViewType.AD_VIEW_TYPE
            else -> ViewType.LOADER_VIEW_TYPE
        }.ordinal
    }

    override fun getItemCount(): Int {
        return data?.size ?: 0
    }

    fun setData(data: List<Any>) {
        this.data = data
    }
}
