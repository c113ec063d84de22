/*
 * Holds two fixed composable lambdas that each render ProblemOptionCard with a sample label and a
 * click callback that does nothing.
 */
package com.galranex.mobile.presentation.compose.components.litigation

import androidx.compose.runtime.Composable

// Preview content for ProblemOptionCard.
object `ComposableSingletons$ProblemOptionCardKt` {
  internal val lambda_1: @Composable (() -> Unit) = {
    ProblemOptionCard("I've receive fewer pay", {})
  }

  internal val lambda_2: @Composable (() -> Unit) = {
    ProblemOptionCard("I've received fewer pay", {})
  }
}
