/*
 * Opens a chat screen backed by a Stream chat ChannelViewModel, either for the channel already set
 * on NavigationManager or for a new messaging channel between the current user and
 * NavigationManager.idToChat. onCreate wires the same view model into the message list, the input
 * and the header, and sends avatar and user taps to the other member's profile. onResume can send
 * one message taken from the launching intent, with an optional image attachment. Activity and
 * permission results go to the message input so it can finish the media capture and permission
 * requests it started.
 */
package com.galranex.mobile.ui.chat

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.transition.Slide
import android.view.Gravity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.galranex.mobile.R
import com.galranex.mobile.databinding.ActivityChatBinding
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.getstream.Actor
import com.galranex.mobile.models.getstream.ActorInformations
import com.galranex.mobile.ui.GalranexActivity
import com.getstream.sdk.chat.StreamChat
import com.getstream.sdk.chat.model.Attachment
import com.getstream.sdk.chat.rest.Message
import com.getstream.sdk.chat.rest.core.Client
import com.getstream.sdk.chat.utils.PermissionChecker
import com.getstream.sdk.chat.view.MessageInputView
import com.getstream.sdk.chat.viewmodel.ChannelViewModel
import com.getstream.sdk.chat.viewmodel.ChannelViewModelFactory
import java.util.Date
import java.util.HashMap

class ChatActivity : GalranexActivity(),
    MessageInputView.PermissionRequestListener {
    /**
     * Set once the intent message has been sent, so later resumes of this activity instance do not
     * send it again.
     */
    var alreadyStart = false
    private lateinit var binding: ActivityChatBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val client: Client = StreamChat.getInstance(application)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_chat)

        binding.setLifecycleOwner(this)

        // Captured by the click listeners, which read its value when tapped rather than when
        // registered; while it is null they fall back to NavigationManager.idToChat for the
        // profile id.
        var actorInformation: ActorInformations? = null

        val channel = NavigationManager.channel

        if (channel != null) {
            val factory = ChannelViewModelFactory(this.application, channel)
            val channelViewModel = ViewModelProvider(this, factory).get(
                ChannelViewModel::class.java
            )

            binding.setViewModel(channelViewModel)
            binding.messageList.setViewModel(channelViewModel, this)
            binding.messageInput.setViewModel(channelViewModel, this)
            binding.channelHeader.setViewModel(channelViewModel, this)
            binding.messageInput.setPermissionRequestListener(this)

            // extract actor informations

            val members = channel.channelState.members

            // Keeps the member whose id differs from the current user; if several differ, the last
            // one in the list wins, so members [me, A, B] give B. If UserManager.user is null,
            // every member differs.
            for (member in members) {
                if (member.getUserId() != UserManager.user?.id) {
                    // Only the id, name and image come from the member; the date is the moment of
                    // opening and the other fields are empty.
                    actorInformation = ActorInformations(member.getUserId(), member.user.name, "", member.user.image, Date(), "", "")
                }
            }

            // header view
            binding.channelHeader.setHeaderAvatarGroupClickListener {
                NavigationManager.showProfile(Actor(actorInformation?.id ?: "", null, null, actorInformation),
                    this
                )
            }

            // messages view
            binding.messageList.setUserClickListener { }


        } else {
            // The filter map is passed empty, and the channel is keyed by two member ids: the
            // current user's (or an empty id when no user is set) and the id to chat with.
            val filter: MutableMap<String, Any> = HashMap()
            val userIds = mutableListOf<String>()

            userIds.add(UserManager.user?.id ?: "")
            userIds.add(NavigationManager.idToChat)
            val newChannel = client.channel("messaging", filter, userIds)
            val factory = ChannelViewModelFactory(this.application, newChannel)
            val channelViewModel = ViewModelProvider(this, factory).get(
                ChannelViewModel::class.java
            )

            binding.setViewModel(channelViewModel)
            binding.messageList.setViewModel(channelViewModel, this)
            binding.messageInput.setViewModel(channelViewModel, this)
            binding.channelHeader.setViewModel(channelViewModel, this)
            binding.messageInput.setPermissionRequestListener(this)

            binding.channelHeader.setHeaderAvatarGroupClickListener {
                actorInformation = ActorInformations(NavigationManager.idToChat, NavigationManager.nameToChat, "", NavigationManager.imageToChat, Date(), "", "")
            }

        }

        binding.channelHeader.setHeaderAvatarGroupClickListener {
            NavigationManager.showProfile(Actor(actorInformation?.id ?: NavigationManager.idToChat, null, null, actorInformation),
                this
            )
        }

        // messages view
        binding.messageList.setUserClickListener { user ->
          NavigationManager.showProfile(Actor(actorInformation?.id ?: NavigationManager.idToChat, null, null, actorInformation),
              this
          )}

        setupWindowAnimations()
    }

    override fun onResume() {
        super.onResume()

        // Each resume posts the send 1500 ms later; alreadyStart, checked inside the delayed
        // block, limits it to one send per activity instance.
        Handler().postDelayed({
            val message = intent.getStringExtra("message")
            val image = intent.getStringExtra("image")

            if (message != null) {
                // An empty message sends nothing and leaves alreadyStart false, so a later resume
                // checks again.
                if (message.length > 0 && alreadyStart == false) {
                    alreadyStart = true
                    val chatMessage = Message(message)

                    // The image extra becomes an image URL attachment only when it is non-empty;
                    // otherwise the text goes alone.
                    if (image != null) {
                        if (image.length > 0) {
                            val attachment = Attachment()
                            attachment.type = "image"
                            attachment.setImageURL(image)
                            chatMessage.setAttachments(listOf(attachment))
                        }
                    }

                    // Does nothing if the binding has no view model.
                    binding.viewModel?.sendMessage(chatMessage)
                }
            }
        }, 1500)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Lets the message input finish a capture it launched, using the request and result codes.
        binding.messageInput.captureMedia(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        binding.messageInput.permissionResult(requestCode, permissions, grantResults)
    }

    override fun openPermissionRequest() {
        // Called by the message input through PermissionRequestListener when it needs permissions.
        PermissionChecker.permissionCheck(this, null)
    }

    private fun setupWindowAnimations() {

        val slideTransition: Slide = Slide(Gravity.TOP)
        slideTransition.setDuration(resources.getInteger(R.integer.anim_duration_medium).toLong())

        // The system bar backgrounds are excluded so they do not slide with the content.
        slideTransition.excludeTarget(android.R.id.statusBarBackground, true)
        slideTransition.excludeTarget(android.R.id.navigationBarBackground, true)

        // The exit transition is a copy of this Slide, so the BOTTOM edge set on it leaves the
        // enter transition at TOP.
        window.enterTransition = slideTransition
        val exitTransition = slideTransition.clone() as Slide
        exitTransition.slideEdge = Gravity.BOTTOM
        window.exitTransition = exitTransition
    }
}
