/*
 * Handles a tap on a feed activity's comment button by logging an analytics event picked from the
 * activity's size and categoryId, then passing the activity to the holder's didComment callback.
 */
package com.galranex.mobile.ui.channels.recyclerview

import android.view.View
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.models.getstream.Activity

/**
 * position and blockPosition are fixed when the handler is built, not read at tap time.
 */
internal class CommentButtonClickHandler(
    private val position: Int,
    private val blockPosition: Int,
    private val activity: Activity,
    private val holder: ActivityViewHolder
) : (View) -> Unit {
    override fun invoke(view: View) {
        // Negative positions skip only tracking; didComment below is still called.
        if (position >= 0 && blockPosition >= 0) {
            // A non-empty size or categoryId alone picks "search_post_clicked" over
            // "share_post_clicked".
            val isFromAlgolia = !activity.size.isNullOrEmpty() || !activity.categoryId.isNullOrEmpty()
            // For example, size "M" with a null categoryId sends search_post_clicked.
            if (isFromAlgolia) {
                TrackerManager.trackEvent(
                    "search_post_clicked",
                    SearchPostCommentParams(position, blockPosition)
                )
            } else {
                TrackerManager.trackEvent(
                    "share_post_clicked",
                    SharePostCommentParams(position, blockPosition)
                )
            }
        }
        // The tracking call is made before didComment runs.
        holder.didComment.invoke(activity)
    }
}
