/*
 * Binds one channel to a cell and lets a tap add it to or remove it from the current user's
 * selected channels. config draws the current state through setupView and then installs the tap
 * handler. A tap shows the loader, changes UserManager.user.selectedChannels in place, saves the
 * user through FirestoreManager.updateUser, and starts ChannelsManager.retrieveHelpCommunity. When
 * that refresh finishes, setupView runs again on the main looper, which hides the loader and shows
 * the new state.
 */
package com.galranex.mobile.ui.channels.recyclerview

import android.content.Context
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.managers.ChannelsManager
import com.galranex.mobile.managers.FirestoreManager
import com.galranex.mobile.managers.MessageManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.contentful.Channel
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.galranex.mobile.utils.widgets.FontText
import com.google.android.material.card.MaterialCardView

/**
 *  the content of the cell (only one type here)
 */
class ChannelViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

    var didClick: (Channel?) -> Unit = { }

    /**
     * The context argument is not used here. The channel captured by the tap handler is the one
     * passed in this call.
     */
    fun config(context: Context?, channel: Channel?) {
        setupView(channel)

        view.setSafeOnClickListener {
            // The loader replaces the content while a toggle is in progress. Either setupView
            // after the refresh or the single-selection branch below puts the content back.
            view.findViewById<ProgressBar>(R.id.loader).visibility = View.VISIBLE
            view.findViewById<LinearLayout>(R.id.content).visibility = View.INVISIBLE

            channel?.let { tappedChannel ->
                UserManager.user?.let { user ->
                    if (user.selectedChannels.contains(tappedChannel.channelId)) {
                        // A channel can be removed only while more than one is selected, so the
                        // user always keeps at least one. With a size of 1 the else branch runs:
                        // nothing is saved and a message is shown.
                        if (user.selectedChannels.size > 1) {
                            user.selectedChannels.remove(tappedChannel.channelId)
                            // The completion of updateUser is ignored, so the refresh starts
                            // without waiting for the save to finish.
                            FirestoreManager.updateUser(user) {}
                            ChannelsManager.retrieveHelpCommunity(false) {
                                // Posting to the main looper runs the view update on the UI
                                // thread, whichever thread delivers the refresh callback.
                                Handler(App.instance.applicationContext.mainLooper).post {
                                    setupView(channel)
                                }
                            }
                        } else {
                            // No request is made in this branch, so the loader is hidden here
                            // instead of by setupView.
                            view.findViewById<ProgressBar>(R.id.loader).visibility = View.GONE
                            view.findViewById<LinearLayout>(R.id.content).visibility = View.VISIBLE
                            MessageManager.displayLongMessage(
                                "Vous devez sélectionner au moins un thème",
                                false,
                                App.instance.applicationContext
                            )
                        }
                    } else {
                        user.selectedChannels.add(tappedChannel.channelId)
                        FirestoreManager.updateUser(user) {}
                        ChannelsManager.retrieveHelpCommunity(false) {
                            Handler(App.instance.applicationContext.mainLooper).post {
                                setupView(channel)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * setupView always hides the loader and shows the content. A null channel leaves the title,
     * icon and card colour as they were.
     */
    fun setupView(channel: Channel?) {
        view.findViewById<ProgressBar>(R.id.loader).visibility = View.GONE
        view.findViewById<LinearLayout>(R.id.content).visibility = View.VISIBLE

        channel?.let { boundChannel ->
            if (UserManager.user?.selectedChannels?.contains(boundChannel.channelId) == true) {
                view.findViewById<FontText>(R.id.title_channel).text =
                        if (channel.shortTitle.isNotEmpty()) {
                            channel.shortTitle
                        } else {
                            channel.title.replace("- ", "")
                        }
                view.findViewById<ImageView>(R.id.channel_ico)
                    .setImageResource(R.drawable.ic_check_white_18dp)
                view.findViewById<MaterialCardView>(R.id.container).setCardBackgroundColor(
                    ContextCompat.getColor(
                        App.instance.applicationContext,
                        R.color.colorYellow
                    )
                )
            } else {
                view.findViewById<FontText>(R.id.title_channel).text =
                        if (channel.shortTitle.isNotEmpty()) {
                            channel.shortTitle
                        } else {
                            channel.title.replace("- ", "")
                        }
                view.findViewById<ImageView>(R.id.channel_ico)
                    .setImageResource(R.drawable.add_channel_ico)
                view.findViewById<MaterialCardView>(R.id.container).setCardBackgroundColor(
                    ContextCompat.getColor(
                        App.instance.applicationContext,
                        R.color.colorGreenUltraLight
                    )
                )
            }
        }
    }
}
