package com.galranex.mobile.presentation.litigation.signalissue

import androidx.compose.runtime.Composable

import com.galranex.mobile.presentation.litigation.signalissue.models.IssueUiModel
import com.galranex.mobile.presentation.litigation.signalissue.models.UiState

/**
 * Sample states rendered with ReportIssueScreen.
 */
object ReportIssueScreenPreviewContent {
    /** ReportIssueScreen showing the main issue list. */
    internal val mainIssueContent: @Composable () -> Unit = {
        val mainIssueState =
            UiState.ContentMainIssue(
                time = "15/03/2024",
                issues =
                listOf(
                    IssueUiModel("damaged_package", "Le colis est endommagé"),
                    IssueUiModel("wrong_address", "Adresse de livraison incorrecte"),
                    IssueUiModel("missing_items", "Articles manquants dans le colis"),
                    IssueUiModel("delivery_delay", "Retard de livraison important")
                )
            )
        ReportIssueScreen(uiState = mainIssueState, onEvent = {})
    }

    /**
     * ReportIssueScreen showing the Error state.
     */
    internal val errorContent: @Composable () -> Unit = {
        val errorState =
            UiState.Error(
                title = "Une erreur est survenue",
                message = "Veuillez réessayer plus tard tranquille"
            )
        ReportIssueScreen(uiState = errorState, onEvent = {})
    }
}
