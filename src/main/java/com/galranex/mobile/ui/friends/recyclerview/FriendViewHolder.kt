/*
 * Binds one user row: it loads the avatar with Glide, fills in the name and tag, and styles the
 * follow button by whether the user's id is in the selected list. A tap on the row is passed to
 * the didClick callback.
 */
package com.galranex.mobile.ui.friends.recyclerview

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.databinding.ItemFriendBinding
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.models.marketplace.GalranexUser
import com.quarelix.utils.extensions.imageWidth
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

class FriendViewHolder(val view: ItemFriendBinding): RecyclerView.ViewHolder(view.root) {

    //========================================
    // Properties
    //========================================

    var didClick: (user: GalranexUser) -> Unit = {}

    //========================================
    // Config
    //========================================

    fun config(context: Context?, user: GalranexUser, selectedUsers: List<String>) {
        // When context is null the avatar load is skipped and the image view is left untouched.
        context?.let {
            Glide.with(it)
                .load(user.image?.imageWidth(100) ?: "")
                .apply(RequestOptions()
                    .placeholder(R.drawable.placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate())
                .into(view.profileImage)
        }
        view.nameTv.text = user.name()
        view.tagTv.text = user.tag

        // ================ Check =================

        if (selectedUsers.any { it == user.userId }) {
            view.friendCheck.text = "Suivi"
            view.friendCheck.setBackgroundResource(R.drawable.border_outline_30)
        } else {
            view.friendCheck.text = "Suivre"
            view.friendCheck.setBackgroundResource(R.drawable.border_yellow_filled_30)
        }

        // The lambda reads didClick when the row is tapped, not when it is bound, so a callback
        // assigned after config still takes effect.
        view.root.setSafeOnClickListener  { didClick(user) }
    }

    //========================================
    // Navigation
    //========================================

    private fun showProfile(user: GalranexUser) {
        // The navigation flag is set before the profile is shown; if there is no current activity,
        // only the flag changes.
        NavigationManager.setFromProduct(true)
        (App.instance.currentActivity)?.let {
            NavigationManager.showProfile(user, it, user)
        }
    }
}
