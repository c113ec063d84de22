/*
 * Sealed screen states for article selection: loading, content with articles, or an error carrying
 * a title and message.
 */
package com.galranex.mobile.presentation.litigation.productselection.models

import com.galranex.mobile.presentation.compose.components.litigation.ArticleSelectionData

sealed class UiState {
    data object Loading : UiState()

    /**
     * Selected articles are held by id in a set, so each id counts once.
     */
    data class Content(
        val articles: List<ArticleSelectionData>,
        val selectedArticleIds: Set<String>
    ) : UiState()

    data class Error(
        val title: String,
        val message: String
    ) : UiState()
}
