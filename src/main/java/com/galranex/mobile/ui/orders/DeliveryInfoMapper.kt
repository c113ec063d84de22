/*
 * Turns an order's status, its litigation data and an optional review into one
 * `DeliveryInfoUiModel` card for the order timeline, or null when the status has no card.
 * `convertToModel` picks a private handler by status. Each handler then branches on whether the
 * viewer is the seller or the buyer, and on `isHistory`, which removes the action buttons. Product
 * disputes that are not counterfeit claims go to `DeliveryInfoArrangementsMapper` when
 * `isBatch2Available` is set. The companion's status sets decide which strings count as litigation
 * states. Every handler reads only its input and the injected translator, so calls can happen in
 * any order.
 */
package com.galranex.mobile.ui.orders

import com.galranex.mobile.R
import com.galranex.mobile.data.models.LitigationEvent
import com.galranex.mobile.data.models.LitigationEventStatus
import com.galranex.mobile.data.models.LitigationKindType
import com.galranex.mobile.data.models.OrderLitigation
import com.galranex.mobile.data.models.ReviewResponseModel
import com.galranex.mobile.domain.core.EntityToModelMapper
import com.galranex.mobile.enums.OrderStatus
import com.galranex.mobile.models.contentful.LitigationCategory
import com.galranex.mobile.models.marketplace.Order
import com.galranex.mobile.presentation.compose.components.litigation.DeliveryInfoUiModel
import com.galranex.mobile.presentation.compose.components.litigation.DetailContentItems
import com.galranex.mobile.presentation.compose.components.litigation.LitigationItemData
import com.galranex.mobile.presentation.compose.components.litigation.PriceItems
import com.galranex.mobile.ui.core.translator.Translator
import com.galranex.mobile.ui.orders.models.UiEvent
import com.galranex.mobile.utils.extensions.formatDateForEvents

/**
 * Stateless apart from its two injected collaborators, so one instance can map any number of
 * orders. Text comes from `translator` through resource ids. The arrangements mapper receives the
 * same `InputParams` unchanged.
 */
