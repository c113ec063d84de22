/*
 * Shows a list mixing Actor rows and Loader placeholders. setData swaps the backing list,
 * getItemViewType maps each item's class to an enum ordinal, onCreateViewHolder turns that ordinal
 * back into the enum to pick a layout, and onBindViewHolder fills only actor rows, handing each
 * holder the adapter's didClick.
 */
package com.galranex.mobile.ui.channels.recyclerview

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.galranex.mobile.R
import com.galranex.mobile.databinding.ItemLoaderBinding
import com.galranex.mobile.models.Loader
import com.galranex.mobile.models.getstream.Actor
import com.galranex.mobile.ui.followers.ActorViewHolder

class ActorsAdapter(
    private val context: Context
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Null until setData is called; the item count stays zero meanwhile.
     */
    private var data: List<Any?>? = null
    /**
     * Copied into each actor holder at bind time, so reassigning it reaches only rows bound
     * afterwards.
     */
    var didClick: (Actor) -> Unit = ActorsAdapterDidClick

    private enum class ViewType {
        ACTOR_VIEW_TYPE,
        LOADER_VIEW_TYPE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Indexes by ordinal, so the enum order must match the ordinals getItemViewType returns.
        return when (ViewType.values()[viewType]) {
            ViewType.ACTOR_VIEW_TYPE -> {
                val view = inflater.inflate(R.layout.item_actor, parent, false)
                ActorViewHolder(view)
            }
            ViewType.LOADER_VIEW_TYPE -> {
                LoaderViewHolder(ItemLoaderBinding.inflate(inflater, parent, false))
            }
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        data?.let { dataFeed ->
            val data = dataFeed[position]
            when {
                // Loader rows fall through this when and are left unbound.
                getItemViewType(position) == ViewType.ACTOR_VIEW_TYPE.ordinal -> (viewHolder as ActorViewHolder)
                    .apply {
                        config(this@ActorsAdapter.context, data as Actor)
                        this.didClick = this@ActorsAdapter.didClick
                    }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        val item = data?.get(position)
        // Any item that is neither Actor nor Loader, null included, gets the actor type.
        return when (item) {
            is Actor -> ViewType.ACTOR_VIEW_TYPE
            is Loader -> ViewType.LOADER_VIEW_TYPE
            else -> ViewType.ACTOR_VIEW_TYPE
        }.ordinal
    }

    override fun getItemCount(): Int {
        return data?.size ?: 0
    }

    fun setData(data: List<Any?>) {
        this.data = data
    }
}
