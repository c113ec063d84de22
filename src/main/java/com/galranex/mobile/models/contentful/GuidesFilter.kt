/*
 * Holds a mutable list of filtered ages, starting empty.
 */
package com.galranex.mobile.models.contentful

import java.util.ArrayList

data class GuidesFilter(
        val filteredAge: ArrayList<Int> = ArrayList()
)
