/*
 * Opens a full-screen viewer over all of a post's images, starting at the tapped one and animating
 * from its thumbnail, with the holder loading each image.
 */
package com.galranex.mobile.ui.channels.recyclerview

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.stfalcon.imageviewer.StfalconImageViewer

internal class ImageClickHandler(
    private val context: Context?,
    private val allImages: List<String>,
    private val holder: ActivityViewHolder,
    private val position: Int,
    private val myImage: ImageView
) : (View) -> Unit {
    override fun invoke(it: View) {
        StfalconImageViewer.Builder<String>(context, allImages) { imageView, image ->
            holder.loadImages(imageView, image)
        }
            .withStartPosition(position)
            .withTransitionFrom(myImage)
            .show()
    }
}
