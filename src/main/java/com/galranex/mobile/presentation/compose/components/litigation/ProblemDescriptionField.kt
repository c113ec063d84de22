/*
 * Renders a full-width, fixed-height text input for a free-form problem description, along with
 * two previews. The field keeps no state of its own: the caller owns the text and must pass each
 * value from onDescriptionChange back in as description, or typed input will not appear. Colors,
 * typography and the placeholder text come from GalranexTheme and string resources.
 */
package com.galranex.mobile.presentation.compose.components.litigation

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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.galranex.mobile.R
import com.galranex.mobile.presentation.compose.theme.GalranexTheme

/**
 * Component displaying a text field for users to enter a detailed description
 * of their problem.
 *
 * @param description The current description text
 * @param onDescriptionChange Callback invoked when the description text changes
 * @param modifier Optional modifier to apply to the field
 */
@Composable
fun ProblemDescriptionField(
    description: String,
    onDescriptionChange: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    // The filled container and underline indicator are made transparent, so only the 1dp stroke
    // border outlines the field. That border uses the same 8dp corner radius as the field shape.
    // The caller's modifier comes before the built-in width, height and border.
    TextField(
        value = description,
        onValueChange = onDescriptionChange,
        modifier = modifier
            .fillMaxWidth()
            .height(120.dp)
            .border(
                width = 1.dp,
                color = GalranexTheme.colors.stroke,
                shape = RoundedCornerShape(8.dp)
            ),
        textStyle = GalranexTheme.typography.p2,
        placeholder = {
            Text(
                text = stringResource(R.string.problem_description_placeholder),
                style = GalranexTheme.typography.p2,
                color = GalranexTheme.colors.textSecondary
            )
        },
        shape = RoundedCornerShape(8.dp),
        colors = TextFieldDefaults.colors(
            focusedContainerColor = Color.Transparent,
            unfocusedContainerColor = Color.Transparent,
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent
        )
    )
}

@Preview(showBackground = true)
@Composable
fun ProblemDescriptionFieldPreview() {
    GalranexTheme {
        // With an empty description the placeholder text is shown. The no-op callback means typing
        // in an interactive preview leaves the text unchanged.
        ProblemDescriptionField(
            description = "",
            onDescriptionChange = {}
        )
    }
}

@Preview(showBackground = true)
@Composable
fun ProblemDescriptionFieldWithTextPreview() {
    GalranexTheme {
        // This long sample text shows how multi-line content behaves inside the fixed 120dp
        // height.
        ProblemDescriptionField(
            description = "Car rental company refused to refund deposit after vehicle was returned in perfect condition. The company claims there was damage, but no evidence was provided.",
            onDescriptionChange = {}
        )
    }
}
