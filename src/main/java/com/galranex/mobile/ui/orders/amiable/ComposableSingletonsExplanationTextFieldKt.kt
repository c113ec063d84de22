package com.galranex.mobile.ui.orders.amiable

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.galranex.mobile.presentation.compose.theme.GalranexTheme

/** Static object class holding the shared composable lambdas */
object `ComposableSingletons$ExplanationTextFieldKt` {
    // Start of lambda-1 variable
    internal val lambda_1: @Composable () -> Unit = {
        ExplanationTextField(
            explanation = "",
            onExplanationChange = { },
            placeholder = "Par exemple : L'article est abîmé mais je peux le garder si je reçois 2€ en compensation.",
            modifier = Modifier.padding(GalranexTheme.dimensions.bigMargin)
        )
    }
    // End of lambda-1 variable

    // Start of lambda-2 variable
    internal val lambda_2: @Composable () -> Unit = {
        ExplanationTextField(
            explanation = "L'article est abîmé mais je peux le garder si je reçois 2€ en compensation.",
            onExplanationChange = { },
            placeholder = "Par exemple : L'article est abîmé mais je peux le garder si je reçois 2€ en compensation.",
            modifier = Modifier.padding(GalranexTheme.dimensions.bigMargin)
        )
    }
    // End of lambda-2 variable
}
