/*
 * Binds one HomeViewModel.Posts block into a home row that holds a titled horizontal list of
 * activities. config makes the row span the full grid width, builds a fresh HomeAdapter for the
 * nested list, and wires its callbacks to navigation or to like and unlike. like and unlike ask
 * ChannelsManager to change the like, then redraw the stored adapter on the UI thread.
 */
package com.galranex.mobile.ui.home.recyclerview

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.galranex.mobile.R
import com.galranex.mobile.managers.ChannelsManager
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.models.getstream.Activity
import com.galranex.mobile.ui.home.HomeViewModel
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.galranex.mobile.utils.widgets.FontText

class PostsViewHolder(val view: View): RecyclerView.ViewHolder(view) {

    /**
     * Replaced on every config call; like and unlike refresh whichever adapter is current when
     * their callback returns.
     */
    var adapter: HomeAdapter? = null

    fun config(context: Context?, posts: HomeViewModel.Posts, position: Int) {

        // Set before the null-context return, so the row spans every grid column even when nothing
        // else is bound.
        itemView.layoutParams = StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            isFullSpan = true
        }

        if(context == null) {
            return
        }
        view.findViewById<FontText>(R.id.title).text = posts.title
        // A new adapter per bind; blockPosition records which home block this nested list belongs
        // to.
        adapter = HomeAdapter(context).apply {
            blockPosition = position
        }

        view.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        view.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        adapter?.didActivityClick = { activity ->
            NavigationManager.showActivityDetails(
                context as? AppCompatActivity,
                activity
            )
        }
        adapter?.didSeeComment = { activity ->
            NavigationManager.showActivityDetails(
                context as? AppCompatActivity,
                activity
            )
        }
        // Same screen as the two callbacks above, but with true passed as an extra argument.
        adapter?.didComment = { activity ->
            NavigationManager.showActivityDetails(
                context as? AppCompatActivity,
                activity,
                true
            )
        }
        adapter?.didLike = { activity ->
            like(activity = activity, context as AppCompatActivity)
        }
        adapter?.didUnlike = { activity ->
            unlike(activity = activity, context as AppCompatActivity)
        }
        adapter?.didPressProfile = { actor ->
            NavigationManager.showProfile(actor, context as AppCompatActivity)
        }

        // Clears any fling listener left on the reused nested list.
        view.findViewById<RecyclerView>(R.id.recyclerView).onFlingListener = null

        // Data is assigned only after all callbacks are attached.
        adapter?.data = posts.data

        val seeAllButton = view.findViewById<FontText>(R.id.see_all)

        seeAllButton.setSafeOnClickListener {
            // Only the first post is checked. With empty data both values become "", so the tap
            // does nothing and nothing is tracked.
            val size = posts.data.firstOrNull()?.size ?: ""
            val categoryId = posts.data.firstOrNull()?.categoryId ?: ""

            if(categoryId.isNotEmpty() || size.isNotEmpty()) {
                TrackerManager.trackEvent("search_post_see_all_clicked", null)
                NavigationManager.showSearchPosts(context as AppCompatActivity)
            }
        }
    }

    /**
     * The callback's result is ignored. runOnUiThread keeps the redraw on the main thread,
     * whichever thread ChannelsManager calls back on.
     */
    fun like(activity: Activity, parentActivity: AppCompatActivity) {
        ChannelsManager.likeActivity(
            parentActivity,
            activity
        ) { _ ->
            parentActivity.runOnUiThread {
                adapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Mirrors like, but calls unlikeActivity.
     */
    fun unlike(activity: Activity, parentActivity: AppCompatActivity) {
        ChannelsManager.unlikeActivity(
            parentActivity,
            activity
        ) { _ ->
            parentActivity.runOnUiThread {
                adapter?.notifyDataSetChanged()
            }
        }
    }
}
