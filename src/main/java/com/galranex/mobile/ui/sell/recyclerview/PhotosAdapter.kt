/*
 * Drives a drag-and-drop photo grid whose data set mixes String photo paths with other objects
 * that stand for the add-photo tile. Each item's runtime type picks its view type and holder, and
 * binding hands the adapter's callbacks to that holder. Only photos can be dragged. A dragged
 * photo is dimmed, and didDragged is called when the drag ends. The owner assigns the callbacks
 * and calls setData, and getPhotoCount counts only the paths.
 */
package com.galranex.mobile.ui.sell.recyclerview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.galranex.mobile.databinding.ItemAddPhotoBinding
import com.galranex.mobile.databinding.ItemSellPhotoBinding
import com.ernestoyaquello.dragdropswiperecyclerview.DragDropSwipeAdapter

class PhotosAdapter(private val context: Context) : DragDropSwipeAdapter<Any, DragDropSwipeAdapter.ViewHolder>() {

    var didClickPhoto: (path: String) -> Unit = {}
    var didClickAddPhoto: () -> Unit = {}
    var didClickRemovePhoto: (path: String) -> Unit = {}
    var didDragged: () -> Unit = {}

    /**
     * The ordinals serve as view type ints and are turned back into entries with values(), so
     * reordering the entries changes which holder each int builds.
     */
    private enum class ViewType {
        ADD_PHOTO_VIEW_TYPE,
        PHOTO_VIEW_TYPE,
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DragDropSwipeAdapter.ViewHolder {

        val layoutInflater = LayoutInflater.from(parent.context)

        val type = ViewType.values()[viewType]

        return when (type) {

            ViewType.ADD_PHOTO_VIEW_TYPE -> {
                val view = ItemAddPhotoBinding.inflate(layoutInflater, parent, false)
                AddPhotoViewHolder(view)
            }
            ViewType.PHOTO_VIEW_TYPE -> {
                val view = ItemSellPhotoBinding.inflate(layoutInflater, parent, false)
                PhotoViewHolder(view)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Any item that is not a String, whatever its class, is treated as the add tile.
        return if (dataSet?.get(position) is String) ViewType.PHOTO_VIEW_TYPE.ordinal else ViewType.ADD_PHOTO_VIEW_TYPE.ordinal
    }

    override fun getViewHolder(itemView: View): DragDropSwipeAdapter.ViewHolder {
        throw NotImplementedError()
    }

    override fun onBindViewHolder(item: Any, viewHolder: DragDropSwipeAdapter.ViewHolder, position: Int) {

        // Reads the item again from dataSet by position instead of using the item parameter.
        dataSet?.get(position)?.let { item ->

            if (getItemViewType(position) == ViewType.ADD_PHOTO_VIEW_TYPE.ordinal) {

                (viewHolder as AddPhotoViewHolder).let { addPhotoViewHolder ->

                    addPhotoViewHolder.config(context)
                    // Assigning after config works because the holder reads didClick only when the
                    // tile is tapped.
                    addPhotoViewHolder.didClick = didClickAddPhoto
                }
            } else if (getItemViewType(position) == ViewType.PHOTO_VIEW_TYPE.ordinal) {

                (viewHolder as PhotoViewHolder).let { photoViewHolder ->

                    photoViewHolder.config(context, item as String)
                    photoViewHolder.didClickPhoto = didClickPhoto
                    photoViewHolder.didClickRemovePhoto = didClickRemovePhoto
                }
            }
        }
    }

    override fun getViewToTouchToStartDraggingItem(item: Any, viewHolder: DragDropSwipeAdapter.ViewHolder, position: Int): View {
        return viewHolder.itemView
    }

    override fun onDragStarted(item: Any, viewHolder: DragDropSwipeAdapter.ViewHolder) {
        (viewHolder as? PhotoViewHolder)?.itemView?.alpha = 0.5f
        super.onDragStarted(item, viewHolder)
    }

    override fun onDragFinished(item: Any, viewHolder: DragDropSwipeAdapter.ViewHolder) {
        (viewHolder as? PhotoViewHolder)?.itemView?.alpha = 1.0f
        // The owner is told before the library's own finishing step runs.
        didDragged()
        super.onDragFinished(item, viewHolder)
    }

    override fun canBeDragged(item: Any, viewHolder: DragDropSwipeAdapter.ViewHolder, position: Int): Boolean {
        // The add tile cannot be dragged; for photos the library default decides.
        if (getItemViewType(position) == ViewType.ADD_PHOTO_VIEW_TYPE.ordinal) return false
        return super.canBeDragged(item, viewHolder, position)

    }

    override fun canBeDroppedOver(item: Any, viewHolder: DragDropSwipeAdapter.ViewHolder, position: Int): Boolean {
        // Nothing can be dropped onto the position of the add tile.
        if (getItemViewType(position) == ViewType.ADD_PHOTO_VIEW_TYPE.ordinal) return false
        return super.canBeDragged(item, viewHolder, position)
    }

    override fun getItemCount(): Int {
        return dataSet?.size ?: 0
    }

    fun getPhotoCount(): Int {
        // Leaves out the add tile: paths [a, b] plus the tile give an item count of 3 and a photo
        // count of 2.
        return dataSet.count { it is String }
    }

    fun setData(data: List<Any>) {

        dataSet = data
    }
}
