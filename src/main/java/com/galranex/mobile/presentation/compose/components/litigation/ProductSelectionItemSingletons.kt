/*
 * Holds two fixed composable lambdas. The first stacks three ArticleSelectionItem rows in a padded
 * Column, and the second renders ArticleSelectionList over four sample articles. Spacing and
 * padding come from GalranexTheme.dimensions, and every selection callback is empty, so tapping
 * changes nothing.
 */
package com.galranex.mobile.presentation.compose.components.litigation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.galranex.mobile.presentation.compose.theme.GalranexTheme

// Preview content for ArticleSelectionItem and ArticleSelectionList.
object `ComposableSingletons$ProductSelectionItemKt` {
  /**
   * The Column pads its content by the theme's normal margin, puts the theme's small margin
   * between items and aligns them to the start edge.
   */
  internal val lambda_1: @Composable (() -> Unit) = {
    Column(
        modifier = Modifier.padding(GalranexTheme.dimensions.normalMargin),
        verticalArrangement = Arrangement.spacedBy(GalranexTheme.dimensions.smallMargin),
        horizontalAlignment = Alignment.Start,
    ) {
      // This is the only selected row of the three; isSelected is a fixed value, and the empty
      // callback leaves it as it is.
      ArticleSelectionItem(
          title = "Jogging Noël 3 mois",
          imageUrl = "https://example.com/image.jpg",
          isSelected = true,
          onSelectionChanged = {},
      )
      ArticleSelectionItem(
          title = "Lot de 5 body",
          imageUrl = "https://example.com/image2.jpg",
          isSelected = false,
          onSelectionChanged = {},
      )
      // Passing a null imageUrl makes this row cover the case of an article with no image.
      ArticleSelectionItem(
          title = "Déguisement bébé Noël",
          imageUrl = null,
          isSelected = false,
          onSelectionChanged = {},
      )
    }
  }

  /**
   * Ids "1" and "2" are in selectedArticleIds, so the first two of the four articles render as
   * selected. The set is fixed, and the empty callback never changes it.
   */
  internal val lambda_2: @Composable (() -> Unit) = {
    ArticleSelectionList(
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
        modifier = Modifier.padding(GalranexTheme.dimensions.normalMargin),
    )
  }
}
