/*
 * Feeds a RecyclerView from a mixed list in which GalranexUser entries become favorite-user rows
 * and Loader entries become loader rows. setData stores the list, and getItemCount,
 * getItemViewType and onBindViewHolder all read it. getItemViewType returns an enum ordinal, which
 * onCreateViewHolder turns back into a ViewType to choose the binding to inflate. On bind, user
 * rows receive the context, the shared product and the adapter's current click callbacks.
 */
package com.galranex.mobile.ui.channels.recyclerview

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.galranex.mobile.R
import com.galranex.mobile.databinding.ItemFavoriteUserBinding
import com.galranex.mobile.databinding.ItemLoaderBinding
import com.galranex.mobile.models.Loader
import com.galranex.mobile.models.marketplace.GalranexUser
import com.galranex.mobile.models.marketplace.Product
import com.galranex.mobile.ui.product.favorites.FavoriteViewHolder

class FavoritesAdapter(private val context: Context): RecyclerView.Adapter<RecyclerView.ViewHolder>()  {

    /**
     * Null until setData is called; while it is null the adapter reports zero items and binds
     * nothing.
     */
    private var data: List<Any>? = null

    private enum class ViewType {
        USER_VIEW_TYPE, LOADER_VIEW_TYPE
    }

    /**
     * Copied into each user row when it is bound, so replacing this later only reaches rows bound
     * afterwards; the same holds for didClickOffer and product.
     */
    var didClick: (GalranexUser) -> Unit = { }
    var didClickOffer: (GalranexUser) -> Unit = { }
    var product: Product? = null

    fun setData(data: List<Any>) {
        this.data = data
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // viewType is the ordinal produced by getItemViewType; for example, 1 maps back to
        // LOADER_VIEW_TYPE and gives a loader row.
        return when (ViewType.values()[viewType]) {
            ViewType.USER_VIEW_TYPE -> {
                FavoriteViewHolder(ItemFavoriteUserBinding.inflate(inflater, parent, false))
            }
            ViewType.LOADER_VIEW_TYPE -> {
                LoaderViewHolder(ItemLoaderBinding.inflate(inflater, parent, false))
            }
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        data?.apply {
            val item: Any = get(position)
            // Loader rows fail this check and are left exactly as inflated, with no data bound.
            if (getItemViewType(position) == ViewType.USER_VIEW_TYPE.ordinal) {
                val itemViewHolder = viewHolder as FavoriteViewHolder
                itemViewHolder.config(context, item as GalranexUser, product)
                itemViewHolder.didClick = didClick
                itemViewHolder.didClickOffer = didClickOffer
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Decide the view type for every data object
        val item: Any? = data?.get(position)
        return when (item) {
            is GalranexUser -> {
                ViewType.USER_VIEW_TYPE
            }
            is Loader -> {
                ViewType.LOADER_VIEW_TYPE
            }
            else -> {
                ViewType.USER_VIEW_TYPE
            }
        }.ordinal
    }

    override fun getItemCount(): Int {
        return if (data == null) 0 else data!!.size
    }

}
