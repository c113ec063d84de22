/*
 * Holds the tile that starts adding a photo; a tap on its root calls didClick, which the adapter
 * assigns, so the tile carries no data of its own.
 */
package com.galranex.mobile.ui.sell.recyclerview

import android.content.Context
import com.galranex.mobile.databinding.ItemAddPhotoBinding
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.ernestoyaquello.dragdropswiperecyclerview.DragDropSwipeAdapter

class AddPhotoViewHolder(val view: ItemAddPhotoBinding) : DragDropSwipeAdapter.ViewHolder(view.root) {

    var didClick: () -> Unit = {}

    fun config(context: Context) {

        view.root.setSafeOnClickListener {
            didClick()
        }
    }
}
