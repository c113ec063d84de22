/*
 * Fills one home-message card from a HomeMessage: the text, card color, image height and image, an
 * optional button with its colors, and the button's tap action. Every view is looked up with
 * findViewById on each call. The image, its height and the button each have an else branch that
 * resets the view, so a recycled holder does not keep the previous message's image, height or
 * button. A tap writes the message's action id and type into the shared NavigationManager state
 * before asking it to show a screen.
 */
package com.galranex.mobile.ui.channels.recyclerview

import android.content.Context
import android.view.View
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.galranex.mobile.R
import com.galranex.mobile.enums.TileType
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.models.contentful.HomeMessage
import com.galranex.mobile.utils.AndroidUtils as Utils
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.galranex.mobile.utils.widgets.FontText
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

class HomeMessageViewHolder(val view: View): RecyclerView.ViewHolder(view) {

    fun config(context: Context?, message: HomeMessage) {
        view.findViewById<FontText>(R.id.message).text = message.messageToDisplay()

        view.findViewById<CardView>(R.id.container).setCardBackgroundColor(message.backgroundColor())

        // imageHeight is in dp and is converted to pixels; without it the image is 56 dp tall.
        // requestLayout makes the new height take effect.
        message.imageHeight?.let {
            view.findViewById<ImageView>(R.id.image).layoutParams.height = Utils.convertDpToPixel(it.toFloat(), context!!).toInt()
            view.findViewById<ImageView>(R.id.image).requestLayout()
        } ?: run {
            view.findViewById<ImageView>(R.id.image).layoutParams.height = Utils.convertDpToPixel(56f, context!!).toInt()
            view.findViewById<ImageView>(R.id.image).requestLayout()
        }
        // The elvis branch runs when image is null, and also when context is null, because the
        // inner let then yields null. In that branch any Glide load on the view is cleared and its
        // drawable removed.
        message.image?.let { image ->
            context?.let{ c ->
                val requestOptions = RequestOptions()
                    .placeholder(R.drawable.placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()

                Glide.with(c)
                    .load(message.imageUrl())
                    .apply(requestOptions)
                    .into(view.findViewById<ImageView>(R.id.image))
            }
        } ?: run {
            Glide.with(view).clear(view.findViewById<ImageView>(R.id.image))
            view.findViewById<ImageView>(R.id.image).setImageDrawable(null)
        }

        // When buttonName is set, the button and its background card are shown together, the label
        // is written on both, and each gets its own color; otherwise both are hidden.
        message.buttonName?.let {
            view.findViewById<CardView>(R.id.button_background).visibility = View.VISIBLE
            view.findViewById<CardView>(R.id.button).visibility = View.VISIBLE
            view.findViewById<FontText>(R.id.button_text).setTextColor(message.buttonTextColor())
            view.findViewById<FontText>(R.id.button_text).text = it
            view.findViewById<FontText>(R.id.button_text_background).text = it
            view.findViewById<CardView>(R.id.button).setCardBackgroundColor(message.buttonColor())
            view.findViewById<CardView>(R.id.button_background).setCardBackgroundColor(message.buttonBorderTextColor())
        } ?: kotlin.run {
            view.findViewById<CardView>(R.id.button_background).visibility = View.GONE
            view.findViewById<CardView>(R.id.button).visibility = View.GONE
        }

        // With no messageColor, the text color is left unchanged from whatever the view already
        // had.
        message.messageColor?.let {
            view.findViewById<FontText>(R.id.message).setTextColor(message.messageColor())
        }

        // The listener is set again on every bind and captures this message, so a tap acts on the
        // message bound last. A null actionType reaches TileType.from as an empty string, and
        // context must be an AppCompatActivity for the cast to succeed.
        view.findViewById<CardView>(R.id.button).setSafeOnClickListener {
            NavigationManager.id = message.actionValue
            NavigationManager.type = TileType.from(message.actionType ?: "")
            NavigationManager.showScreenIfNecessary(context as AppCompatActivity, false)
        }
    }
}
