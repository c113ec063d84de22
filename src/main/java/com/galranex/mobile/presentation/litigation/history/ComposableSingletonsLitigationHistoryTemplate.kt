/*
 * Holds four fixed composable lambdas that call LitigationHistoryTemplate directly, passing a list
 * of DeliveryInfoUiModel entries as history rather than a UiState. The cases are an empty history,
 * a two-entry list with a fully populated expandable area, a four-entry list whose detail sections
 * are built beforehand in local values, and a five-entry list with varied icons and outcomes.
 * composableLambdaInstance creates each lambda once, when the object is first touched, and the
 * same instance is reused afterwards. None of them reads shared or mutable state, so they can run
 * in any order. Every text, price and timestamp is a literal string, not a computed value.
 */
package com.galranex.mobile.presentation.litigation.history

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import com.galranex.mobile.R
import com.galranex.mobile.presentation.compose.components.litigation.DeliveryInfoUiModel
import com.galranex.mobile.presentation.compose.components.litigation.DetailContentItems
import com.galranex.mobile.presentation.compose.components.litigation.LitigationItemData

/**
 * Suppresses the unchecked-cast warning raised by casting each composableLambdaInstance result to
 * Function2<Composer, Int, Unit>.
 */
@Suppress("UNCHECKED_CAST")
object `ComposableSingletons$LitigationHistoryTemplateKt` {
    /**
     * Renders the template with an empty history, the edge case with no entries at all. The
     * distinct key identifies this lambda to the runtime, and tracked = false fits a block that
     * captures nothing that can change.
     */
    internal val lambda_1: Function2<Composer, Int, Unit> = composableLambdaInstance(
        key = -1305602836,
        tracked = false,
        block = @Composable {
            LitigationHistoryTemplate(
                history = emptyList()
            )
        }
    ) as Function2<Composer, Int, Unit>

