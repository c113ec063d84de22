package com.galranex.mobile.ui.orders

import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.galranex.mobile.ui.orders.amiable.GalranexConfirmationDialog

/**
 * Confirms the acceptance of the arrangement. Either answer hides the dialog and removes its
 * overlay view from root; only confirming tells the view model.
 */
@Composable
fun ArrangementAcceptConfirmationContent(
    fragment: OrderDetailsFragment,
    root: ViewGroup?,
    view: View,
    showDialog: MutableState<Boolean>,
) {
    if (showDialog.value) {
        val close = {
            showDialog.value = false
            root?.removeView(view)
        }
        GalranexConfirmationDialog(
            title = "Confirmer l'action",
            description = "Cette action est irréversible.",
            confirmButtonText = "VALIDER",
            cancelButtonText = "RETOUR",
            onConfirm = {
                close()
                fragment.viewModel.onArrangementAccepted()
            },
            onDismiss = { close() },
        )
    }
}

/**
 * Asks before closing the dispute for good, the same way as the acceptance above.
 */
@Composable
fun EverythingFinallyOkContent(
    fragment: OrderDetailsFragment,
    root: ViewGroup?,
    view: View,
    showDialog: MutableState<Boolean>,
) {
    if (showDialog.value) {
        val close = {
            showDialog.value = false
            root?.removeView(view)
        }
        GalranexConfirmationDialog(
            title = "Souhaitez-vous clôturer définitivement ce litige ?",
            description = "Si tout vous convient désormais et n'avez plus d'inquiétudes, vous pouvez définitivement clôturer ce litige. OK, il n'ya aucun différent avec la livraison et/ou les produits.",
            onConfirm = {
                close()
                fragment.viewModel.onEverythingFinallyOkConfirmed()
            },
            onDismiss = { close() },
        )
    }
}
