/*
 * Holds one row's display data; only the title is required.
 */
package com.galranex.mobile.presentation.compose.components.litigation

data class LitigationItemData(
    val title: String,
    val imageUrl: String? = null,
    val endTitle: String? = null,
    val subtitle: String? = null,
)
