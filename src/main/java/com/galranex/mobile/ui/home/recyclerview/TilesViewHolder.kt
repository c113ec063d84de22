/*
 * config sets a full-width row in the staggered grid and fills a new horizontal TilesAdapter with
 * tiles.data. A tap writes the tile's value and type into NavigationManager's shared id and type
 * fields, then asks it to show the matching screen.
 */
package com.galranex.mobile.ui.home.recyclerview

import android.content.Context
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.galranex.mobile.databinding.ItemRecyclerviewBinding
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.ui.channels.recyclerview.TilesAdapter
import com.galranex.mobile.ui.home.HomeViewModel

/**
 * A full-width horizontal row of tiles; a tile opens the screen of its type and value.
 */
class TilesViewHolder(val view: ItemRecyclerviewBinding) : RecyclerView.ViewHolder(view.root) {
    fun config(context: Context, tiles: HomeViewModel.Tiles) {
        val params = StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.isFullSpan = true
        view.root.layoutParams = params

        val adapter = TilesAdapter(context)
        adapter.setData(tiles.data)
        // id and type must be set before showScreenIfNecessary, which runs with whatever values
        // those shared fields hold at that moment. A context that is not an AppCompatActivity
        // skips navigation but still overwrites the fields.
        adapter.didClickTile = { tile ->
            NavigationManager.id = tile.value
            NavigationManager.type = tile.type
            (context as? AppCompatActivity)?.let { NavigationManager.showScreenIfNecessary(it, false) }
        }
        // A new adapter and layout manager are made on every bind, so nothing from a recycled
        // holder's previous tiles is kept.
        view.recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        view.recyclerView.adapter = adapter
    }
}
