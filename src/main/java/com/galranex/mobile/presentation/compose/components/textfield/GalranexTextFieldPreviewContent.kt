/*
 * Supplies the two composable lambdas that the text field previews render: one with empty text so
 * the placeholder shows, and one with the sample complaint already entered. Their change callbacks
 * do nothing, so typing in a preview leaves the text unchanged.
 */
package com.galranex.mobile.presentation.compose.components.textfield

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.galranex.mobile.presentation.compose.theme.GalranexTheme

internal object GalranexTextFieldPreviewContent {
  /**
   * The theme's big margin insets the bordered field from the preview edge.
   */
  internal val emptyField: @Composable () -> Unit = {
    GalranexTextField(description = "", placeholder = "Le pull est arrivé troué au niveau de la manche. Je m'attendais à un produit en bon état.",
        onDescriptionChange = {}, modifier = Modifier.padding(GalranexTheme.dimensions.bigMargin))
  }

  internal val filledField: @Composable () -> Unit = {
    GalranexTextField(description = "Le pull est arrivé troué au niveau de la manche. Je m'attendais à un produit en bon état.",
        placeholder =
        "Le pull est arrivé troué au niveau de la manche. Je m'attendais à un produit en bon état.",
        onDescriptionChange = {}, modifier = Modifier.padding(GalranexTheme.dimensions.bigMargin))
  }
}
