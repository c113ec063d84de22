/*
 * Turns one litigation event into the card model shown in an order's dispute timeline, choosing
 * texts, icon, buttons and detail sections from the event status and from whether the viewer is
 * the seller. convertToModel is the only entry point. It sends each arrangement status (created by
 * buyer or seller, auto-cancelled, rejected, accepted) to its own builder, and every other status,
 * including a missing event, to the product litigation builder. Every builder reads the same
 * InputParams flags: isSeller picks the viewer's side, isHighlight picks the on or off icon, and
 * isHistory removes every button and action so past cards are read-only. Strings come from the
 * injected translator, and createDescriptionWithBoldText is shared by the created and cancelled
 * cards to bold one translated phrase inside a description.
 */
package com.galranex.mobile.ui.orders

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import androidx.annotation.StringRes
import com.galranex.mobile.R
import com.galranex.mobile.data.models.LitigationEventStatus
import com.galranex.mobile.data.models.LitigationEventStatus.BUYER_ARRANGEMENT_ACCEPTED
import com.galranex.mobile.data.models.LitigationEventStatus.BUYER_ARRANGEMENT_AUTO_CANCELLED
import com.galranex.mobile.data.models.LitigationEventStatus.BUYER_ARRANGEMENT_CREATED
import com.galranex.mobile.data.models.LitigationEventStatus.BUYER_ARRANGEMENT_REJECTED
import com.galranex.mobile.data.models.LitigationEventStatus.SELLER_ARRANGEMENT_ACCEPTED
import com.galranex.mobile.data.models.LitigationEventStatus.SELLER_ARRANGEMENT_AUTO_CANCELLED
import com.galranex.mobile.data.models.LitigationEventStatus.SELLER_ARRANGEMENT_CREATED
import com.galranex.mobile.data.models.LitigationEventStatus.SELLER_ARRANGEMENT_REJECTED
import com.galranex.mobile.domain.core.EntityToModelMapper
import com.galranex.mobile.presentation.compose.components.litigation.DeliveryInfoUiModel
import com.galranex.mobile.presentation.compose.components.litigation.DetailContentItems
import com.galranex.mobile.presentation.compose.components.litigation.LitigationItemData
import com.galranex.mobile.presentation.compose.components.litigation.PriceItems
import com.galranex.mobile.ui.core.translator.Translator
import com.galranex.mobile.ui.orders.DeliveryInfoMapper.InputParams
import com.galranex.mobile.ui.orders.models.UiEvent.ButtonAction
import com.galranex.mobile.utils.extensions.formatDateForEvents

/**
 * Holds no state besides the translator, so one instance can map any number of events; each call
 * builds a new model from its input alone.
 */
