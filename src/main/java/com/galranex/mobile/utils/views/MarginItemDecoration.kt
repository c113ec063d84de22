/*
 * Sets horizontal insets for product cells in lists driven by HomeAdapter or MarketplaceAdapter,
 * choosing values from the product's position string ("left", "right" or anything else). A tighter
 * set of values with a middle case applies only when the remote config value listv2 equals
 * triplev2 and results is true. Otherwise only left and right products get 10dp outer edges.
 * productMargin narrows the marketplace values only. Each block first checks the adapter type, so
 * a list backed by any other adapter gets nothing from this decoration.
 */
package com.galranex.mobile.utils.views

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.galranex.mobile.App
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.marketplace.Product
import com.galranex.mobile.ui.home.recyclerview.HomeAdapter
import com.galranex.mobile.ui.marketplace.recyclerview.MarketplaceAdapter
import com.galranex.mobile.utils.AndroidUtils

import kotlin.collections.getOrNull

/**
 * results opts the list into the triplev2 spacing, provided the config allows it; productMargin is
 * read only by the marketplace block.
 */
class MarginItemDecoration(
    val results: Boolean = false,
    val productMargin: Boolean = false,
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        val adapter = parent.adapter as? HomeAdapter
        if (adapter?.getItemViewType(position) == HomeAdapter.ViewType.PRODUCT_VIEW_TYPE.ordinal) {
            // getOrNull returns null for a position outside data, and a non-Product item also
            // fails the check, so such views get no offset here.
            val item = adapter.data?.getOrNull(position)
            if (item is Product) {
                // The remote config is read again on every call, once for each view laid out.
                if (UserManager.remoteConfig.getString("listv2") == "triplev2" && results) {
                    // Worked numbers: left 2/1, middle 1/1, right 1/2 dp, so adjacent cells are
                    // 1+1 = 2dp apart, which matches the 2dp outer edges. Each value goes through
                    // convertDpToPixel and is then truncated by toInt().
                    when (item.position) {
                        "left" -> {
                            outRect.left =
                                AndroidUtils.convertDpToPixel(2f, App.getInstance().applicationContext).toInt()
                            outRect.right =
                                AndroidUtils.convertDpToPixel(1f, App.getInstance().applicationContext).toInt()
                        }
                        "right" -> {
                            outRect.left =
                                AndroidUtils.convertDpToPixel(1f, App.getInstance().applicationContext).toInt()
                            outRect.right =
                                AndroidUtils.convertDpToPixel(2f, App.getInstance().applicationContext).toInt()
                        }
                        else -> {
                            outRect.left =
                                AndroidUtils.convertDpToPixel(1f, App.getInstance().applicationContext).toInt()
                            outRect.right =
                                AndroidUtils.convertDpToPixel(1f, App.getInstance().applicationContext).toInt()
                        }
                    }
                } else {
                    // Only left and right are matched, with 10dp on the outer side and 0 on the
                    // inner side; a product with any other position value gets no offset from this
                    // branch.
                    when (item.position) {
                        "left" -> {
                            outRect.left =
                                AndroidUtils.convertDpToPixel(10f, App.getInstance().applicationContext).toInt()
                            outRect.right =
                                AndroidUtils.convertDpToPixel(0f, App.getInstance().applicationContext).toInt()
                        }
                        "right" -> {
                            outRect.left =
                                AndroidUtils.convertDpToPixel(0f, App.getInstance().applicationContext).toInt()
                            outRect.right =
                                AndroidUtils.convertDpToPixel(10f, App.getInstance().applicationContext).toInt()
                        }
                    }
                }
            }
        }

        // Checked independently of the home block; with an adapter that is not a
        // MarketplaceAdapter, the as? cast yields null and the comparison is false.
        val adapterMarketplace = parent.adapter as? MarketplaceAdapter
        if (adapterMarketplace?.getItemViewType(position) == MarketplaceAdapter.ViewType.PRODUCT_VIEW_TYPE.ordinal) {
            val item = adapterMarketplace.data?.getOrNull(position)
            if (item is Product) {
                if (UserManager.remoteConfig.getString("listv2") == "triplev2" && results) {
                    when (item.position) {
                        "left" -> {
                            // With productMargin the outer edge drops from 2dp to 1dp, giving left
                            // 1/1, middle 0/0 and right 1/1. That leaves 1dp between cells and 1dp
                            // at the edges. Without productMargin the values equal the home
                            // block's.
                            outRect.left =
                                AndroidUtils.convertDpToPixel(
                                    if (productMargin) 1f else 2f,
                                    App.getInstance().applicationContext
                                ).toInt()
                            outRect.right =
                                AndroidUtils.convertDpToPixel(1f, App.getInstance().applicationContext).toInt()
                        }
                        "right" -> {
                            outRect.left =
                                AndroidUtils.convertDpToPixel(1f, App.getInstance().applicationContext).toInt()
                            outRect.right =
                                AndroidUtils.convertDpToPixel(
                                    if (productMargin) 1f else 2f,
                                    App.getInstance().applicationContext
                                ).toInt()
                        }
                        else -> {
                            outRect.left =
                                AndroidUtils.convertDpToPixel(
                                    if (productMargin) 0f else 1f,
                                    App.getInstance().applicationContext
                                ).toInt()
                            outRect.right =
                                AndroidUtils.convertDpToPixel(
                                    if (productMargin) 0f else 1f,
                                    App.getInstance().applicationContext
                                ).toInt()
                        }
                    }
                } else {
                    // productMargin halves the outer edge from 10dp to 5dp; inner edges stay 0,
                    // and other position values are left unset.
                    when (item.position) {
                        "left" -> {
                            outRect.left =
                                AndroidUtils.convertDpToPixel(
                                    if (productMargin) 5f else 10f,
                                    App.getInstance().applicationContext
                                ).toInt()
                            outRect.right =
                                AndroidUtils.convertDpToPixel(0f, App.getInstance().applicationContext).toInt()
                        }
                        "right" -> {
                            outRect.left =
                                AndroidUtils.convertDpToPixel(0f, App.getInstance().applicationContext).toInt()
                            outRect.right =
                                AndroidUtils.convertDpToPixel(
                                    if (productMargin) 5f else 10f,
                                    App.getInstance().applicationContext
                                ).toInt()
                        }
                    }
                }
            }
        }
    }
}
