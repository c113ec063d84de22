/*
 * Holds one composable lambda that draws ProductsSelectionScreen from a fixed UiState.Content, so
 * the screen renders without a view model or intent data. Its event callback is empty, so toggling
 * articles or pressing buttons in this rendering changes nothing.
 */
package com.galranex.mobile.presentation.litigation.productselection

import androidx.compose.runtime.Composable
import com.galranex.mobile.presentation.compose.components.litigation.ArticleSelectionData
import com.galranex.mobile.presentation.litigation.productselection.models.UiState

/**
 * The lambda is the object's only state. The selected ids "1" and "2" match ids in the article
 * list, so exactly two rows appear selected.
 */
internal object `ComposableSingletons$ProductsSelectionScreenKt` {
    // Sample screen content: four articles, the first two already selected
    internal val lambda_1: @Composable () -> Unit = {
        val state = UiState.Content(
            articles = listOf(
                ArticleSelectionData(
                    id = "1",
                    title = "Jogging Noël 3 mois",
                    imageUrl = "https://example.com/image1.jpg"
                ),
                ArticleSelectionData(
                    id = "2",
                    title = "Lot de 5 body",
                    imageUrl = "https://example.com/image2.jpg"
                ),
                ArticleSelectionData(
                    id = "3",
                    title = "Déguisement bébé Noël",
                    imageUrl = "https://example.com/image3.jpg"
                ),
                ArticleSelectionData(
                    id = "4",
                    title = "Pyjama Père Noël fille",
                    imageUrl = "https://example.com/image4.jpg"
                )
            ),
            selectedArticleIds = setOf("1", "2")
        )
        ProductsSelectionScreen(
            state = state,
            onEvent = {}
        )
    }
}
