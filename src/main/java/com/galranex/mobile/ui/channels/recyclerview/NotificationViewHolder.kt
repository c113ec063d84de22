/*
 * Fills one notification row with the sender's image, the notification text, a relative time and a
 * background colour that shows read state. It also wires a tap to didClick. Because rows are
 * recycled, every bind replaces the image, texts and listener left by the previous notification.
 * The colour and click listener are set only when a context is given.
 */
package com.galranex.mobile.ui.channels.recyclerview

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.R
import com.galranex.mobile.models.getstream.Notification
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.galranex.mobile.utils.widgets.FontText
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.obtador.apollo.utils.AndroidUtils
import java.util.Date

class NotificationViewHolder(val view: View): RecyclerView.ViewHolder(view) {
    /**
     * Holds the last notification bound to this row.
     */
    var notification: Notification? = null
    var didClick: (Notification) -> Unit = { _: Notification -> }

    fun config(context: Context?, notification: Notification) {

        this.notification = notification
        val url = notification.profileImage()
        if (url != null) {
            // With a URL but no context, the image view is left as it was, which may still show
            // the previous row's picture.
            if (context != null) {
                Glide.with(context).load(url).apply(
                    RequestOptions()
                        .placeholder(R.drawable.placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .dontAnimate()
                ).into(view.findViewById<ImageView>(R.id.profile_image))
            }
        } else {
            val imageView = view.findViewById<ImageView>(R.id.profile_image)
            // Clearing cancels any Glide load still pending for this recycled view, so an older
            // image cannot arrive after the placeholder is set.
            Glide.with(imageView).clear(imageView)
            imageView.setImageResource(R.drawable.placeholder)
        }

        view.findViewById<FontText>(R.id.notification_tv).text = notification.notificationString()
        // A missing date falls back to the current time, so the row reads as just now.
        view.findViewById<FontText>(R.id.tv_time).text = "il y a ${AndroidUtils.getTimeAgo(notification.date ?: Date())}"

        context?.let {
            // A null read flag is treated as unread and gets the light green background.
            if (notification.isRead == true) {
                view.findViewById<CardView>(R.id.image_container).setCardBackgroundColor(ContextCompat.getColor(it, R.color.colorOldBackground))
            } else {
                view.findViewById<CardView>(R.id.image_container).setCardBackgroundColor(ContextCompat.getColor(it, R.color.colorGreenUltraLight))
            }
            // The listener captures this notification and is replaced on each bind, so a tap
            // always reports the row's current item.
            view.setSafeOnClickListener {
                didClick.invoke(notification)
            }
        }

    }
}
