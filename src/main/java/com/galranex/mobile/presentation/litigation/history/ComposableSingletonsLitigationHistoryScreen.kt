/*
 * Holds five fixed composable lambdas. Each one calls LitigationHistoryScreen with one hard-coded
 * UiState: Loading, Error, or one of three Content lists of DeliveryInfoUiModel entries.
 * composableLambdaInstance builds each lambda once, when the object is first accessed, and every
 * caller then reuses that same instance. The lambdas share no state and can be invoked in any
 * order, since each one only renders the screen with its own data. All texts, timestamps and
 * prices are literal strings, so nothing here formats or computes values.
 */
package com.galranex.mobile.presentation.litigation.history

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import com.galranex.mobile.R
import com.galranex.mobile.presentation.compose.components.litigation.DeliveryInfoUiModel
import com.galranex.mobile.presentation.compose.components.litigation.DetailContentItems
import com.galranex.mobile.presentation.compose.components.litigation.LitigationItemData
import com.galranex.mobile.presentation.litigation.history.models.UiState

/**
 * Each composableLambdaInstance result is cast unchecked to Function2<Composer, Int, Unit>, the
 * form in which a parameterless composable is invoked with a Composer and an Int. This suppression
 * silences the warning for all five casts.
 */
@Suppress("UNCHECKED_CAST")
object `ComposableSingletons$LitigationHistoryScreenKt` {
    /**
     * Renders the screen in its loading state. The key is a fixed integer that identifies this
     * lambda to the Compose runtime, and it differs from the key of every other lambda in this
     * object. With tracked = false the runtime keeps no record for invalidating the lambda later.
     * That fits here, because the block reads no value that can change.
     */
    internal val lambda_1: Function2<Composer, Int, Unit> = composableLambdaInstance(
        key = -1510783369,
        tracked = false,
        block = @Composable {
            LitigationHistoryScreen(
                uiState = UiState.Loading
            )
        }
    ) as Function2<Composer, Int, Unit>

    /**
     * Renders the error state with two positional strings: a short heading and a longer
     * explanation. The key and tracked rules are the same as for lambda_1.
     */
    internal val lambda_2: Function2<Composer, Int, Unit> = composableLambdaInstance(
        key = 562762371,
        tracked = false,
        block = @Composable {
            LitigationHistoryScreen(
                uiState = UiState.Error("Erreur de chargement", "Impossible de charger l'historique des litiges. Veuillez réessayer.")
            )
        }
    ) as Function2<Composer, Int, Unit>

    /**
     * Renders a content list of two entries, newest first: an open dispute ("Aujourd'hui 16:21")
     * and the delivery before it ("Hier 14:30").
     */
    internal val lambda_3: Function2<Composer, Int, Unit> = composableLambdaInstance(
        key = 2113919642,
        tracked = false,
        block = @Composable {
            // The first entry uses all three item kinds of the expandable area, in order. An
            // ArticlesList comes first; its title count (2) matches its two LitigationItemData
            // rows at 4.00€ and 5.00€, which share one image address. A Divider and then a
            // ReasonsList with two reasons follow. The second entry omits button labels and
            // expandable content, so those parameters fall back to DeliveryInfoUiModel's defaults.
            LitigationHistoryScreen(
                uiState = UiState.Content(
                    listOf(
                        DeliveryInfoUiModel(
                            type = "hop",
                            title = "Déclaration de litige",
                            subtitle = "Vous avez signalé un problème sur cette commande. La transaction est mise en pause le temps de trouver une solution.",
                            timestamp = "Aujourd'hui 16:21",
                            isDeliveryDateWithoutDate = false,
                            icon = R.drawable.ic_warning_on,
                            footerText = "En attente de résolution",
                            leftTertiaryButtonLabel = "Voir l'historique",
                            expandableContent = listOf(
                                DetailContentItems.ArticlesList(
                                    title = "Articles concernés (2)",
                                    items = listOf(
                                        LitigationItemData(
                                            name = "Jogging Noël 3 mois",
                                            imageUrl = "https://cdn.store.example/2b8f0190-6880-42be-a7aa-f43fc7875233.jpg",
                                            price = "4.00€"
                                        ),
                                        LitigationItemData(
                                            name = "Lot 5 body",
                                            imageUrl = "https://cdn.store.example/2b8f0190-6880-42be-a7aa-f43fc7875233.jpg",
                                            price = "5.00€"
                                        )
                                    )
                                ),
                                DetailContentItems.Divider,
                                DetailContentItems.ReasonsList(
                                    title = "Motif(s)",
                                    items = listOf(
                                        "L'article est abîmé",
                                        "Ce n'est pas le bon article"
                                    )
                                )
                            ),
                        ),
                        DeliveryInfoUiModel(
                            type = "hop",
                            title = "Commande livrée",
                            subtitle = "Votre commande a été livrée avec succès",
                            timestamp = "Hier 14:30",
                            isDeliveryDateWithoutDate = true,
                            icon = R.drawable.ic_validate_on,
                            footerText = "Livraison confirmée"
                        )
                    )
                )
            )
        }
    ) as Function2<Composer, Int, Unit>

