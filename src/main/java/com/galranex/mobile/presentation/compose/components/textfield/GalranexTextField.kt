/*
 * Wraps the Material 3 TextField as a fixed-height, multi-line input with a rounded stroke border
 * and the theme's p2 text style. The field keeps no state of its own: the caller passes the
 * current text and gets each edit through the change callback, and must pass the new text back for
 * it to appear. Two previews render it, empty and filled, by running lambdas from the preview
 * content object inside GalranexTheme.
 */
package com.galranex.mobile.presentation.compose.components.textfield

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

/**
 * The border and the field shape use the same 8 dp radius, so the drawn outline follows the
 * field's rounded corners. fillMaxWidth and height are chained after the caller's modifier.
 */
@Composable
public fun GalranexTextField(
  description: String,
  placeholder: String,
  onDescriptionChange: (String) -> Unit,
  modifier: Modifier = Modifier,
) {
  // The border is drawn by the modifier, so container and indicator stay transparent
  TextField(value = description, onValueChange = onDescriptionChange,
      modifier = modifier.fillMaxWidth().height(120.dp).border(width = 1.dp, color =
      GalranexTheme.colors.stroke, shape = RoundedCornerShape(size = 8.dp)), readOnly = false,
      textStyle = GalranexTheme.typography.p2, placeholder = { Text(text=placeholder, color=GalranexTheme.colors.textSecondary,
      style=GalranexTheme.typography.p2 ) }, isError = false, singleLine = false, shape =
      RoundedCornerShape(size = 8.dp), colors = TextFieldDefaults.colors(
      focusedContainerColor = Color.Transparent, unfocusedContainerColor = Color.Transparent,
      focusedIndicatorColor = Color.Transparent, unfocusedIndicatorColor = Color.Transparent))
}

@Preview
@Composable
private fun ProblemDescriptionFieldPreview() {
  // GalranexTheme must wrap the field because it reads colors, typography and dimensions from the
  // theme.
  GalranexTheme(content = GalranexTextFieldPreviewContent.emptyField)
}

@Preview
@Composable
private fun ProblemDescriptionFieldWithTextPreview() {
  // Here the text and placeholder are the same string, and because the text is not empty only the
  // text is shown.
  GalranexTheme(content = GalranexTextFieldPreviewContent.filledField)
}
