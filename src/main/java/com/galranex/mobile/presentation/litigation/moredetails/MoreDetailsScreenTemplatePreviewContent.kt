package com.galranex.mobile.presentation.litigation.moredetails

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.galranex.mobile.presentation.compose.theme.GalranexTheme

// Sample content rendering the template with fixed answers and a no-op event handler.
internal val moreDetailsScreenTemplatePreviewContent: @Composable () -> Unit = {
    MoreDetailsScreenTemplate(
        "J'ai quelques probl\u00e8mes",
        listOf(
            "Oui",
            "Non",
            "La r\u00e9ponse D",
        ),
        listOf(
            "Oui",
            "Non",
            "Ch\u00e9pa",
        ),
        emptyList(),
        false,
        false,
        Modifier.padding(GalranexTheme.dimensions.smallMargin),
    ) {
    }
}
