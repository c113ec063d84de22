/*
 * Binds one user in a carousel: the profile picture is requested at a width of 140 through
 * imageWidth, and the name and the subscribe button are filled in from the signed-in user's
 * following list. Unlike the seller row, a tap on the button does not follow or unfollow anyone
 * here. It calls didSubscribe and starts the loading state, and nothing in this class removes that
 * state. setupSubscribeButton is public so it can be run again to restyle the button from the
 * current following list.
 */
package com.galranex.mobile.ui.channels.recyclerview

import android.content.Context
import android.view.HapticFeedbackConstants
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.R
import com.galranex.mobile.databinding.ItemUserCarousselBinding
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.marketplace.GalranexUser
import com.quarelix.utils.extensions.imageWidth
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.galranex.mobile.utils.widgets.GalranexButton
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

class UserCarouselViewHolder(val view: ItemUserCarousselBinding) : RecyclerView.ViewHolder(view.root) {

    var images = arrayListOf<ImageView>()
    /**
     * Takes no arguments, so whoever sets it must already know which user the holder shows.
     */
    var didSubscribe: () -> Unit = {}
    var didClick: (GalranexUser) -> Unit = {}

    fun config(
        context: Context?,
        user: GalranexUser,
        position: Int = 0,
        blockPosition: Int = 0
    ) {
        // Returns before binding anything when context is null. The default positions of 0 let
        // callers omit them.
        if (context == null) return

        Glide.with(context)
            .load(user.image?.imageWidth(140) ?: "")
            .apply(RequestOptions().placeholder(R.drawable.placeholder).diskCacheStrategy(DiskCacheStrategy.ALL))
            .into(view.profileImage)
        view.nameTv.text = user.nameNoIcon()
        setupSubscribeButton(context, user)

        // The callback runs before the loading state starts.
        view.subscribev2Button.setSafeOnClickListener {
            didSubscribe()
            view.subscribev2Button.startLoading()
        }

        view.root.setSafeOnClickListener {
            it.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK)
            didClick(user)
        }
    }

    /**
     * Shows the follow text with the transparent style for a followed user, otherwise the
     * subscribe string with the white style. It does nothing when there is no current user or
     * following list.
     */
    fun setupSubscribeButton(context: Context, user: GalranexUser) {
        val currentUser = UserManager.user ?: return
        val subscriptions = currentUser.following ?: return
        if (subscriptions.contains(user.userId)) {
            view.subscribev2Button.text = user.follow()
            view.subscribev2Button.setStyle(GalranexButton.Style.TRANSPARENT)
        } else {
            view.subscribev2Button.text = context.getString(R.string.profile_subscribe)
            view.subscribev2Button.setStyle(GalranexButton.Style.WHITE)
        }
    }
}
