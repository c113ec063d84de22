/*
 * Renders the litigation more-details screen as a scaffold with a toolbar and a form body. Nothing
 * but the remembered scroll position is held here. Every user action, including the toolbar's back
 * button, goes out through the single onEvent callback.
 */
package com.galranex.mobile.presentation.litigation.moredetails

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.galranex.mobile.R
import com.galranex.mobile.presentation.compose.components.toolbar.GalranexToolbar
import com.galranex.mobile.presentation.compose.theme.GalranexTheme
import com.galranex.mobile.presentation.litigation.moredetails.models.UiEvent
import com.galranex.mobile.presentation.litigation.moredetails.models.UiState

@Composable
fun MoreDetailsScreen(
    uiState: UiState?,
    onEvent: (UiEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier goes to the inner Column rather than the Scaffold. Its background
    // comes before both paddings, so the colour also fills the scaffold inset and the margin.
    Scaffold(
        topBar = {
            GalranexToolbar(
                title = stringResource(R.string.litigation_more_details_title),
                onBackClick = { onEvent(UiEvent.OnBackClick) }
            )
        }
    ) { innerPadding ->
        Column(
            modifier = modifier
                .background(GalranexTheme.colors.background)
                .padding(innerPadding)
                .padding(GalranexTheme.dimensions.bigMargin)
        ) {
            when (uiState) {
                is UiState.Content -> {
                    // packagingOptions and packagingIssue are passed as boxOptions and
                    // selectedBox, and isFormValid becomes isEnabled. The template fills the
                    // column and scrolls vertically, so long forms stay reachable.
                    MoreDetailsScreenTemplate(
                        problemDescription = uiState.problemDescription,
                        deliveryOptions = uiState.deliveryOptions,
                        boxOptions = uiState.packagingOptions,
                        photos = uiState.photos,
                        isLoading = uiState.isLoading,
                        isEnabled = uiState.isFormValid,
                        modifier = Modifier
                            .fillMaxSize()
                            .verticalScroll(rememberScrollState()),
                        selectedDelivery = uiState.deliveryIssue,
                        selectedBox = uiState.packagingIssue,
                        onEvent = onEvent,
                    )
                }

                // When the state is null, only the toolbar and the padded background are shown.
                null -> Unit
            }
        }
    }
}
