/*
 * Renders LitigationDetailsScreen from a local LitigationUiState that starts empty and folds each
 * UiEvent back into that state with copy. Description, delivery-issue, packaging-issue and photo
 * events each replace one field, and any other event is ignored, so only those four kinds change
 * what the screen shows.
 */
package com.galranex.mobile.presentation.litigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.galranex.mobile.presentation.litigation.model.LitigationUiState
import com.galranex.mobile.presentation.litigation.model.UiEvent

val litigationDetailsScreenPreviewContent: @Composable () -> Unit = {
    var state by remember {
        // Remember keeps this state across recompositions; without it every redraw would reset to
        // the empty description, null selections and no photos.
        mutableStateOf(
            LitigationUiState(
                problemDescription = "",
                deliveryIssue = null,
                packagingIssue = null,
                photos = emptyList()
            )
        )
    }

    LitigationDetailsScreen(
        uiState = state,
        onEvent = {
            when (it) {
                is UiEvent.OnProblemDescriptionChanged -> state =
                    state.copy(problemDescription = it.description)

                is UiEvent.OnDeliveryIssueSelected -> state =
                    state.copy(deliveryIssue = it.option)

                is UiEvent.OnPackagingIssueSelected -> state =
                    state.copy(packagingIssue = it.option)

                is UiEvent.OnPhotosChanged -> state = state.copy(photos = it.photos)

                else -> {}
            }
        }
    )
}