class DeliveryInfoArrangementsMapper(private val translator: Translator) :
    EntityToModelMapper<DeliveryInfoMapper.InputParams, DeliveryInfoUiModel?> {
    /**
     * The result is nullable only because the cancelled, rejected and accepted builders declare a
     * null fallback. The status passed to them here is always one of their two matching values, so
     * they return a model on these paths. A null event gives a null status, which falls to the
     * else branch.
     */
    override fun convertToModel(entity: DeliveryInfoMapper.InputParams): DeliveryInfoUiModel? {
        // Read once and forwarded so the paired handlers can tell which side's arrangement the
        // event concerns.
        val status = entity.event?.status

        return when (status) {
            BUYER_ARRANGEMENT_CREATED -> handleProductLitigationProposalBuyerCreated(entity)
            SELLER_ARRANGEMENT_CREATED -> handleProductLitigationProposalSellerCreated(entity)
            // Both auto-cancelled statuses share one handler; the status is passed on so the
            // handler can compare its side with the viewer's role.
            BUYER_ARRANGEMENT_AUTO_CANCELLED, SELLER_ARRANGEMENT_AUTO_CANCELLED -> handleProductLitigationProposalCancelled(
                entity,
                status
            )

            BUYER_ARRANGEMENT_REJECTED, SELLER_ARRANGEMENT_REJECTED -> handleProductLitigationProposalRejected(
                entity,
                status
            )

            BUYER_ARRANGEMENT_ACCEPTED,
            SELLER_ARRANGEMENT_ACCEPTED -> handleProductLitigationProposalAccepted(entity, status)

            else -> {
                // Any status not matched above, and a missing event, is shown as the opening
                // product litigation card.
                handleProductLitigationBatch2(entity)
            }
        }
    }

    /**
     * Card for an arrangement the buyer proposed. The buyer's view only offers the history button,
     * while the seller's view also gets accept and reject actions plus a hint, since the seller is
     * the one who must answer. Both views show a review with the author's initiation message and a
     * price breakdown. The order price comes from event.paidBuyerAmount for the buyer and from
     * order.amount for the seller. The refund is arrangement.buyerAmount with a leading minus, so
     * 12.5 becomes "-12.50 €". Missing amounts print as 0.00, using the default locale's decimal
     * separator because String.format gets no locale.
     */
    private fun handleProductLitigationProposalBuyerCreated(entity: InputParams): DeliveryInfoUiModel {
        // The viewer's counterpart: a seller sees the buyer and a buyer sees the seller. Its name,
        // or an empty string when absent, fills the title and description.
        val user = if (entity.isSeller) entity.order.buyer else entity.order.seller
        val sellerOrBuyerName = user?.nameNoIcon() ?: ""
        val event = entity.event
        val arrangement = event?.arrangement
        // The author is found by comparing the arrangement's createdBy with the buyer's userId,
        // and any mismatch makes the seller the author. So the review header follows who created
        // the offer, which can differ from the counterpart chosen above.
        val isBuyerAuthor = arrangement?.createdBy == entity.order.buyer?.userId
        val author = if (isBuyerAuthor) entity.order.buyer else entity.order.seller
        // Falls back to an empty string, as does the review text when the arrangement has no
        // initiation message.
        val authorName = author?.nameNoIcon() ?: ""

        // different position if you are buyer or seller
        return if (!entity.isSeller)
            // icon receives a drawable resource, not a string, throughout this
            // class. The "on" icon follows the highlight flag.
            DeliveryInfoUiModel(
                id = entity.id,
                title = translator.getStringFormat(R.string.litigation_buyer_proposal_buyer_created_title, sellerOrBuyerName),
                desc = createDescriptionWithBoldText(
                    detailsStringId = R.string.litigation_buyer_proposal_buyer_created_desc,
                    boldTextStringId = R.string.litigation_buyer_proposal_buyer_created_desc_time_bold,
                    name = sellerOrBuyerName
                ),
                time = (event?.createdAt ?: entity.order.created()).formatDateForEvents(),
                icon = if (entity.isHighlight) R.drawable.ic_send_on else R.drawable.ic_send_off,
                isHighlight = entity.isHighlight,
                bottomButtonText = if (!entity.isHistory) translator.getString(R.string.litigation_see_history) else null,
                bottomAction = if (!entity.isHistory) ButtonAction.SEE_HISTORY else null,
                litigationDetails = listOf(
                    DetailContentItems.Review(
                        item = LitigationItemData(
                            title = authorName,
                            imageUrl = author?.image,
                        ),
                        review = arrangement?.arrangementInitiationMessage ?: ""
                    ),
                    DetailContentItems.PriceExplanation(
                        items = listOf(
                            PriceItems.Summary(
                                title = translator.getString(R.string.litigation_order_price),
                                price = String.format("%.2f €", event?.paidBuyerAmount ?: 0f)
                            ),
                            PriceItems.Divider(isDotted = false),
                            PriceItems.Description(
                                title = translator.getString(R.string.litigation_refund),
                                price = String.format("-%.2f €", arrangement?.buyerAmount ?: 0f),
                                offerTag = false
                            )
                        )
                    )
                )
            )
        else
            DeliveryInfoUiModel(
                id = entity.id,
                title = translator.getStringFormat(R.string.litigation_buyer_proposal_seller_created_title, sellerOrBuyerName),
                desc = createDescriptionWithBoldText(
                    detailsStringId = R.string.litigation_buyer_proposal_seller_created_desc,
                    boldTextStringId = R.string.litigation_buyer_proposal_seller_created_desc_time_bold,
                    name = sellerOrBuyerName
                ),
                time = (event?.createdAt ?: entity.order.created()).formatDateForEvents(),
                icon = if (entity.isHighlight) R.drawable.ic_send_on else R.drawable.ic_send_off,
                isHighlight = entity.isHighlight,
                primaryButtonText = if (!entity.isHistory) translator.getString(R.string.litigation_proposal_accept_offer) else null,
                primaryAction = if (!entity.isHistory) ButtonAction.ARRANGEMENT_ACCEPT_OFFER else null,
                secondaryButtonText = if (!entity.isHistory) translator.getString(R.string.litigation_proposal_reject_offer) else null,
                secondaryAction = if (!entity.isHistory) ButtonAction.ARRANGEMENT_REJECT_OFFER else null,
                hintText = translator.getStringFormat(R.string.litigation_buyer_proposal_seller_created_hint),
                bottomButtonText = if (!entity.isHistory) translator.getString(R.string.litigation_see_history) else null,
                bottomAction = if (!entity.isHistory) ButtonAction.SEE_HISTORY else null,
                litigationDetails = listOf(
                    DetailContentItems.Review(
                        item = LitigationItemData(
                            title = authorName,
                            imageUrl = author?.image,
                        ),
                        review = arrangement?.arrangementInitiationMessage ?: ""
                    ),
                    DetailContentItems.PriceExplanation(
                        items = listOf(
                            PriceItems.Summary(
                                title = translator.getString(R.string.litigation_order_price),
                                price = String.format("%.2f €", entity.order.amount ?: 0f)
                            ),
                            PriceItems.Divider(isDotted = false),
                            PriceItems.Description(
                                title = translator.getString(R.string.litigation_refund),
                                price = String.format("-%.2f €", arrangement?.buyerAmount ?: 0f),
                                offerTag = false
                            )
                        )
                    )
                )
            )
    }

    /**
     * Card for an arrangement the seller proposed, the mirror of the buyer-created card. Here the
     * buyer gets accept and reject actions with a hint, and the seller, who made the offer, only
     * gets the history button. No review item is shown, so no author lookup is needed. The price
     * breakdown uses the same sources as the buyer-created card: paidBuyerAmount for the buyer,
     * order.amount for the seller, and arrangement.buyerAmount as the negative refund line.
     */
    private fun handleProductLitigationProposalSellerCreated(entity: InputParams): DeliveryInfoUiModel {
        val user = if (entity.isSeller) entity.order.buyer else entity.order.seller
        val sellerOrBuyerName = user?.nameNoIcon() ?: ""
        val event = entity.event
        val arrangement = event?.arrangement

        // different position if you are buyer or seller
        return if (!entity.isSeller)
            // Buyer's view: the accept and reject buttons and their actions appear together, and
            // only outside history mode.
            DeliveryInfoUiModel(
                id = entity.id,
                title = translator.getStringFormat(R.string.litigation_seller_proposal_buyer_created_title, sellerOrBuyerName),
                desc = createDescriptionWithBoldText(
                    detailsStringId = R.string.litigation_seller_proposal_buyer_created_desc,
                    boldTextStringId = R.string.litigation_seller_proposal_buyer_created_desc_time_bold,
                    name = sellerOrBuyerName
                ),
                time = (event?.createdAt ?: entity.order.created()).formatDateForEvents(),
                icon = if (entity.isHighlight) R.drawable.ic_send_on else R.drawable.ic_send_off,
                isHighlight = entity.isHighlight,
                primaryButtonText = if (!entity.isHistory) translator.getString(R.string.litigation_proposal_accept_offer) else null,
                primaryAction = if (!entity.isHistory) ButtonAction.ARRANGEMENT_ACCEPT_OFFER else null,
                secondaryButtonText = if (!entity.isHistory) translator.getString(R.string.litigation_proposal_reject_offer) else null,
                secondaryAction = if (!entity.isHistory) ButtonAction.ARRANGEMENT_REJECT_OFFER else null,
                hintText = translator.getString(R.string.litigation_seller_proposal_buyer_created_hint),
                bottomButtonText = if (!entity.isHistory) translator.getString(R.string.litigation_see_history) else null,
                bottomAction = if (!entity.isHistory) ButtonAction.SEE_HISTORY else null,
                litigationDetails = listOf(
                    DetailContentItems.PriceExplanation(
                        items = listOf(
                            PriceItems.Summary(
                                title = translator.getString(R.string.litigation_order_price),
                                price = String.format("%.2f €", event?.paidBuyerAmount ?: 0f)
                            ),
                            PriceItems.Divider(isDotted = false),
                            PriceItems.Description(
                                title = translator.getString(R.string.litigation_refund),
                                price = String.format("-%.2f €", arrangement?.buyerAmount ?: 0f),
                                offerTag = false
                            )
                        )
                    )
                )
            )
        else
            DeliveryInfoUiModel(
                id = entity.id,
                title = translator.getStringFormat(R.string.litigation_seller_proposal_seller_created_title, sellerOrBuyerName),
                desc = createDescriptionWithBoldText(
                    detailsStringId = R.string.litigation_seller_proposal_seller_created_desc,
                    boldTextStringId = R.string.litigation_seller_proposal_seller_created_desc_time_bold,
                    name = sellerOrBuyerName
                ),
                time = (event?.createdAt ?: entity.order.created()).formatDateForEvents(),
                icon = if (entity.isHighlight) R.drawable.ic_send_on else R.drawable.ic_send_off,
                isHighlight = entity.isHighlight,
                bottomButtonText = if (!entity.isHistory) translator.getString(R.string.litigation_see_history) else null,
                bottomAction = if (!entity.isHistory) ButtonAction.SEE_HISTORY else null,
                litigationDetails = listOf(
                    DetailContentItems.PriceExplanation(
                        items = listOf(
                            PriceItems.Summary(
                                title = translator.getString(R.string.litigation_order_price),
                                price = String.format("%.2f €", entity.order.amount ?: 0f)
                            ),
                            PriceItems.Divider(isDotted = false),
                            PriceItems.Description(
                                title = translator.getString(R.string.litigation_refund),
                                price = String.format("-%.2f €", arrangement?.buyerAmount ?: 0f),
                                offerTag = false
                            )
                        )
                    )
                )
            )
    }

    /**
     * Card for an arrangement that was cancelled automatically. The first branch is used when the
     * cancelled arrangement belongs to the viewer's own side, the second when it belongs to the
     * other side. They differ only in title and in whether the description names the counterpart.
     * Buttons follow the same rules in both: "everything ok" for the buyer only, the
     * amicable-solution action when the litigation allows an arrangement, the tertiary action when
     * it allows care litigation, and none of them in history mode.
     */
    private fun handleProductLitigationProposalCancelled(
        entity: InputParams,
        status: LitigationEventStatus?
    ): DeliveryInfoUiModel? {
        val user = if (entity.isSeller) entity.order.buyer else entity.order.seller
        val sellerOrBuyerName = user?.nameNoIcon() ?: ""
        // Example: a seller viewing SELLER_ARRANGEMENT_AUTO_CANCELLED sets
        // isSellerCancelledArrangement. The same seller viewing BUYER_ARRANGEMENT_AUTO_CANCELLED
        // sets neither flag and reaches the second branch.
        val isBuyerCancelledArrangement = status == BUYER_ARRANGEMENT_AUTO_CANCELLED && !entity.isSeller
        val isSellerCancelledArrangement = status == SELLER_ARRANGEMENT_AUTO_CANCELLED && entity.isSeller
        // A missing litigation counts as not eligible, which hides the matching secondary and
        // tertiary buttons.
        val isEligibleForArrangement = entity.litigation?.isEligibleForArrangement == true
        val isEligibleForCareLitigation = entity.litigation?.isEligibleForCareLitigation == true

        return if (isBuyerCancelledArrangement || isSellerCancelledArrangement)
            // No name is passed here, so createDescriptionWithBoldText loads the description with
            // getString instead of formatting it.
            DeliveryInfoUiModel(
                id = entity.id,
                title = translator.getString(R.string.litigation_buyer_proposal_cancelled_title),
                desc = createDescriptionWithBoldText(
                    detailsStringId = R.string.litigation_buyer_proposal_cancelled_desc,
                    boldTextStringId = R.string.litigation_buyer_proposal_cancelled_desc_bold
                ),
                time = (entity.event?.createdAt ?: entity.order.created()).formatDateForEvents(),
                icon = if (entity.isHighlight) R.drawable.ic_error_on else R.drawable.ic_error_off,
                isHighlight = entity.isHighlight,
                primaryButtonText = if (!entity.isHistory && !entity.isSeller) translator.getString(R.string.litigation_everything_ok) else null,
                primaryAction = if (!entity.isHistory && !entity.isSeller) ButtonAction.EVERYTHING_IS_FINALLY_OK else null,
                secondaryButtonText = if (!entity.isHistory && isEligibleForArrangement) translator.getString(R.string.litigation_product_secondary) else null,
                secondaryAction = if (!entity.isHistory && isEligibleForArrangement) ButtonAction.FIND_AMICABLY_SOLUTION else null,
                tertiaryButtonText = if (!entity.isHistory && isEligibleForCareLitigation) translator.getString(R.string.litigation_product_tertiary) else null,
                tertiaryAction = if (!entity.isHistory && isEligibleForCareLitigation) ButtonAction.LET_KIABI_INTERVENE else null,
                bottomButtonText = if (!entity.isHistory) translator.getString(R.string.litigation_lost_parcel_bottom_text) else null,
                bottomAction = if (!entity.isHistory) ButtonAction.SEE_HISTORY else null
            )
        else if (status == BUYER_ARRANGEMENT_AUTO_CANCELLED || status == SELLER_ARRANGEMENT_AUTO_CANCELLED)
            // Other side's cancellation: the description is formatted with the counterpart's name
            // before the bold phrase is searched in it.
            DeliveryInfoUiModel(
                id = entity.id,
                title = translator.getString(R.string.litigation_seller_proposal_cancelled_title),
                desc = createDescriptionWithBoldText(
                    detailsStringId = R.string.litigation_seller_proposal_cancelled_desc,
                    boldTextStringId = R.string.litigation_seller_proposal_cancelled_desc_bold,
                    name = sellerOrBuyerName
                ),
                time = (entity.event?.createdAt ?: entity.order.created()).formatDateForEvents(),
                icon = if (entity.isHighlight) R.drawable.ic_error_on else R.drawable.ic_error_off,
                isHighlight = entity.isHighlight,
                primaryButtonText = if (!entity.isHistory && !entity.isSeller) translator.getString(R.string.litigation_everything_ok) else null,
                primaryAction = if (!entity.isHistory && !entity.isSeller) ButtonAction.EVERYTHING_IS_FINALLY_OK else null,
                secondaryButtonText = if (!entity.isHistory && isEligibleForArrangement) translator.getString(R.string.litigation_product_secondary) else null,
                secondaryAction = if (!entity.isHistory && isEligibleForArrangement) ButtonAction.FIND_AMICABLY_SOLUTION else null,
                tertiaryButtonText = if (!entity.isHistory && isEligibleForCareLitigation) translator.getString(R.string.litigation_product_tertiary) else null,
                tertiaryAction = if (!entity.isHistory && isEligibleForCareLitigation) ButtonAction.LET_KIABI_INTERVENE else null,
                bottomButtonText = if (!entity.isHistory) translator.getString(R.string.litigation_lost_parcel_bottom_text) else null,
                bottomAction = if (!entity.isHistory) ButtonAction.SEE_HISTORY else null
            )
        else null
    }

    /**
     * Card for a rejected arrangement. As with cancellations, the first branch covers a rejection
     * status matching the viewer's own side and the second covers the other side. Both carry the
     * same buttons as the cancelled card and a review holding the arrangement's rejection message,
     * under the name and image of the party chosen below.
     */
    private fun handleProductLitigationProposalRejected(
        entity: InputParams,
        status: LitigationEventStatus?
    ): DeliveryInfoUiModel? {
        val user = if (entity.isSeller) entity.order.buyer else entity.order.seller
        val sellerOrBuyerName = user?.nameNoIcon() ?: ""
        val event = entity.event
        val arrangement = event?.arrangement
        val isBuyerAuthor = arrangement?.createdBy == entity.order.buyer?.userId
        // isSellerAuthor is just the negation of the buyer check. For example, when the buyer
        // created the arrangement, isSellerAuthor is false and the review shows the seller.
        val isSellerAuthor = !isBuyerAuthor
        // the review shows the party that rejected the proposal, not the one that created it
        val author = if (isSellerAuthor) entity.order.buyer else entity.order.seller

        // Same pairing as in the cancelled card: the status prefix must match the viewer's role
        // for the own-side branch.
        val isBuyerRejectedArrangement = status == BUYER_ARRANGEMENT_REJECTED && !entity.isSeller
        val isSellerRejectedArrangement = status == SELLER_ARRANGEMENT_REJECTED && entity.isSeller
        val isEligibleForArrangement = entity.litigation?.isEligibleForArrangement == true
        // Like the arrangement flag, this is false when the litigation is missing.
        val isEligibleForCareLitigation = entity.litigation?.isEligibleForCareLitigation == true

        return if (isBuyerRejectedArrangement || isSellerRejectedArrangement)
            // Own-side rejection: the title includes the counterpart's name, and the description
            // is a plain string without bold text.
            DeliveryInfoUiModel(
                id = entity.id,
                title = translator.getStringFormat(
                    R.string.litigation_buyer_proposal_buyer_rejected_title,
                    sellerOrBuyerName
                ),
                desc = translator.getString(R.string.litigation_buyer_proposal_buyer_rejected_desc),
                time = (entity.event?.createdAt ?: entity.order.created()).formatDateForEvents(),
                icon = if (entity.isHighlight) R.drawable.ic_error_on else R.drawable.ic_error_off,
                isHighlight = entity.isHighlight,
                primaryButtonText = if (!entity.isHistory && !entity.isSeller) translator.getString(R.string.litigation_everything_ok) else null,
                primaryAction = if (!entity.isHistory && !entity.isSeller) ButtonAction.EVERYTHING_IS_FINALLY_OK else null,
                secondaryButtonText = if (!entity.isHistory && isEligibleForArrangement) translator.getString(R.string.litigation_product_secondary) else null,
                secondaryAction = if (!entity.isHistory && isEligibleForArrangement) ButtonAction.FIND_AMICABLY_SOLUTION else null,
                tertiaryButtonText = if (!entity.isHistory && isEligibleForCareLitigation) translator.getString(R.string.litigation_product_tertiary) else null,
                tertiaryAction = if (!entity.isHistory && isEligibleForCareLitigation) ButtonAction.LET_KIABI_INTERVENE else null,
                bottomButtonText = if (!entity.isHistory) translator.getString(R.string.litigation_lost_parcel_bottom_text) else null,
                bottomAction = if (!entity.isHistory) ButtonAction.SEE_HISTORY else null,
                litigationDetails = listOf(
                    DetailContentItems.Review(
                        item = LitigationItemData(
                            title = author?.nameNoIcon() ?: "",
                            imageUrl = author?.image,
                        ),
                        review = arrangement?.arrangementRejectionMessage ?: ""
                    ),
                )
            )
        else if (status == BUYER_ARRANGEMENT_REJECTED || status == SELLER_ARRANGEMENT_REJECTED)
            // Other side's rejection: the title carries no name, but the review still shows the
            // party picked by the author rule above.
            DeliveryInfoUiModel(
                id = entity.id,
                title = translator.getString(R.string.litigation_buyer_proposal_seller_rejected_title),
                desc = translator.getString(R.string.litigation_buyer_proposal_seller_rejected_desc),
                time = (entity.event?.createdAt ?: entity.order.created()).formatDateForEvents(),
                icon = if (entity.isHighlight) R.drawable.ic_error_on else R.drawable.ic_error_off,
                isHighlight = entity.isHighlight,
                primaryButtonText = if (!entity.isHistory && !entity.isSeller) translator.getString(R.string.litigation_everything_ok) else null,
                primaryAction = if (!entity.isHistory && !entity.isSeller) ButtonAction.EVERYTHING_IS_FINALLY_OK else null,
                secondaryButtonText = if (!entity.isHistory && isEligibleForArrangement) translator.getString(R.string.litigation_product_secondary) else null,
                secondaryAction = if (!entity.isHistory && isEligibleForArrangement) ButtonAction.FIND_AMICABLY_SOLUTION else null,
                tertiaryButtonText = if (!entity.isHistory && isEligibleForCareLitigation) translator.getString(R.string.litigation_product_tertiary) else null,
                tertiaryAction = if (!entity.isHistory && isEligibleForCareLitigation) ButtonAction.LET_KIABI_INTERVENE else null,
                bottomButtonText = if (!entity.isHistory) translator.getString(R.string.litigation_lost_parcel_bottom_text) else null,
                bottomAction = if (!entity.isHistory) ButtonAction.SEE_HISTORY else null,
                litigationDetails = listOf(
                    DetailContentItems.Review(
                        item = LitigationItemData(
                            title = author?.nameNoIcon() ?: "",
                            imageUrl = author?.image,
                        ),
                        review = arrangement?.arrangementRejectionMessage ?: ""
                    ),
                )
            )
        else null
    }

    /**
     * Card for an accepted arrangement. Both branches share one price breakdown and differ only in
     * title and description texts. No accept, reject or other action buttons appear, only the
     * history button outside history mode.
     */
    private fun handleProductLitigationProposalAccepted(
        entity: InputParams,
        status: LitigationEventStatus?
    ): DeliveryInfoUiModel? {
        val user = if (entity.isSeller) entity.order.buyer else entity.order.seller
        val sellerOrBuyerName = user?.nameNoIcon() ?: ""
        // Unlike the other handlers, the refund comes from the first event in the whole litigation
        // that carries an arrangement, not from the current event. With no such event, the refund
        // prints as "-0.00 €".
        val arrangement = entity.litigation?.events?.firstOrNull { it.arrangement != null }?.arrangement
        // The breakdown runs: paid price, solid divider, refund, dotted divider, total after
        // resolution. Example: a buyer who paid 40 with a refund of 10 sees "40.00 €", "-10.00 €",
        // then whatever paidBuyerAmountAfterLitigationResolution holds. The total is read from the
        // event, not computed from the two lines above it.
        val priceItems = buildList<PriceItems> {
            add(
                PriceItems.Summary(
                    title = translator.getString(R.string.litigation_resolved_articles_price_title),
                    price = String.format(
                        "%.2f €", if (!entity.isSeller) (entity.event?.paidBuyerAmount ?: 0f) else (entity.order.amount ?: 0f)
                    )
                )
            )
            add(PriceItems.Divider(isDotted = false))
            add(
                PriceItems.Description(
                    title = translator.getString(R.string.litigation_refund),
                    price = String.format("-%.2f €", arrangement?.buyerAmount ?: 0f),
                    offerTag = false
                )
            )
            add(PriceItems.Divider(isDotted = true))
            add(
                PriceItems.Summary(
                    title = translator.getString(R.string.litigation_resolved_articles_total_paid),
                    price = String.format("%.2f €", entity.event?.paidBuyerAmountAfterLitigationResolution ?: 0f)
                )
            )
        }
        // Built once before the branch so both views show identical details.
        val detailContentItems = listOf(DetailContentItems.PriceExplanation(items = priceItems))

        // Own-side acceptance: the status prefix matches the viewer's role.
        val isBuyerAcceptedArrangement = status == BUYER_ARRANGEMENT_ACCEPTED && !entity.isSeller
        val isSellerAcceptedArrangement = status == SELLER_ARRANGEMENT_ACCEPTED && entity.isSeller

        return if (isBuyerAcceptedArrangement || isSellerAcceptedArrangement)
            // Own-side view: only the description names the counterpart.
            DeliveryInfoUiModel(
                id = entity.id,
                title = translator.getString(R.string.litigation_buyer_proposal_accepted_title),
                desc = translator.getStringFormat(
                    R.string.litigation_buyer_proposal_accepted_desc,
                    sellerOrBuyerName
                ),
                time = (entity.event?.createdAt ?: entity.order.created()).formatDateForEvents(),
                icon = if (entity.isHighlight) R.drawable.ic_validate_on else R.drawable.ic_validate_off,
                isHighlight = entity.isHighlight,
                hintText = translator.getString(R.string.litigation_proposal_accepted_hint),
                bottomButtonText = if (!entity.isHistory) translator.getString(R.string.litigation_product_bottom) else null,
                bottomAction = if (!entity.isHistory) ButtonAction.SEE_HISTORY else null,
                litigationDetails = detailContentItems
            )
        else if (status == BUYER_ARRANGEMENT_ACCEPTED || status == SELLER_ARRANGEMENT_ACCEPTED)
            // Other side's view: both the title and the description are formatted with the
            // counterpart's name.
            DeliveryInfoUiModel(
                id = entity.id,
                title = translator.getStringFormat(R.string.litigation_seller_proposal_accepted_title, sellerOrBuyerName),
                desc = translator.getStringFormat(
                    R.string.litigation_seller_proposal_accepted_desc,
                    sellerOrBuyerName
                ),
                time = (entity.event?.createdAt ?: entity.order.created()).formatDateForEvents(),
                icon = if (entity.isHighlight) R.drawable.ic_validate_on else R.drawable.ic_validate_off,
                isHighlight = entity.isHighlight,
                hintText = translator.getString(R.string.litigation_proposal_accepted_hint),
                bottomButtonText = if (!entity.isHistory) translator.getString(R.string.litigation_product_bottom) else null,
                bottomAction = if (!entity.isHistory) ButtonAction.SEE_HISTORY else null,
                litigationDetails = detailContentItems
            )
        else null

    }

    /**
     * Fallback card for the product litigation itself, used for every status that convertToModel
     * does not route elsewhere. Only the first issue of the event is read, so any further issues
     * are not shown. Buyer and seller get the same detail sections but different buttons, icon and
     * hint.
     */
    private fun handleProductLitigationBatch2(entity: DeliveryInfoMapper.InputParams): DeliveryInfoUiModel {
        // Selects the care hint variant and gates the tertiary button in both views.
        val isEligibleForCareLitigation = entity.litigation?.isEligibleForCareLitigation == true
        val isEligibleForArrangement = entity.litigation?.isEligibleForArrangement == true
        // Example: a first issue with three products gives 3 in the articles title. No event, no
        // issue or no products gives 0.
        val productCount = entity.event?.issues?.getOrNull(0)?.products?.size ?: 0
        // Built before the branch for both views, but added to the details only when the first
        // issue has products.
        val articlesList = DetailContentItems.ArticlesList(
            title = translator.getStringFormat(R.string.litigation_product_articles_concerned_title, productCount),
            items = entity.event?.issues?.getOrNull(0)?.products.orEmpty().map { product ->
                LitigationItemData(
                    title = product.title,
                    imageUrl = product.image,
                    endTitle = String.format("%.2f €", product.price),
                )
            }
        )

        // Buyer view: warning icon, "everything ok" as primary, the amicable solution as secondary
        // when arrangements are allowed, and the tertiary action when care litigation is allowed.
        // The seller view below uses the error icon, makes the amicable solution primary whatever
        // the arrangement flag says, shows no secondary button, and names the buyer in the
        // description. takeIf turns each button and action into null in history mode, though the
        // translated string is still fetched first.
        return if (!entity.isSeller)
            DeliveryInfoUiModel(
                id = entity.id,
                title = translator.getString(R.string.litigation_product_title),
                desc = translator.getString(R.string.litigation_product_description),
                time = (entity.event?.createdAt ?: entity.order.created()).formatDateForEvents(),
                icon = if (entity.isHighlight) R.drawable.ic_warning_on else R.drawable.ic_warning_off,
                isHighlight = entity.isHighlight,
                hintText = translator.getString(
                    if (!isEligibleForCareLitigation) R.string.litigation_product_hint_buyer_text_without_care
                    else R.string.litigation_product_hint_buyer_text_with_care
                ),
                primaryButtonText = translator.getString(R.string.litigation_product_primary).takeIf { !entity.isHistory },
                primaryAction = ButtonAction.EVERYTHING_IS_FINALLY_OK.takeIf { !entity.isHistory },
                secondaryButtonText = translator.getString(R.string.litigation_product_secondary).takeIf { !entity.isHistory && isEligibleForArrangement },
                secondaryAction = ButtonAction.FIND_AMICABLY_SOLUTION.takeIf { !entity.isHistory && isEligibleForArrangement },
                tertiaryButtonText = translator.getString(R.string.litigation_product_tertiary).takeIf { !entity.isHistory && isEligibleForCareLitigation },
                tertiaryAction = ButtonAction.LET_KIABI_INTERVENE.takeIf { !entity.isHistory && isEligibleForCareLitigation },
                bottomButtonText = translator.getString(R.string.litigation_product_bottom).takeIf { !entity.isHistory },
                bottomAction = ButtonAction.SEE_HISTORY.takeIf { !entity.isHistory },
                litigationDetails = buildList {
                    // Sections are added in a fixed order: articles with a divider, issue
                    // description, category name, photos. Each is skipped when its source is null.
                    val issue = entity.event?.issues?.getOrNull(0)
                    val hasArticles = issue?.products?.isNotEmpty() == true
                    // The divider is added only together with the articles, so it never leads a
                    // list without them.
                    if (hasArticles) {
                        add(articlesList)
                        add(DetailContentItems.Divider)
                    }
                    // A null description skips the section, but an empty one still adds it with
                    // blank text.
                    issue?.description?.let { description ->
                        add(
                            DetailContentItems.TextContent(
                                title = translator.getString(R.string.litigation_product_details_title),
                                text = description
                            )
                        )
                    }

                    // The category name is shown under the origin title; a missing category or
                    // name leaves this section out.
                    entity.litigationCategory?.name?.let { origin ->
                        add(
                            DetailContentItems.TextContent(
                                title = translator.getString(R.string.litigation_product_origin_title),
                                text = origin
                            )
                        )
                    }

                    // A non-null but empty image list still adds a photos grid, whose title is
                    // formatted with 0.
                    issue?.images?.let { images ->
                        add(
                            DetailContentItems.PhotosGrid(
                                title = translator.getStringFormat(R.string.litigation_product_photos_title, images.size),
                                photos = images
                            )
                        )
                    }
                }
            )
        else DeliveryInfoUiModel(
            id = entity.id,
            title = translator.getString(R.string.litigation_product_title),
            desc = translator.getStringFormat(
                R.string.litigation_product_description_seller,
                entity.order.buyer?.nameNoIcon() ?: ""
            ),
            time = (entity.event?.createdAt ?: entity.order.created()).formatDateForEvents(),
            icon = if (entity.isHighlight) R.drawable.ic_error_on else R.drawable.ic_error_off,
            isHighlight = entity.isHighlight,
            primaryButtonText = translator.getString(R.string.litigation_product_secondary).takeIf { !entity.isHistory },
            primaryAction = ButtonAction.FIND_AMICABLY_SOLUTION.takeIf { !entity.isHistory },
            tertiaryButtonText = translator.getString(R.string.litigation_product_tertiary).takeIf { !entity.isHistory && isEligibleForCareLitigation },
            tertiaryAction = ButtonAction.LET_KIABI_INTERVENE.takeIf { !entity.isHistory && isEligibleForCareLitigation },
            hintText = translator.getString(
                if (!isEligibleForCareLitigation) R.string.litigation_product_hint_seller_text_without_care
                else R.string.litigation_product_hint_seller_text_with_care
            ),
            bottomButtonText = translator.getString(R.string.litigation_product_bottom).takeIf { !entity.isHistory },
            bottomAction = ButtonAction.SEE_HISTORY.takeIf { !entity.isHistory },
            litigationDetails = buildList {
                // Same section order and skip rules as the buyer's list above.
                val issue = entity.event?.issues?.getOrNull(0)
                val hasArticles = issue?.products?.isNotEmpty() == true
                if (hasArticles) {
                    add(articlesList)
                    add(DetailContentItems.Divider)
                }

                issue?.description?.let { description ->
                    add(
                        DetailContentItems.TextContent(
                            title = translator.getString(R.string.litigation_product_details_title),
                            text = description
                        )
                    )
                }

                entity.litigationCategory?.name?.let { origin ->
                    add(
                        DetailContentItems.TextContent(
                            title = translator.getString(R.string.litigation_product_origin_title),
                            text = origin
                        )
                    )
                }

                // As in the buyer's list, an empty image list still yields a grid titled with 0.
                issue?.images?.let { images ->
                    add(
                        DetailContentItems.PhotosGrid(
                            title = translator.getStringFormat(R.string.litigation_product_photos_title, images.size),
                            photos = images
                        )
                    )
                }
            }
        )
    }

    /**
     * Builds a description and bolds the first occurrence of a second translated phrase inside it.
     * When name is given, the description is formatted with it; otherwise it is loaded
     * unformatted, so callers whose text has no placeholder leave name out. If the phrase is not
     * found, the text comes back without any span.
     */
    private fun createDescriptionWithBoldText(
        @StringRes detailsStringId: Int,
        @StringRes boldTextStringId: Int,
        name: String? = null,
    ): CharSequence {
        val stringToBold = if (name == null) {
            translator.getString(detailsStringId)
        } else {
            translator.getStringFormat(detailsStringId, name)
        }
        val textToBold = translator.getString(boldTextStringId)
        val spannableString = SpannableStringBuilder(stringToBold)
        // Example: with "Reply within 2 days" and the phrase "2 days", indexOf gives 13 and the
        // span covers 13 to 19. An empty phrase matches at 0 and yields a zero-length span.
        val startIndex = stringToBold.indexOf(textToBold)
        if (startIndex >= 0) {
            val endIndex = startIndex + textToBold.length
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the bold from spreading to text inserted at either
            // edge of the range.
            spannableString.setSpan(
                android.text.style.StyleSpan(Typeface.BOLD),
                startIndex,
                endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        // Returned as a CharSequence so the span survives; converting it to a String would drop
        // the bold.
        return spannableString
    }

}
