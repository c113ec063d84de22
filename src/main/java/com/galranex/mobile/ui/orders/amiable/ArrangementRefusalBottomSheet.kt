/*
 * Collects a required refusal explanation inside a modal bottom sheet and passes it to the caller
 * only after a second confirmation step. The typed text lives in local state, and the send button
 * is enabled only once that text contains a non-whitespace character. Pressing the button clears
 * focus and shows a confirmation dialog. Confirming the dialog passes the explanation to
 * onConfirm, while dismissing the sheet calls onDismiss. A flow over the sheet's value moves focus
 * into the field each time the sheet becomes expanded.
 */
package com.galranex.mobile.ui.orders.amiable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview

import com.galranex.mobile.R
import com.galranex.mobile.presentation.compose.components.button.Button
import com.galranex.mobile.presentation.compose.components.button.ButtonState
import com.galranex.mobile.presentation.compose.components.button.ButtonStyleDefaults
import com.galranex.mobile.presentation.compose.theme.GalranexTheme

import kotlinx.coroutines.delay

/**
 * Bottom sheet asking for an explanation before refusing an arrangement.
 * Displays a title, description, mandatory explanation field, and send button.
 */
@Composable
fun ArrangementRefusalBottomSheet(
    onDismiss: () -> Unit,
    onConfirm: (String) -> Unit,
    sellerName: String,
    modifier: Modifier = Modifier,
    state: SheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true
    )
) {
    // Starts empty, so the send button starts disabled. It is kept with remember rather than
    // rememberSaveable, so it survives recomposition but not a configuration change.
    var explanation by remember { mutableStateOf("") }
    // Only the send button sets this flag, and either dialog callback clears it.
    var showConfirmationDialog by remember { mutableStateOf(false) }
    // The same requester is used by the LaunchedEffect and attached to the text field's modifier.
    // Requesting focus only has an effect once that field is composed inside the sheet.
    val focusRequester = remember { FocusRequester() }
    // Used to drop focus from the field before the dialog appears, which takes the keyboard focus
    // away from the text input.
    val focusManager = LocalFocusManager.current

    // Request focus when sheet is expanded and open keyboard
    LaunchedEffect(state) {
        // snapshotFlow emits whenever currentValue changes. Because the effect is keyed on state,
        // passing a new SheetState restarts the collector. Focus is requested again every time the
        // sheet returns to Expanded.
        snapshotFlow { state.currentValue }
            .collect { value ->
                if (value == SheetValue.Expanded) {
                    // The value is not checked again after the 200 ms wait, so focus is still
                    // requested if the sheet leaves Expanded during the delay.
                    delay(200)
                    focusRequester.requestFocus()
                }
            }
    }

    // Padding by the IME inset raises the sheet by the keyboard's height, keeping the field and
    // button above the keyboard.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        modifier = modifier.windowInsetsPadding(WindowInsets.ime),
        sheetState = state,
        containerColor = GalranexTheme.colors.white
    ) {
        // Scrolling lets the content stay reachable when the keyboard padding leaves less height
        // than the column needs.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .background(GalranexTheme.colors.white)
                .padding(GalranexTheme.dimensions.bigMargin)
        ) {
            // Title
            Text(
                text = stringResource(R.string.arrangement_refusal_title),
                modifier = Modifier.fillMaxWidth(),
                color = GalranexTheme.colors.textPrimary,
                textAlign = TextAlign.Center,
                style = GalranexTheme.typography.h3
            )

            Spacer(modifier = Modifier.height(GalranexTheme.dimensions.normalMargin))

            // Description
            Text(
                text = stringResource(R.string.arrangement_refusal_description, sellerName),
                color = GalranexTheme.colors.textPrimary,
                textAlign = TextAlign.Center,
                style = GalranexTheme.typography.p2
            )

            Spacer(modifier = Modifier.height(GalranexTheme.dimensions.bigMargin))

            // Mandatory explanation field
            Text(
                text = stringResource(R.string.arrangement_refusal_explanation_label),
                color = GalranexTheme.colors.textPrimary,
                style = GalranexTheme.typography.p2Semibold
            )

            Spacer(modifier = Modifier.height(GalranexTheme.dimensions.smallMargin))

            // The field is controlled: it shows explanation and reports each edit back through
            // onExplanationChange. That update recomputes the button state, so input such as "   "
            // keeps the button Disabled.
            ExplanationTextField(
                explanation = explanation,
                onExplanationChange = { explanation = it },
                placeholder = stringResource(R.string.arrangement_refusal_explanation_placeholder),
                modifier = Modifier
                    .fillMaxWidth()
                    .focusRequester(focusRequester)
            )

            Spacer(modifier = Modifier.height(GalranexTheme.dimensions.bigMargin))

            // Send button - disabled until explanation is filled
            Button(
                text = stringResource(R.string.arrangement_refusal_button),
                modifier = Modifier.fillMaxWidth(),
                style = ButtonStyleDefaults.primary,
                state = if (explanation.isNotBlank()) ButtonState.Enabled else ButtonState.Disabled,
                onClick = {
                    focusManager.clearFocus()
                    showConfirmationDialog = true
                }
            )

            Spacer(modifier = Modifier.height(GalranexTheme.dimensions.normalMargin))
        }
    }

    // The dialog is composed next to the sheet, so it appears while the sheet stays open.
    // onConfirm receives the explanation untrimmed, exactly as it reads at the moment of
    // confirming, so "  late  " is passed with its spaces.
    if (showConfirmationDialog) {
        // The flag is reset before onConfirm runs, so the dialog leaves composition whatever the
        // caller does with the sheet. Dismissing the dialog only hides it, leaving the sheet and
        // the typed text unchanged for another attempt.
        GalranexConfirmationDialog(
            title = stringResource(R.string.arrangement_refusal_confirmation_title),
            onConfirm = {
                showConfirmationDialog = false
                onConfirm(explanation)
            },
            onDismiss = { showConfirmationDialog = false }
        )
    }
}

// region Previews

@Preview(
    name = "ArrangementRefusalBottomSheet - Light",
    showBackground = true,
    backgroundColor = 0xFFFFFFFF
)
/**
 * A second Preview annotation renders the same function again with night mode and a dark
 * background.
 */
@Preview(
    name = "ArrangementRefusalBottomSheet - Dark",
    showBackground = true,
    backgroundColor = 0xFF121212,
    uiMode = android.content.res.Configuration.UI_MODE_NIGHT_YES
)
@Composable
private fun ArrangementRefusalBottomSheetPreview() {
    GalranexTheme {

    }
}

// endregion
