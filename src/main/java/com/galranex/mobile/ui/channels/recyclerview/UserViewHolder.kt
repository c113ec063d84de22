/*
 * Binds one user row with avatar, name and a follow toggle, and reports row taps through didClick.
 * The button's look comes from setupSubscribeButton, which reads the signed-in user's following
 * list in UserManager. A tap on the button calls didSubscribe, then asks ChannelsManager to follow
 * or unfollow and shows a loading state until the callback runs. When that callback runs on the
 * activity's UI thread, the loading state is removed and the button is redrawn from the following
 * list as it then stands.
 */
package com.galranex.mobile.ui.channels.recyclerview

import android.content.Context
import android.view.HapticFeedbackConstants
import android.view.View
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.galranex.mobile.R
import com.galranex.mobile.managers.ChannelsManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.marketplace.GalranexUser
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.galranex.mobile.utils.widgets.FontText
import com.galranex.mobile.utils.widgets.MediumGalranexButton
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.quarelix.utils.extensions.imageWidth

import java.util.ArrayList

class UserViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

    var images = ArrayList<ImageView>()

    var didClick: (user: GalranexUser) -> Unit = {}
    var didSubscribe: () -> Unit = {}

    fun config(context: Context?, user: GalranexUser, position: Int = 0, blockPosition: Int = 0) {
        // Without a context nothing is bound, so a recycled view keeps whatever it showed before.
        if (context == null) return

        // Loads the 140-width variant of the image, or an empty path when the user has none, with
        // the placeholder shown until the load finishes.
        Glide.with(context)
            .load(user.image?.imageWidth(140) ?: "")
            .apply(RequestOptions().placeholder(R.drawable.placeholder).diskCacheStrategy(DiskCacheStrategy.ALL))
            .into(view.findViewById<ImageView>(R.id.profile_image))

        view.findViewById<FontText>(R.id.name_tv).text = user.nameNoIcon()

        // Sets the button's first look before any tap.
        setupSubscribeButton(context, user)

        val button = view.findViewById<MediumGalranexButton>(R.id.subscribev2_button)
        button.setSafeOnClickListener {
            // Runs before the check below, so it fires even when no request is sent.
            didSubscribe()
            // With no following list known, the tap sends no request and shows no loading state.
            if (UserManager.user?.following == null) return@setSafeOnClickListener
            view.findViewById<MediumGalranexButton>(R.id.subscribev2_button).startLoading()
            // Membership of userId in the list picks the action: a user not yet followed is
            // followed, and a followed user is unfollowed.
            UserManager.user?.following?.let { following ->
                if (!following.contains(user.userId ?: "")) {
                    ChannelsManager.followUser(user.userId ?: "") {
                        (context as? AppCompatActivity)?.runOnUiThread {
                            view.findViewById<MediumGalranexButton>(R.id.subscribev2_button).removeLoading()
                            // Redraws from UserManager's following list, so the label reflects
                            // whatever that list holds once the call returns.
                            setupSubscribeButton(context, user)
                        }
                    }
                } else {
                    ChannelsManager.unfollowUser(user.userId ?: "") {
                        (context as? AppCompatActivity)?.runOnUiThread {
                            view.findViewById<MediumGalranexButton>(R.id.subscribev2_button).removeLoading()
                            setupSubscribeButton(context, user)
                        }
                    }
                }
            }
        }

        // A tap anywhere else on the row gives haptic feedback, then reports the user.
        view.setSafeOnClickListener {
            it.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK)
            didClick(user)
        }
    }

    /**
     * Returns without touching the button when there is no following list. Followed users get the
     * user.follow() label on a transparent white background, and all others get the subscribe
     * string on solid white. The text colour is colorDark in both cases.
     */
    fun setupSubscribeButton(context: Context, user: GalranexUser) {
        val following = UserManager.user?.following ?: return
        if (following.contains(user.userId)) {
            view.findViewById<MediumGalranexButton>(R.id.subscribev2_button).findViewById<FontText>(R.id.button_name).text = user.follow()
            view.findViewById<MediumGalranexButton>(R.id.subscribev2_button).findViewById<FontText>(R.id.button_name).setTextColor(
                ContextCompat.getColor(context, R.color.colorDark))
            view.findViewById<MediumGalranexButton>(R.id.subscribev2_button).setBackgroundResource(R.drawable.rounded_white_transparent)
        } else {
            view.findViewById<MediumGalranexButton>(R.id.subscribev2_button).findViewById<FontText>(R.id.button_name).text = context.getString(R.string.profile_subscribe)
            view.findViewById<MediumGalranexButton>(R.id.subscribev2_button).findViewById<FontText>(R.id.button_name).setTextColor(
                ContextCompat.getColor(context, R.color.colorDark))
            view.findViewById<MediumGalranexButton>(R.id.subscribev2_button).setBackgroundResource(R.drawable.rounded_white)
        }
    }

}
