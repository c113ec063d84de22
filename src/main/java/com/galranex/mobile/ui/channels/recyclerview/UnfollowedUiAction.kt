/*
 * Runs the same UI refresh as FollowedUiAction: on the UI thread it stops the subscribe button's
 * loading state and rebuilds it for the user.
 */
package com.galranex.mobile.ui.channels.recyclerview

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.galranex.mobile.R
import com.galranex.mobile.utils.widgets.SmallGalranexButton

internal class UnfollowedUiAction(private val context: Context, private val holder: ActivityViewHolder, private val userId: String) : () -> Unit {
    override fun invoke() {
        (context as? AppCompatActivity)?.runOnUiThread {
            holder.view.findViewById<SmallGalranexButton>(R.id.subscribe_button).removeLoading()
            holder.setupSubscribeButton(context, userId)
        }
    }
}