    /**
     * Renders a three-entry history of a resolved dispute, ordered newest first by its relative
     * timestamps: 2, 3 and 4 days ago.
     */
    internal val lambda_4: Function2<Composer, Int, Unit> = composableLambdaInstance(
        key = 1179523724,
        tracked = false,
        block = @Composable {
            // Only the first entry has expandable content, and it uses TextContent label/value
            // pairs instead of lists. The refunded amount 5.00€ appears both in the subtitle and
            // in the second pair, as separate literals that no code keeps in sync. The last entry
            // also omits footerText, so that parameter takes its default as well.
            LitigationHistoryScreen(
                uiState = UiState.Content(
                    listOf(
                        DeliveryInfoUiModel(
                            type = "hop",
                            title = "Litige résolu",
                            subtitle = "Le litige a été résolu. Un remboursement partiel de 5.00€ a été effectué.",
                            timestamp = "Il y a 2 jours",
                            isDeliveryDateWithoutDate = true,
                            icon = R.drawable.ic_validate_on,
                            footerText = "Résolution acceptée",
                            expandableContent = listOf(
                                DetailContentItems.TextContent(
                                    label = "Solution proposée",
                                    value = "Remboursement partiel pour l'article endommagé"
                                ),
                                DetailContentItems.TextContent(
                                    label = "Montant remboursé",
                                    value = "5.00€"
                                )
                            )
                        ),
                        DeliveryInfoUiModel(
                            type = "hop",
                            title = "Déclaration de litige",
                            subtitle = "Vous avez signalé un problème sur cette commande concernant un article endommagé.",
                            timestamp = "Il y a 3 jours",
                            isDeliveryDateWithoutDate = true,
                            icon = R.drawable.ic_warning_on,
                            footerText = "Problème initial signalé"
                        ),
                        DeliveryInfoUiModel(
                            type = "hop",
                            title = "Commande livrée",
                            subtitle = "Votre commande a été livrée",
                            timestamp = "Il y a 4 jours",
                            isDeliveryDateWithoutDate = true,
                            icon = R.drawable.ic_validate_on
                        )
                    )
                )
            )
        }
    ) as Function2<Composer, Int, Unit>

    /**
     * Renders three entries. Only the first carries action labels (primaryButtonLabel,
     * secondaryButtonLabel and leftTertiaryButtonLabel), and it has no expandable content.
     */
    internal val lambda_5: Function2<Composer, Int, Unit> = composableLambdaInstance(
        key = 1175043748,
        tracked = false,
        block = @Composable {
            // Timestamps run from today 09:15 through yesterday to one week ago, and each entry
            // has a different icon (warning, package, validate). isDeliveryDateWithoutDate is
            // false for the first two entries and true for the last, so this one list contains
            // both values of that flag.
            LitigationHistoryScreen(
                uiState = UiState.Content(
                    listOf(
                        DeliveryInfoUiModel(
                            type = "hop",
                            title = "Nouvelle déclaration de litige",
                            subtitle = "Un nouveau problème a été signalé concernant la qualité des articles reçus.",
                            timestamp = "Aujourd'hui 09:15",
                            isDeliveryDateWithoutDate = false,
                            icon = R.drawable.ic_warning_on,
                            footerText = "En cours d'évaluation",
                            primaryButtonLabel = "Proposer un arrangement",
                            secondaryButtonLabel = "Annuler le signalement",
                            leftTertiaryButtonLabel = "Voir détails",
                        ),
                        DeliveryInfoUiModel(
                            type = "hop",
                            title = "Litige en cours de traitement",
                            subtitle = "Notre équipe examine votre demande et vous contactera sous 48h.",
                            timestamp = "Hier 18:45",
                            isDeliveryDateWithoutDate = false,
                            icon = R.drawable.ic_package_on,
                            footerText = "Analyse en cours"
                        ),
                        DeliveryInfoUiModel(
                            type = "hop",
                            title = "Litige résolu - Remboursement",
                            subtitle = "Le litige précédent a été résolu par un remboursement complet.",
                            timestamp = "Il y a 1 semaine",
                            isDeliveryDateWithoutDate = true,
                            icon = R.drawable.ic_validate_on,
                            footerText = "15.00€ remboursés"
                        )
                    )
                )
            )
        }
    ) as Function2<Composer, Int, Unit>
}
