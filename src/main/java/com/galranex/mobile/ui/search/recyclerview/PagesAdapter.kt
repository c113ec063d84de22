/*
 * Shows a list of SearchPage items in a RecyclerView, drawing every row with one of four view
 * holders picked by the type property. setData stores the list and getItemCount reads its size.
 * onCreateViewHolder inflates the layout that matches type. onBindViewHolder casts the holder back
 * to that same class, fills it from the row's SearchPage and hands it the adapter's didClick
 * callback, so a tap reports that page.
 */
package com.galranex.mobile.ui.search.recyclerview

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.databinding.ItemPageBorderedBinding
import com.galranex.mobile.databinding.ItemPageFillBinding
import com.galranex.mobile.databinding.ItemPageImageBinding
import com.galranex.mobile.databinding.ItemPageRoundedBinding
import com.galranex.mobile.enums.SearchElementType
import com.galranex.mobile.models.contentful.SearchPage

class PagesAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>()  {

    /**
     * Copied into each holder at bind time, so a new callback reaches a row only when that row is
     * bound again.
     */
    var didClick: ((SearchPage) -> Unit) = {  }
    private var data: List<SearchPage>? = null
    private enum class ViewType {
        SEARCH_PAGE_VIEW_TYPE
    }
    /**
     * Read both when holders are created and when they are bound; the casts in onBindViewHolder
     * hold only if type is the same at both times, so set it before the list is first laid out.
     */
    var type: SearchElementType = SearchElementType.FILL

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val inflater = LayoutInflater.from(parent.context)
        // The holder class follows type, not viewType.
        return when (type) {
            SearchElementType.FILL -> {
                val binding = ItemPageFillBinding.inflate(inflater, parent, false)
                SearchPageFillViewHolder(binding)
            }
            SearchElementType.ROUNDED -> {
                val binding = ItemPageRoundedBinding.inflate(inflater, parent, false)
                SearchPageRoundedViewHolder(binding)
            }
            SearchElementType.IMAGE -> {
                val binding = ItemPageImageBinding.inflate(inflater, parent, false)
                SearchPageImageViewHolder(binding)
            }
            SearchElementType.BORERED -> {
                val binding = ItemPageBorderedBinding.inflate(inflater, parent, false)
                SearchPageBorderedViewHolder(binding)
            }
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {

        data?.let { data ->
            val item = data[position]

            if (getItemViewType(position) == ViewType.SEARCH_PAGE_VIEW_TYPE.ordinal) {
                when (type) {
                    SearchElementType.FILL -> {
                        val viewHolder = (viewHolder as SearchPageFillViewHolder)
                        viewHolder.config(item)
                        viewHolder.didClick = didClick
                    }
                    SearchElementType.ROUNDED -> {
                        val viewHolder = (viewHolder as SearchPageRoundedViewHolder)
                        viewHolder.config(item)
                        viewHolder.didClick = didClick
                    }
                    SearchElementType.IMAGE -> {
                        val viewHolder = (viewHolder as SearchPageImageViewHolder)
                        // Only the image style takes context, which it uses for its Glide load.
                        viewHolder.config(context, item)
                        viewHolder.didClick = didClick
                    }
                    SearchElementType.BORERED -> {
                        val viewHolder = (viewHolder as SearchPageBorderedViewHolder)
                        viewHolder.config(item)
                        viewHolder.didClick = didClick
                    }
                }
            }
        }
    }

    /**
     * Both branches return the same ordinal, so every row has one view type and RecyclerView may
     * reuse any holder for any position.
     */
    override fun getItemViewType(position: Int): Int {
        return if (data?.get(position) != null) {
            ViewType.SEARCH_PAGE_VIEW_TYPE.ordinal
        } else ViewType.SEARCH_PAGE_VIEW_TYPE.ordinal
    }

    override fun getItemCount(): Int {
        // A list that was never set gives zero rows, so nothing is bound before setData.
        return data?.count() ?: 0
    }

    fun setData(data: List<SearchPage>) {
        this.data = data
    }

}
