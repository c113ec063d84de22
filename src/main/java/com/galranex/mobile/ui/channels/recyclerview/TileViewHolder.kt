/*
 * Binds one promotional tile card: the texts come from the tile, the image comes from imageUrl
 * through Glide, and every color comes from the tile's design values. A tap logs the tile's
 * tracking parameters, gives haptic feedback and passes the tile to didClick.
 */
package com.galranex.mobile.ui.channels.recyclerview

import android.content.Context
import android.graphics.Color
import android.view.HapticFeedbackConstants
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.databinding.ItemTileBinding
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.models.contentful.Tile
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

class TileViewHolder(val view: ItemTileBinding) : RecyclerView.ViewHolder(view.root) {

    var images = arrayListOf<ImageView>()
    var didClick: (Tile) -> Unit = {}

    /**
     * A null context skips only the image load. Texts and colors are still applied.
     */
    fun config(context: Context?, tile: Tile) {
        view.titleTop.text = tile.title
        view.description.text = tile.description

        view.taglineTv.text = tile.tagLine
        view.ctaTv.text = tile.ctaTitle

        context?.let {
            Glide.with(it)
                .load(tile.imageUrl())
                .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(view.rightImage)
        }

        // Color.parseColor throws IllegalArgumentException on an unknown string, so each design
        // value must be hex digits without a leading '#'. For example, "FF0000" becomes "#FF0000".
        view.card.setCardBackgroundColor(Color.parseColor("#${tile.design.backgroundColor}"))

        // mainColor colors both the title and the tagline text. secondColor colors the description
        // text and also fills the tagline card behind it.
        view.titleTop.setTextColor(Color.parseColor("#${tile.design.mainColor}"))
        view.description.setTextColor(Color.parseColor("#${tile.design.secondColor}"))

        view.taglineTv.setTextColor(Color.parseColor("#${tile.design.mainColor}"))
        view.tagline.setCardBackgroundColor(Color.parseColor("#${tile.design.secondColor}"))

        view.ctaTv.setTextColor(Color.parseColor("#${tile.design.ctaButtonColor}"))
        view.icoCta.setColorFilter(Color.parseColor("#${tile.design.ctaButtonColor}"))

        // Tracking runs before the haptic feedback and the callback.
        view.root.setSafeOnClickListener {
            TrackerManager.trackEvent("tile_clicked", tile.trackingParameters())
            it.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK)
            didClick(tile)
        }
    }
}
