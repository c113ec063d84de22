/*
 * Shows a delivery's litigation history as a scrolling column of cards, one per entry in
 * deliveryInfos, each with an optional details block inside. Each item maps its fields straight
 * onto LitigationDetailCard. A card's action click goes back to the caller as
 * UiEvent.OnRateClicked through onEvent. The preview at the end renders the template with an empty
 * list.
 */
package com.galranex.mobile.presentation.litigation.history

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import com.galranex.mobile.presentation.compose.components.litigation.DeliveryInfoUiModel
import com.galranex.mobile.presentation.compose.components.litigation.LitigationDetailCard
import com.galranex.mobile.presentation.compose.components.litigation.LitigationDetailContent
import com.galranex.mobile.presentation.compose.theme.GalranexTheme
import com.galranex.mobile.presentation.litigation.history.models.UiEvent

/**
 * The caller owns the data and handles events; this composable keeps no state except the scroll
 * position.
 */
@Composable
fun LitigationHistoryTemplate(
    deliveryInfos: List<DeliveryInfoUiModel>,
    modifier: Modifier = Modifier,
    onEvent: (UiEvent) -> Unit = {},
) {
    // Remembered so the scroll position survives recomposition.
    val listState = rememberLazyListState()

    // The content lambda is remembered on deliveryInfos and onEvent. A new list or a new callback
    // instance rebuilds it; otherwise the same lambda is reused.
    LazyColumn(
        modifier = modifier
            .fillMaxSize()
            .background(color = GalranexTheme.colors.black5),
        state = listState,
        verticalArrangement = Arrangement.spacedBy(GalranexTheme.dimensions.smallMargin),
        contentPadding = PaddingValues(top = GalranexTheme.dimensions.normalMargin),
        content = remember<LazyListScope.() -> Unit>(deliveryInfos, onEvent) {
            {
                // Items are keyed by id, so ids must be unique within the list, as LazyColumn
                // rejects a repeated key. All items share one contentType, so any item's slot can
                // be reused for another.
                items(
                    count = deliveryInfos.size,
                    key = { index -> deliveryInfos[index].id },
                    contentType = { _ -> "litigation_item" }
                ) { index ->
                    val item = deliveryInfos[index]
                    // The click reports a rate event only when the item has a bottomAction; with a
                    // null bottomAction the click does nothing.
                    val emitRateClicked = remember(item, onEvent) {
                        { if (item.bottomAction != null) onEvent(UiEvent.OnRateClicked) }
                    }
                    LitigationDetailCard(
                        title = item.title,
                        time = item.time,
                        description = item.desc,
                        icon = item.icon,
                        isActive = item.isHighlight,
                        actionButtonText = item.bottomButtonText,
                        onActionClick = emitRateClicked,
                        note = item.hintText
                    ){
                        // The details block appears only when litigationDetails is non-null. It
                        // sits on a white rounded panel whose corner radius and inner padding are
                        // both normalMargin.
                        item.litigationDetails?.let {
                            LitigationDetailContent(
                                items = it,
                                modifier = Modifier.fillMaxWidth()
                                    .background(
                                        color = GalranexTheme.colors.white,
                                        shape = RoundedCornerShape(GalranexTheme.dimensions.normalMargin)
                                    )
                                    .padding(GalranexTheme.dimensions.normalMargin)
                            )
                        }
                    }
                }
            }
        }
    )
}

/**
 * With no entries, the preview shows only the black5 background and the top padding.
 */
@GalranexThemePreviews
@Composable
private fun LitigationHistoryTemplateEmptyPreview() {
    GalranexTheme {
        LitigationHistoryTemplate(
            deliveryInfos = emptyList(),
        )
    }
}
