/*
 * Orders BundleDiscount values by minimProducts, largest first, by swapping the compared
 * arguments.
 */
package com.galranex.mobile.ui.dressing

import com.galranex.mobile.models.marketplace.BundleDiscount

class MinimProductsDescendingComparator<T> : Comparator<Any> {
    override fun compare(a: Any, b: Any): Int = compareValues((b as BundleDiscount).minimProducts, (a as BundleDiscount).minimProducts)
}
