/*
 * Binds one row showing an Actor: its profile picture, its name and a follow toggle button. config
 * stores the actor in boundActor, fills the views, and wires the row tap to didClick and the
 * button to a follow or unfollow request through ChannelsManager. setupSubscribeButton styles the
 * button from UserManager.user's following list. The request callbacks call it again on the UI
 * thread once the request answers, and boundActor tells them whether this recycled holder still
 * shows the actor that started it.
 */
package com.galranex.mobile.ui.followers

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.R
import com.galranex.mobile.managers.ChannelsManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.getstream.Actor
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.galranex.mobile.utils.widgets.FontText
import com.galranex.mobile.utils.widgets.SmallGalranexButton
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

class ActorViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Row tap handler set by the owner; the default does nothing, so taps are ignored until it is
     * assigned.
     */
    var didClick: (Actor) -> Unit = {}
    /**
     * Latest actor passed to config, compared by identity in the request callbacks.
     */
    private var boundActor: Actor? = null

    fun config(baseContext: Context?, actor: Actor) {
        boundActor = actor

        // The picture loads only when the actor has a profile image and a context is given; Glide
        // caches both original and resized data and shows the placeholder with no fade.
        actor.actorInformations?.profileImage()?.let { profileImage ->
            baseContext?.let {
                Glide.with(it).load(profileImage).apply(
                    RequestOptions()
                        .placeholder(R.drawable.placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .dontAnimate()
                ).into(view.findViewById<ImageView>(R.id.profile_image))
            }
        }

        view.findViewById<FontText>(R.id.name_tv).text = actor.name()
        baseContext?.apply {
            setupSubscribeButton(this, actor)
        }

        // The lambda captures this call's actor, so each rebinding replaces the listener with one
        // for the new actor.
        view.setSafeOnClickListener {
            didClick(actor)
        }
        // The loader starts once a following list is known. It is cleared only in the follow or
        // unfollow callback, and only when baseContext is an AppCompatActivity.
        view.findViewById<SmallGalranexButton>(R.id.subscribe_button).setSafeOnClickListener {
            UserManager.user?.following?.let { followingList ->
                view.findViewById<SmallGalranexButton>(R.id.subscribe_button).startLoading()
                val userId = actor.id ?: ""
                // Membership decides the direction: an id missing from the following list is
                // followed, a present one is unfollowed.
                if (!followingList.contains(userId)) {
                    ChannelsManager.followUser(userId = userId) {
                        if (baseContext is AppCompatActivity) {
                            baseContext.runOnUiThread {
                                view.findViewById<SmallGalranexButton>(R.id.subscribe_button).removeLoading()
                                // The holder may have been rebound to another actor while the
                                // request ran; restyling it then would show this actor's state on
                                // someone else's row, so in that case only the loader is cleared.
                                if (boundActor === actor) setupSubscribeButton(baseContext, actor)
                                // A null count stays null; otherwise, for example, 10 becomes 11.
                                actor.followersCount = actor.followersCount?.plus(1)
                            }
                        }
                    }
                } else {
                    ChannelsManager.unfollowUser(userId = userId) {
                        if (baseContext is AppCompatActivity) {
                            baseContext.runOnUiThread {
                                view.findViewById<SmallGalranexButton>(R.id.subscribe_button).removeLoading()
                                if (boundActor === actor) setupSubscribeButton(baseContext, actor)
                                actor.followersCount = actor.followersCount?.minus(1)
                            }
                        }
                    }
                }
            }
        }

    }

    fun setupSubscribeButton(baseContext: Context, actor: Actor?) {
        // With no user or no following list, the button keeps whatever style it already had.
        UserManager.user?.following?.let { followingList ->
            if (followingList.contains(actor?.id)) {
                view.findViewById<SmallGalranexButton>(R.id.subscribe_button).findViewById<FontText>(R.id.button_name).text =
                    baseContext.getString(R.string.profile_subscribe_done)
                view.findViewById<SmallGalranexButton>(R.id.subscribe_button).findViewById<FontText>(R.id.button_name).setTextColor(
                    ContextCompat.getColor(
                        baseContext, R.color.colorDark
                    )
                )
                view.findViewById<SmallGalranexButton>(R.id.subscribe_button).setBackgroundResource(R.drawable.border_outline_30)
            } else {
                view.findViewById<SmallGalranexButton>(R.id.subscribe_button).findViewById<FontText>(R.id.button_name).text =
                    baseContext.getString(R.string.profile_subscribe)
                view.findViewById<SmallGalranexButton>(R.id.subscribe_button).findViewById<FontText>(R.id.button_name).setTextColor(
                    ContextCompat.getColor(
                        baseContext, R.color.colorDark
                    )
                )
                view.findViewById<SmallGalranexButton>(R.id.subscribe_button).setBackgroundResource(R.drawable.border_yellow_filled_30)
            }
        }
    }
}
