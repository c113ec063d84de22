/*
 * Carries a count of positive reviews and a count of negative reviews.
 */
package com.galranex.mobile.models.smbk

data class GalranexRatingMigrationDataModel(
    val nb_positive_reviews: Int,
    val nb_negative_reviews: Int,
)
