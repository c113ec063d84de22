/*
 * Fills one list row with a bundle discount: a label from a localized prefix and a pluralized
 * product count, two percentage texts, and a row click that hands the discount to `didClick`.
 */
package com.galranex.mobile.ui.discounts.recyclerview

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.R
import com.galranex.mobile.databinding.ItemBundleDiscountBinding
import com.galranex.mobile.models.marketplace.BundleDiscount
import com.galranex.mobile.utils.extensions.setSafeOnClickListener

class BundleDiscountViewHolder(private val view: ItemBundleDiscountBinding) : RecyclerView.ViewHolder(view.root) {

    /**
     * The click handler reads this property when the click happens, so a value assigned after
     * `config` still applies.
     */
    var didClick: (bundleDiscount: BundleDiscount) -> Unit = {}

    fun config(context: Context?, discount: BundleDiscount) {
        // The quantity string picks its plural form from `minimProducts` and inserts the same
        // number; a null context leaves the prefix empty.
        this.view.name.text = "${context?.getString(R.string.bundle_create_from) ?: ""} ${context?.resources?.getQuantityString(R.plurals.bundle_product, discount.minimProducts, discount.minimProducts)}"
        // `%d` needs an integer percentage; 15 shows as "-15%".
        this.view.reduction.text = String.format("-%d%% de réduction", discount.percentage)
        this.view.reductionBadge.text = String.format("-%d%%", discount.percentage)

        this.view.root.setSafeOnClickListener {
            didClick(discount)
        }
    }
}
