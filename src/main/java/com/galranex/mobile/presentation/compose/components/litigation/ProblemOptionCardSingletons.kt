package com.galranex.mobile.presentation.compose.components.litigation

import androidx.compose.runtime.Composable

// Preview content for ProblemOptionCard, unselected and selected.
object `ComposableSingletons$ProblemOptionCardKt` {
  /**
   * Only the selected flag differs from lambda_2, so the pair previews both card states.
   */
  internal val lambda_1: @Composable (() -> Unit) = {
    ProblemOptionCard(@Composable {}, ProblemCardType.RECEIVED_ON_TIME, false, {})
  }

  internal val lambda_2: @Composable (() -> Unit) = {
    ProblemOptionCard(@Composable {}, ProblemCardType.RECEIVED_ON_TIME, true, {})
  }
}
