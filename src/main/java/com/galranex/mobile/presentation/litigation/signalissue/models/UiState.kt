/*
 * Three screen states: an error, or main or detailed issue lists that share the same fields.
 */
package com.galranex.mobile.presentation.litigation.signalissue.models

sealed class UiState {
    data class Error(
        val title: String,
        val message: String,
    ) : UiState()

    /**
     * Both content states allow the time to be null.
     */
    data class ContentMainIssue(
        val time: String?,
        val issues: List<IssueUiModel>,
    ) : UiState()

    data class ContentDetailedIssue(
        val time: String?,
        val issues: List<IssueUiModel>,
    ) : UiState()
}
