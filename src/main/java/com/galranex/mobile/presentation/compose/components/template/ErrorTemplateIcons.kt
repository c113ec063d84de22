/*
 * Holds a shared composable lambda that draws the error drawable as a decorative icon, padded by
 * the theme's normal margin and sized by its extra-large icon dimension, so error templates can
 * pass it as a slot.
 */
package com.galranex.mobile.presentation.compose.components.template

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.galranex.mobile.R
import com.galranex.mobile.presentation.compose.theme.GalranexTheme

internal object ErrorTemplateIcons {
  internal val errorIcon: @Composable () -> Unit = {
    Icon(painter = painterResource(R.drawable.ic_error_on), contentDescription = null,
        modifier = Modifier.padding(GalranexTheme.dimensions.normalMargin).size(GalranexTheme.dimensions.sizeIconXl))
  }
}
