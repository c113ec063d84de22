/*
 * Fills one chat row with the other user's avatar, name, last message and time, and marks it read
 * or unread. The adapter calls config and then assigns didClick and didLongClick. The listeners
 * read those properties only when tapped, so that order still works.
 */
package com.galranex.mobile.ui.notifications.recyclerview

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.R
import com.galranex.mobile.databinding.ItemChatBinding
import com.galranex.mobile.models.chat.Chat
import com.galranex.mobile.utils.AndroidUtils
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

class ChatViewHolder(val view: ItemChatBinding) : RecyclerView.ViewHolder(view.root) {
    fun config(context: Context?, chat: Chat) {
        // If the inner context let yields null, the whole chain is null and the elvis branch runs.
        // So a missing image, user or context all show the placeholder.
        chat.toUser?.image?.let {anImage ->
            context?.let { aContext ->
                Glide.with(aContext)
                    .load(anImage)
                    .apply(
                        RequestOptions()
                            .placeholder(R.drawable.placeholder)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .dontAnimate()
                    ).into(view.chatImage)
            }
        } ?: run {
            view.chatImage.setImageResource(R.drawable.placeholder)
        }

        view.nameTv.text = chat.toUser?.nameNoIcon()
        // An empty lastMessageText is shown as "Image". For example, "" becomes "Image", while
        // "hi" stays "hi".
        view.messageTv.text = chat.lastMessageText.takeIf { it.isNotEmpty() } ?: "Image"
        view.messageTvUnread.text = chat.lastMessageText.takeIf { it.isNotEmpty() } ?: "Image"
        view.tvTime.text = AndroidUtils.getFormattedTime(chat.created())
        // Read state flips three views together: a read chat shows messageTv, and an unread chat
        // shows the unread marker and messageTvUnread instead.
        view.unread.visibility = if (chat.read) View.GONE else View.VISIBLE
        view.messageTv.visibility = if (chat.read) View.VISIBLE else View.GONE
        view.messageTvUnread.visibility = if (chat.read) View.GONE else View.VISIBLE

        context?.let { aContext ->
            view.root.setBackgroundColor(ContextCompat.getColor(aContext, if (chat.read) R.color.colorBackground else R.color.colorMustardLight))
        }

        // The lambda looks up didClick at tap time, so a callback set after config is the one
        // invoked.
        view.root.setSafeOnClickListener {
            didClick(chat)
        }
        view.root.setOnLongClickListener {
            didLongClick(chat)
            // Returning true consumes the long press, so no normal click follows it.
            return@setOnLongClickListener true
        }
    }

    /**
     * Defaults do nothing until the adapter assigns its own callbacks on each bind.
     */
    var didClick: (chat: Any) -> Unit = {}
    var didLongClick: (chat: Any) -> Unit = {}
}
