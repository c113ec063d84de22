package com.galranex.mobile.presentation.compose.components.litigation

/**
 * An article of the order that the user can pick as concerned by the issue.
 */
data class ArticleSelectionData(
    val id: String,
    val title: String,
    val imageUrl: String? = null,
)
