/*
 * Sorts BoostBundle items by ascending boostPrice; both arguments are cast, so any other element
 * type throws ClassCastException.
 */
package com.galranex.mobile.ui.sell

import com.galranex.mobile.models.contentful.BoostBundle

class BoostPriceComparator<T> : Comparator<T> {

    override fun compare(firstObj: T, secondObj: T): Int {
        return compareValues((firstObj as BoostBundle).boostPrice, (secondObj as BoostBundle).boostPrice)
    }
}
