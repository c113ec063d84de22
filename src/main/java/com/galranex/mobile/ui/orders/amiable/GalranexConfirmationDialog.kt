/*
 * Shows a modal yes/no confirmation. The public composable wraps a private content composable in a
 * Material 3 basic alert dialog and passes its callbacks and texts straight through. Back press, a
 * tap outside and the cancel button all call onDismiss, while only the confirm button calls
 * onConfirm. The content stacks a centered title, an optional description and two equal-width
 * buttons on a white rounded card. The previews render that content without the dialog, with the
 * French locale.
 */
package com.galranex.mobile.ui.orders.amiable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import com.galranex.mobile.R
import com.galranex.mobile.presentation.compose.components.button.Button
import com.galranex.mobile.presentation.compose.components.button.ButtonStyleDefaults
import com.galranex.mobile.presentation.compose.theme.GalranexTheme

/**
 * The default button labels are read from string resources during composition, so they follow the
 * current locale unless the caller passes its own text. Neither callback removes the dialog by
 * itself: it stays on screen while the caller keeps composing it, so the caller must stop doing so
 * in onDismiss and usually in onConfirm.
 */
@Composable
fun GalranexConfirmationDialog(
    title: String,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
    description: String? = null,
    confirmButtonText: String = stringResource(id = R.string.amiable_confirmation_send),
    cancelButtonText: String = stringResource(id = R.string.amiable_confirmation_cancel)
) {
    // The caller's modifier is applied to the dialog, not to the content column, which keeps its
    // default Modifier.
    BasicAlertDialog(
        onDismissRequest = onDismiss,
        modifier = modifier,
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true
        )
    ) {

        GalranexConfirmationDialogContent(
            title = title,
            onConfirm = onConfirm,
            onDismiss = onDismiss,
            description = description,
            confirmButtonText = confirmButtonText,
            cancelButtonText = cancelButtonText
        )
    }
}


@Composable
private fun GalranexConfirmationDialogContent(
    title: String,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
    description: String? = null,
    confirmButtonText: String,
    cancelButtonText: String
){
    // The background comes before the padding in the chain, so the white rounded fill spans the
    // padded area too; with the order swapped, the margin around the text would be left unfilled.
    Column(
        modifier = modifier
            .background(
                color = GalranexTheme.colors.white,
                shape = RoundedCornerShape(16.dp)
            )
            .padding(GalranexTheme.dimensions.bigMargin),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        Text(
            modifier = Modifier.fillMaxWidth(),
            text = title,
            style = GalranexTheme.typography.h4,
            color = GalranexTheme.colors.textPrimary,
            textAlign = TextAlign.Center
        )

        // When description is null, neither its spacer nor its text is emitted, so the title is
        // followed directly by the larger spacer above the buttons.
        description?.let {
            Spacer(modifier = Modifier.height(GalranexTheme.dimensions.middleMargin))
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = it,
                style = GalranexTheme.typography.p1,
                color = GalranexTheme.colors.textSecondary,
                textAlign = TextAlign.Center
            )
        }

        Spacer(modifier = Modifier.height(GalranexTheme.dimensions.bigMargin))

        // Each button has weight 1f, so after the middleMargin gap they split the row width
        // equally whatever their label lengths. Cancel comes first and confirm second.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(GalranexTheme.dimensions.middleMargin),
            verticalAlignment = Alignment.Top
        ) {
            Button(
                modifier = Modifier.weight(1f),
                text = cancelButtonText,
                style = ButtonStyleDefaults.secondary,
                onClick = onDismiss
            )

            Button(
                modifier = Modifier.weight(1f),
                text = confirmButtonText,
                style = ButtonStyleDefaults.primary,
                onClick = onConfirm,
            )
        }
    }
}

/**
 * The previews call the content composable directly, so they show only the card, and they must
 * pass both button labels because the content has no defaults for them.
 */
@Preview(name = "Title Only", locale = "fr")
@Composable
private fun GalranexConfirmationDialogPreviewTitleOnly() {
    GalranexTheme {
        GalranexConfirmationDialogContent(
            title = "Envoyer vers Lison ?",
            onConfirm = {},
            onDismiss = {},
            confirmButtonText = stringResource(id = R.string.amiable_confirmation_send),
            cancelButtonText = stringResource(id = R.string.amiable_confirmation_cancel)
        )
    }
}

@Preview(name = "With Description", locale = "fr")
@Composable
private fun GalranexConfirmationDialogPreviewWithDescription() {
    GalranexTheme {
        GalranexConfirmationDialogContent(
            title = "Confirmer l'expédition",
            description = "Êtes-vous sûr de vouloir envoyer cet article à l'entrepôt ?",
            onConfirm = {},
            onDismiss = {},
            confirmButtonText = stringResource(id = R.string.amiable_confirmation_send),
            cancelButtonText = stringResource(id = R.string.amiable_confirmation_cancel)
        )
    }
}

/**
 * These hard-coded labels replace the resource strings the public function would use by default.
 */
@Preview(name = "Custom Buttons", locale = "fr")
@Composable
private fun GalranexConfirmationDialogPreviewCustomButtons() {
    GalranexTheme {
        GalranexConfirmationDialogContent(
            title = "Envoyer vers Lison ?",
            onConfirm = {},
            onDismiss = {},
            confirmButtonText = "Confirmer l'envoi",
            cancelButtonText = "Annuler"
        )
    }
}
