// Stand-in for DragDropSwipeRecyclerView (com.ernestoyaquello.dragdropswiperecyclerview, not served
// here): a RecyclerView that lets its DragDropSwipeAdapter's items be dragged to a new place.
package com.ernestoyaquello.dragdropswiperecyclerview

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

class DragDropSwipeRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {
    /**
     * Only the grid value the app uses is defined here. The library's enum also has list
     * orientations and horizontal-swiping ones.
     */
    enum class ListOrientation { GRID_LIST_WITH_VERTICAL_SWIPING }

    var orientation: ListOrientation? = null
    private var numOfColumns = 1
    private var longPress = true
    private var touchHelper: ItemTouchHelper? = null

    fun setNumOfColumnsPerRowInGridList(columns: Int) {
        numOfColumns = columns
    }

    fun setLongPressToStartDragging(enabled: Boolean) {
        longPress = enabled
        (adapter as? DragDropSwipeAdapter<*, *>)?.touchCallback?.longPress = enabled
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        super.setAdapter(adapter)
        touchHelper?.attachToRecyclerView(null)
        touchHelper = (adapter as? DragDropSwipeAdapter<*, *>)?.let { a ->
            a.touchCallback.longPress = longPress
            ItemTouchHelper(a.touchCallback).also { it.attachToRecyclerView(this) }
        }
    }
}
