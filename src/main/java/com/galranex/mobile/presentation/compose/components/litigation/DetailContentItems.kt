/*
 * Defines a closed set of immutable content block variants; being sealed, exhaustive when
 * expressions over it must cover each one, so adding a variant forces them all to change.
 */
package com.galranex.mobile.presentation.compose.components.litigation

sealed interface DetailContentItems {
    data class ArticlesList(
        val title: String,
        val items: List<LitigationItemData>,
    ) : DetailContentItems

    data class Review(
        val item: LitigationItemData,
        val review: String,
    ) : DetailContentItems

    /**
     * Holds no data, so one shared instance serves every use.
     */
    data object Divider : DetailContentItems

    data class TextContent(
        val title: String,
        val text: String,
    ) : DetailContentItems

    data class PhotosGrid(
        val title: String,
        val photos: List<String>,
    ) : DetailContentItems

    data class ReasonsList(
        val title: String,
        val reasons: List<String>,
    ) : DetailContentItems

    data class PriceExplanation(val items: List<PriceItems>) : DetailContentItems
}
