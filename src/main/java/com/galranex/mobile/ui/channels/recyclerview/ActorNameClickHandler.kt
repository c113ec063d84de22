/*
 * Handles a tap on a post's actor name by logging a tracking event and then asking the view holder
 * to open the actor's profile.
 */
package com.galranex.mobile.ui.channels.recyclerview

import android.view.View
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.models.getstream.Activity

internal class ActorNameClickHandler(private val position: Int, private val blockPosition: Int, private val activity: Activity, private val holder: ActivityViewHolder) :
    (View) -> Unit {
    override fun invoke(it: View) {
        // Tracking is skipped when either position is negative, but the profile still opens below.
        if (position >= 0 && blockPosition >= 0) {
            val size = activity.size ?: ""
            val categoryId = activity.categoryId ?: ""
            // Null size and category id count as empty, so the share event is sent only when both
            // are empty; otherwise the search event is sent.
            if (categoryId.isEmpty() && size.isEmpty()) {
                TrackerManager.trackEvent("share_post_profil_clicked", SharePostActorNameParams(position, blockPosition))
            } else {
                TrackerManager.trackEvent("search_post_profil_clicked", SearchPostActorNameParams(position, blockPosition))
            }
        }
        activity.actor?.let {
            holder.didPressProfile(it)
        }
    }
}
