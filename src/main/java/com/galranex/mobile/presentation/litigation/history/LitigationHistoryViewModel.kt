/*
 * Builds a newest-first timeline for a litigation history screen and exposes it through LiveData.
 * The timeline merges an order's own events with the events of the litigations those order events
 * point to. init keeps only order events whose name is in the mapper's handled set and places each
 * linked litigation's events right after the order event that references it. It then drops
 * repeated ids, sorts by date descending and turns each entry into a row through
 * DeliveryInfoMapper. onEvent turns back and rate clicks into values on sideEffect, and uiState
 * stays empty until init runs.
 */
package com.galranex.mobile.presentation.litigation.history

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.galranex.mobile.R
import com.galranex.mobile.data.models.LitigationEvent
import com.galranex.mobile.data.models.LitigationEventStatus
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.contentful.LitigationCategory
import com.galranex.mobile.models.marketplace.Order
import com.galranex.mobile.models.marketplace.OrderEvent
import com.galranex.mobile.presentation.litigation.history.models.UiEvent
import com.galranex.mobile.presentation.litigation.history.models.UiState
import com.galranex.mobile.ui.core.translator.Translator
import com.galranex.mobile.ui.orders.DeliveryInfoMapper
import com.galranex.mobile.utils.extensions.tag
import java.util.Date
import org.koin.core.component.KoinComponent

