/*
 * Shows a modal bottom sheet where the user proposes an amount and writes an explanation, with the
 * send button enabled only when the amount parses and falls inside the caller's range and the
 * explanation is not blank. Pressing send clears focus and opens a confirmation dialog, and
 * onConfirm fires only from that dialog. The inputs and the dialog flag live in local remembered
 * state, so they reset whenever the composable leaves composition. A launched effect watches the
 * sheet state and focuses the amount field each time the sheet expands. Both the cancel button and
 * the sheet's own dismiss request end in onDismiss.
 */
package com.galranex.mobile.ui.orders.amiable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.WindowInsets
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
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview

import com.galranex.mobile.R
import com.galranex.mobile.presentation.compose.components.button.Button
import com.galranex.mobile.presentation.compose.components.button.ButtonState
import com.galranex.mobile.presentation.compose.components.button.ButtonStyleDefaults
import com.galranex.mobile.presentation.compose.theme.GalranexTheme

import kotlinx.coroutines.delay

/**
 * The bounds minAmount and maxAmount are inclusive. The default sheet state skips the partially
 * expanded stop, so the sheet moves only between hidden and expanded.
 */
@Composable
fun AmicableSolutionBottomSheet(
    onDismiss: () -> Unit,
    onConfirm: (amount: Double, explanation: String) -> Unit,
    minAmount: Double,
    maxAmount: Double,
    modifier: Modifier = Modifier,
    state: SheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
) {
    // Holds the raw typed text, which is parsed again on every recomposition instead of being
    // stored as a number.
    var amountText by remember { mutableStateOf("") }
    var explanation by remember { mutableStateOf("") }
    var showConfirmationDialog by remember { mutableStateOf(false) }
    val focusRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current

    // Focuses the amount field 200 ms after the sheet reaches the expanded state
    LaunchedEffect(state) {
        // snapshotFlow emits only when currentValue actually changes, so focus is requested once
        // per transition to Expanded, not on every recomposition; keying the effect on state
        // restarts the watch if a different SheetState is passed in.
        snapshotFlow { state.currentValue }
            .collect { value ->
                if (value == SheetValue.Expanded) {
                    delay(200)
                    focusRequester.requestFocus()
                }
            }
    }

    // IME insets padding is applied to the sheet itself, so the whole sheet is pushed above the
    // keyboard.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        modifier = modifier.windowInsetsPadding(WindowInsets.ime),
        sheetState = state,
        containerColor = GalranexTheme.colors.white,
    ) {
        // Vertical scrolling keeps the buttons reachable when the keyboard leaves less room than
        // the content needs.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .background(GalranexTheme.colors.white)
                .padding(GalranexTheme.dimensions.bigMargin),
        ) {
            Text(
                text = stringResource(R.string.amiable_solution_title),
                style = GalranexTheme.typography.h3,
                color = GalranexTheme.colors.textPrimary,
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth(),
            )

            Spacer(modifier = Modifier.height(GalranexTheme.dimensions.normalMargin))

            Text(
                text = buildAnnotatedString {
                    append(stringResource(R.string.amiable_solution_description))
                    // The bold fee text is appended right after the description, with no separator
                    // added here.
                    withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
                        append(stringResource(R.string.amiable_solution_description_bold_fees))
                    }
                },
                style = GalranexTheme.typography.p2,
                color = GalranexTheme.colors.textPrimary,
                textAlign = TextAlign.Center,
            )

            Spacer(modifier = Modifier.height(GalranexTheme.dimensions.bigMargin))

            Text(
                text = stringResource(R.string.amiable_solution_amount_label),
                style = GalranexTheme.typography.p2Semibold,
                color = GalranexTheme.colors.textPrimary,
            )

            Spacer(modifier = Modifier.height(GalranexTheme.dimensions.smallMargin))

            // The focusRequester attached here is the one the launched effect above asks for
            // focus.
            AmountTextField(
                amount = amountText,
                onAmountChange = { amountText = it },
                modifier = Modifier
                    .fillMaxWidth()
                    .focusRequester(focusRequester),
            )

            Spacer(modifier = Modifier.height(GalranexTheme.dimensions.smallMargin))

            // minAmount and maxAmount are passed as Double format arguments, so the string
            // resource decides how they are shown.
            Text(
                text = stringResource(R.string.amiable_solution_amount_hint_range, minAmount, maxAmount),
                style = GalranexTheme.typography.p3,
                color = GalranexTheme.colors.textSecondary,
            )

            Spacer(modifier = Modifier.height(GalranexTheme.dimensions.bigMargin))

            Text(
                text = stringResource(R.string.amiable_solution_explanation_label),
                style = GalranexTheme.typography.p2Semibold,
                color = GalranexTheme.colors.textPrimary,
            )

            Spacer(modifier = Modifier.height(GalranexTheme.dimensions.smallMargin))

            ExplanationTextField(
                explanation = explanation,
                onExplanationChange = { explanation = it },
                placeholder = stringResource(R.string.amiable_solution_explanation_placeholder),
                modifier = Modifier.fillMaxWidth(),
            )

            Spacer(modifier = Modifier.height(GalranexTheme.dimensions.bigMargin))

            // With the preview range of 0.5 to 5.0, "2.5" and "5" are valid, "0.4" is out of
            // range, and "", "abc" or "2,5" parse to null and are invalid; "NaN" parses but fails
            // both comparisons.
            val amount = amountText.toDoubleOrNull()
            val isAmountValid = amount != null && amount >= minAmount && amount <= maxAmount
            // Whitespace-only text counts as empty, but the explanation is later sent untrimmed.
            val isExplanationFilled = explanation.isNotBlank()
            val isFormValid = isAmountValid && isExplanationFilled

            // onClick does not send anything; it hides the keyboard by clearing focus and defers
            // sending to the dialog.
            Button(
                text = stringResource(R.string.amiable_solution_send_button),
                modifier = Modifier.fillMaxWidth(),
                style = ButtonStyleDefaults.primary,
                state = if (isFormValid) ButtonState.Enabled else ButtonState.Disabled,
                onClick = {
                    focusManager.clearFocus()
                    showConfirmationDialog = true
                },
            )

            Spacer(modifier = Modifier.height(GalranexTheme.dimensions.middleMargin))

            // No state is given, so cancelling stays possible even while the form is invalid.
            Button(
                text = stringResource(R.string.amiable_solution_cancel_button),
                modifier = Modifier.fillMaxWidth(),
                style = ButtonStyleDefaults.text,
                onClick = {
                    focusManager.clearFocus()
                    onDismiss()
                },
            )

            Spacer(modifier = Modifier.height(GalranexTheme.dimensions.normalMargin))
        }
    }

    // The dialog sits outside the sheet content, so it appears over the still-open sheet; this
    // code never closes the sheet after confirming, which is left to the caller.
    if (showConfirmationDialog) {
        // On confirm, the dialog flag is cleared first, and the amount is parsed again from the
        // current text, so a null result sends nothing. Dismissing the dialog only hides it and
        // keeps both inputs.
        GalranexConfirmationDialog(
            title = stringResource(R.string.amiable_confirmation_title),
            onConfirm = {
                showConfirmationDialog = false
                val finalAmount = amountText.toDoubleOrNull()
                if (finalAmount != null) {
                    onConfirm(finalAmount, explanation)
                }
            },
            onDismiss = {
                showConfirmationDialog = false
            },
        )
    }
}

/**
 * The preview uses a range of 0.5 to 5.0 and no-op callbacks.
 */
@Preview
@Composable
private fun AmicableSolutionBottomSheetPreview() {
    GalranexTheme {
        AmicableSolutionBottomSheet(
            onDismiss = {},
            onConfirm = { _, _ -> },
            minAmount = 0.5,
            maxAmount = 5.0,
        )
    }
}