    /**
     * Renders two entries. The first sets all three button labels, a footer and a four-item
     * expandable area, making it the most fully populated entry in this object.
     */
    internal val lambda_2: Function2<Composer, Int, Unit> = composableLambdaInstance(
        key = -188223345,
        tracked = false,
        block = @Composable {
            // The expandable area has four items in order. An ArticlesList comes first, titled
            // with a count (2) that matches its two rows at 4.00€ and 5.00€, followed by a Divider
            // and a ReasonsList with two reasons. A TextContent with a free-text detail comes
            // last, so all four item kinds appear in one entry. The second entry uses a different
            // type string and leaves its buttons and expandable content to their defaults.
            LitigationHistoryTemplate(
                history = listOf(
                    DeliveryInfoUiModel(
                        type = "ho",
                        title = "Déclaration de litige",
                        subtitle = "Vous avez signalé un problème sur cette commande. La transaction est mise en pause le temps de trouver une solution.",
                        timestamp = "Aujourd'hui 16:21",
                        isDeliveryDateWithoutDate = true,
                        icon = R.drawable.ic_warning_on,
                        footerText = "En attente de résolution",
                        primaryButtonLabel = "Proposer un arrangement",
                        secondaryButtonLabel = "Annuler le signalement",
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
                            ),
                            DetailContentItems.TextContent(
                                label = "Détail",
                                value = "Le pull est arrivé troué au niveau de la manche. Je m'attendais à un produit en bon état."
                            )
                        )
                    ),
                    DeliveryInfoUiModel(
                        type = "hop",
                        title = "Commande livrée",
                        subtitle = "Votre commande a été livrée avec succès",
                        timestamp = "Hier 14:30",
                        isDeliveryDateWithoutDate = false,
                        icon = R.drawable.ic_validate_on,
                        footerText = "Livraison confirmée"
                    )
                )
            )
        }
    ) as Function2<Composer, Int, Unit>

    /**
     * Renders four entries of a dispute that ends in a partial refund, newest first, from today
     * 10:30 back to three days ago.
     */
    internal val lambda_3: Function2<Composer, Int, Unit> = composableLambdaInstance(
        key = 141485889,
        tracked = false,
        block = @Composable {
            // run evaluates the two local lists first and then yields its last expression, the
            // listOf below, as the history argument. The locals exist only inside this block.
            LitigationHistoryTemplate(
                history = run {
                    // Three label/value pairs for the resolved entry. The 5.00€ here repeats the
                    // amount written in two entry subtitles, and each copy is a separate literal.
                    val expandableContent1 = listOf(
                        DetailContentItems.TextContent(
                            label = "Solution proposée",
                            value = "Remboursement partiel pour l'article endommagé"
                        ),
                        DetailContentItems.TextContent(
                            label = "Montant remboursé",
                            value = "5.00€"
                        ),
                        DetailContentItems.TextContent(
                            label = "Méthode de remboursement",
                            value = "Crédité sur votre portefeuille Ploumi"
                        )
                    )
                    // Detail for the declaration entry: a ReasonsList with a single reason,
                    // followed by a free-text description. This case shows a one-item reasons
                    // list, where the other cases use two.
                    val expandableContent2 = listOf(
                        DetailContentItems.ReasonsList(
                            title = "Motif(s) du litige",
                            items = listOf("L'article est abîmé")
                        ),
                        DetailContentItems.TextContent(
                            label = "Description",
                            value = "L'article est arrivé avec un trou au niveau de la manche droite."
                        )
                    )
                    // expandableContent1 goes to the first entry and expandableContent2 to the
                    // third. The second and fourth entries have none, so expandable and plain
                    // entries alternate down the list. The last entry also omits footerText and
                    // relies on its default.
                    listOf(
                        DeliveryInfoUiModel(
                            type = "hip",
                            title = "Litige résolu - Remboursement",
                            subtitle = "Le litige a été résolu. Un remboursement partiel de 5.00€ a été effectué sur votre compte.",
                            timestamp = "Aujourd'hui 10:30",
                            isDeliveryDateWithoutDate = true,
                            icon = R.drawable.ic_validate_on,
                            footerText = "Résolution acceptée le 10/08/2025",
                            expandableContent = expandableContent1
                        ),
                        DeliveryInfoUiModel(
                            type = "h",
                            title = "Proposition de solution",
                            subtitle = "Notre équipe vous a proposé un remboursement partiel de 5.00€ pour résoudre ce litige.",
                            timestamp = "Hier 15:45",
                            isDeliveryDateWithoutDate = false,
                            icon = R.drawable.ic_package_on,
                            footerText = "Solution proposée"
                        ),
                        DeliveryInfoUiModel(
                            type = "ho",
                            title = "Déclaration de litige",
                            subtitle = "Vous avez signalé un problème sur cette commande concernant un article endommagé.",
                            timestamp = "Il y a 2 jours",
                            isDeliveryDateWithoutDate = false,
                            icon = R.drawable.ic_warning_on,
                            footerText = "Problème initial signalé",
                            expandableContent = expandableContent2
                        ),
                        DeliveryInfoUiModel(
                            type = "hop",
                            title = "Commande livrée",
                            subtitle = "Votre commande a été livrée",
                            timestamp = "Il y a 3 jours",
                            isDeliveryDateWithoutDate = false,
                            icon = R.drawable.ic_validate_on
                        )
                    )
                }
            )
        }
    ) as Function2<Composer, Int, Unit>

    /**
     * Renders five entries that cover several outcomes (new, in progress, closed unresolved,
     * cancelled, resolved by exchange), from today back to two weeks ago.
     */
    internal val lambda_4: Function2<Composer, Int, Unit> = composableLambdaInstance(
        key = 629085355,
        tracked = false,
        block = @Composable {
            // Only the first entry has button labels: primary and secondary, with no tertiary
            // label. Only the last entry has expandable content, made of two TextContent pairs,
            // and the fourth is the only entry here that uses the error icon.
            // isDeliveryDateWithoutDate is true for the first entry and false for the other four.
            LitigationHistoryTemplate(
                history = listOf(
                    DeliveryInfoUiModel(
                        type = "hi",
                        title = "Nouveau litige déclaré",
                        subtitle = "Un nouveau problème a été signalé sur votre dernière commande.",
                        timestamp = "Aujourd'hui 09:15",
                        isDeliveryDateWithoutDate = true,
                        icon = R.drawable.ic_warning_on,
                        footerText = "En cours d'évaluation",
                        primaryButtonLabel = "Proposer un arrangement",
                        secondaryButtonLabel = "Annuler le signalement"
                    ),
                    DeliveryInfoUiModel(
                        type = "hip",
                        title = "Litige en cours de traitement",
                        subtitle = "Notre équipe examine votre demande et vous contactera sous 48h pour proposer une solution.",
                        timestamp = "Hier 18:45",
                        isDeliveryDateWithoutDate = false,
                        icon = R.drawable.ic_package_on,
                        footerText = "Analyse en cours - Délai: 24h restantes"
                    ),
                    DeliveryInfoUiModel(
                        type = "h",
                        title = "Litige fermé - Non résolu",
                        subtitle = "Ce litige a été fermé car aucun accord n'a pu être trouvé entre les parties.",
                        timestamp = "Il y a 3 jours",
                        isDeliveryDateWithoutDate = false,
                        icon = R.drawable.ic_package_on,
                        footerText = "Fermé sans résolution"
                    ),
                    DeliveryInfoUiModel(
                        type = "ho",
                        title = "Litige annulé",
                        subtitle = "Vous avez annulé votre déclaration de litige.",
                        timestamp = "Il y a 1 semaine",
                        isDeliveryDateWithoutDate = false,
                        icon = R.drawable.ic_error_on,
                        footerText = "Annulé par l'utilisateur"
                    ),
                    DeliveryInfoUiModel(
                        type = "hop",
                        title = "Litige résolu - Échange",
                        subtitle = "Le litige a été résolu par un échange d'article. Le nouvel article vous sera envoyé sous 3-5 jours.",
                        timestamp = "Il y a 2 semaines",
                        isDeliveryDateWithoutDate = false,
                        icon = R.drawable.ic_validate_on,
                        footerText = "Échange accepté",
                        expandableContent = listOf(
                            DetailContentItems.TextContent(
                                label = "Solution",
                                value = "Échange de l'article défectueux contre un article neuf"
                            ),
                            DetailContentItems.TextContent(
                                label = "Statut de l'envoi",
                                value = "Nouvel article expédié - Suivi: BEE123456789"
                            )
                        )
                    )
                )
            )
        }
    ) as Function2<Composer, Int, Unit>
}
