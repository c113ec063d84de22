/*
 * Supplies a fixed sample issue list for rendering ReportIssueTemplate directly, with no UiState
 * or event handling involved.
 */
package com.galranex.mobile.presentation.litigation.signalissue

import androidx.compose.runtime.Composable

import com.galranex.mobile.presentation.litigation.signalissue.models.IssueUiModel

/** Sample issue list rendered with ReportIssueTemplate. */
object ReportIssueTemplatePreviewContent {
    /**
     * Composable lambda that passes a date-formatted string as issueName and five hard-coded
     * issues, each an id paired with French label text.
     */
    internal val issueListContent: @Composable () -> Unit = {
        ReportIssueTemplate(
            issueName = "15/03/2024",
            issues =
            listOf(
                IssueUiModel("damaged_package", "Le colis est endommagé"),
                IssueUiModel("wrong_address", "Adresse de livraison incorrecte"),
                IssueUiModel("missing_items", "Articles manquants dans le colis"),
                IssueUiModel("delivery_delay", "Retard de livraison important"),
                IssueUiModel("package_lost", "Le colis semble perdu")
            )
        )
    }
}
