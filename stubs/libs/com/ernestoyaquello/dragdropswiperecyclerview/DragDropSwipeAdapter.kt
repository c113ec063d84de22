// Stand-in for drag-drop-swipe-recyclerview's adapter (com.ernestoyaquello.dragdropswiperecyclerview,
// not served here): it holds the data set and reorders it when an item is dragged over another.
package com.ernestoyaquello.dragdropswiperecyclerview

import android.annotation.SuppressLint
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

abstract class DragDropSwipeAdapter<T, U : DragDropSwipeAdapter.ViewHolder> : RecyclerView.Adapter<U>() {
    private var items: MutableList<T> = ArrayList()

    var dataSet: List<T>
        get() = items
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            items = value.toMutableList()
            notifyDataSetChanged()
        }

    open class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    protected abstract fun getViewHolder(itemView: View): U
    protected abstract fun onBindViewHolder(item: T, viewHolder: U, position: Int)
    /**
     * This is never called in this stub, so a drag starts only on a long press. In the library,
     * touching the returned view starts dragging the item.
     */
    protected abstract fun getViewToTouchToStartDraggingItem(item: T, viewHolder: U, position: Int): View?
    protected open fun onDragStarted(item: T, viewHolder: U) {}
    protected open fun onDragFinished(item: T, viewHolder: U) {}
    protected open fun canBeDragged(item: T, viewHolder: U, position: Int) = true
    protected open fun canBeDroppedOver(item: T, viewHolder: U, position: Int) = true

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: U, position: Int) = onBindViewHolder(items[position], holder, position)

    internal val touchCallback = TouchCallback()

    @Suppress("UNCHECKED_CAST")
    internal inner class TouchCallback : ItemTouchHelper.Callback() {
        var longPress = true

        override fun isLongPressDragEnabled() = longPress

        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
            val p = viewHolder.bindingAdapterPosition
            val all = ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
            // Only drag directions are set and the swipe flags are zero, so items never swipe
            // here, unlike the library's list, which can also swipe items away.
            return if (p in items.indices && canBeDragged(items[p], viewHolder as U, p)) makeMovementFlags(all, 0) else 0
        }

        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
            val from = viewHolder.bindingAdapterPosition
            val to = target.bindingAdapterPosition
            if (from !in items.indices || to !in items.indices || !canBeDroppedOver(items[to], target as U, to)) return false
            items.add(to, items.removeAt(from))
            notifyItemMoved(from, to)
            return true
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
            super.onSelectedChanged(viewHolder, actionState)
            val p = viewHolder?.bindingAdapterPosition ?: -1
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && p in items.indices) onDragStarted(items[p], viewHolder as U)
        }

        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            val p = viewHolder.bindingAdapterPosition
            if (p in items.indices) onDragFinished(items[p], viewHolder as U)
        }
    }
}
