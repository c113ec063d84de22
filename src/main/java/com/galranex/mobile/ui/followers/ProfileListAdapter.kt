/*
 * Feeds a RecyclerView a mixed list of GalranexUser profiles and Loader rows, choosing a layout
 * per position from each item's runtime type. Only profile rows are bound, and each bind copies
 * the adapter's two callbacks into the ProfileViewHolder.
 */
package com.galranex.mobile.ui.followers

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.databinding.ItemLoaderBinding
import com.galranex.mobile.databinding.ItemProfileBinding
import com.galranex.mobile.models.Loader
import com.galranex.mobile.models.marketplace.GalranexUser
import com.galranex.mobile.ui.channels.recyclerview.LoaderViewHolder

class ProfileListAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private enum class ViewType {
        ACTOR_VIEW_TYPE,
        LOADER_VIEW_TYPE,
    }

    /**
     * Copied onto a ProfileViewHolder each time one is bound, so a new value reaches only rows
     * bound after the assignment.
     */
    var didClick: (GalranexUser) -> (Unit) = {}
    var onFollowedSizeChanged: (Int) -> Unit = {}

    private var data: List<Any>? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Indexing values() works because getItemViewType returns the enum ordinal; for example, 1
        // maps back to LOADER_VIEW_TYPE and inflates ItemLoaderBinding.
        return when (ViewType.values()[viewType]) {
            ViewType.ACTOR_VIEW_TYPE -> {
                val view = ItemProfileBinding.inflate(inflater, parent, false)
                ProfileViewHolder(view)
            }

            ViewType.LOADER_VIEW_TYPE -> {
                val view = ItemLoaderBinding.inflate(inflater, parent, false)
                LoaderViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // Null data returns early, and Loader rows fall through unbound because their view type is
        // not ACTOR_VIEW_TYPE.
        val item = data?.get(position) ?: return
        if (getItemViewType(position) == ViewType.ACTOR_VIEW_TYPE.ordinal) {
            val myViewHolder = viewHolder as ProfileViewHolder
            myViewHolder.config(context, item as GalranexUser)
            myViewHolder.didClick = didClick
            myViewHolder.onFollowedSizeChanged = onFollowedSizeChanged
        }
    }

    override fun getItemViewType(position: Int): Int {
        val item = data?.get(position)
        // Any item that is not a Loader gets the profile layout. onBindViewHolder then casts it to
        // GalranexUser.
        return when (item) {
            is GalranexUser -> ViewType.ACTOR_VIEW_TYPE
            is Loader -> ViewType.LOADER_VIEW_TYPE
            else -> ViewType.ACTOR_VIEW_TYPE
        }.ordinal
    }

    override fun getItemCount(): Int = data?.size ?: 0

    /**
     * Stores the caller's list reference as given rather than a copy of it.
     */
    fun setData(data: List<Any>) {
        this.data = data
    }
}
