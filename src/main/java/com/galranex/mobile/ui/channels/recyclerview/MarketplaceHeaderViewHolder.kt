/*
 * Binds the marketplace header row, which offers two ways to create a post and a button that opens
 * the filter picker. Both create buttons go through createPost, which checks the post limit first
 * and otherwise navigates only when the context is an AppCompatActivity. The share button also
 * requires the user's product list not to be known as empty. When the filter picker returns, the
 * new filter is written into the view model, then the label count is refreshed from it, then the
 * view model is asked to reload.
 */
package com.galranex.mobile.ui.channels.recyclerview

import android.app.AlertDialog
import android.content.Context
import android.view.HapticFeedbackConstants
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.managers.MessageManager
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.SharedPrefsManager
import com.galranex.mobile.ui.channels.marketplace.SearchPostsViewModel
import com.galranex.mobile.ui.createpost.CreateMode
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.galranex.mobile.utils.widgets.FontText

class MarketplaceHeaderViewHolder(val view: View): RecyclerView.ViewHolder(view) {

    var didClick: (Any, View) -> Unit = { _: Any, _: View -> }

    fun config(context: Context?, viewModel: SearchPostsViewModel) {

        view.findViewById<RelativeLayout>(R.id.create_search_post_layout).setSafeOnClickListener {
            it.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK)
            createPost(CreateMode.SEARCH, context as? AppCompatActivity)
        }
        view.findViewById<RelativeLayout>(R.id.create_share_post_layout).setSafeOnClickListener {
            // Comparing with true means a list that is still null (not loaded) counts as
            // non-empty, so sharing goes ahead; only a loaded empty list shows the message.
            if (MarketplaceManager.myProducts.value?.isEmpty() == true) {
                MessageManager.displayLongMessage("Vous devez au moins avoir une annonce en ligne sur Troquo", false, App.instance.applicationContext)
            } else {
                it.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK)
                createPost(CreateMode.SHARE, context as? AppCompatActivity)
            }
        }

        view.findViewById<LinearLayout>(R.id.filters_layout).setSafeOnClickListener {
            NavigationManager.showCommunityFilters(
                context as? AppCompatActivity,
                viewModel.filter
            ) { filter ->
                viewModel.filter = filter
                // The filter is assigned first because setupFilters reads it back from the view
                // model to build the label, and the reload uses the same updated filter.
                setupFilters(viewModel)
                viewModel.loadFromAlgoliaIfNeeded()
            }
        }
    }


    /**
     * When the limit check reports reached, a cancelable dialog is shown and no navigation
     * happens. Otherwise the create screen opens in the given mode. A null activity skips
     * navigation silently.
     */
    private fun createPost(mode: CreateMode = CreateMode.SEARCH, activity: AppCompatActivity?) {
        if (SharedPrefsManager.postsLimitReached()) {
            AlertDialog.Builder(activity).apply {
                setCancelable(true)
                setTitle("Limite atteinte")
                setMessage("Afin de préserver notre communauté, nous limitons le nombre de posts à 12 par heure. Nous vous invitons à reposter un peu plus tard \ud83d\ude42")
                setPositiveButton(
                    "D'accord"
                ) { dialog, which ->
                    dialog?.cancel()
                }
            }.show()
        } else if (activity != null) {
            NavigationManager.showCreatePost(activity, mode = mode)
        }
    }


    /**
     * Counts active filters as the number of attribute keys with a non-empty value, plus one for a
     * chosen category, plus one if either activity type is hidden. For example, attributes {size:
     * [M], color: []} with a category set and search activities hidden gives 1 + 1 + 1 = 3, shown
     * as "Filtres (3)".
     */
    private fun setupFilters(viewModel: SearchPostsViewModel) {
        var countAttributes = viewModel.filter.attributes.entries.filter {
            it.value.isNotEmpty()
        }.map {
            it.key to it.value
        }.toMap().keys.count()
        if (viewModel.filter.category != null) {
            countAttributes++
        }
        // Hiding one or both activity types adds only one to the count.
        if (!viewModel.filter.showSearchActivities || !viewModel.filter.showShareActivities) {
            countAttributes++
        }
        view.findViewById<FontText>(R.id.filters).text = "Filtres ($countAttributes)"
    }
}
