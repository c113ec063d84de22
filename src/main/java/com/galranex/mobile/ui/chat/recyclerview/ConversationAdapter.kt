/*
 * The adapter turns one flat list into three row kinds. getItemViewType labels each item,
 * onCreateViewHolder maps that label back to a layout, and onBindViewHolder casts the item to
 * match its holder. A Message from the current user is a ME row, a Message from anyone else is an
 * OTHER row, and any other item is a date row. setData and setChat only swap state, so the caller
 * must call a notify method afterwards. The click callbacks are fields that are read when a click
 * happens, so setting them later also affects rows already bound.
 */
package com.galranex.mobile.ui.chat.recyclerview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.R
import com.galranex.mobile.databinding.ItemMessageDateBinding
import com.galranex.mobile.databinding.ItemMessageMeBinding
import com.galranex.mobile.databinding.ItemMessageOtherBinding
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.chat.Chat
import com.galranex.mobile.models.chat.Message
import com.galranex.mobile.ui.chat.ConversationViewModel
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

/**
 * Rows of a conversation: the user's own messages, the other user's messages (with their photo)
 * and the date separators, as ConversationViewModel.setupData lays them out.
 */
class ConversationAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The ordinal is the int handed to RecyclerView: getItemViewType returns it and
     * onCreateViewHolder indexes entries with it, so both stay in step if the enum is reordered.
     */
    enum class ViewType { ME_VIEW_TYPE, OTHER_VIEW_TYPE, DATE_VIEW_TYPE }

    /**
     * Items are either Message or ConversationViewModel.MessageDate; any non-Message is bound as a
     * date row and cast to MessageDate, so another type would throw ClassCastException at bind.
     */
    private var data: List<Any> = listOf()
    private var chat: Chat? = null
    private var didClickOnImage: (Message) -> Unit = {}
    private var didLongClick: (Message) -> Unit = {}

    /**
     * Read only when an OTHER row is bound, so a new chat shows only in rows bound after the
     * change.
     */
    fun setChat(chat: Chat?) {
        this.chat = chat
    }

    fun setData(data: List<Any>) {
        this.data = data
    }

    fun setDidClickOnImage(callback: (Message) -> Unit) {
        didClickOnImage = callback
    }

    fun setDidLongClick(callback: (Message) -> Unit) {
        didLongClick = callback
    }

    private class MeViewHolder(val view: ItemMessageMeBinding) : RecyclerView.ViewHolder(view.root)
    private class OtherViewHolder(val view: ItemMessageOtherBinding) : RecyclerView.ViewHolder(view.root)
    private class DateViewHolder(val view: ItemMessageDateBinding) : RecyclerView.ViewHolder(view.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (ViewType.entries[viewType]) {
            ViewType.ME_VIEW_TYPE -> MeViewHolder(ItemMessageMeBinding.inflate(inflater, parent, false))
            ViewType.OTHER_VIEW_TYPE -> OtherViewHolder(ItemMessageOtherBinding.inflate(inflater, parent, false))
            ViewType.DATE_VIEW_TYPE -> DateViewHolder(ItemMessageDateBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = data[position]
        when (holder) {
            is DateViewHolder -> holder.view.messageDate.text = (item as ConversationViewModel.MessageDate).title
            is MeViewHolder -> bindMessage(holder.view.root, item as Message, holder.view.message, holder.view.imageContainer, holder.view.messageImage)
            is OtherViewHolder -> {
                bindMessage(holder.view.root, item as Message, holder.view.message, holder.view.imageContainer, holder.view.messageImage)
                // Every OTHER row shows the same photo, taken from chat.toUser rather than from
                // the message.
                Glide.with(context).load(chat?.toUser?.image)
                    .apply(RequestOptions().placeholder(R.drawable.placeholder).diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(holder.view.profileImage)
            }
        }
    }

    private fun bindMessage(root: View, message: Message, text: TextView, imageContainer: View, image: ImageView) {
        text.text = message.text
        // A null or empty text hides the text view, so an image-only message shows no empty
        // bubble.
        text.visibility = if (message.text.isNullOrEmpty()) View.GONE else View.VISIBLE
        // Visibility is set in both branches because holders are recycled: a holder that last
        // showed an image must hide it for a text-only message.
        if (message.attachment.isNullOrEmpty()) {
            imageContainer.visibility = View.GONE
        } else {
            imageContainer.visibility = View.VISIBLE
            Glide.with(context).load(message.attachment)
                .apply(RequestOptions().placeholder(R.drawable.placeholder).diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(image)
        }
        // Each bind replaces the listeners left by the previous item in a recycled holder.
        // Returning true from the long click consumes the event, so no normal click follows it.
        image.setOnClickListener { didClickOnImage(message) }
        root.setOnLongClickListener {
            didLongClick(message)
            true
        }
    }

    /**
     * When no user is signed in, the id is null, so only a message whose fromUserId is also null
     * counts as ME.
     */
    override fun getItemViewType(position: Int): Int = when (val item = data[position]) {
        is Message -> if (item.fromUserId == UserManager.user?.id) ViewType.ME_VIEW_TYPE else ViewType.OTHER_VIEW_TYPE
        else -> ViewType.DATE_VIEW_TYPE
    }.ordinal

    override fun getItemCount(): Int = data.size
}
