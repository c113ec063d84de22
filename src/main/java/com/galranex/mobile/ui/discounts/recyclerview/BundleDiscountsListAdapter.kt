/*
 * Lists bundle discounts in a RecyclerView. The list is typed `Any`, and every item gets one view
 * type. Binding casts the holder and the item, configures the row, and then passes the adapter's
 * `didClick` on to the holder. `setData` only replaces the list reference.
 */
package com.galranex.mobile.ui.discounts.recyclerview

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.databinding.ItemBundleDiscountBinding
import com.galranex.mobile.models.marketplace.BundleDiscount

class BundleDiscountsListAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var data: List<Any>? = null

    var didClick: (bundleDiscount: BundleDiscount) -> Unit = {}

    private enum class ViewType {
        DISCOUNT_VIEW_TYPE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The int view type is the enum ordinal returned by `getItemViewType`, so indexing
        // `values()` recovers the enum.
        return when (ViewType.values()[viewType]) {
            ViewType.DISCOUNT_VIEW_TYPE -> {
                val binding = ItemBundleDiscountBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                BundleDiscountViewHolder(binding)
            }
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // When no data is set, the holder is left unbound.
        val item = data?.get(position) ?: return
        val viewType = getItemViewType(position)
        if (viewType == ViewType.DISCOUNT_VIEW_TYPE.ordinal) {
            (viewHolder as BundleDiscountViewHolder).config(context, item as BundleDiscount)
            // This is assigned after `config`, which still works because the holder reads
            // `didClick` only at click time.
            viewHolder.didClick = didClick
        }
    }

    override fun getItemViewType(position: Int): Int {
        val item = data?.get(position)
        // Every item gets the discount type, whatever its class.
        val viewType = when (item) {
            is BundleDiscount -> ViewType.DISCOUNT_VIEW_TYPE
            else -> ViewType.DISCOUNT_VIEW_TYPE
        }
        return viewType.ordinal
    }

    override fun getItemCount(): Int {
        // Reports zero rows until `setData` has been called.
        return data?.size ?: 0
    }


    fun setData(data: List<Any>) {
        this.data = data
    }
}
