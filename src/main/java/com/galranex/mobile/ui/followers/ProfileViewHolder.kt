/*
 * Binds one profile row: Glide loads the avatar, the name is shown, and a follow button toggles
 * between follow and unfollow. A button tap shows loading and calls UserManager.followUser or
 * unfollowUser according to profile.isMyFollowee. On success, the callback adjusts the signed-in
 * user's followee count and the profile's follower count and flag. Then, on the UI thread, it
 * clears loading and redraws the button from that profile.
 */
package com.galranex.mobile.ui.followers

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.R
import com.galranex.mobile.databinding.ItemProfileBinding
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.marketplace.GalranexUser
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.galranex.mobile.utils.widgets.GalranexButton
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

class ProfileViewHolder(val view: ItemProfileBinding) : RecyclerView.ViewHolder(view.root) {
    var didClick: (GalranexUser) -> (Unit) = {}
    var onFollowedSizeChanged: (Int) -> Unit = {}

    /**
     * A null context skips the image load and the button styling, but the name and both click
     * listeners are still set.
     */
    fun config(context: Context?, profile: GalranexUser) {
        val profileImageUrl = profile.image
        if (context != null) {
            Glide.with(context).load(profileImageUrl)
                .apply(
                    RequestOptions()
                        .placeholder(R.drawable.placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .dontAnimate()
                )
                .into(view.profileImage)
        }

        view.nameTv.text = profile.name()

        if (context != null) {
            setupFollowButton(context, profile)
        }

        view.root.setSafeOnClickListener {
            didClick(profile)
        }

        view.followButton.setSafeOnClickListener {
            view.followButton.startLoading()
            // A null isMyFollowee counts as not followed, so the tap follows.
            if (profile.isMyFollowee != true) {
                followUser(context!!, profile)
            } else {
                unfollowUser(context!!, profile)
            }
        }
    }

    private fun setupFollowButton(context: Context, profile: GalranexUser) {
        // Hides the button when the row's userId equals the signed-in user's; otherwise it labels
        // and styles it from isMyFollowee.
        if (profile.userId == UserManager.galranexUser?.userId) {
            view.followButton.visibility = View.GONE
        } else {
            view.followButton.visibility = View.VISIBLE
            if (profile.isMyFollowee == true) {
                view.followButton.setText(context.getString(R.string.profile_subscribe_done))
                view.followButton.setStyle(GalranexButton.Style.TRANSPARENT)
            } else {
                view.followButton.setText(context.getString(R.string.profile_subscribe))
                view.followButton.setStyle(GalranexButton.Style.YELLOW)
            }
        }
    }

    private fun followUser(context: Context, profile: GalranexUser) {
        // The second callback argument is treated as success. On failure, the counts and flag stay
        // unchanged, and the button is redrawn in its old state. For example, nbFollowees 4
        // becomes 5, and onFollowedSizeChanged(5) fires.
        UserManager.followUser(profile.userId) { _, b ->
            if (b) {
                UserManager.galranexUser!!.nbFollowees += 1
                onFollowedSizeChanged(UserManager.galranexUser!!.nbFollowees)
                profile.nbFollowers = profile.nbFollowers + 1
                profile.isMyFollowee = true
            }

            (context as? GalranexActivity)?.runOnUiThread {
                // This is posted via runOnUiThread only when context is a GalranexActivity;
                // otherwise neither removeLoading nor the redraw happens.
                view.followButton.removeLoading()
                setupFollowButton(context, profile)
            }
        }
    }

    private fun unfollowUser(context: Context, profile: GalranexUser) {
        // Mirrors followUser. On success it decrements both counts, so nbFollowees 5 becomes 4,
        // and it sets isMyFollowee to false.
        UserManager.unfollowUser(profile.userId) { _, b ->
            if (b) {
                UserManager.galranexUser!!.nbFollowees -= 1
                onFollowedSizeChanged(UserManager.galranexUser!!.nbFollowees)

                profile.nbFollowers = profile.nbFollowers - 1
                profile.isMyFollowee = false
            }

            (context as? GalranexActivity)?.runOnUiThread {
                view.followButton.removeLoading()
                setupFollowButton(context, profile)
            }
        }
    }
}
