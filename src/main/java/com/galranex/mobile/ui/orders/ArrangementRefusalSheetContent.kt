package com.galranex.mobile.ui.orders

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

import com.galranex.mobile.presentation.compose.theme.GalranexTheme
import com.galranex.mobile.ui.orders.amiable.ArrangementRefusalBottomSheet
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * Composable content for the arrangement refusal bottom sheet.
 *
 * @param dialog The BottomSheetDialog containing the bottom sheet
 * @param fragment The fragment that displays the bottom sheet
 * @param sellerName Name of the seller
 */
class ArrangementRefusalSheetContent(
    private val dialog: BottomSheetDialog,
    private val fragment: OrderDetailsFragment,
    private val sellerName: String
) {
    @Composable
    operator fun invoke() {
        // The flag survives recomposition and is set to false before the dialog closes, which
        // removes the sheet from composition.
        var showBottomSheet by remember { mutableStateOf(true) }

        GalranexTheme {
            if (showBottomSheet) {
                // Dismissing tells the view model nothing here. Only confirm reports, passing the
                // explanation to onArrangementRejected.
                ArrangementRefusalBottomSheet(
                    onDismiss = {
                        showBottomSheet = false
                        dialog.dismiss()
                    },
                    onConfirm = { explanation ->
                        showBottomSheet = false
                        dialog.dismiss()
                        fragment.viewModel.onArrangementRejected(explanation)
                    },
                    sellerName = sellerName
                )
            }
        }
    }
}
