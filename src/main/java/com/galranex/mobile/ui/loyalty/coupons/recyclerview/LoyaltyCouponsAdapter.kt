/*
 * Adapter over a mixed list of coupons and loader items. getItemViewType maps each element to a
 * ViewType ordinal, onCreateViewHolder turns that ordinal back into a holder, and onBindViewHolder
 * configures only coupon rows. setData replaces the list without notifying the RecyclerView, so
 * callers must send the notify calls themselves.
 */
package com.galranex.mobile.ui.loyalty.coupons.recyclerview

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.databinding.ItemLoaderBinding
import com.galranex.mobile.databinding.ItemLoyaltyCouponBinding
import com.galranex.mobile.models.Loader
import com.galranex.mobile.models.marketplace.CouponCode
import com.galranex.mobile.ui.channels.recyclerview.LoaderViewHolder

class LoyaltyCouponsAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  private enum class ViewType {
    COUPON_VIEW_TYPE,
    LOADER_VIEW_TYPE,
  }

  private var data: List<Any>? = null
  var didClick: (Any) -> Unit = {}

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val inflater = LayoutInflater.from(parent.context)
    // The int is an index into ViewType, so reordering the enum entries changes which holder is
    // built for each element.
    return when (ViewType.values()[viewType]) {
      ViewType.COUPON_VIEW_TYPE -> {
        val view = ItemLoyaltyCouponBinding.inflate(inflater, parent, false)
        LoyaltyCouponViewHolder(view)
      }
      ViewType.LOADER_VIEW_TYPE -> {
        val bindings = ItemLoaderBinding.inflate(inflater, parent, false)
        LoaderViewHolder(bindings)
      }
    }
  }

  override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
    // If no list has been set, the holder is left unbound.
    val element = data?.get(position) ?: return
    when (getItemViewType(position)) {
      ViewType.COUPON_VIEW_TYPE.ordinal -> {
        val holder = viewHolder as LoyaltyCouponViewHolder
        holder.config(context, element as CouponCode)
        // This is assigned after config. It still takes effect because the holder's click lambda
        // reads didClick only at click time.
        holder.didClick = didClick
      }
    }
  }

  override fun getItemViewType(position: Int): Int {
    val element = data?.get(position)
    // Anything that is not a CouponCode, including unknown types, is shown as a loader row.
    val vt = when (element) {
      is CouponCode -> ViewType.COUPON_VIEW_TYPE
      is Loader -> ViewType.LOADER_VIEW_TYPE
      else -> ViewType.LOADER_VIEW_TYPE
    }
    // COUPON_VIEW_TYPE gives 0 and LOADER_VIEW_TYPE gives 1.
    return vt.ordinal
  }

  override fun getItemCount(): Int {
    return data?.size ?: 0
  }

  fun setData(data: List<Any>) {
    // Only the reference is stored, so later changes to the caller's list show up on the next
    // layout.
    this.data = data
  }

  fun getData(): List<Any>? {
    return this.data
  }
}
