/*
 * Pairs an overall rating number with its detailed rating breakdown.
 */
package com.galranex.mobile.models.smbk

data class KiabiRatingDataModel(
        val totalRating: Int,
        val detailedRating: KiabiDetailedRatingDataModel
)
