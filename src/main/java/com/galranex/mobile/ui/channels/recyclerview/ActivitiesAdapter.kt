/*
 * Turns a mixed list of feed elements into RecyclerView rows: activities, profile placeholders,
 * loaders, suggestions, home messages and two header view models. getItemViewType checks each
 * element's runtime class, and for an Activity also its evaluation, comment, size, category and
 * product fields, then returns the ordinal of a private ViewType. onCreateViewHolder maps that
 * ordinal back to a layout and holder class. onBindViewHolder reads the ordinal again to cast the
 * holder and element, configure the row and copy the adapter's callbacks onto it. When an activity
 * row is recycled, its pending Glide image loads are cleared.
 */
package com.galranex.mobile.ui.channels.recyclerview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.R
import com.galranex.mobile.databinding.ItemLoaderBinding
import com.galranex.mobile.models.Loader
import com.galranex.mobile.models.Suggestion
import com.galranex.mobile.models.contentful.Channel
import com.galranex.mobile.models.contentful.HomeMessage
import com.galranex.mobile.models.getstream.Activity
import com.galranex.mobile.models.getstream.Actor
import com.galranex.mobile.ui.channels.CommunityChannelsViewModel
import com.galranex.mobile.ui.channels.marketplace.SearchPostsViewModel
import com.galranex.mobile.ui.profile.ProfileViewModel
import com.bumptech.glide.Glide

/**
 * The constructor context, not the parent's, is what config calls and Glide receive.
 */