class LitigationHistoryViewModel(
    private val translator: Translator,
    private val deliveryInfoMapper: DeliveryInfoMapper
) : ViewModel(),
    KoinComponent {

    /**
     * Wraps either kind of event so both can be deduplicated, sorted and mapped in one list; the
     * litigation variant also carries its litigation's id, which the mapper input needs.
     */
    private sealed class EventWrapper {
        data class OrderEventWrapper(val event: OrderEvent) : EventWrapper()
        data class LitigationEventWrapper(
            val event: LitigationEvent,
            val litigationId: Int
        ) : EventWrapper()

        /**
         * Sort key: the creation time, read from created for order events and from createdAt for
         * litigation events.
         */
        fun getDate(): Date {
            return when (this) {
                is OrderEventWrapper -> event.created
                is LitigationEventWrapper -> event.createdAt
            }
        }
    }

    /**
     * Values set on sideEffect for the screen to act on; back sends OnFinish with success false.
     */
    sealed interface Emitters {
        data class OnFinish(val success: Boolean) : Emitters
        data object OnRateClicked : Emitters
    }

    private val _uiState = MutableLiveData<UiState>()
    val uiState: LiveData<UiState> get() = _uiState

    private val _sideEffect = MutableLiveData<Emitters>()
    val sideEffect: LiveData<Emitters> get() = _sideEffect

    fun init(order: Order?, litigationCategory: LitigationCategory?) {
        // Without an order there is nothing to build, so a generic error state is set and no
        // content is produced.
        if (order == null) {
            Log.e(tag(), "order is null for history litigation")
            _uiState.value =
                UiState.Error(
                    title = translator.getString(R.string.error_generic_title),
                    message = translator.getString(R.string.error_generic_message)
                )
            return
        }

        // Read once per init and passed to every row as isBatch2Available.
        val isLitigationColorsReviewEntryEnabled =
            UserManager.remoteConfig.getBoolean("show_litigation_lot2")


        val eventsUI = order
            .events
            .filter {
                    // Order events outside the handled set are dropped first, so the litigation
                    // events they link to are never added either.
                    it.name in DeliveryInfoMapper.Constants.eventsStatusHandled
            }
            .flatMap { event ->
                buildList {
                    add(EventWrapper.OrderEventWrapper(event))

                    // orderLitigationId is compared as a string against each litigation's
                    // id.toString(); if no litigation matches, only the order event is added.
                    if (event.orderLitigationId != null) {
                        val litigation =
                            order.litigations?.firstOrNull { it.id.toString() == event.orderLitigationId }

                        // Created and RESOLVED litigation events are left out of the list; the
                        // created event reaches the order-event row through its event parameter
                        // instead.
                        litigation?.events?.forEach { litigationEvent ->
                            if (!LitigationEventStatus.isCreated(litigationEvent.status)
                                && litigationEvent.status != LitigationEventStatus.RESOLVED
                            ) {
                                add(
                                    EventWrapper.LitigationEventWrapper(
                                        litigationEvent,
                                        litigation.id
                                    )
                                )
                            }
                        }
                    }
                }
            }.distinctBy {
                // Keeps only the first entry for each id, whichever wrapper kind it came from, so
                // litigation events reached through several order events appear once.
                when (it) {
                    is EventWrapper.LitigationEventWrapper -> it.event.id
                    is EventWrapper.OrderEventWrapper -> it.event.id
                }
            }
            .sortedByDescending { it.getDate() }
            .mapIndexed { index, eventWrapper ->
                when (eventWrapper) {
                    is EventWrapper.OrderEventWrapper -> {
                        // The row id joins the event's id, name, created, updated and origin
                        // values.
                        val event = eventWrapper.event
                        // After the descending sort, index 0 is the newest entry, so only that row
                        // gets isHighlight. isSeller compares the current user id with the
                        // seller's. review is the first review whose recipient is not the current
                        // user.
                        deliveryInfoMapper.convertToModel(
                            DeliveryInfoMapper.InputParams(
                                isBatch2Available = isLitigationColorsReviewEntryEnabled,
                                myUserId = UserManager.galranexUser?.userId ?: "",
                                id = "order_event_${event.id}" +
                                        "_name_${event.name}" +
                                        "_${event.created}" +
                                        "_${event.updated}" +
                                        "_${event.origin}",
                                status = event.name,
                                isSeller = UserManager.galranexUser?.userId == order.seller?.userId,
                                litigation = if (event.orderLitigationId != null) {
                                    // A linked order event uses its own litigation.
                                    order.litigations?.firstOrNull { it.id.toString() == event.orderLitigationId }
                                } else {
                                    // An unlinked order event gets the order's first litigation,
                                    // or null when there is none.
                                    order.litigations?.firstOrNull()
                                },
                                review = order.reviews?.firstOrNull { it.to != UserManager.galranexUser?.userId },
                                order = order,
                                litigationCategory = litigationCategory,
                                isHighlight = index == 0,
                                isHistory = true,
                                event = if (event.orderLitigationId != null) {
                                    // Only a linked order event gets an event here: the linked
                                    // litigation's first event whose status counts as created.
                                    order.litigations?.firstOrNull { it.id.toString() == event.orderLitigationId }?.events
                                        ?.firstOrNull { evt -> LitigationEventStatus.isCreated(evt.status) }
                                } else {
                                    null
                                }
                            )
                        )
                    }

                    is EventWrapper.LitigationEventWrapper -> {
                        val event = eventWrapper.event
                        // Litigation rows take their status from the litigation event and find
                        // their litigation by the wrapped int id.
                        deliveryInfoMapper.convertToModel(
                            DeliveryInfoMapper.InputParams(
                                isBatch2Available = isLitigationColorsReviewEntryEnabled,
                                myUserId = UserManager.galranexUser?.userId ?: "",
                                id = "lit_${eventWrapper.litigationId}_event_${event.id}_" +
                                        "${event.createdBy}_${event.createdAt}",
                                status = event.status.name,
                                isSeller = UserManager.galranexUser?.userId == order.seller?.userId,
                                litigation = order.litigations?.firstOrNull { it.id == eventWrapper.litigationId },
                                review = order.reviews?.firstOrNull { it.to != UserManager.galranexUser?.userId },
                                order = order,
                                event = event,
                                litigationCategory = litigationCategory,
                                isHighlight = index == 0,
                                isHistory = true
                            )
                        )
                    }
                }
            }
            .filterNotNull()


        // Nulls from convertToModel are removed only after indexing, so if the newest entry maps
        // to null, no remaining row is highlighted.
        _uiState.value = UiState.Content(eventsUI)
    }


    fun onEvent(uiEvent: UiEvent) {
        // Each click only sets sideEffect; the observing screen decides what to do next.
        when (uiEvent) {
            is UiEvent.OnBackClicked -> _sideEffect.value = Emitters.OnFinish(success = false)
            is UiEvent.OnRateClicked -> {
                _sideEffect.value = Emitters.OnRateClicked
            }
        }
    }


}
