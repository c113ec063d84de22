/*
 * Renders the product-selection step from a nullable UiState. While loading, or before any state
 * exists, it shows a centered spinner; once content arrives it shows the article checklist, and on
 * failure it shows an error template. User actions in the checklist are not handled here: each
 * callback is wrapped in a UiEvent and passed up through onEvent, so the owner of the state
 * decides how selection, continue, cancel and back change it. A preview renders the checklist with
 * static sample data.
 */
package com.galranex.mobile.presentation.litigation.productselection

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.galranex.mobile.presentation.compose.components.litigation.ArticleSelectionData
import com.galranex.mobile.presentation.compose.components.litigation.ArticlesConcernedScreen
import com.galranex.mobile.presentation.compose.components.template.ErrorTemplate
import com.galranex.mobile.presentation.compose.theme.GalranexTheme
import com.galranex.mobile.presentation.litigation.productselection.models.UiEvent
import com.galranex.mobile.presentation.litigation.productselection.models.UiState

@Composable
fun ProductsSelectionScreen(
    state: UiState?,
    onEvent: (UiEvent) -> Unit,
    modifier: Modifier = Modifier
) {

    when (state) {
        is UiState.Loading, null -> {
            Box(
                modifier = modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(color = GalranexTheme.colors.aqua)
            }
        }

        is UiState.Content -> {
            // Selection is not stored here. A toggle only sends the article id upward, and the
            // checkmarks change only when a new Content with updated selectedArticleIds arrives.
            ArticlesConcernedScreen(
                articles = state.articles,
                selectedArticleIds = state.selectedArticleIds,
                onArticleSelectionChanged = { id -> onEvent(UiEvent.OnArticleSelectionChanged(id)) },
                onContinueClick = { onEvent(UiEvent.OnContinue) },
                onCancelClick = { onEvent(UiEvent.OnCancel) },
                onBackClick = { onEvent(UiEvent.OnBack) },
                modifier = modifier
            )
        }

        is UiState.Error -> {
            ErrorTemplate(subtitle = state.message, title = state.title)
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun ProductsSelectionScreenPreview() {
    GalranexTheme {
        // Static sample content
        ArticlesConcernedScreen(
            articles = listOf(
                ArticleSelectionData("1", "Trimestral Deluxe Boxe", imageUrl = null),
                ArticleSelectionData("2", "Trimestral Deluxe Boxe", imageUrl = null)
            ),
            selectedArticleIds = setOf("1"),
            onArticleSelectionChanged = {},
            onContinueClick = {},
            onCancelClick = {},
            onBackClick = {}
        )
    }
}
