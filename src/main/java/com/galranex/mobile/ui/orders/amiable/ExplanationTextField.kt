/*
 * Shows a tall free-text field for an explanation, with its text and placeholder supplied by the
 * caller. Unlike the amount field, it passes every edit unfiltered to onExplanationChange, so any
 * length or content rule must be applied by the caller. The field fills the width, is 200dp high
 * with maxLines set to 6, and draws its own rounded stroke border while the built-in container and
 * indicator colors are made transparent. Two previews show it empty and filled.
 */
package com.galranex.mobile.ui.orders.amiable

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.galranex.mobile.presentation.compose.theme.GalranexTheme

@Composable
fun ExplanationTextField(
    explanation: String,
    onExplanationChange: (String) -> Unit,
    placeholder: String,
    modifier: Modifier = Modifier
) {
    // The border modifier comes after the size modifiers, so it outlines the full-width 200dp
    // area.
    TextField(
        value = explanation,
        onValueChange = onExplanationChange,
        modifier = modifier
            .fillMaxWidth()
            .height(200.dp)
            .border(1.dp, GalranexTheme.colors.stroke, RoundedCornerShape(8.dp)),
        textStyle = GalranexTheme.typography.p2.copy(
            color = GalranexTheme.colors.textPrimary
        ),
        placeholder = {
            Text(
                text = placeholder,
                style = GalranexTheme.typography.p2,
                color = GalranexTheme.colors.textSecondary
            )
        },
        maxLines = 6,
        shape = RoundedCornerShape(8.dp),
        colors = TextFieldDefaults.colors(
            focusedContainerColor = Color.Transparent,
            unfocusedContainerColor = Color.Transparent,
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent
        )
    )
}

@Composable
@Preview(showBackground = true)
private fun ExplanationTextFieldEmptyPreview() {
    GalranexTheme {
        // The rule of at least 3 characters stated in this placeholder is not checked by
        // ExplanationTextField itself.
        ExplanationTextField(
            explanation = "",
            onExplanationChange = {},
            placeholder = "Explanation (at least 3 characters if filled)"
        )
    }
}

@Composable
@Preview(showBackground = true)
private fun ExplanationTextFieldFilledPreview() {
    GalranexTheme {
        ExplanationTextField(
            explanation = "Gift to the students for special achievements",
            onExplanationChange = {},
            placeholder = "Explanation (at least 3 characters if filled)"
        )
    }
}
