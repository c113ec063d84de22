/*
 * Pairs an issue slug with its issue text for the UI.
 */
package com.galranex.mobile.presentation.litigation.signalissue.models

data class IssueUiModel(
    val slug: String,
    val issue: String,
)
