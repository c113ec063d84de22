/*
 * Draws the order-details area from a UiState. Idle draws nothing. Loading shows a spinner
 * centered on a tinted box. Content fills a LitigationDetailCard from the state's
 * deliveryInfoUiModel. Each of the card's four buttons sends a UiEvent up through onEvent,
 * carrying the model's matching action. The screen keeps no state of its own, so what it shows
 * changes only when the caller passes in a new uiState.
 */
package com.galranex.mobile.ui.orders

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.galranex.mobile.presentation.compose.components.litigation.LitigationDetailCard
import com.galranex.mobile.presentation.compose.components.litigation.LitigationDetailContent
import com.galranex.mobile.presentation.compose.theme.GalranexTheme
import com.galranex.mobile.ui.orders.models.UiEvent
import com.galranex.mobile.ui.orders.models.UiState

/**
 * Stateless entry point. onEvent defaults to a no-op, so a caller that ignores clicks can leave it
 * out.
 */
@Composable
fun OrderDetailsScreen(
    uiState: UiState,
    modifier: Modifier = Modifier,
    onEvent: (UiEvent) -> Unit = {},
) {
    // Width fills the parent, and height follows whichever branch below is drawn.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Only the first matching branch draws. Idle draws nothing, so the column stays empty
        // until the state changes.
        when (uiState) {
            is UiState.Idle -> {
            }

            is UiState.Loading -> {
                // The box asks for the full space and takes the background20 tint, so the spinner
                // sits centered over a shaded area.
                Box(
                    Modifier
                        .fillMaxSize()
                        .background(GalranexTheme.colors.background20),
                    contentAlignment = Alignment.Center,
                ) {
                    // No progress value is passed, so the indicator spins indefinitely.
                    CircularProgressIndicator()
                }
            }

            is UiState.Content -> {
                // Local alias for reading display fields. The click lambdas below reach the same
                // model through uiState.deliveryInfoUiModel, which they capture.
                val uiModel = uiState.deliveryInfoUiModel
                // The card is always drawn active here (isActive = true). Each button's own state
                // comes from the ui model.
                LitigationDetailCard(
                    title = uiModel.title,
                    time = uiModel.time,
                    description = uiModel.desc,
                    icon = uiModel.icon,
                    modifier = Modifier
                        .background(
                            color = GalranexTheme.colors.mustard20,
                            shape = RoundedCornerShape(GalranexTheme.dimensions.normalMargin),
                        )
                        .padding(GalranexTheme.dimensions.normalMargin),
                    isActive = true,
                    primaryButtonText = uiModel.primaryButtonText,
                    primaryButtonState = uiModel.primaryButtonState,
                    secondaryButtonText = uiModel.secondaryButtonText,
                    secondaryButtonState = uiModel.secondaryButtonState,
                    tertiaryButtonText = uiModel.tertiaryButtonText,
                    tertiaryButtonState = uiModel.tertiaryButtonState,
                    actionButtonText = uiModel.bottomButtonText,
                    actionButtonState = uiModel.bottomButtonState,
                    onPrimaryClick = {
                        uiState.deliveryInfoUiModel.primaryAction?.run {
                            // primaryAction is nullable, and ?.run only sends when it is set. If
                            // it is null, a tap on a visible primary button does nothing. When it
                            // is set, the action object itself becomes the event payload through
                            // this.
                            onEvent.invoke(
                                UiEvent.OnPrimaryButtonClicked(
                                    this,
                                ),
                            )
                        }
                    },
                    onSecondaryClick = {
                        uiState.deliveryInfoUiModel.secondaryAction?.run {
                            // Same rule for the secondary button: a null secondaryAction means the
                            // tap is dropped.
                            onEvent.invoke(
                                UiEvent.OnSecondaryButtonClicked(
                                    this,
                                ),
                            )
                        }
                    },
                    onTertiaryClick = {
                        uiState.deliveryInfoUiModel.tertiaryAction?.run {
                            // Same rule for the tertiary button: a null tertiaryAction means no
                            // event is sent.
                            onEvent.invoke(
                                UiEvent.OnTertiaryButtonClicked(
                                    this,
                                ),
                            )
                        }
                    },
                    onActionClick = {
                        uiState.deliveryInfoUiModel.bottomAction?.run {
                            // The card's action button is wired to the model's bottom fields, so
                            // its tap sends OnBottomButtonClicked with bottomAction, if that is
                            // set.
                            onEvent.invoke(
                                UiEvent.OnBottomButtonClicked(
                                    this,
                                ),
                            )
                        }
                    },
                    note = uiModel.hintText,
                ) {
                    // Body slot of the card. If litigationDetails is null, the body stays empty.
                    // Otherwise the details become the receiver passed to LitigationDetailContent.
                    uiState.deliveryInfoUiModel.litigationDetails?.run {
                        // White inner panel that uses normalMargin for both corner radius and
                        // padding, matching the mustard outer card.
                        LitigationDetailContent(this,
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(
                                    color = GalranexTheme.colors.white,
                                    shape = RoundedCornerShape(GalranexTheme.dimensions.normalMargin),
                                )
                                .padding(GalranexTheme.dimensions.normalMargin,)
                            )
                    }
                }
            }
        }
    }
}
