package com.galranex.mobile.ui.orders.amiable

import androidx.compose.runtime.Composable

/** Static object class holding the shared composable lambdas */
object `ComposableSingletons$GalranexConfirmationDialogKt` {
    // Start of lambda-1 variable
    internal val lambda_1: @Composable () -> Unit = {
        GalranexConfirmationDialog(
            title = "Confirmer l'action",
            onDismiss = {

            },
            onConfirm = {

            },
            description = "Cette action est irréversible."
        )
    }
    // End of lambda-1 variable

    // Start of lambda-2 variable
    internal val lambda_2: @Composable () -> Unit = {
        GalranexConfirmationDialog(
            title = "Souhaitez-vous clôturer définitivement ce litige ?",
            onDismiss = {

            },
            onConfirm = {

            },
            description = "Si tout vous convient désormais et n'avez plus d'inquiétudes, vous pouvez définitivement clôturer ce litige. OK, il n'ya aucun différent avec la livraison et/ou les produits."
        )
    }
    // End of lambda-2 variable

    internal val lambda_3: @Composable () -> Unit = {
        GalranexConfirmationDialog(
            title = "Confirmer l'action",
            confirmButtonText = "VALIDER",
            cancelButtonText = "RETOUR",
            onDismiss = {

            },
            onConfirm = {

            },
            description = "Cette action est irréversible."
        )
    }
}
