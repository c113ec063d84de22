/*
 * Feeds a RecyclerView from a mixed list of users, titles and loaders. getItemViewType picks a
 * ViewType from the item's runtime class and returns its ordinal. onCreateViewHolder turns that
 * ordinal back into a holder, and onBindViewHolder casts the item to fill it. User rows receive
 * the adapter's didClick on each bind, while loader rows are inflated but get no data. Nothing
 * shows until setData is called.
 */
package com.galranex.mobile.ui.search.center.recyclerview

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.databinding.ItemLoaderBinding
import com.galranex.mobile.databinding.ItemSearchTitleBinding
import com.galranex.mobile.databinding.ItemSearchUserBinding
import com.galranex.mobile.models.Loader
import com.galranex.mobile.models.marketplace.GalranexUser
import com.galranex.mobile.ui.channels.recyclerview.LoaderViewHolder
import com.galranex.mobile.ui.search.center.SearchCenterViewModel

class SearchUsersAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds items of unrelated classes, which is why the code below tests and casts runtime types;
     * null until setData.
     */
    private var data : List<Any>? = null
    var didClick: (GalranexUser) -> Unit = {}


    /**
     * Ordinals serve as the view type ints: USER 0, LOADER 1, TITLE 2. onCreateViewHolder indexes
     * values() with them, so both sides stay matched if the order changes.
     */
    private enum class ViewType { USER_VIEW_TYPE, LOADER_VIEW_TYPE, TITLE_VIEW_TYPE }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return when (ViewType.values()[viewType]) {

            ViewType.LOADER_VIEW_TYPE -> {

                val binding = ItemLoaderBinding.inflate(layoutInflater, parent, false)
                return LoaderViewHolder(binding)
            }

            ViewType.USER_VIEW_TYPE -> {
                val binding = ItemSearchUserBinding.inflate(layoutInflater, parent, false)
                return SearchUserViewHolder(binding)
            }

            ViewType.TITLE_VIEW_TYPE -> {
                val binding = ItemSearchTitleBinding.inflate(layoutInflater, parent, false)
                return SearchTitleViewHolder(binding)
            }
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        data?.let {
            val item = it[position]
            if (getItemViewType(position) == ViewType.USER_VIEW_TYPE.ordinal) {
                (viewHolder as SearchUserViewHolder).config(context, item as GalranexUser)
                // Assigned on each bind, so a handler set on the adapter later reaches a row only
                // once that row is bound again.
                viewHolder.didClick = didClick

            } else if (getItemViewType(position) == ViewType.TITLE_VIEW_TYPE.ordinal) {
                (viewHolder as SearchTitleViewHolder).config(context, (item as SearchCenterViewModel.Title).title)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {

        return (data?.get(position).let {

            return@let when (it) {
                is GalranexUser -> ViewType.USER_VIEW_TYPE
                is SearchCenterViewModel.Title -> ViewType.TITLE_VIEW_TYPE
                is Loader -> ViewType.LOADER_VIEW_TYPE
                else -> ViewType.TITLE_VIEW_TYPE
            }

        }).ordinal
    }

    /**
     * Zero until setData is first called.
     */
    override fun getItemCount(): Int = data?.let { it.count() } ?: 0

    // Setter
    fun setData(data :  List<Any>){
        // Only swaps the list reference; the caller must notify the adapter for the RecyclerView
        // to show the new list.
        this.data = data
    }

}
