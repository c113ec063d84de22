/*
 * Sets up a header cell that holds a horizontal list of channels and a create-post button. config
 * builds a new ChannelsAdapter, fills it with the value ChannelsManager.channels holds at that
 * moment, and hides the card. A tap on the create-post layout either shows a limit dialog or opens
 * post creation, depending on SharedPrefsManager.postsLimitReached.
 */
package com.galranex.mobile.ui.channels.recyclerview

import android.app.AlertDialog
import android.content.Context
import android.view.HapticFeedbackConstants
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.R
import com.galranex.mobile.managers.ChannelsManager
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.SharedPrefsManager
import com.galranex.mobile.utils.extensions.setSafeOnClickListener

class ChannelsHeaderViewHolder(val view: View): RecyclerView.ViewHolder(view) {

    private var channelsAdapter: ChannelsAdapter? = null
    var didClick: (Any, View) -> Unit = { _: Any, _: View -> }

    /**
     * A null context skips the channel list setup, but the card is still hidden and the click
     * listener still installed. Each call creates a fresh adapter.
     */
    fun config(context: Context?) {
        context?.let {
            channelsAdapter = ChannelsAdapter(it)
            view.findViewById<RecyclerView>(R.id.channels_recyclerView).layoutManager = LinearLayoutManager(
                it, LinearLayoutManager.HORIZONTAL, false
            )
            view.findViewById<RecyclerView>(R.id.channels_recyclerView).adapter = channelsAdapter
            // The list is read once at bind time. If channels holds no value yet, the adapter
            // stays empty.
            ChannelsManager.channels.value?.let { channels ->
                channelsAdapter?.setData(channels)
            }
        }

        view.findViewById<CardView>(R.id.card).visibility = View.GONE

        view.findViewById<RelativeLayout>(R.id.create_post_layout).setSafeOnClickListener {
            it.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK)
            // The context given to config is captured here and used when the tap happens.
            createPost(context)
        }
    }

    private fun createPost(context: Context?) {
        if (SharedPrefsManager.postsLimitReached()) {
            // The dialog is shown only when the context is an AppCompatActivity. With any other
            // context a reached limit has no visible effect.
            if (context is AppCompatActivity) {
                val builder = AlertDialog.Builder(context)
                builder.setCancelable(true)
                builder.setTitle("Limite atteinte")
                builder.setMessage("Afin de préserver notre communauté, nous limitons le nombre de posts à 12 par heure. Nous vous invitons à reposter un peu plus tard \uD83D\uDE42")
                builder.setPositiveButton(
                    "D'accord"
                ) { dialog, _ -> dialog.cancel() }

                builder.create().show()
            }
        } else {
            (context as? AppCompatActivity)?.let {
                NavigationManager.showCreatePost(it)
            }
        }
    }
}
