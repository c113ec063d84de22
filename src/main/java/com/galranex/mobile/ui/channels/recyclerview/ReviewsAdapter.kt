/*
 * Shows reviews and loader items in a RecyclerView. setData replaces the backing list, and
 * getItemViewType maps each item's class to a ViewType ordinal. onCreateViewHolder turns that
 * ordinal into the matching holder. onBindViewHolder configures only Review rows, passing down the
 * adapter's flags and callbacks, and leaves loader rows unbound.
 */
package com.galranex.mobile.ui.channels.recyclerview

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.databinding.ItemActivityReviewBinding
import com.galranex.mobile.databinding.ItemLoaderBinding
import com.galranex.mobile.databinding.ItemPlaceholderBinding
import com.galranex.mobile.models.Loader
import com.galranex.mobile.models.Review

class ReviewsAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Stays null until setData is called, so the item count is 0 and binding does nothing.
     */
    private var data : List<Any>? = null
    var showFeed = false
    var limitHeight = true
    var didClick : (Review) -> Unit = {}
    var didReport : (Review) -> Unit = {}
    var didPressProfile : (String) -> Unit = {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // viewType is a ViewType ordinal produced by getItemViewType, so both methods rely on the
        // same enum order.
        val type = ViewType.values()[viewType]
        return when (type) {
                ViewType.REVIEW_VIEW_TYPE -> {
                    val binding: ItemActivityReviewBinding = ItemActivityReviewBinding.inflate(layoutInflater, parent, false)
                    ReviewViewHolder(binding)
                }
            ViewType.PLACEHOLDER_VIEW_TYPE -> {
                val binding: ItemPlaceholderBinding = ItemPlaceholderBinding.inflate(layoutInflater, parent, false)
                object : RecyclerView.ViewHolder(binding.root) {}
            }
            ViewType.LOADER_VIEW_TYPE -> {
                val binding: ItemLoaderBinding = ItemLoaderBinding.inflate(layoutInflater, parent, false)
                LoaderViewHolder(binding)
            }
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        data?.also { data ->
            val item = data[position]
            if (getItemViewType(position) == ViewType.REVIEW_VIEW_TYPE.ordinal) {
                (viewHolder as ReviewViewHolder).also { holder ->
                    holder.config(context, item as Review, limitHeight, showFeed)
                    // The callbacks are assigned after config, which works because the listeners
                    // set in config read the holder's properties only when tapped.
                    holder.didClick = didClick
                    holder.didReport = didReport
                    holder.didPressProfile = didPressProfile
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Review items map to REVIEW_VIEW_TYPE and Loader items to LOADER_VIEW_TYPE; any other
        // class throws IllegalStateException.
        return when (data?.get(position)) {
                is Review -> ViewType.REVIEW_VIEW_TYPE
            is Loader -> ViewType.LOADER_VIEW_TYPE
            else -> {
                throw IllegalStateException("Invalid review adapter item type")
            }
        }.ordinal
    }

    override fun getItemCount() = data?.size ?: 0

    /**
     * Only stores the list, so the caller must notify the adapter for the new items to appear.
     */
    fun setData(data : List<Any>) {
        this.data = data
    }

    private enum class ViewType {
        LOADER_VIEW_TYPE,
        PLACEHOLDER_VIEW_TYPE,
        REVIEW_VIEW_TYPE,
    }
}