class ActivitiesAdapter(private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The setter only stores the value, which reaches rows through ActivityViewHolder.config when
     * they are next bound.
     */
    var showFeed = false
        set(value) {
            field = value
        }

    /**
     * Passed unchanged to ActivityViewHolder.config for each of the five activity-style view
     * types.
     */
    var limitHeight = true
    /**
     * Defaults to a no-op and is assigned to each SuggestionViewHolder on bind, so replacing it
     * affects only rows bound afterwards.
     */
    var didClickSuggestion: ((Any, View) -> Unit) =
        { _, _ ->
        }
    var didClick: ((Activity) -> Unit) = {}
    var didComment: ((Activity) -> Unit) = {}
    var didSeeComment: ((Activity) -> Unit) = {}
    var didLike: ((Activity) -> Unit) = {}
    var didUnlike: ((Activity) -> Unit) = {}
    var didPressChannel: ((Channel) -> Unit) = {}
    var didPressProfile: ((Actor) -> Unit) = {}

    /**
     * Stays null until setData is called; while it is null, getItemCount is 0 and onBindViewHolder
     * does nothing.
     */
    private var data: List<Any>? = null

    /**
     * Only the reference is stored; nothing here calls a notify method, so the caller must refresh
     * the RecyclerView.
     */
    fun setData(data: List<Any>) {
        this.data = data
    }

    /**
     * The ordinal of each constant is the integer view type. getItemViewType produces it and
     * onCreateViewHolder indexes values() with it, so both sides always agree on the order. A new
     * constant also needs a branch in the exhaustive when below.
     */
    private enum class ViewType {
        ACTIVITY_VIEW_TYPE,
        COMMENT_VIEW_TYPE,
        LOADER_VIEW_TYPE,
        PLACEHOLDER_VIEW_TYPE,
        SUGGESTION_VIEW_TYPE,
        MESSAGE_VIEW_TYPE,
        CHANNELS_HEADER_VIEW_TYPE,
        MARKETPLACE_HEADER_VIEW_TYPE,
        SEARCH_VIEW_TYPE,
        SHARE_VIEW_TYPE,
        REVIEW_VIEW_TYPE,
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val context = parent.context
        val inflater = LayoutInflater.from(context)

        // viewType always comes from getItemViewType, so it is a valid index into values().
        return when (ViewType.values()[viewType]) {
            ViewType.ACTIVITY_VIEW_TYPE -> {
                val activityView: View = inflater.inflate(R.layout.item_activity, parent, false)
                ActivityViewHolder(activityView)
            }
            // Review, share, search and comment rows differ from the plain activity row only in
            // layout; all of them use ActivityViewHolder.
            ViewType.REVIEW_VIEW_TYPE -> {
                val activityView: View = inflater.inflate(R.layout.item_activity_review, parent, false)
                ActivityViewHolder(activityView)
            }
            ViewType.SHARE_VIEW_TYPE -> {
                val activityView: View = inflater.inflate(R.layout.item_share_activity_full, parent, false)
                ActivityViewHolder(activityView)
            }
            ViewType.SEARCH_VIEW_TYPE -> {
                val activityView: View = inflater.inflate(R.layout.item_search_activity_full, parent, false)
                ActivityViewHolder(activityView)
            }
            ViewType.COMMENT_VIEW_TYPE -> {
                val commentView: View = inflater.inflate(R.layout.item_comment, parent, false)
                ActivityViewHolder(commentView)
            }
            ViewType.LOADER_VIEW_TYPE -> {
                LoaderViewHolder(ItemLoaderBinding.inflate(inflater, parent, false))
            }
            // Neither the placeholder nor the loader is bound in onBindViewHolder.
            ViewType.PLACEHOLDER_VIEW_TYPE -> {
                val placeholderView: View = inflater.inflate(R.layout.item_placeholder, parent, false)
                object : RecyclerView.ViewHolder(placeholderView) {}
            }
            ViewType.SUGGESTION_VIEW_TYPE -> {
                val suggestionView: View = inflater.inflate(R.layout.item_suggestion, parent, false)
                SuggestionViewHolder(suggestionView)
            }
            ViewType.MESSAGE_VIEW_TYPE -> {
                val suggestionView: View = inflater.inflate(R.layout.item_home_message, parent, false)
                HomeMessageViewHolder(suggestionView)
            }
            ViewType.CHANNELS_HEADER_VIEW_TYPE -> {
                val headerView: View = inflater.inflate(R.layout.item_channels_header, parent, false)
                ChannelsHeaderViewHolder(headerView)
            }
            ViewType.MARKETPLACE_HEADER_VIEW_TYPE -> {
                val headerView: View = inflater.inflate(R.layout.item_marketplace_header, parent, false)
                MarketplaceHeaderViewHolder(headerView)
            }
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {

        data?.let { data ->
            val section = data[position]
            // These five types all create an ActivityViewHolder in onCreateViewHolder, so the cast
            // to it matches them.
            if (getItemViewType(position) == ViewType.COMMENT_VIEW_TYPE.ordinal
                || getItemViewType(position) == ViewType.ACTIVITY_VIEW_TYPE.ordinal
                || getItemViewType(position) == ViewType.SEARCH_VIEW_TYPE.ordinal
                || getItemViewType(position) == ViewType.SHARE_VIEW_TYPE.ordinal
                || getItemViewType(position) == ViewType.REVIEW_VIEW_TYPE.ordinal
            ) {
                var vh = (viewHolder as ActivityViewHolder)
                vh.config(context, section as Activity, limitHeight, showFeed)
                // Holders are reused across positions, so every callback is reassigned on each
                // bind rather than once at creation.
                vh.didClick = didClick
                vh.didComment = didComment
                vh.didSeeComment = didSeeComment
                vh.didLike = didLike
                vh.didUnlike = didUnlike
                vh.didPressChannel = didPressChannel
                vh.didPressProfile = didPressProfile

            } else if (
                getItemViewType(position) == ViewType.SUGGESTION_VIEW_TYPE.ordinal
            ) {
                (viewHolder as SuggestionViewHolder).config(context, section as Suggestion)
                // viewHolder is already smart-cast to SuggestionViewHolder by the as-cast on the
                // line above.
                viewHolder.didClick = didClickSuggestion
            } else if (
                getItemViewType(position) == ViewType.MESSAGE_VIEW_TYPE.ordinal
            ) {
                (viewHolder as HomeMessageViewHolder).config(context, section as HomeMessage)
            } else if (
                getItemViewType(position) == ViewType.CHANNELS_HEADER_VIEW_TYPE.ordinal
            ) {
                (viewHolder as ChannelsHeaderViewHolder).config(context)
            } else if (
                getItemViewType(position) == ViewType.MARKETPLACE_HEADER_VIEW_TYPE.ordinal
            ) {
                (viewHolder as MarketplaceHeaderViewHolder).config(context, section as SearchPostsViewModel)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // When data is null, section is null and falls through to ACTIVITY, but getItemCount is
        // then 0, so no position is requested.
        val section = data?.get(position)
        return (when (section) {
            is Activity -> {
                // evaluation is a nullable Boolean, and only an explicit true selects REVIEW. It
                // is checked before isComment, so an activity with evaluation true and isComment
                // true becomes REVIEW, not COMMENT.
                if (section.evaluation != null && section.evaluation == true) {
                    ViewType.REVIEW_VIEW_TYPE
                } else if (section.isComment) {
                    ViewType.COMMENT_VIEW_TYPE
                } else {
                    // A null size or categoryId counts as empty. If either is set, the row is
                    // SEARCH. With both null, non-empty products gives SHARE; otherwise the row is
                    // a plain ACTIVITY.
                    val size: String = section.size ?: ""
                    val categoryId: String = section.categoryId ?: ""
                    if (categoryId.isEmpty() && size.isEmpty()) {
                        if (!section.products.isNullOrEmpty()) {
                            ViewType.SHARE_VIEW_TYPE
                        } else {
                            ViewType.ACTIVITY_VIEW_TYPE
                        }
                    } else {
                        ViewType.SEARCH_VIEW_TYPE
                    }
                }
            }
            is ProfileViewModel.Placeholder -> {
                ViewType.PLACEHOLDER_VIEW_TYPE
            }
            is Loader -> {
                ViewType.LOADER_VIEW_TYPE
            }
            is Suggestion -> {
                ViewType.SUGGESTION_VIEW_TYPE
            }
            is HomeMessage -> {
                ViewType.MESSAGE_VIEW_TYPE
            }
            is CommunityChannelsViewModel -> {
                ViewType.CHANNELS_HEADER_VIEW_TYPE
            }
            is SearchPostsViewModel -> {
                ViewType.MARKETPLACE_HEADER_VIEW_TYPE
            }
            else -> ViewType.ACTIVITY_VIEW_TYPE
        }).ordinal
    }

    override fun getItemCount(): Int {
        return data?.size ?: 0
    }

    /**
     * Clears Glide requests on the profile image and every view in holder.images, so a
     * late-finishing load cannot draw into a reused row.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if (holder is ActivityViewHolder) {
            Glide.with(context).clear(holder.view.findViewById<ImageView>(R.id.profile_image))
            for (image in holder.images) {
                Glide.with(context).clear(image)
            }
        }
    }
}
