/*
 * Feeds a RecyclerView a mixed list of users and loader markers, inflating a user row or a loader
 * row for each entry. The product and the click callbacks held by the adapter are pushed into each
 * user holder at bind time. setData only swaps the list reference and sends no change notification
 * itself.
 */
package com.galranex.mobile.ui.product.favorites

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.galranex.mobile.databinding.ItemFavoriteUserBinding
import com.galranex.mobile.databinding.ItemLoaderBinding
import com.galranex.mobile.models.Loader
import com.galranex.mobile.models.marketplace.GalranexUser
import com.galranex.mobile.models.marketplace.Product
import com.galranex.mobile.ui.channels.recyclerview.LoaderViewHolder

class FavoritesAdapter(private val context: Context):RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    var didClick : (GalranexUser) -> Unit = {}
    var didClickOffer : (GalranexUser) -> Unit = {}
    private var data:List<Any?>? = null
    var product:Product? = null
    /**
     * View type ints are these ordinals, and onCreateViewHolder indexes values() with them.
     * Reordering the entries therefore changes which layout each int stands for.
     */
    private enum class ViewType{
        USER_VIEW_TYPE,
        LOADER_VIEW_TYPE
    }



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        // The int here comes from getItemViewType, so it is always a valid ordinal of this enum.
        return when(ViewType.values()[viewType]){

            ViewType.USER_VIEW_TYPE -> {
                val binding = ItemFavoriteUserBinding.inflate(inflater,parent,false)
                FavoriteViewHolder(binding)

            }

            ViewType.LOADER_VIEW_TYPE -> {
                val  binding = ItemLoaderBinding.inflate(inflater,parent,false)
                LoaderViewHolder(
                    binding
                )
            }
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {

        // Nothing is bound while no list has been set. Loader rows fall through the when below and
        // need no configuration.
        val data = this.data ?: return
        val item = data[position]

        when(getItemViewType(position)){


            ViewType.USER_VIEW_TYPE.ordinal -> {
                val holder = viewHolder as FavoriteViewHolder
                holder.config(context,item as GalranexUser,product)
                // The callbacks are copied after config, which the holder tolerates because its
                // listeners read them lazily.
                holder.didClick = didClick
                holder.didClickOffer = didClickOffer
            }
        }
    }

    override fun getItemViewType(position: Int): Int {

        // Entries that are neither GalranexUser nor Loader, nulls included, become user rows and are
        // cast to GalranexUser when bound.
        return when(data?.get(position)){
            is GalranexUser -> ViewType.USER_VIEW_TYPE.ordinal
            is Loader -> ViewType.LOADER_VIEW_TYPE.ordinal
            else -> { ViewType.USER_VIEW_TYPE.ordinal }
        }

    }

    /**
     * A null list, as before the first setData call, counts as zero rows.
     */
    override fun getItemCount(): Int {
        return data?.size ?: return 0

    }

    /**
     * The list is kept as passed in. Later edits to a mutable list passed here show up in position
     * lookups without a new call.
     */
    fun setData(list:List<Any?>){
        data = list
    }

}
