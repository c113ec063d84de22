/*
 * Shows one row per group of users. Each row gets a UsersViewHolder with its group, the title at
 * the same index, and the ONBOARDING adapter type. Groups and titles are set separately and are
 * paired only by position.
 */
package com.galranex.mobile.ui.friends.recyclerview

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.databinding.ItemUsersBinding
import com.galranex.mobile.models.marketplace.GalranexUser
import com.galranex.mobile.ui.channels.recyclerview.AdapterType

class SellersToFollowAdapter (private val context: Context): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    //=====================================
    // Properties
    //=====================================

    private var data: List<List<GalranexUser>>? = null
    /**
     * Titles line up with the groups by index; if there are fewer titles than groups, the extra
     * rows get a null title.
     */
    private var titles: List<String> = ArrayList()

    //=====================================
    // Adapter functions
    //=====================================

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)

        // The when covers the single enum value, so it works as an expression that returns the
        // holder directly.
        return when (ViewType.values()[viewType]) {
            ViewType.USERS_VIEW_TYPE -> {
                val itemUsersBinding = ItemUsersBinding.inflate(layoutInflater, parent, false)
                UsersViewHolder(itemUsersBinding)
            }
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        data?.let {
           // The position comes from RecyclerView and is below getItemCount, which is the size of
           // this same list.
           val item = it[position]
            when(ViewType.values()[getItemViewType(position)]) {
                ViewType.USERS_VIEW_TYPE -> {
                    val viewHolderCur = viewHolder as UsersViewHolder
                    // getOrNull turns a missing title into null instead of throwing; with 3 groups
                    // and 2 titles, position 2 is bound with a null title.
                    viewHolderCur.config(context, item, titles.getOrNull(position), AdapterType.ONBOARDING)
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Both branches give the same type, so every position, including an unset list, maps to
        // ordinal 0.
        return when(this.data?.get(position)) {
            null -> ViewType.USERS_VIEW_TYPE
            else -> ViewType.USERS_VIEW_TYPE }.ordinal
    }

    override fun getItemCount(): Int {
        return this.data?.let { it.size } ?: 0
    }

    private enum class ViewType { USERS_VIEW_TYPE }

    /**
     * The item count follows this list only; the titles do not change how many rows there are.
     */
    fun setData(data: List<List<GalranexUser>>) {
        this.data = data
    }

    fun setTitles(titles: List<String>) {
        this.titles = titles
    }
}
