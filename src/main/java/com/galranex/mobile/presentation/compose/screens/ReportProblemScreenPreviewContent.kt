/*
 * Renders ReportProblemScreen with two fixed French issue labels, held in a composable lambda that
 * callers invoke.
 */
package com.galranex.mobile.presentation.compose.screens

import androidx.compose.runtime.Composable

val reportProblemScreenPreviewContent: @Composable () -> Unit = {
        ReportProblemScreen(
            issues = listOf(
                "J'ai refusé le colis",
                "Le colis est introuvable"
            )
        )
}
