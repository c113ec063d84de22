// Stand-in for StfalconImageViewer (com.github.stfalcon-studio:StfalconImageViewer, not served here): a
// full-screen dialog with a ViewPager2 of the images, each drawn by the caller's loader.
package com.stfalcon.imageviewer

import android.app.Dialog
import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

class StfalconImageViewer<T> private constructor(val dialog: Dialog) {
    fun interface ImageLoader<T> {
        fun loadImage(imageView: ImageView, image: T)
    }

    class Builder<T>(private val context: Context?, private val images: List<T>, private val imageLoader: ImageLoader<T>) {
        private var startPosition = 0

        fun withStartPosition(position: Int) = apply { startPosition = position }
        /**
         * The view is ignored here, so the viewer opens without the transition from that image
         * that StfalconImageViewer animates.
         */
        fun withTransitionFrom(imageView: ImageView?) = this

        fun show(): StfalconImageViewer<T> {
            val context = context!!
            val pager = ViewPager2(context)
            pager.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun getItemCount() = images.size

                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(ImageView(parent.context).apply {
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    scaleType = ImageView.ScaleType.FIT_CENTER
                }) {}

                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
                    imageLoader.loadImage(holder.itemView as ImageView, images[position])
            }
            pager.setCurrentItem(startPosition, false)
            val dialog = Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
            dialog.setContentView(pager)
            dialog.show()
            return StfalconImageViewer(dialog)
        }
    }
}