class DeliveryInfoMapper(
    private val translator: Translator,
    private val deliveryInfoArrangementsMapper: DeliveryInfoArrangementsMapper
) : EntityToModelMapper<DeliveryInfoMapper.InputParams, DeliveryInfoUiModel?> {

    /**
     * One timeline entry to render. `status` selects the handler. `isSeller` selects the seller or
     * buyer wording. `isHighlight` switches each icon between its "on" and "off" drawable.
     * `isHistory` (default false) drops the bottom, primary and secondary buttons. `litigation`,
     * `review` and `litigationCategory` may be null, and each handler falls back to defaults when
     * they are.
     */
    data class InputParams(
        val isBatch2Available: Boolean,
        val myUserId: String,
        val id: String,
        val status: String?,
        val litigation: OrderLitigation?,
        val event: LitigationEvent?,
        val isSeller: Boolean,
        val order: Order,
        val review: ReviewResponseModel?,
        val litigationCategory: LitigationCategory?,
        val isHighlight: Boolean,
        val isHistory: Boolean = false
    )

    /**
     * The first matching branch wins, so a status found in `AllLitigationStatusHandled` is treated
     * as litigation before any of the plain status comparisons run. A null status is in none of
     * the sets and equals no `OrderStatus` value, so it returns null. Any unknown string does the
     * same.
     */
    override fun convertToModel(entity: InputParams): DeliveryInfoUiModel? {
        return when {
            AllLitigationStatusHandled.contains(entity.status) -> handleLitigation(entity)
            entity.status == OrderStatus.LITIGATION_RESOLVED.value -> handleLitigationResolved(entity)
            entity.status == OrderStatus.DELIVERED.value -> handleDelivered(entity)
            entity.status == OrderStatus.RETRIEVED_BY_BUYER.value -> handleRetrievedByBuyer(entity)
            entity.status == OrderStatus.APPROVED_BY_BUYER.value -> handleApprovedByBuyer(entity)
            entity.status == OrderStatus.SELLER_PAID.value -> handleSellerPaid(entity)
            entity.status == OrderStatus.LOST_PARCEL.value -> handleLostParcel(entity)
            else -> null
        }
    }

    /**
     * Builds the "litigation resolved" card with a price breakdown taken from the RESOLVED event.
     * The breakdown has a summary line, a solid divider, the refund lines, a dotted divider and
     * the final total. When no RESOLVED event exists, the time becomes an empty string and the
     * event amounts format as 0.00.
     */
    private fun handleLitigationResolved(entity: InputParams): DeliveryInfoUiModel {
        val title = translator.getString(R.string.litigation_resolved_title)
        // Takes the first event whose status is RESOLVED. If there are several, the later ones are
        // ignored. A null litigation or a null event list gives null.
        val event = entity.litigation?.events?.find { it.status == LitigationEventStatus.RESOLVED }
        // The seller's opening line shows the order amount, not a value from the event.
        val sellerAmount = entity.order.amount

        return when {
            // Once a review exists, the resolved card is replaced by the review card that
            // `handleSellerPaid` builds for a non-null review. This check comes before the role
            // branches, so it applies to buyers and sellers alike.
            entity.review != null -> handleSellerPaid(entity)
            !entity.isSeller -> {
                // Buyer view: what the buyer paid, minus the refunded items, shipping and fees,
                // then the total paid after resolution. The lines are display text only. The total
                // is read from the event, not computed from the lines above it.
                DeliveryInfoUiModel(
                    id = entity.id,
                    title = title,
                    desc = translator.getString(R.string.litigation_resolved_description),
                    time = event?.createdAt?.formatDateForEvents().orEmpty(),
                    isHighlight = entity.isHighlight,
                    icon = if (entity.isHighlight) R.drawable.ic_validate_on else R.drawable.ic_validate_off,
                    hintText = translator.getString(R.string.litigation_resolved_hint),
                    primaryButtonText = translator.getString(R.string.litigation_resolved_primary_text),
                    primaryAction = UiEvent.ButtonAction.RATE_ORDER,
                    bottomButtonText = if (!entity.isHistory) {
                        translator.getString(R.string.litigation_resolved_bottom_text)
                    } else {
                        null
                    },
                    bottomAction = if (!entity.isHistory) {
                        UiEvent.ButtonAction.SEE_HISTORY
                    } else {
                        null
                    },
                    litigationDetails = listOf(
                        DetailContentItems.PriceExplanation(
                            items = buildList {
                                // `String.format` without a locale uses the device's default
                                // formatting locale, so 12.5 shows as "12.50 €" or "12,50 €"
                                // depending on the device.
                                add(PriceItems.Summary(
                                        translator.getString(R.string.litigation_resolved_articles_price_title),
                                        String.format(
                                            "%.2f €",
                                            event?.paidBuyerAmount ?: 0f
                                        )
                                )
                                )
                                // The solid divider separates the summary from the detail lines.
                                // The dotted divider at the end sets off the total.
                                add(PriceItems.Divider(isDotted = false))
                                // The item refund line appears only when the event carries
                                // `buyerRefundItemsPrice`. Its format adds a literal minus sign,
                                // so 8.0 becomes "-8.00 €".
                                event?.buyerRefundItemsPrice?.let { priceItemRefundBuyer ->
                                    add(
                                        PriceItems.Description(
                                                title = translator.getString(
                                                    R.string.litigation_resolved_articles_refund_desc
                                                ),
                                                price = String.format("-%.2f €", priceItemRefundBuyer),
                                                offerTag = false
                                        )

                                    )
                                }
                                // The shipping line needs both conditions: the event flag must be
                                // exactly true, and the order must have a non-null
                                // `shippingPrice`. If either is missing, the line is left out.
                                if (event?.isShippingRefunded == true) {
                                    entity.order.shippingPrice?.let { shippingPriceRefundBuyer ->
                                        add(
                                            PriceItems.Description(
                                                    title = translator.getString(
                                                        R.string.litigation_resolved_articles_fees_delivery_desc
                                                    ),
                                                    price = String.format("-%.2f €", shippingPriceRefundBuyer),
                                                    offerTag = true
                                            )
                                        )
                                    }
                                }
                                // The fees line works like the shipping line. `isFeesRefunded`
                                // must be true and `order.feesPrice` must be non-null, and the
                                // line is tagged with `offerTag = true`.
                                if (event?.isFeesRefunded == true) {
                                    entity.order.feesPrice?.let { feesPriceRefundBuyer ->
                                        add(
                                            PriceItems.Description(
                                                    title = translator.getString(
                                                        R.string.litigation_resolved_articles_fees_desc
                                                    ),
                                                    price = String.format("-%.2f €", feesPriceRefundBuyer),
                                                    offerTag = true
                                            )
                                        )
                                    }
                                }
                                add(PriceItems.Divider(isDotted = true))
                                // The total reads `paidBuyerAmountAfterLitigationResolution`
                                // directly. With no event or no value it shows "0.00 €", even when
                                // the lines above it are non-zero.
                                add(
                                    PriceItems.Summary(
                                            title = translator.getString(
                                                R.string.litigation_resolved_articles_total_paid
                                            ),
                                            price = String.format(
                                                "%.2f €",
                                                event?.paidBuyerAmountAfterLitigationResolution ?: 0f
                                            )
                                    )
                                )
                            }
                        )
                    )
                )
            }
            // Seller view: the order amount, one refund line, then the amount paid out to the
            // seller. It always has exactly five price items, because no line here depends on a
            // flag.
            entity.isSeller -> {
                DeliveryInfoUiModel(
                    id = entity.id,
                    title = title,
                    desc = translator.getString(R.string.litigation_resolved_description_seller),
                    time = event?.createdAt?.formatDateForEvents().orEmpty(),
                    isHighlight = entity.isHighlight,
                    icon = if (entity.isHighlight) R.drawable.ic_validate_on else R.drawable.ic_validate_off,
                    hintText = translator.getString(R.string.litigation_resolved_hint),
                    primaryButtonText = translator.getString(R.string.litigation_resolved_primary_text),
                    primaryAction = UiEvent.ButtonAction.RATE_ORDER,
                    bottomButtonText = if (!entity.isHistory) {
                        translator.getString(R.string.litigation_resolved_bottom_text)
                    } else {
                        null
                    },
                    bottomAction = if (!entity.isHistory) {
                        UiEvent.ButtonAction.SEE_HISTORY
                    } else {
                        null
                    },
                    litigationDetails = listOf(
                        DetailContentItems.PriceExplanation(
                            items = buildList {
                                // `sellerAmount` is formatted as it is. For example, an order
                                // amount of 40 shows as "40.00 €" whatever the event says.
                                add(
                                    PriceItems.Summary(
                                             title = translator.getString(R.string.litigation_resolved_articles_price_seller_title),
                                             price = String.format("%.2f €", sellerAmount)
                                )
                                )
                                add(PriceItems.Divider(isDotted = false))
                                // Unlike the buyer view, this refund line is always added. A
                                // missing `sellerRefundItemsPrice` shows as "-0.00 €".
                                add(
                                    PriceItems.Description(
                                                title = translator.getString(R.string.litigation_resolved_articles_refund_desc),
                                                price = String.format(
                                                    "-%.2f €",
                                                    event?.sellerRefundItemsPrice ?: 0f
                                                ),
                                                offerTag = false
                                    ))
                                add(PriceItems.Divider(isDotted = true))
                                // The seller total comes from `paySellerAmount`, with 0 when
                                // absent. It is not the summary minus the refund. With a summary
                                // of 40 and a refund of 10, the total still shows whatever the
                                // event holds.
                                add(
                                    PriceItems.Summary(
                                            title = translator.getString(
                                                R.string.litigation_resolved_articles_total_received
                                            ),
                                            price = String.format(
                                                "%.2f €",
                                                event?.paySellerAmount ?: 0f
                                            )
                                    )
                                )
                            }
                        )
                    )
                )
            }
            else -> {
                throw NoWhenBranchMatchedException()
            }
        }
    }

    /**
     * Routes a litigation status by `litigation.kind`. DELIVERY and BACKOFFICE each have a
     * dedicated card. PRODUCT is split further by its issues. Any other kind, or a null
     * litigation, gives no card.
     */
    private fun handleLitigation(entity: InputParams): DeliveryInfoUiModel? {
        return when (entity.litigation?.kind) {
            LitigationKindType.DELIVERY -> handleDeliveryLitigation(entity)
            LitigationKindType.PRODUCT -> {
                // This branch expects a non-null litigation, event list and issue list on every
                // event. A null in any of them throws here instead of falling back. Issues from
                // every event are merged into one list before the check below.
                val issues = entity.litigation!!.events!!.flatMap { event -> event.issues!! }
                // A single issue of kind "product_fake" on any event is enough to treat the whole
                // dispute as counterfeit. It then reuses the delivery card with the product
                // details attached.
                if (issues.any { issue -> issue.kind == "product_fake" }) {
                    handleDeliveryLitigation(
                        entity, isCounterfeit = true
                    )
                } else {
                    // With the flag set, non-counterfeit product disputes are rendered by the
                    // arrangements mapper, which may itself return null. Without it they get the
                    // local product card.
                    if (entity.isBatch2Available) {
                        deliveryInfoArrangementsMapper.convertToModel(entity)
                    } else {
                        handleProductLitigation(entity)
                    }
                }
            }
            // The back-office card has no hint, no primary button and no detail content, only the
            // history button outside history mode.
            LitigationKindType.BACKOFFICE -> handleBackofficeLitigation(entity)
            else -> null
        }

    }

    /**
     * The time uses the first event's `createdAt`, falling back to the order creation date. The
     * same fallback is used by most handlers below.
     */
    private fun handleBackofficeLitigation(entity: InputParams): DeliveryInfoUiModel {
        return DeliveryInfoUiModel(
            id = entity.id,
            title = translator.getString(R.string.litigation_backoffice_title),
            desc = translator.getString(R.string.litigation_backoffice_description),
            time = (entity.litigation?.events?.getOrNull(0)?.createdAt ?: entity.order.created()).formatDateForEvents(),
            isHighlight = entity.isHighlight,
            icon = if (entity.isHighlight) R.drawable.ic_warning_on else R.drawable.ic_warning_off,
            bottomButtonText = if (!entity.isHistory) {
                translator.getString(R.string.litigation_delivery_bottom_text)
            } else null,
            bottomAction = if (!entity.isHistory) { UiEvent.ButtonAction.SEE_HISTORY } else null,
        )
    }

    /**
     * Shared by delivery disputes and counterfeit product disputes. The title and description stay
     * the delivery ones in both cases. Only `litigationDetails` changes: a reason line for
     * delivery, or a product breakdown when `isCounterfeit` is true.
     */
    private fun handleDeliveryLitigation(
        entity: InputParams,
        isCounterfeit: Boolean = false
    ): DeliveryInfoUiModel {
        // Stays null for a delivery dispute with no category name, so the card then carries no
        // detail content at all.
        var detailContents: List<DetailContentItems>? = null
        if (!isCounterfeit) {
            // A delivery dispute shows just one text block, the reason, taken from the category
            // name.
            entity.litigationCategory?.name?.let {
                detailContents = listOf(
                    DetailContentItems.TextContent(
                        translator.getString(R.string.litigation_delivery_detail_reason_title), it
                    )
                )
            }
        }
        // Counterfeit details come from the first event whose status counts as "created", and
        // within it only from the first issue. Issues beyond index 0 are not shown.
        if (isCounterfeit) {
            val event = entity.litigation?.events?.find { event -> LitigationEventStatus.isCreated(event.status) }
            detailContents = buildList<DetailContentItems> {
                // Built even when there are no products. It is only added below when the product
                // list is non-empty. The title count matches the list size, for example 3 products
                // give a count of 3.
                val articleConcerned = DetailContentItems.ArticlesList(
                    title = translator.getStringFormat(
                        R.string.litigation_product_articles_concerned_title,
                        event?.issues?.getOrNull(0)?.products?.size ?: 0
                    ),
                    items = buildList<LitigationItemData> {
                        event?.issues?.getOrNull(0)?.products?.forEach { product ->
                            add(
                                LitigationItemData(
                                    product.title, product.image,
                                    "%.2f €".format(product.price)
                                )
                            )
                        }
                    }
                )
                // Adds the products list followed by a divider. A null or empty list adds neither,
                // so the divider never appears without the list.
                event?.issues?.getOrNull(0)?.products?.let { products ->
                    if (products.isNotEmpty()) {
                        add(articleConcerned)
                        add(DetailContentItems.Divider)
                    }
                }
                // Each remaining block is added only when its source is non-null. The order is
                // description, then origin category, then photos.
                event?.issues?.getOrNull(0)?.description?.let { description ->
                    add(
                        DetailContentItems.TextContent(
                            title = translator.getString(R.string.litigation_product_details_title),
                            description
                        )
                    )
                }
                entity.litigationCategory?.name?.let { name ->
                    add(
                        DetailContentItems.TextContent(
                            title = translator.getString(R.string.litigation_product_origin_title),
                            name
                        )
                    )
                }
                // A non-null but empty image list still adds a photos grid, with a count of 0 in
                // its title.
                event?.issues?.getOrNull(0)?.images?.let { images ->
                    add(
                        DetailContentItems.PhotosGrid(
                            title =
                            translator.getStringFormat(R.string.litigation_product_photos_title, images.count()),
                            images
                        )
                    )
                }
            }
        }
        // Buyers get a hint and, outside history, a primary "everything is finally OK" action.
        // Sellers get neither, and their description is formatted with the buyer's display name,
        // or an empty string if there is no buyer.
        return when {
            entity.isSeller.not() -> {
                DeliveryInfoUiModel(
                    id = entity.id,
                    title = translator.getString(R.string.litigation_delivery_title),
                    desc = translator.getString(R.string.litigation_delivery_description),
                    time = (entity.litigation?.events?.getOrNull(0)?.createdAt ?: entity.order.created()).formatDateForEvents(),
                    isHighlight = entity.isHighlight,
                    icon = if (entity.isHighlight) R.drawable.ic_warning_on else R.drawable.ic_warning_off,
                    hintText = translator.getString(R.string.litigation_delivery_hint),
                    primaryButtonText = if (!entity.isHistory) {
                        translator.getString(R.string.litigation_delivery_primary_text)
                    } else null,
                    primaryAction = if (!entity.isHistory) { UiEvent.ButtonAction.EVERYTHING_IS_FINALLY_OK } else null,
                    bottomButtonText = if (!entity.isHistory) {
                        translator.getString(R.string.litigation_delivery_bottom_text)
                    } else null,
                    bottomAction = if (!entity.isHistory) { UiEvent.ButtonAction.SEE_HISTORY } else null,
                    litigationDetails = detailContents
                )
            }
            entity.isSeller -> {
                // The seller view keeps the warning icon and the same detail content as the buyer
                // view.
                DeliveryInfoUiModel(
                    id = entity.id,
                    title = translator.getString(R.string.litigation_delivery_title),
                    desc = translator.getStringFormat(
                        R.string.litigation_delivery_description_seller, entity.order.buyer?.nameNoIcon() ?: ""
                    ),
                    time = (entity.litigation?.events?.getOrNull(0)?.createdAt ?: entity.order.created()).formatDateForEvents(),
                    isHighlight = entity.isHighlight,
                    icon = if (entity.isHighlight) R.drawable.ic_warning_on else R.drawable.ic_warning_off,
                    bottomButtonText = if (!entity.isHistory) {
                        translator.getString(R.string.litigation_delivery_bottom_text)
                    } else null,
                    bottomAction = if (!entity.isHistory) { UiEvent.ButtonAction.SEE_HISTORY } else null,
                    litigationDetails = detailContents
                )
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }

    /**
     * Local card for non-counterfeit product disputes, used when `isBatch2Available` is false. Its
     * detail list is assembled the same way as the counterfeit details in
     * `handleDeliveryLitigation`, but with product-specific titles, texts and buttons.
     */
    private fun handleProductLitigation(entity: InputParams): DeliveryInfoUiModel {
        // Uses the first event whose status counts as "created". Without one, every block is
        // skipped and the detail list is empty rather than null.
        val event = entity.litigation?.events?.find { event -> LitigationEventStatus.isCreated(event.status) }
        // Shared by both role branches. It is only inserted when the first issue has at least one
        // product.
        val articleConcerned = DetailContentItems.ArticlesList(
            title = translator.getStringFormat(
                R.string.litigation_product_articles_concerned_title,
                event?.issues?.getOrNull(0)?.products?.size ?: 0
            ),
            items = buildList<LitigationItemData> {
                event?.issues?.getOrNull(0)?.products?.forEach { product ->
                    add(
                        LitigationItemData(
                            product.title, product.image, "%.2f €".format(product.price)
                        )
                    )
                }
            }
        )
        // Both roles get the same detail list. They differ in description, hint, primary action
        // and icon.
        return when {
            entity.isSeller.not() -> {
                DeliveryInfoUiModel(
                    id = entity.id,
                    title = translator.getString(R.string.litigation_product_title),
                    desc = translator.getString(R.string.litigation_product_description),
                    time = (entity.litigation?.events?.getOrNull(0)?.createdAt ?: entity.order.created()).formatDateForEvents(),
                    isHighlight = entity.isHighlight,
                    icon = if (entity.isHighlight) R.drawable.ic_warning_on
                    else R.drawable.ic_warning_off,
                    hintText = translator.getString(R.string.litigation_product_hint_text),
                    primaryButtonText = if (!entity.isHistory) {
                        translator.getString(R.string.litigation_product_primary)
                    } else null,
                    primaryAction = if (!entity.isHistory) { UiEvent.ButtonAction.EVERYTHING_IS_FINALLY_OK } else null,
                    bottomButtonText = if (!entity.isHistory) {
                        translator.getString(R.string.litigation_product_bottom)
                    } else null,
                    bottomAction = if (!entity.isHistory) { UiEvent.ButtonAction.SEE_HISTORY } else null,
                    litigationDetails = buildList<DetailContentItems> {
                        // Block order is products list with divider, then description, then
                        // category origin, then photos. Each block is added only when its source
                        // exists.
                        event?.issues?.getOrNull(0)?.products?.let { products ->
                            if (products.isNotEmpty()) {
                                add(articleConcerned)
                                add(DetailContentItems.Divider)
                            }
                        }
                        event?.issues?.getOrNull(0)?.description?.let { description ->
                            add(
                                DetailContentItems.TextContent(
                                    title = translator.getString(R.string.litigation_product_details_title),
                                    description
                                )
                            )
                        }
                        entity.litigationCategory?.name?.let { name ->
                            add(
                                DetailContentItems.TextContent(
                                    title = translator.getString(R.string.litigation_product_origin_title), name
                                )
                            )
                        }
                        event?.issues?.getOrNull(0)?.images?.let { images ->
                            add(
                                DetailContentItems.PhotosGrid(
                                    title = translator.getStringFormat(
                                        R.string.litigation_product_photos_title, images.count()
                                    ),
                                    images
                                )
                            )
                        }
                    }
                )
            }
            // The seller view uses the error icon instead of the warning icon. It has no hint and
            // no primary action, only the history button outside history mode.
            entity.isSeller -> {
                DeliveryInfoUiModel(
                    id = entity.id,
                    title = translator.getString(R.string.litigation_product_title),
                    desc = translator.getStringFormat(
                        R.string.litigation_product_description_seller, entity.order.buyer?.nameNoIcon() ?: ""
                    ),
                    time = (entity.litigation?.events?.getOrNull(0)?.createdAt ?: entity.order.created()).formatDateForEvents(),
                    isHighlight = entity.isHighlight,
                    icon = if (entity.isHighlight) R.drawable.ic_error_on else R.drawable.ic_error_off,
                    bottomButtonText = if (!entity.isHistory) {
                        translator.getString(R.string.litigation_product_bottom)
                    } else null,
                    bottomAction = if (!entity.isHistory) { UiEvent.ButtonAction.SEE_HISTORY } else null,
                    litigationDetails = buildList<DetailContentItems> {
                        event?.issues?.getOrNull(0)?.products?.let { products ->
                            if (products.isNotEmpty()) {
                                add(articleConcerned)
                                add(DetailContentItems.Divider)
                            }
                        }
                        event?.issues?.getOrNull(0)?.description?.let { description ->
                            add(
                                DetailContentItems.TextContent(
                                    title = translator.getString(R.string.litigation_product_details_title),
                                    description
                                )
                            )
                        }
                        entity.litigationCategory?.name?.let { name ->
                            add(
                                DetailContentItems.TextContent(
                                    title = translator.getString(R.string.litigation_product_origin_title), name
                                )
                            )
                        }
                        event?.issues?.getOrNull(0)?.images?.let { images ->
                            add(
                                DetailContentItems.PhotosGrid(
                                    title = translator.getStringFormat(
                                        R.string.litigation_product_photos_title, images.count()
                                    ),
                                    images
                                )
                            )
                        }
                    }
                )
            }
            else -> {
                throw NoWhenBranchMatchedException()
            }
        }
    }

    /**
     * The buyer sees a fixed title. The seller's title and description are formatted with the
     * seller's own display name. The buyer description is also given the seller's name as its
     * argument.
     */
    private fun handleApprovedByBuyer(entity: InputParams): DeliveryInfoUiModel {
        return DeliveryInfoUiModel(
            id = entity.id,
            title = if (!entity.isSeller)
                translator.getString(R.string.litigation_approved_by_buyer_title)
            else
                translator.getStringFormat(
                    R.string.litigation_approved_by_buyer_title_seller, entity.order.seller?.nameNoIcon() ?: ""
                ),
            desc = translator.getStringFormat(
                if (!entity.isSeller)
                    R.string.litigation_approved_by_buyer_description
                else
                    R.string.litigation_approved_by_buyer_description_seller,
                entity.order.seller?.nameNoIcon() ?: ""
            ),
            time = (entity.litigation?.events?.getOrNull(0)?.createdAt ?: entity.order.created()).formatDateForEvents(),
            isHighlight = entity.isHighlight,
            icon = if (entity.isHighlight) R.drawable.ic_validate_on else R.drawable.ic_validate_off,
            bottomButtonText = if (!entity.isHistory) {
                translator.getString(R.string.litigation_approved_by_buyer_bottom_text)
            } else null,
            bottomAction = if (!entity.isHistory) { UiEvent.ButtonAction.SEE_HISTORY } else null,
        )
    }

    /**
     * Has two shapes. Without a review it shows a "rate the order" primary action. With a review
     * it shows that review as a detail item. `handleLitigationResolved` also delegates here when a
     * review exists, so that path always lands in the review shape.
     */
    private fun handleSellerPaid(entity: InputParams): DeliveryInfoUiModel {
        // The smart cast on `entity.review` in the else branch relies on `InputParams` being an
        // immutable data class with a `val` review.
        return if (entity.review == null) {
            DeliveryInfoUiModel(
                id = entity.id,
                title = translator.getString(R.string.litigation_seller_paid_title),
                desc = translator.getString(R.string.litigation_seller_paid_description),
                time = (entity.litigation?.events?.getOrNull(0)?.createdAt ?: entity.order.created()).formatDateForEvents(),
                isHighlight = entity.isHighlight,
                icon = if (entity.isHighlight) R.drawable.ic_validate_on else R.drawable.ic_validate_off,
                primaryButtonText = if (!entity.isHistory) {
                    translator.getString(R.string.litigation_seller_paid_primary_text)
                } else null,
                primaryAction = if (!entity.isHistory) { UiEvent.ButtonAction.RATE_ORDER } else null,
                bottomButtonText = if (!entity.isHistory) {
                    translator.getString(R.string.litigation_seller_paid_bottom_text)
                } else null,
                bottomAction = if (!entity.isHistory) { UiEvent.ButtonAction.SEE_HISTORY } else null
            )
        } else {
            val title = translator.getString(R.string.litigation_seller_paid_review_title)
            val description = translator.getString(R.string.litigation_seller_paid_review_description)
            // Only an evaluation equal to 1 gets the positive text. Every other value gets the
            // negative text.
            val evaluationText = if (entity.review.evaluation == 1) {
                "\uD83D\uDC4D Bien" //"👍 Bien"
            } else {
                "\uD83D\uDC4E Pas bien" //"👎 Pas bien"
            }
            // When the review author matches this fixed id, that id is kept, and the card below
            // then shows a fixed name and image. Otherwise the id is the counterpart's: the
            // buyer's for a seller, the seller's for a buyer.
            val userId =
                if (entity.review.from == "iwJIYrpj3cYueeS5JWCQCIKHbfx2") "iwJIYrpj3cYueeS5JWCQCIKHbfx2"
                else if (entity.isSeller) entity.order.buyer?.userId else entity.order.seller?.userId
            // Name and picture are chosen by role separately from `userId`. Both are nullable: a
            // missing name becomes an empty title and a missing picture stays null.
            val userName =
                if (entity.isSeller) entity.order.seller?.nameNoIcon() else entity.order.buyer?.nameNoIcon()
            val userPicture =
                if (entity.isSeller) entity.order.seller?.image else entity.order.buyer?.image
            // The detail list always holds exactly one `Review`. Its subtitle combines the
            // evaluation text with the review date formatted as "MMM d", and its body falls back
            // to an empty string when the message is null.
            DeliveryInfoUiModel(
                id = entity.id,
                title = title,
                desc = description,
                time = (entity.litigation?.events?.getOrNull(0)?.createdAt ?: entity.order.created()).formatDateForEvents(),
                isHighlight = entity.isHighlight,
                icon = if (entity.isHighlight) R.drawable.ic_chat_on else R.drawable.ic_chat_off,
                bottomButtonText = if (!entity.isHistory) {
                    translator.getString(R.string.litigation_seller_paid_review_bottom_text)
                } else null,
                bottomAction = if (!entity.isHistory) { UiEvent.ButtonAction.SEE_HISTORY } else null,
                litigationDetails = listOf(
                    DetailContentItems.Review(
                        item = LitigationItemData(
                            title = if (userId == "iwJIYrpj3cYueeS5JWCQCIKHbfx2") "Marketly"
                            else userName.orEmpty(),
                            imageUrl = if (userId == "iwJIYrpj3cYueeS5JWCQCIKHbfx2")
                                "https://cdn.marketly.example/a7dcc75e-a3ee-4948-a3cf-d1d2d3b7dba5.jpeg"
                            else userPicture,
                            subtitle = translator.getStringFormat(
                                R.string.litigation_seller_paid_evaluation_title,
                                evaluationText, entity.review.createdAt.formatDateForEvents("MMM d")
                            )
                        ),
                        review = entity.review.message.orEmpty()
                    )
                )
            )
        }
    }

    /**
     * Only the description depends on the role. Outside history mode, the only action is the
     * history button.
     */
    private fun handleLostParcel(entity: InputParams): DeliveryInfoUiModel {
        return DeliveryInfoUiModel(
            id = entity.id,
            title = translator.getString(R.string.litigation_lost_parcel_title),
            desc = translator.getString(
                if (!entity.isSeller)
                    R.string.litigation_lost_parcel_description
                else
                    R.string.litigation_lost_parcel_description_seller
            ),
            time = (entity.litigation?.events?.getOrNull(0)?.createdAt ?: entity.order.created()).formatDateForEvents(),
            isHighlight = entity.isHighlight,
            icon = if (entity.isHighlight) R.drawable.ic_delivery_failed_on
            else R.drawable.ic_delivery_failed_off,
            bottomButtonText = if (!entity.isHistory) {
                translator.getString(R.string.litigation_lost_parcel_bottom_text)
            } else null,
            bottomAction = if (!entity.isHistory) { UiEvent.ButtonAction.SEE_HISTORY } else null,
        )
    }

    /**
     * Only the buyer, and only outside history mode, gets the two actions: "everything is OK" and
     * "product issue". The seller gets a description formatted with the buyer's name and a time
     * value that the order computes from an offset given in seconds.
     */
    private fun handleRetrievedByBuyer(entity: InputParams): DeliveryInfoUiModel {
        return DeliveryInfoUiModel(
            id = entity.id,
            title = translator.getString(
                if (!entity.isSeller)
                    R.string.litigation_retrieved_by_buyer_title
                else
                    R.string.litigation_retrieved_by_buyer_title_seller
            ),
            desc = if (!entity.isSeller)
                    translator.getString(R.string.litigation_retrieved_by_buyer_description)
                else
                    translator.getStringFormat(
                    R.string.litigation_retrieved_by_buyer_description_seller, entity.order.buyer?.nameNoIcon() ?: "",
                    entity.order.timeBefore(2 * 24 * 60 * 60) // two days, in seconds
                ),
            time = (entity.litigation?.events?.getOrNull(0)?.createdAt ?: entity.order.created()).formatDateForEvents(),
            isHighlight = entity.isHighlight,
            icon = if (entity.isHighlight) R.drawable.ic_package_on else R.drawable.ic_package_off,
            primaryButtonText = if (!entity.isSeller && !entity.isHistory)
                    translator.getString(R.string.litigation_retrieved_by_buyer_primary_text)
                else
                    null,
            primaryAction = if (!entity.isSeller && !entity.isHistory)
                    UiEvent.ButtonAction.EVERYTHING_IS_OK
                else
                    null,
            secondaryButtonText = if (!entity.isSeller && !entity.isHistory)
                    translator.getString(R.string.litigation_retrieved_by_buyer_secondary_text)
                else
                    null,
            secondaryAction = if (!entity.isSeller && !entity.isHistory) UiEvent.ButtonAction.PRODUCT_ISSUE else null,
        )
    }

    /**
     * Mirrors the retrieved card. The seller's title and description use the buyer's display name.
     * Outside history mode, the buyer gets "see delivery" and "delivery issue" actions. The seller
     * never gets actions.
     */
    private fun handleDelivered(entity: InputParams): DeliveryInfoUiModel {
        return DeliveryInfoUiModel(
            id = entity.id,
            title = if (!entity.isSeller)
                translator.getString(R.string.litigation_delivered_title)
            else
                translator.getStringFormat(
                R.string.litigation_delivered_title_seller, entity.order.buyer?.nameNoIcon() ?: ""
            ),
            desc = if (!entity.isSeller)
                    translator.getString(R.string.litigation_delivered_description)
                else
                    translator.getStringFormat(
                    R.string.litigation_delivered_description_seller, entity.order.buyer?.nameNoIcon() ?: ""
                ),
            time = (entity.litigation?.events?.getOrNull(0)?.createdAt ?: entity.order.created()).formatDateForEvents(),
            isHighlight = entity.isHighlight,
            icon = if (entity.isHighlight) R.drawable.ic_package_on else R.drawable.ic_package_off,
            primaryButtonText = if (!entity.isSeller && !entity.isHistory)
                    translator.getString(R.string.litigation_delivered_primary_text)
                else
                    null,
            primaryAction = if (!entity.isSeller && !entity.isHistory)
                    UiEvent.ButtonAction.SEE_DELIVERY
                else
                    null,
            secondaryButtonText = if (!entity.isSeller && !entity.isHistory)
                    translator.getString(R.string.litigation_delivered_secondary_text)
                else
                    null,
            secondaryAction = if (!entity.isSeller && !entity.isHistory) UiEvent.ButtonAction.DELIVERY_ISSUE else null,
        )
    }

    /**
     * Status string sets. `convertToModel` only reads `AllLitigationStatusHandled`. The other sets
     * are public and combine the same `OrderStatus` values with raw strings.
     */
    companion object Constants {
        /**
         * The seven `OrderStatus` values that have a dedicated branch in `convertToModel`.
         */
        val deliveryStatusHandled: Set<String> = setOf(
            OrderStatus.LITIGATION.value, OrderStatus.LITIGATION_RESOLVED.value,
            OrderStatus.DELIVERED.value, OrderStatus.RETRIEVED_BY_BUYER.value,
            OrderStatus.APPROVED_BY_BUYER.value, OrderStatus.SELLER_PAID.value,
            OrderStatus.LOST_PARCEL.value
        )
        /**
         * Litigation event status strings: the two "created" statuses and the created, rejected,
         * accepted and auto-cancelled states of buyer and seller arrangements.
         */
        val LitigationEventsStatusHandled: List<String> = listOf(
            "USER_LITIGATION_CREATED",
            "CARE_LITIGATION_CREATED",
            "BUYER_ARRANGEMENT_CREATED",
            "BUYER_ARRANGEMENT_REJECTED",
            "BUYER_ARRANGEMENT_ACCEPTED",
            "BUYER_ARRANGEMENT_AUTO_CANCELLED",
            "SELLER_ARRANGEMENT_CREATED",
            "SELLER_ARRANGEMENT_REJECTED",
            "SELLER_ARRANGEMENT_ACCEPTED",
            "SELLER_ARRANGEMENT_AUTO_CANCELLED"
        )
        /**
         * A status found here is routed to `handleLitigation`. The two "created" strings appear
         * twice because of the `+`, but as a set it keeps one copy of each. That leaves the
         * litigation value, "LITIGATION_CREATED", "LITIGATION_CANCELLED" and the ten event
         * statuses.
         */
        val AllLitigationStatusHandled: Set<String> = setOf(
            OrderStatus.LITIGATION.value, "LITIGATION_CREATED",
            "USER_LITIGATION_CREATED",
            "CARE_LITIGATION_CREATED",
            "LITIGATION_CANCELLED"
        ) + LitigationEventsStatusHandled
        /**
         * `deliveryStatusHandled` plus five raw event strings. Adding a string already present,
         * such as a status equal to one of the seven values, leaves the set unchanged.
         */
        val eventsStatusHandled: Set<String> = deliveryStatusHandled + "LITIGATION_CREATED" +
                "RESOLVED" + "USER_LITIGATION_CREATED" +
                "CARE_LITIGATION_CREATED" + "LITIGATION_CANCELLED"
    }
}
