/*
 * Renders the litigation "more details" form as a stateless screen: every displayed value comes
 * from a LitigationUiState, and the back, text, radio, send and cancel actions are reported upward
 * as UiEvent values through one onEvent callback. The caller owns the state and must feed updated
 * values back in, or typed text and radio choices never appear on screen. The only state held here
 * is the column's scroll position. The preview builds the screen with an empty state and no event
 * handler.
 */
package com.galranex.mobile.presentation.litigation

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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import com.galranex.mobile.presentation.compose.components.button.ActionButtons
import com.galranex.mobile.presentation.compose.components.litigation.PhotoUploadSection
import com.galranex.mobile.presentation.compose.components.litigation.ProblemDescriptionField
import com.galranex.mobile.presentation.compose.components.RadioButtonGroup
import com.galranex.mobile.presentation.compose.components.toolbar.GalranexToolbar
import com.galranex.mobile.presentation.compose.theme.GalranexTheme
import com.galranex.mobile.presentation.litigation.model.LitigationUiState
import com.galranex.mobile.presentation.litigation.model.UiEvent

/**
 * The caller's modifier goes on the inner Column rather than the Scaffold, so it shapes only the
 * content area below the toolbar. Both padding calls come before verticalScroll, so the toolbar
 * inset and side margin stay fixed while the content scrolls inside them. The two radio groups
 * offer the same three literal option strings and show whatever uiState holds for delivery and
 * packaging. The screen never validates input, so pressing send with an empty description or no
 * answers still emits OnSendToSeller. With the default onEvent, every interaction is dropped.
 */
@Composable
fun LitigationDetailsScreen(
    uiState: LitigationUiState,
    onEvent: (UiEvent) -> Unit = {},
    modifier: Modifier = Modifier
) {


    // Toolbar avec retour
    Scaffold(
        topBar = {
            GalranexToolbar(
                title = "Plus de détails",
                onBackClick = { onEvent(UiEvent.OnBackClick) }
            )
        }
    ) { innerPadding ->
        Column(
            modifier = modifier
                .fillMaxSize()
                .padding(innerPadding)
                .padding(GalranexTheme.dimensions.bigMargin) // Marge latérale
                .verticalScroll(rememberScrollState()), // Scroll possible
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Titre
            Text(
                text = "Décrivez le problème",
                style = GalranexTheme.typography.h2,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.padding(bottom = GalranexTheme.dimensions.smallMargin)
            )

            // Sous-titre
            Text(
                text = "Décrivez brièvement le problème rencontré, ce qui vous avez reçu... Plus vous êtes précis, mieux on pourra vous aider.",
                style = GalranexTheme.typography.p2,
                color = GalranexTheme.colors.textSecondary,
                modifier = Modifier.padding(bottom = GalranexTheme.dimensions.bigMargin)
            )

            // Champ description du problème
            ProblemDescriptionField(
                description = uiState.problemDescription ,
                onDescriptionChange = { onEvent(UiEvent.OnProblemDescriptionChanged(it)) },
                modifier = Modifier.padding(bottom = GalranexTheme.dimensions.bigMargin)
            )

            // Question radio bouton : Oui / Non / Je ne sais pas (livraison)
            RadioButtonGroup(
                title = "D'après vous, le problème vient-il de la livraison ?",
                options = listOf("Oui", "Non", "Je ne sais pas"),
                selected = uiState.deliveryIssue,
                onOptionSelected = { onEvent(UiEvent.OnDeliveryIssueSelected(it)) },
                modifier = Modifier.padding(bottom = GalranexTheme.dimensions.bigMargin)
            )

            // Question radio bouton : Oui / Non / Je ne sais pas (emballage, exemple)
            RadioButtonGroup(
                title = "Est-ce que le souci pourrait venir d'un mauvais emballage ?",
                options = listOf("Oui", "Non", "Je ne sais pas"),
                selected = uiState.packagingIssue,
                onOptionSelected = { onEvent(UiEvent.OnPackagingIssueSelected(it)) },
                modifier = Modifier.padding(bottom = GalranexTheme.dimensions.bigMargin),
                subtitle = "Par exemple protection insuffisante, article mal callé..."
            )
            // The screen keeps no photo list of its own and has no picker or viewer: adding and
            // opening photos do nothing, and the section only shows a change once uiState.photos
            // is updated through OnPhotosChanged.
            PhotoUploadSection(
                photos = uiState.photos,
                onPhotoAdd = {},
                onPhotoClick = {},
                modifier = Modifier.padding(bottom = GalranexTheme.dimensions.bigMargin)
            )

            // Boutons d'action
            ActionButtons(
                primaryText = "Envoyer au vendeur",
                secondaryText = "Annuler",
                onPrimaryClicked = { onEvent(UiEvent.OnSendToSeller) },
                onSecondaryClicked = { onEvent(UiEvent.OnCancel) }
            )

        }
    }
}

/**
 * A 1500 dp height lets the preview show much more of the scrolling column at once than a
 * phone-sized frame would.
 */
@Preview(showBackground = true, showSystemUi = false, heightDp = 1500)
@Composable
fun LitigationDetailsScreenPreview() {
    // The screen reads its dimensions, typography and colours from GalranexTheme, so the preview
    // renders it inside that theme.
    GalranexTheme {
        // The positional arguments follow the constructor's parameter order: an empty description
        // string, two null arguments and an empty photo list. Because onEvent is left at its no-op
        // default, taps in the preview change nothing.
        LitigationDetailsScreen(LitigationUiState("", null, null, emptyList()))
    }
}
