package com.galranex.mobile.ui.home.uimodel

/**
 * The home banner of the information place: its image and the page it opens.
 */
data class InformationPlaceHomeUIModel(
    val imageUrl: String,
    val link: String,
)
