/*
 * Binds one seller row: the profile picture is requested at a width of 140 through imageWidth and
 * loaded with Glide, and the name and the subscribe button are filled in. The button's label and
 * style come from whether the signed-in user's following list in UserManager contains this
 * seller's id. Tapping the row passes the seller to didClick and logs a tracking event. Tapping
 * the button starts its loading state and then follows or unfollows through UserManager. When that
 * call answers, setupSubscribeButton re-reads the shared following list to restyle the button.
 */
package com.galranex.mobile.ui.channels.recyclerview

import android.content.Context
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.R
import com.galranex.mobile.databinding.ItemSellerBinding
import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.marketplace.GalranexUser
import com.galranex.mobile.ui.GalranexActivity
import com.quarelix.utils.extensions.imageWidth
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.galranex.mobile.utils.widgets.GalranexButton
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

class SellerViewHolder(val view: ItemSellerBinding) : RecyclerView.ViewHolder(view.root) {

    var images = arrayListOf<ImageView>()
    /**
     * Receives the bound seller on a row tap. The default does nothing, so an unset holder ignores
     * taps.
     */
    var didClick: (GalranexUser) -> Unit = {}

    /**
     * Returns without touching any view when context is null. position and blockPosition are only
     * captured by the click listeners for tracking. Both listeners are set again on every bind, so
     * a recycled holder always acts on its latest user.
     */
    fun config(context: Context?, user: GalranexUser, position: Int, blockPosition: Int) {
        if (context == null) return

        // A missing image loads an empty string, so Glide keeps showing the placeholder drawable.
        Glide.with(context)
            .load(user.image?.imageWidth(140) ?: "")
            .apply(RequestOptions().placeholder(R.drawable.placeholder).diskCacheStrategy(DiskCacheStrategy.ALL))
            .into(view.profileImage)

        view.nameTv.text = user.nameNoIcon()
        setupSubscribeButton(context, user)

        // Runs the didClick callback first, then sends the tracking event with the row and block
        // positions and the current home config.
        view.root.setSafeOnClickListener {
            didClick(user)
            TrackerManager.trackEvent(
                "featured_sellers_clicked",
                object : HashMap<String, Any>() {
                    init {
                        put("position", position)
                        put("block_position", blockPosition)
                        put("config", MarketplaceManager.homeConfig)
                    }
                }
            )
        }

        view.subscribev2Button.setSafeOnClickListener {
            view.subscribev2Button.startLoading()

            // Both guards return silently when there is no current user or no following list. The
            // button has already entered its loading state by this point.
            val currentUser = UserManager.user ?: return@setSafeOnClickListener
            val subscriptions = currentUser.following ?: return@setSafeOnClickListener

            // A seller with a null id is looked up as an empty string, so it takes the follow
            // branch unless that string is in the list.
            if (!subscriptions.contains(user.userId ?: "")) {

                TrackerManager.trackEvent(
                    "featured_sellers_follow",
                    object : HashMap<String, Any>() {
                        init {
                            put("position", position)
                            put("block_position", blockPosition)
                            put("config", MarketplaceManager.homeConfig)
                        }
                    }
                )

                // Both callback arguments are ignored. The button is reset and restyled on the UI
                // thread through the activity, which happens only when context is a
                // GalranexActivity.
                UserManager.followUser(user.userId) { _, _ ->
                    (context as? GalranexActivity)?.runOnUiThread {
                        view.subscribev2Button.removeLoading()
                        setupSubscribeButton(context, user)
                    }
                }
            } else {
                // Resets and restyles the button whatever isSuccess reports.
                UserManager.unfollowUser(user.userId) { isSuccess, _ ->
                    view.subscribev2Button.removeLoading()
                    setupSubscribeButton(context, user)
                }
            }
        }
    }

    /**
     * Shows the follow text with the transparent style when the seller is followed, otherwise the
     * subscribe string with the white style. It leaves the button unchanged when there is no
     * current user or following list.
     */
    private fun setupSubscribeButton(context: Context, user: GalranexUser) {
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
