/*
 * Wraps a list of product records read from the content key.
 */
package com.galranex.mobile.models.smbk

data class KiabiProductListDataModel(
        val content: List<KiabiProductDataModel>?
) {
    companion object
}
