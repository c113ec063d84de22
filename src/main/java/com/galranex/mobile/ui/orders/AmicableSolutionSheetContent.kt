package com.galranex.mobile.ui.orders

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

import com.galranex.mobile.presentation.compose.theme.GalranexTheme
import com.galranex.mobile.ui.orders.amiable.AmicableSolutionBottomSheet
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * Composable content for the amicable solution bottom sheet.
 *
 * @param dialog The BottomSheetDialog containing the bottom sheet
 * @param fragment The fragment that displays the bottom sheet
 * @param minAmount Minimum amount for the solution
 * @param maxAmount Maximum amount for the solution
 */
class AmicableSolutionSheetContent(
    private val dialog: BottomSheetDialog,
    private val fragment: OrderDetailsFragment,
    private val minAmount: Double,
    private val maxAmount: Double
) {
    @Composable
    operator fun invoke() {
        // remember keeps this flag across recompositions, so the sheet stays hidden once a
        // callback has cleared it.
        var showBottomSheet by remember { mutableStateOf(true) }

        GalranexTheme {
            if (showBottomSheet) {
                // Both callbacks hide the sheet and close the dialog. They differ only in what the
                // view model hears: a cancellation, or the chosen amount with its explanation.
                AmicableSolutionBottomSheet(
                    onDismiss = {
                        showBottomSheet = false
                        dialog.dismiss()
                        fragment.viewModel.onAmicableSolutionCancelled()
                    },
                    onConfirm = { amount, explanation ->
                        showBottomSheet = false
                        dialog.dismiss()
                        fragment.viewModel.onAmicableSolutionFound(amount, explanation)
                    },
                    minAmount = minAmount,
                    maxAmount = maxAmount
                )
            }
        }
    }
}
