// Stand-in for Stream Chat v3's views (not served here), as plain Android views: the list shows each
// message's text, the input sends its text on the keyboard's send action, the header reports clicks.
package com.getstream.sdk.chat.view

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import com.getstream.sdk.chat.model.Channel
import com.getstream.sdk.chat.rest.Message
import com.getstream.sdk.chat.rest.User
import com.getstream.sdk.chat.viewmodel.ChannelViewModel

class MessageListView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    /**
     * The listener is stored but never called here, so tapping a user does nothing. Stream's list
     * reports taps on a message's user avatar.
     */
    private var userClickListener: UserClickListener? = null

    init {
        orientation = VERTICAL
    }

    fun setViewModel(viewModel: ChannelViewModel, lifecycleOwner: LifecycleOwner) {
        viewModel.channel.messages.observe(lifecycleOwner) { messages ->
            removeAllViews()
            messages.forEach { addView(TextView(context).apply { text = it.text }) }
        }
    }

    fun setUserClickListener(listener: UserClickListener) {
        userClickListener = listener
    }

    fun interface UserClickListener {
        fun onUserClick(user: User)
    }
}

class MessageInputView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private val input = EditText(context).apply { imeOptions = EditorInfo.IME_ACTION_SEND; isSingleLine = true }
    private var permissionRequestListener: PermissionRequestListener? = null

    init {
        addView(input)
    }

    fun setViewModel(viewModel: ChannelViewModel, lifecycleOwner: LifecycleOwner) {
        input.setOnEditorActionListener { _, _, _ ->
            val text = input.text.toString().trim()
            if (text.isNotEmpty()) viewModel.sendMessage(Message(text))
            input.setText("")
            true
        }
    }

    fun setPermissionRequestListener(listener: PermissionRequestListener) {
        permissionRequestListener = listener
    }

    /**
     * This does nothing in this stub, so no media is ever attached and only text messages are
     * sent.
     */
    fun captureMedia(requestCode: Int, resultCode: Int, data: Intent?) {}

    fun permissionResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {}

    interface PermissionRequestListener {
        fun openPermissionRequest()
    }
}

class ChannelHeaderView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private var channel: Channel? = null

    fun setViewModel(viewModel: ChannelViewModel, lifecycleOwner: LifecycleOwner) {
        channel = viewModel.channel
    }

    fun setHeaderAvatarGroupClickListener(listener: HeaderAvatarGroupClickListener) {
        setOnClickListener { channel?.let(listener::onHeaderAvatarGroupClick) }
    }

    fun interface HeaderAvatarGroupClickListener {
        fun onHeaderAvatarGroupClick(channel: Channel)
    }
}
