package com.galranex.mobile.presentation.litigation.signalissue

import androidx.compose.runtime.Composable

import com.galranex.mobile.presentation.litigation.signalissue.models.IssueUiModel
import com.galranex.mobile.presentation.litigation.signalissue.models.UiState

/**
 * Sample states rendered with ReportIssueScreen.
 */
@Suppress("ktlint:standard:property-naming")
object ComposableSingletonsReportIssueScreenKt {
    /** ReportIssueScreen showing the main issue list. */
    internal val lambda_1: @Composable () -> Unit = {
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
    internal val lambda_2: @Composable () -> Unit = {
        val errorState =
            UiState.Error(
                title = "Une erreur est survenue",
                message = "Veuillez réessayer plus tard tranquille"
            )
        ReportIssueScreen(uiState = errorState, onEvent = {})
    }
}
