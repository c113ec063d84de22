/*
 * Binds one onboarding user row. Glide loads the avatar at width 140, the name goes into nameTv,
 * and a follow toggle is set up. The toggle's label and style depend on whether the signed-in
 * user's following list contains this user's id. A click starts the loading state and calls
 * followUser or unfollowUser based on that same check. Its callback clears loading and redraws the
 * button on the UI thread. Nothing is bound when context is null.
 */
package com.galranex.mobile.ui.channels.recyclerview

import android.content.Context
import android.view.HapticFeedbackConstants
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.R
import com.galranex.mobile.databinding.ItemUserOnboardingBinding
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.marketplace.GalranexUser
import com.galranex.mobile.ui.GalranexActivity
import com.quarelix.utils.extensions.imageWidth
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.galranex.mobile.utils.widgets.GalranexButton
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

class UserOnboardingViewHolder(val view: ItemUserOnboardingBinding) : RecyclerView.ViewHolder(view.root) {
    var images: ArrayList<ImageView> = arrayListOf()
    /**
     * The row click listener reads this property when the click happens, so the adapter can assign
     * it after config and the new lambda is still used.
     */
    var didClick: (GalranexUser) -> Unit = { }

    fun config (
        context: Context?,
        user: GalranexUser
    )
    {
        context?.let { ctx ->
            Glide.with(ctx)
                .load(user.image?.imageWidth(140) ?: "")
                .apply(
                    RequestOptions()
                        .placeholder(R.drawable.placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                )
                .into(view.profileImage)

            view.nameTv.text = user.nameNoIcon()

            // Renders the starting label from the current following list before any click.
            setupSubscribeButton(ctx, user)

            view.subscribev2Button.setSafeOnClickListener {
                view.subscribev2Button.startLoading()

                // Membership is checked when the click happens, not at bind time. A follow made by
                // an earlier click therefore turns the next click into an unfollow.
                UserManager.user?.following?.let { following ->
                    if (!following.contains(user.userId)) {
                        // The callback's arguments are ignored. The button is redrawn from
                        // UserManager's following list, not from the result passed back.
                        UserManager.followUser(user.userId) { _, _ ->
                            (context as? GalranexActivity)?.runOnUiThread {
                                view.subscribev2Button.removeLoading()
                                setupSubscribeButton(ctx, user)
                            }
                        }
                    }
                    else {
                        UserManager.unfollowUser(user.userId) { _, _ ->
                            (context as? GalranexActivity)?.runOnUiThread {
                                view.subscribev2Button.removeLoading()
                                setupSubscribeButton(ctx, user)
                            }
                        }
                    }
                }

            }

            // The row click gives haptic feedback and passes the bound user on to didClick.
            view.root.setSafeOnClickListener {
                it.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK)
                didClick(user)
            }
        }
    }

    /**
     * When UserManager.user or its following list is null, the button keeps whatever text and
     * style it already had.
     */
    fun setupSubscribeButton(context: Context, user: GalranexUser) {
        UserManager.user?.following?.let { following ->
            if (following.contains(user.userId)) {
                // A followed user gets user.follow() as the label with the white outline style.
                // Otherwise the label is profile_subscribe with the yellow style.
                view.subscribev2Button.setText(user.follow())
                view.subscribev2Button.setStyle(GalranexButton.Style.WHITE_OUTLINE)
            }
            else {
                view.subscribev2Button.setText(context.getString(R.string.profile_subscribe))
                view.subscribev2Button.setStyle(GalranexButton.Style.YELLOW)
            }
        }
    }
}
