/*
 * Binds one horizontally scrolling row of users inside a list laid out as a staggered grid. config
 * makes the row span all grid columns and builds a fresh UsersAdapter in creators mode for the
 * given users. It attaches that adapter with a horizontal linear layout and fills in the optional
 * title. Tapping a user opens showDressing for that user. Apart from the span, nothing is bound
 * when the context is null.
 */
package com.galranex.mobile.ui.home.recyclerview

import android.content.Context
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.galranex.mobile.R
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.models.marketplace.GalranexUser
import com.galranex.mobile.ui.channels.recyclerview.AdapterType
import com.galranex.mobile.ui.channels.recyclerview.UsersAdapter
import com.galranex.mobile.utils.widgets.FontText

class CreatorsViewHolder(val view: View): RecyclerView.ViewHolder(view) {

    private var usersAdapter: UsersAdapter? = null

    /**
     * A new adapter is made on every call, so a recycled holder does not keep the previous block's
     * users; position is handed to the adapter as blockPosition.
     */
    fun config(context: Context?, users: List<GalranexUser>, title: String?, position: Int) {

        // Full span stretches the row across every column instead of one cell; this only has an
        // effect when the parent list uses StaggeredGridLayoutManager.
        val lp = StaggeredGridLayoutManager.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        lp.isFullSpan = true
        this.itemView.layoutParams = lp

        context?.let {

            usersAdapter = UsersAdapter(context)
            usersAdapter?.type = AdapterType.CREATORS
            usersAdapter?.blockPosition = position
            usersAdapter?.setData(users)

            // When title is null the text view keeps its current text, which on a recycled holder
            // is the previous title.
            title?.let { view.findViewById<FontText>(R.id.title).text = title }
            view.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            view.findViewById<RecyclerView>(R.id.recyclerView).adapter = usersAdapter

            // The second callback argument is ignored; showDressing gets null when the context is
            // not an AppCompatActivity.
            usersAdapter?.didClickUser = { user, _ ->
                NavigationManager.showDressing(context as? AppCompatActivity, user, true)
            }
        }
    }
}
