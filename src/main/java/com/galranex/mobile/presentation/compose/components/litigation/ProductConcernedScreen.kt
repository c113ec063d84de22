/*
 * Shows a screen where the user picks articles, with a toolbar title and back action, a centered
 * description, a scrollable selectable list and pinned continue and cancel buttons. The screen
 * holds no state of its own: the caller passes the selected ids, and each selection tap reaches
 * the caller only through a callback. The caller must supply an updated selectedArticleIds for the
 * list to redraw. A preview renders it with three sample articles.
 */
package com.galranex.mobile.presentation.compose.components.litigation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

import com.galranex.mobile.R
import com.galranex.mobile.presentation.compose.components.button.ActionButtons
import com.galranex.mobile.presentation.compose.components.toolbar.GalranexToolbar
import com.galranex.mobile.presentation.compose.theme.GalranexTheme

/**
 * The modifier parameter goes to the content Column, not to the Scaffold, so the toolbar and
 * bottom buttons ignore it.
 */
@Composable
fun ArticlesConcernedScreen(
    articles: List<ArticleSelectionData>,
    selectedArticleIds: Set<String>,
    onArticleSelectionChanged: (String) -> Unit,
    onContinueClick: () -> Unit,
    onCancelClick: () -> Unit,
    onBackClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Keeping the buttons in bottomBar leaves them outside the scrolling Column. Inside,
    // innerPadding is applied before verticalScroll so content cannot scroll under either bar. The
    // margin added after verticalScroll belongs to the scrolled content and moves with it.
    Scaffold(
        topBar = {
            GalranexToolbar(
                title = stringResource(R.string.litigation_articles_concerned_title),
                onBackClick = onBackClick
            )
        },
        bottomBar = {
            ActionButtons(
                primaryText = stringResource(id = R.string.litigation_button_continue),
                secondaryText = stringResource(id = R.string.litigation_button_cancel),
                onPrimaryClicked = onContinueClick,
                onSecondaryClicked = onCancelClick,
                modifier = Modifier.padding(GalranexTheme.dimensions.normalMargin)
            )
        }
    ) { innerPadding ->
        Column(
            modifier = modifier
                .fillMaxSize()
                .background(GalranexTheme.colors.background)
                .padding(innerPadding)
                .verticalScroll(rememberScrollState())
                .padding(GalranexTheme.dimensions.normalMargin),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The hugeMargin below the text separates the description from the list.
            Text(
                text = stringResource(R.string.litigation_articles_concerned_description),
                style = GalranexTheme.typography.p1Semibold,
                color = GalranexTheme.colors.textSecondary,
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(bottom = GalranexTheme.dimensions.hugeMargin)
            )

            // The id set and the callback pass through unchanged, so the list reports an article
            // id and the caller decides what changes.
            ArticleSelectionList(
                articles = articles,
                selectedArticleIds = selectedArticleIds,
                onArticleSelectionChanged = onArticleSelectionChanged
            )
        }
    }
}

/**
 * Ids 1 and 3 are selected out of three so the preview shows selected and unselected rows
 * together.
 */
@GalranexPreviewDark
@Composable
private fun ArticlesConcernedScreenPreview() {
    // The screen reads colors, dimensions and typography from GalranexTheme, so the preview must
    // wrap it in the theme.
    GalranexTheme {
        // All callbacks are no-ops, so taps in the preview never change which rows are selected.
        ArticlesConcernedScreen(
            articles = listOf(
                ArticleSelectionData(
                    id = "1",
                    imageUrl = null,
                    title = "Reebok"
                ),
                ArticleSelectionData(
                    id = "2",
                    imageUrl = null,
                    title = "Nike"
                ),
                ArticleSelectionData(
                    id = "3",
                    imageUrl = null,
                    title = "Adidas"
                )
            ),
            selectedArticleIds = setOf("1", "3"),
            onArticleSelectionChanged = {},
            onContinueClick = {},
            onCancelClick = {},
            onBackClick = {}
        )
    }
}
