/*
 * Orders BundleDiscount values by minimProducts, smallest first. Elements of any other type fail
 * the cast.
 */
package com.galranex.mobile.ui.dressing

import com.galranex.mobile.models.marketplace.BundleDiscount

class MinimProductsAscendingComparator<T> : Comparator<Any> {
    override fun compare(a: Any, b: Any): Int = compareValues((a as BundleDiscount).minimProducts, (b as BundleDiscount).minimProducts)
}
