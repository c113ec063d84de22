package com.galranex.mobile.ui.orders.amiable

import androidx.compose.runtime.Composable

/** Static object class holding the shared composable lambdas */
object `ComposableSingletons$GalranexConfirmationDialogKt` {
    // Start of lambda-1 variable
    internal val lambda_1: @Composable () -> Unit = {
        GalranexConfirmationDialog(
            dialogTitle = "Confirmer l'action",
            exitButton = {

            },
            confirmButton = {

            },
            description = "Cette action est irréversible."
        )
    }
    // End of lambda-1 variable

    // Start of lambda-2 variable
    internal val lambda_2: @Composable () -> Unit = {
        GalranexConfirmationDialog(
            dialogTitle = "Souhaitez-vous clôturer définitivement ce litige ?",
            exitButton = {

            },
            confirmButton = {

            },
            description = "Si tout vous convient désormais et n'avez plus d'inquiétudes, vous pouvez définitivement clôturer ce litige. OK, il n'ya aucun différent avec la livraison et/ou les produits."
        )
    }
    // End of lambda-2 variable

    internal val lambda_3: @Composable () -> Unit = {
        GalranexConfirmationDialog(
            dialogTitle = "Confirmer l'action",
            positiveText = "VALIDER",
            negativeText = "RETOUR",
            exitButton = {

            },
            confirmButton = {

            },
            description = "Cette action est irréversible."
        )
    }
}
