/*
 * Renders a euro amount input as a controlled text field. A 56dp Box draws the rounded stroke
 * border and holds an OutlinedTextField whose container and indicator colors are transparent, with
 * a euro sign laid over the end of the Box. The shown text always comes from amount. Edits go back
 * through onAmountChange only when they match the decimal pattern, so a rejected keystroke leaves
 * the caller's state, and therefore the field, unchanged. Two previews show the empty placeholder
 * and a filled value.
 */
package com.galranex.mobile.ui.orders.amiable

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.galranex.mobile.presentation.compose.theme.GalranexTheme
import kotlin.text.Regex

@Composable
fun AmountTextField(
    amount: String,
    onAmountChange: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    // The border is drawn on the Box rather than on the field, so one outline frames both the text
    // field and the euro sign.
    Box(
        modifier = modifier
            .height(56.dp)
            .border(1.dp, GalranexTheme.colors.stroke, RoundedCornerShape(8.dp)),
        contentAlignment = Alignment.CenterStart
    ) {
        OutlinedTextField(
            value = amount,
            onValueChange = { newValue ->
                // Validate input: only digits, max 2 decimals
                if (newValue.isEmpty() || newValue.matches(Regex("^(0|[1-9]\\d*)(\\.\\d{0,2})?$"))) {
                    // The caller must store this value and pass it back as amount, or the field
                    // keeps showing the old text.
                    onAmountChange(newValue)
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(end = GalranexTheme.dimensions.hugeMargin),
            textStyle = GalranexTheme.typography.h4.copy(
                color = GalranexTheme.colors.textPrimary
            ),
            placeholder = {
                Text(
                    text = "0.00",
                    style = GalranexTheme.typography.h4.copy(
                        color = GalranexTheme.colors.textPrimary.copy(alpha = 0.4f)
                    )
                )
            },
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Decimal
            ),
            singleLine = true,
            shape = RoundedCornerShape(8.dp),
            colors = TextFieldDefaults.colors(
                focusedContainerColor = Color.Transparent,
                unfocusedContainerColor = Color.Transparent,
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent
            )
        )

        // Euro sign on the right
        Text(
            text = "€",
            style = GalranexTheme.typography.h4,
            color = GalranexTheme.colors.textPrimary,
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .padding(end = GalranexTheme.dimensions.normalMargin)
        )
    }
}

@Composable
@Preview(showBackground = true)
private fun AmountTextFieldEmptyPreview() {
    GalranexTheme {
        AmountTextField(
            amount = "",
            onAmountChange = {}
        )
    }
}

@Composable
@Preview(showBackground = true)
private fun AmountTextFieldFilledPreview() {
    GalranexTheme {
        AmountTextField(
            amount = "31.45",
            onAmountChange = {}
        )
    }
}
