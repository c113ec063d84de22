package com.galranex.mobile.presentation.compose.components.litigation

import androidx.compose.runtime.Composable

// Preview content for ArticlesConcernedScreen with sample articles.
object `ComposableSingletons$ProductConcernedScreenKt` {
  /**
   * Ids "1" and "2" match selectedArticleIds, so the first two of the four articles are the
   * selected ones and the last two are unselected. The continue, cancel and back callbacks do
   * nothing here.
   */
  internal val lambda_1: @Composable (() -> Unit) = {
    ArticlesConcernedScreen(
        articles =
            listOf(
                ArticleSelectionData(
                    id = "1",
                    title = "Jogging Noël 3 mois",
                    imageUrl = "https://example.com/image1.jpg",
                ),
                ArticleSelectionData(
                    id = "2",
                    title = "Lot de 5 body",
                    imageUrl = "https://example.com/image2.jpg",
                ),
                ArticleSelectionData(
                    id = "3",
                    title = "Déguisement bébé Noël",
                    imageUrl = "https://example.com/image3.jpg",
                ),
                ArticleSelectionData(
                    id = "4",
                    title = "Pyjama Père Noël fille",
                    imageUrl = "https://example.com/image4.jpg",
                ),
            ),
        selectedArticleIds = setOf("1", "2"),
        onArticleSelectionChanged = {},
        onContinueClick = {},
        onCancelClick = {},
        onBackClick = {},
    )
  }
}
