package com.galranex.mobile.ui.channels.recyclerview

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.databinding.ItemTileBinding
import com.galranex.mobile.models.contentful.Tile

/**
 * Adapter showing a list of tiles.
 */
class TilesAdapter(private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Stays null until setData, and getItemCount is 0 then.
     */
    private var data: List<Any?>? = null
    var didClickTile: (Tile) -> Unit = {}

    /**
     * View types of the adapter.
     */
    private enum class ViewType {
        TILE_VIEW_TYPE,
    }

    /**
     * Returns the ViewHolder matching the given view type, passed as the ordinal of a [ViewType].
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        // viewType must be a ViewType ordinal; entries[] throws for any other value.
        return when (ViewType.entries[viewType]) {
            ViewType.TILE_VIEW_TYPE -> {
                TileViewHolder(ItemTileBinding.inflate(inflater, parent, false))
            }
        }
    }

    /**
     * Configures the ViewHolder for the item at the given position, depending on the ViewType
     * returned by getItemViewType, and forwards the tile click callback.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // Without data nothing is bound.
        val data = data ?: return
        val value = data[position]

        when (getItemViewType(position)) {
            ViewType.TILE_VIEW_TYPE.ordinal -> {
                // Every item must be a Tile, since all positions map to this type; any other value
                // throws ClassCastException.
                with(viewHolder as TileViewHolder) {
                    config(context, value as Tile)
                    // Reassigned on each bind so a recycled holder calls the adapter's current
                    // didClickTile.
                    didClick = didClickTile
                }
            }
        }
    }

    /**
     * Every item is shown as a tile: returns the ordinal of [ViewType.TILE_VIEW_TYPE].
     */
    override fun getItemViewType(position: Int): Int {
        // Every value, null included, maps to TILE_VIEW_TYPE.
        val value = data?.get(position)

        val viewType = when (value) {
            is Tile -> {
                ViewType.TILE_VIEW_TYPE
            }
            else -> {
                ViewType.TILE_VIEW_TYPE
            }
        }
        return viewType.ordinal
    }

    /**
     * Returns the total number of data rows in the current adapter
     */
    override fun getItemCount(): Int {
        return data?.size ?: 0
    }

    /**
     * Sets the items to be displayed in the RecyclerView.
     */
    fun setData(data: List<Any?>) {
        // Keeps the given list as is and sends no change notification, so the caller refreshes the
        // RecyclerView.
        this.data = data
    }
}
