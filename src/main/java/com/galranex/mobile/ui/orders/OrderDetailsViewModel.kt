/*
 * Drives the details screen of an order under litigation. It keeps the current order in
 * SavedStateHandle, loads that order's litigation view, and turns button presses into use-case
 * calls, tracking events and one-off navigation signals. The screen reads two LiveData streams:
 * uiState (Loading, Content wrapping a delivery-info model, or Idle) and sideEffect, which carries
 * Emitters. init should store the order first, because most handlers read it back from the saved
 * state and return early when it is absent. Server-side actions show a spinner on their button
 * slot, call a use case, clear the spinner and, on success, call refreshLitigationOrderData, which
 * re-fetches the order, re-saves it, patches the shared MarketplaceManager list and rebuilds the
 * model.
 */
package com.galranex.mobile.ui.orders

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galranex.mobile.R
import com.galranex.mobile.domain.faq.GetFaqUrlUseCase
import com.galranex.mobile.domain.order.AnswerLitigationArrangementUseCase
import com.galranex.mobile.domain.order.CancelLitigationUseCase
import com.galranex.mobile.domain.order.GetLitigationOrderByIdUseCase
import com.galranex.mobile.domain.order.ProposeLitigationArrangementUseCase
import com.galranex.mobile.domain.order.SwitchLitigationToCareUseCase
import com.galranex.mobile.enums.OrderStatus
import com.galranex.mobile.managers.APIManager
import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.contentful.LitigationCategory
import com.galranex.mobile.models.contentful.LitigationType
import com.galranex.mobile.models.faq.FaqUrlType
import com.galranex.mobile.models.marketplace.Order
import com.galranex.mobile.data.models.ReviewResponseModel
import com.galranex.mobile.presentation.compose.components.button.ButtonState
import com.galranex.mobile.presentation.litigation.models.LitigationCreationData
import com.galranex.mobile.ui.core.translator.Translator
import com.galranex.mobile.ui.orders.models.UiEvent
import com.galranex.mobile.ui.orders.models.UiState
import com.galranex.mobile.utils.extensions.tag
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Dependencies come from Koin through KoinComponent rather than the constructor, so only the
 * SavedStateHandle has to be supplied when the ViewModel is created.
 */
class OrderDetailsViewModel(private val savedStateHandle: SavedStateHandle) : ViewModel(),
    KoinComponent {
    /**
     * Each `by inject()` delegate is lazy, so a missing Koin definition fails at the first use of
     * that property, not at construction.
     */
    private val getLitigationOrderByIdUseCase: GetLitigationOrderByIdUseCase by inject()
    private val cancelLitigationUseCase: CancelLitigationUseCase by inject()
    private val switchLitigationToCareUseCase: SwitchLitigationToCareUseCase by inject()
    private val proposeLitigationArrangementUseCase: ProposeLitigationArrangementUseCase by inject()
    private val answerLitigationArrangementUseCase: AnswerLitigationArrangementUseCase by inject()
    private val deliveryInfoMapper: DeliveryInfoMapper by inject()
    private val translator: Translator by inject()
    private val getFaqUrlUseCase: GetFaqUrlUseCase by inject()

    /**
     * Holds Loading while a refresh is in flight, Content once the mapper returns a model, and
     * Idle when the fetch fails or the mapper returns null; the button-state helpers only act
     * while it holds Content.
     */
    private val _uiState = MutableLiveData<UiState>()
    val uiState: LiveData<UiState> = _uiState

    /**
     * One-off signals for the screen. Because LiveData keeps its last value, an observer that
     * attaches again, for example after a configuration change, is handed the most recent Emitters
     * value a second time.
     */
    private val _sideEffect = MutableLiveData<Emitters>()
    val sideEffect: LiveData<Emitters> = _sideEffect

    /**
     * Key under which the current order is kept in the SavedStateHandle; every handler that needs
     * the order reads it from here.
     */
    private val ORDER_STATE_HANDLE = "order_state_handle"

    /**
     * Must run before any handler that reads the saved order. Passing null clears it, and those
     * handlers then log and return without doing anything.
     */
    fun init(order: Order?) {
        savedStateHandle[ORDER_STATE_HANDLE] = order
    }

    /**
     * Refreshes litigation data when the order status is one handled by the delivery info mapper
     */
    fun handleOrderStatus(order: Order, orderStatus: OrderStatus) {
        // The check is on the order's id, not the order itself; without an id there is nothing to
        // fetch, so the method returns without refreshing.
        if (order.id == null) {
            Log.e(this.tag(), "handleOrderStatus: order is null")
            return
        }

        // If the order status matches one of the handled statuses, refresh litigation data
        if (DeliveryInfoMapper.Constants.deliveryStatusHandled.contains(orderStatus.value)) {
            // Only statuses whose value appears in DeliveryInfoMapper's handled list trigger a
            // fetch; any other status leaves uiState as it is.
            refreshLitigationOrderData(order.id?.toString(), shouldUpdateUi = true)
        }
    }

    /**
     * Handlers run on the main thread inside viewModelScope. Every event is a button click, handled
     * by its action whatever the slot.
     */
    fun onEvent(uiEvent: UiEvent) {
        viewModelScope.launch {
            onEventAction(uiEvent)
        }
    }

    /**
     * Re-fetches the order with its litigation data and rebuilds the screen model. With
     * shouldUpdateUi false, the model is rebuilt but the saved order, the shared order list and
     * the UpdateUi signal are all left untouched, so later button handlers keep reading the older
     * saved order.
     */
    fun refreshLitigationOrderData(orderId: String?, shouldUpdateUi: Boolean = true) {
        // An explicit id wins; a null argument falls back to the id of the order stored by init,
        // and the method returns if neither exists.
        val id = orderId ?: savedStateHandle.get<Order>(ORDER_STATE_HANDLE)?.id?.toString()

        if (id == null) {
            Log.e(this.tag(), "refreshLitigationOrderData: order id is null")
            return
        }
        viewModelScope.launch {
            // Replacing the state with Loading drops any Content, so a spinner set by
            // setButtonLoadingState does not survive a refresh; the next Content is built fresh by
            // the mapper.
            _uiState.value = UiState.Loading
            // The current Firebase token is read at call time and sent with the fetch.
            val result = getLitigationOrderByIdUseCase.execute(
                GetLitigationOrderByIdUseCase.InputParams(
                    id = id,
                    token = UserManager.firebaseToken
                )
            )
            // On failure the screen only drops to Idle; nothing is logged and no side effect is
            // emitted.
            result.fold(
                onSuccess = { params ->

                    // Determine if current user is the seller and get the review not addressed to them
                    val currentUserId = UserManager.galranexUser?.userId
                    val isSeller = currentUserId == params.order.seller?.userId
                    val carrierReview =
                        params.order.reviews?.firstOrNull { it.to != currentUserId }

                    // Get litigation category for the current litigation
                    val litigationTypes = withContext(Dispatchers.IO) {
                        // Litigation types are loaded on the IO dispatcher, then the rest of the
                        // block resumes on the coroutine's original dispatcher, where the LiveData
                        // writes below happen.
                        getLitigationTypes()
                    }
                    val litigationType = litigationTypes.firstOrNull {
                        // Only the first litigation is considered: the type whose slug equals that
                        // litigation's kind rawValue, e.g. kind rawValue "DELIVERY" selects the
                        // type with slug "DELIVERY". With no litigations or no match, the type and
                        // therefore the category are null.
                        it.slug == params.order.litigations?.getOrNull(0)?.kind?.rawValue
                    }
                    val litigationCategory = litigationType?.categories?.firstOrNull {
                        // The category is matched against the kind of the first issue of the first
                        // event of that first litigation; a null at any step gives a null
                        // category, which is passed on to the mapper as is.
                        it.type == params.order.litigations?.getOrNull(0)?.events?.getOrNull(0)?.issues?.getOrNull(0)?.kind
                    }

                    if (shouldUpdateUi) {
                        // Update the ui immediately
                        savedStateHandle[ORDER_STATE_HANDLE] = params.order
                        // The saved order is replaced first so that button handlers read the
                        // fetched data, then the same order is pushed into the shared marketplace
                        // list and announced via UpdateUi.
                        updateMarketplaceManagerOrders(params.order)

                        _sideEffect.value = Emitters.UpdateUi(params.order)
                    }

                    val uiModel = deliveryInfoMapper.convertToModel(
                        DeliveryInfoMapper.InputParams(
                            isBatch2Available = UserManager.remoteConfig.getBoolean("show_litigation_lot2"),
                            myUserId = UserManager.galranexUser?.userId ?: "",
                            id = params.order.id.toString(),
                            status = params.order.status,
                            litigation = params.order.litigations?.getOrNull(0),
                            event = params.order.litigations?.getOrNull(0)?.events?.getOrNull(0),
                            isSeller = isSeller,
                            order = params.order,
                            review = carrierReview,
                            litigationCategory = litigationCategory,
                            isHighlight = true
                        )

                    )

                    if (uiModel != null) {
                        // A null model from the mapper means nothing can be shown for this order,
                        // so the state becomes Idle instead of Content.
                        _uiState.value = UiState.Content(uiModel)
                    } else {
                        _uiState.value = UiState.Idle
                    }

                },
                onFailure = {
                    _uiState.value = UiState.Idle
                }
            )
        }
    }

    /**
     * Replaces the updated order in the marketplace orders live data
     */
    private fun updateMarketplaceManagerOrders(updatedOrder: Order) {
        // Works on a copy so the LiveData gets a new list instance. Matching is by id: with orders
        // [A, B, C] and an updated B, the list becomes [A, B', C]; an order whose id is not
        // present is not appended, and the LiveData is not written at all.
        val currentOrders = MarketplaceManager.orders.value?.toMutableList() ?: mutableListOf()
        val index = currentOrders.indexOfFirst { it.id == updatedOrder.id }
        if (index != -1) {
            currentOrders[index] = updatedOrder
            MarketplaceManager.orders.value = currentOrders
        }
    }

    /**
     * Maps each action to the button slot that shows it and sets that slot to a spinner or back to
     * Enabled. Reset always yields Enabled, whatever the slot held before. When uiState is not
     * Content, e.g. Loading during a refresh, the call does nothing.
     */
    fun setButtonLoadingState(action: UiEvent.ButtonAction, isLoading: Boolean) {
        // Update the UI State for the button loading state
        val buttonLoadingState =
            if (isLoading) ButtonState.ShowCircularIndicator else ButtonState.Enabled
        (_uiState.value as? UiState.Content)?.let { uiState ->
            when (action) {
                // These actions sit in the secondary slot.
                UiEvent.ButtonAction.DELIVERY_ISSUE,
                UiEvent.ButtonAction.PRODUCT_ISSUE,
                UiEvent.ButtonAction.ARRANGEMENT_REJECT_OFFER -> {
                    val newUiState = uiState.deliveryInfoUiModel.copy(
                        secondaryButtonState = buttonLoadingState
                    )
                    _uiState.value = UiState.Content(newUiState)
                }
                // These actions sit in the primary slot.
                UiEvent.ButtonAction.SEE_DELIVERY,
                UiEvent.ButtonAction.RATE_ORDER,
                UiEvent.ButtonAction.EVERYTHING_IS_OK,
                UiEvent.ButtonAction.ARRANGEMENT_ACCEPT_OFFER,
                UiEvent.ButtonAction.EVERYTHING_IS_FINALLY_OK -> {
                    val newUiState = uiState.deliveryInfoUiModel.copy(
                        primaryButtonState = buttonLoadingState
                    )
                    _uiState.value = UiState.Content(newUiState)
                }

                // This action can be in either slot, so the model's primaryAction decides: if it
                // is FIND_AMICABLY_SOLUTION the primary slot changes, otherwise the secondary one.
                UiEvent.ButtonAction.FIND_AMICABLY_SOLUTION -> {
                    val newUiState =
                        if (uiState.deliveryInfoUiModel.primaryAction == UiEvent.ButtonAction.FIND_AMICABLY_SOLUTION) {
                            uiState.deliveryInfoUiModel.copy(
                                primaryButtonState = buttonLoadingState
                            )
                        } else {
                            uiState.deliveryInfoUiModel.copy(
                                secondaryButtonState = buttonLoadingState
                            )
                        }
                    _uiState.value = UiState.Content(newUiState)
                }

                // The intervene action is the only one in the tertiary slot.
                UiEvent.ButtonAction.LET_KIABI_INTERVENE -> {
                    val newUiState = uiState.deliveryInfoUiModel.copy(
                        tertiaryButtonState = buttonLoadingState
                    )
                    _uiState.value = UiState.Content(newUiState)
                }

                // History sits in the bottom slot.
                UiEvent.ButtonAction.SEE_HISTORY -> {
                    val newUiState = uiState.deliveryInfoUiModel.copy(
                        bottomButtonState = buttonLoadingState
                    )
                    _uiState.value = UiState.Content(newUiState)
                }
            }
        }
    }

    /**
     * Routes a button action to its handler. Some only emit a screen, some also send tracking, and
     * some start network work with a spinner on the matching slot.
     */
    internal fun handleButtonAction(buttonAction: UiEvent.ButtonAction) {
        when (buttonAction) {
            // Opens the amicable-settlement input; the proposal itself is sent later by
            // onAmicableSolutionFound.
            UiEvent.ButtonAction.FIND_AMICABLY_SOLUTION -> {
                findAmicablySolution()
            }

            UiEvent.ButtonAction.RATE_ORDER -> {
                _sideEffect.value = Emitters.ShowScreen.RateOrder
            }

            UiEvent.ButtonAction.SEE_DELIVERY -> {
                _sideEffect.value = Emitters.ShowScreen.SeeDelivery
            }

            // The spinner is turned on here but never cleared in this class; ApproveOrder carries
            // the action so the button whose spinner was started can be identified.
            UiEvent.ButtonAction.EVERYTHING_IS_OK -> {
                setButtonLoadingState(buttonAction, true)
                _sideEffect.value = Emitters.ApproveOrder(buttonAction)
            }

            UiEvent.ButtonAction.ARRANGEMENT_ACCEPT_OFFER -> handleAcceptOffer(buttonAction)

            // Only opens a confirmation dialog; the cancellation runs in
            // onEverythingFinallyOkConfirmed.
            UiEvent.ButtonAction.EVERYTHING_IS_FINALLY_OK -> {
                _sideEffect.value = Emitters.ShowScreen.ShowEverythingFinallyOkDialog
            }

            // Fetches the order again only to get a current litigation opening deadline; the
            // LitigationCreationData still carries the saved order, paired with a fixed DELIVERY
            // type that has an empty name and no categories.
            UiEvent.ButtonAction.DELIVERY_ISSUE -> {
                val order =
                    requireOrder(savedStateHandle.get<Order>(ORDER_STATE_HANDLE)) ?: return
                sendTracking("open_a_delivery_dispute_declaration_form", order)
                setButtonLoadingState(buttonAction, true)
                // Get order litigation opening deadline
                viewModelScope.launch {
                    val result = getLitigationOrderByIdUseCase.execute(
                        GetLitigationOrderByIdUseCase.InputParams(
                            id = order.id.toString(),
                            token = UserManager.firebaseToken
                        )
                    )
                    // The spinner is cleared on both outcomes; on failure nothing is emitted, so
                    // the form does not open.
                    result.fold(
                        onSuccess = { params ->
                            _sideEffect.value = Emitters.ShowScreen.SignalDeliveryIssue(
                                litigationCreationData = LitigationCreationData(
                                    litigationTimeDeadline = params.order.litigationOpeningDeadline,
                                    order = order,
                                    litigationType = LitigationType(
                                        slug = "DELIVERY",
                                        name = "",
                                        categories = emptyList()
                                    )
                                )
                            )
                            setButtonLoadingState(buttonAction, false)
                        },
                        onFailure = { _ ->
                            Log.e(
                                tag(),
                                "Delivery issue handling error, could not pursue litigation"
                            )
                            setButtonLoadingState(buttonAction, false)
                        }
                    )
                }

            }

            UiEvent.ButtonAction.ARRANGEMENT_REJECT_OFFER -> handleRejectOffer(buttonAction)

            // Unlike the delivery case, there is no network call: the deadline comes from the
            // saved order, and its products are passed, or an empty list when they are null.
            UiEvent.ButtonAction.PRODUCT_ISSUE -> {
                val order =
                    requireOrder(savedStateHandle.get<Order>(ORDER_STATE_HANDLE)) ?: return
                sendTracking("open_a_dispute_declaration_form", order)
                _sideEffect.value = Emitters.ShowScreen.SignalDeliveryIssue(
                    litigationCreationData = LitigationCreationData(
                        litigationTimeDeadline = order.litigationOpeningDeadline,
                        order = order,
                        products = order.products ?: emptyList()
                    )
                )
            }

            UiEvent.ButtonAction.LET_KIABI_INTERVENE -> letKiabiIntervene(buttonAction)
            // Builds the history screen from the saved order's litigations, not a fresh fetch,
            // using the same first-litigation type and category matching as
            // refreshLitigationOrderData.
            UiEvent.ButtonAction.SEE_HISTORY -> {
                val order =
                    requireOrder(savedStateHandle.get<Order>(ORDER_STATE_HANDLE)) ?: return
                val litigations = order.litigations
                // Get litigation category for the current litigation
                setButtonLoadingState(buttonAction, true)
                viewModelScope.launch {
                    // Any exception from loading the types is caught so the spinner is cleared and
                    // the history screen is simply not shown.
                    try {
                        val litigationTypes = withContext(Dispatchers.IO) {
                            getLitigationTypes()
                        }
                        val litigationType = litigationTypes.firstOrNull {
                            it.slug == litigations?.getOrNull(0)?.kind?.rawValue
                        }
                        val litigationCategory = litigationType?.categories?.firstOrNull {
                            it.type == litigations?.getOrNull(0)?.events?.getOrNull(0)?.issues?.getOrNull(
                                0
                            )?.kind
                        }
                        setButtonLoadingState(buttonAction, false)

                        // The review passed on is the first one whose recipient is not the current
                        // user, the same rule the refresh uses.
                        _sideEffect.value = Emitters.ShowScreen.SeeHistory(
                            order = order,
                            review = order.reviews?.firstOrNull {
                                it.to != UserManager.galranexUser?.userId
                            },
                            litigationCategory = litigationCategory
                        )

                    } catch (e: Exception) {
                        Log.e(tag(), "Error handling see history action", e)
                        setButtonLoadingState(buttonAction, false)
                    }
                }
            }

        }
    }

    /**
     * Only records the cancellation; nothing on screen or on the server changes.
     */
    fun onAmicableSolutionCancelled() {
        val order = requireOrder(savedStateHandle.get<Order>(ORDER_STATE_HANDLE)) ?: return
        sendTracking("cancel_amicable_settlement", order)
    }

    /**
     * Sends the settlement proposal for the saved order's first litigation. The amount is narrowed
     * from Double to Float for the request, so e.g. 12.5 is sent as 12.5f.
     */
    fun onAmicableSolutionFound(amount: Double, explanation: String) {
        val order = requireOrder(savedStateHandle.get<Order>(ORDER_STATE_HANDLE)) ?: return
        sendTracking("confirm_amicable_settlement", order)
        setButtonLoadingState(UiEvent.ButtonAction.FIND_AMICABLY_SOLUTION, true)
        viewModelScope.launch {
            val result = proposeLitigationArrangementUseCase.execute(
                ProposeLitigationArrangementUseCase.InputParams(
                    token = UserManager.firebaseToken,
                    orderId = order.id.toString(),
                    litigationId = (order.litigations?.getOrNull(0)?.id).toString(),
                    amount = amount.toFloat(),
                    message = explanation
                )
            )
            // On success the spinner is cleared before the refresh, which then replaces the whole
            // Content and rebuilds the button states from the mapper.
            result.fold(
                onSuccess = { _ ->
                    setButtonLoadingState(UiEvent.ButtonAction.FIND_AMICABLY_SOLUTION, false)
                    // refresh litigation order data
                    refreshLitigationOrderData(order.id.toString())

                },
                onFailure = { exception ->
                    setButtonLoadingState(UiEvent.ButtonAction.FIND_AMICABLY_SOLUTION, false)
                    Log.e(tag(), "Error cancelling litigation", exception)
                }
            )
        }
    }

    /**
     * The order may be null; the carrier id is then null too, and both are passed to the FAQ use
     * case as they are.
     */
    fun showChat(
        order: Order?
    ) {
        viewModelScope.launch {
            val response = getFaqUrlUseCase.execute(
                GetFaqUrlUseCase.InputParams(
                    user = UserManager.user,
                    faqUrlType = FaqUrlType.Order(
                        order = order,
                        carrierId = order?.carrierId
                    )
                )
            )
            // On success the chat screen opens with a translated title and the returned URL; on
            // failure the error is only logged and nothing is emitted.
            response.onSuccess { url ->
                Log.e(tag(), "url: $url")

                _sideEffect.value = Emitters.ShowScreen.ShowChat(
                    title = translator.getString(R.string.litigation_button_contact_us),
                    url = url
                )
            }
                .onFailure {
                    Log.e(tag(), "error: $it")
                }
        }
    }

    /**
     * The litigation types and their categories from Contentful.
     */
    private suspend fun getLitigationTypes(): List<LitigationType> = APIManager.fetchLitigationTypes()

    /**
     * Sends one "button_clicked" event for the litigations feature with the given button name, the
     * order status and the user's role.
     */
    private fun sendTracking(actionTitle: String, order: Order) {
        // The role is "seller" when the current user's userId equals the order seller's userId and
        // "buyer" in every other case.
        val userRole =
            if (UserManager.galranexUser?.userId == order.seller?.userId) "seller" else "buyer"
        // The user_id property comes from UserManager.user's id, with an empty string when there
        // is no user; this is a different object from the galranexUser used for the role.
        TrackerManager.trackEvent(
            name = "button_clicked",
            properties = hashMapOf(
                "feature" to "litigations",
                "button" to actionTitle,
                "user_id" to (UserManager.user?.id ?: ""),
                "user_role" to userRole,
                "status" to OrderStatus.from(order.status)
            )
        )
    }

    /**
     * Returns the order unchanged or logs and returns null, so callers can write
     * `requireOrder(...) ?: return`.
     */
    private fun requireOrder(order: Order?): Order? {
        val safeOrder = order ?: run {
            Log.e(this@OrderDetailsViewModel.tag(), "Order is null")
            return null
        }
        return safeOrder
    }

    /**
     * Moves the first litigation into care. Here the refresh is started before the spinner is
     * cleared, whereas the other server actions clear the spinner first.
     */
    private fun letKiabiIntervene(buttonAction: UiEvent.ButtonAction) {
        val order =
            requireOrder(savedStateHandle.get<Order>(ORDER_STATE_HANDLE)) ?: return

        sendTracking("involve_Galranex", order)
        setButtonLoadingState(buttonAction, true)
        viewModelScope.launch {
            val result = switchLitigationToCareUseCase.execute(
                SwitchLitigationToCareUseCase.InputParams(
                    token = UserManager.firebaseToken,
                    orderId = order.id.toString(),
                    litigationId = (order.litigations?.getOrNull(0)?.id).toString()
                )
            )
            result.fold(
                onSuccess = { _ ->
                    // refresh litigation order data
                    refreshLitigationOrderData(order.id.toString())
                    setButtonLoadingState(buttonAction, false)
                },
                onFailure = { _ ->
                    Log.e(tag(), "Let Kiabi intervene error, could not pursue litigation")
                    setButtonLoadingState(buttonAction, false)
                }
            )
        }
    }

    /**
     * Opens the settlement input with a range from 0.0 up to the first litigation's
     * maxBuyerAmount.
     */
    private fun findAmicablySolution() {
        var maxAmount = 0.0
        val order =
            requireOrder(savedStateHandle.get<Order>(ORDER_STATE_HANDLE)) ?: return

        val litigations = order.litigations
        sendTracking("ask_amicable_settlement", order)
        // A null or zero maxBuyerAmount leaves the maximum at 0.0; otherwise, e.g. 25f becomes
        // 25.0.
        litigations?.firstOrNull()?.maxBuyerAmount?.takeIf { it != 0f }?.let {
            maxAmount = it.toDouble()
        }
        _sideEffect.value = Emitters.ShowScreen.ShowAmicableSolution(
            minAmount = 0.0,
            maxAmount = maxAmount
        )
    }

    /**
     * Only tracks and asks for confirmation; the server call happens in onArrangementAccepted.
     */
    private fun handleAcceptOffer(buttonAction: UiEvent.ButtonAction) {
        val order =
            requireOrder(savedStateHandle.get<Order>(ORDER_STATE_HANDLE)) ?: return
        sendTracking("accept_arrangement_offer", order)
        _sideEffect.value = Emitters.ShowScreen.ShowArrangementAcceptConfirmation
    }

    /**
     * Shows the refusal sheet with the other party's name; the server call happens in
     * onArrangementRejected.
     */
    private fun handleRejectOffer(buttonAction: UiEvent.ButtonAction) {
        val order =
            requireOrder(savedStateHandle.get<Order>(ORDER_STATE_HANDLE)) ?: return
        // Despite the name, the value is the counterpart's name: the buyer's when the current user
        // is the seller, the seller's otherwise, and an empty string when that party or the name
        // is null.
        val sellerName = if (UserManager.galranexUser?.userId == order.seller?.userId) {
            order.buyer?.nameNoIcon()
        } else {
            order.seller?.nameNoIcon()
        } ?: ""
        sendTracking("reject_arrangement_offer", order)
        _sideEffect.value = Emitters.ShowScreen.ShowArrangementRefusalBottomSheet(
            sellerName = sellerName
        )
    }

    /**
     * Accepts the arrangement attached to the first event of the first litigation in the saved
     * order.
     */
    fun onArrangementAccepted() {
        val order =
            requireOrder(savedStateHandle.get<Order>(ORDER_STATE_HANDLE)) ?: return

        // Without an arrangement there is nothing to answer, so the method returns before tracking
        // or showing a spinner.
        val arrangement = order.litigations?.firstOrNull()?.events?.firstOrNull()?.arrangement
        if (arrangement == null) {
            Log.e(this@OrderDetailsViewModel.tag(), "onArrangementAccepted: arrangement is null")
            return
        }
        sendTracking("accept_amicable_settlement", order)
        setButtonLoadingState(UiEvent.ButtonAction.ARRANGEMENT_ACCEPT_OFFER, true)
        viewModelScope.launch {
            val result = answerLitigationArrangementUseCase.execute(
                AnswerLitigationArrangementUseCase.InputParams.Accept(
                    token = UserManager.firebaseToken,
                    orderId = order.id.toString(),
                    litigationId = (order.litigations?.firstOrNull()?.id).toString(),
                    arrangementId = (arrangement.id).toString()
                )
            )
            result.fold(
                onSuccess = { _ ->
                    setButtonLoadingState(UiEvent.ButtonAction.ARRANGEMENT_ACCEPT_OFFER, false)
                    // refresh litigation order data
                    refreshLitigationOrderData(order.id.toString())

                },
                onFailure = { exception ->
                    setButtonLoadingState(UiEvent.ButtonAction.ARRANGEMENT_ACCEPT_OFFER, false)
                    Log.e(tag(), "Error accepting arrangement", exception)
                }
            )
        }
    }

    /**
     * Rejects the same first-event arrangement and sends the user's explanation as the message.
     */
    fun onArrangementRejected(explanation: String) {
        val order =
            requireOrder(savedStateHandle.get<Order>(ORDER_STATE_HANDLE)) ?: return

        // Same guard as in onArrangementAccepted: no arrangement means an early return with no
        // spinner and no request.
        val arrangement = order.litigations?.firstOrNull()?.events?.firstOrNull()?.arrangement
        if (arrangement == null) {
            Log.e(this@OrderDetailsViewModel.tag(), "onArrangementRejected: arrangement is null")
            return
        }
        setButtonLoadingState(UiEvent.ButtonAction.ARRANGEMENT_REJECT_OFFER, true)
        viewModelScope.launch {
            val result = answerLitigationArrangementUseCase.execute(
                AnswerLitigationArrangementUseCase.InputParams.Reject(
                    token = UserManager.firebaseToken,
                    orderId = order.id.toString(),
                    litigationId = (order.litigations?.firstOrNull()?.id).toString(),
                    arrangementId = (arrangement.id).toString(),
                    message = explanation
                )
            )
            result.fold(
                onSuccess = { _ ->
                    setButtonLoadingState(UiEvent.ButtonAction.ARRANGEMENT_REJECT_OFFER, false)
                    // refresh litigation order data
                    refreshLitigationOrderData(order.id.toString())

                },
                onFailure = { exception ->
                    setButtonLoadingState(UiEvent.ButtonAction.ARRANGEMENT_REJECT_OFFER, false)
                    Log.e(tag(), "Error rejecting arrangement", exception)
                }
            )
        }
    }


    /**
     * Runs after the user confirms the dialog opened by EVERYTHING_IS_FINALLY_OK, and cancels the
     * first litigation of the saved order.
     */
    fun onEverythingFinallyOkConfirmed() {
        val order =
            requireOrder(savedStateHandle.get<Order>(ORDER_STATE_HANDLE)) ?: return

        sendTracking("cancel_a_dispute_declaration", order)
        setButtonLoadingState(UiEvent.ButtonAction.EVERYTHING_IS_FINALLY_OK, true)
        viewModelScope.launch {
            // The spinner set above sits in the primary slot, matching how setButtonLoadingState
            // places EVERYTHING_IS_FINALLY_OK.
            val result = cancelLitigationUseCase.execute(
                CancelLitigationUseCase.InputParams(
                    token = UserManager.firebaseToken,
                    orderId = order.id.toString(),
                    litigationId = (order.litigations?.getOrNull(0)?.id).toString()
                )
            )
            result.fold(
                onSuccess = { _ ->
                    setButtonLoadingState(UiEvent.ButtonAction.EVERYTHING_IS_FINALLY_OK, false)
                    // refresh litigation order data
                    refreshLitigationOrderData(order.id.toString())

                },
                onFailure = { exception ->
                    setButtonLoadingState(UiEvent.ButtonAction.EVERYTHING_IS_FINALLY_OK, false)
                    Log.e(tag(), "Error cancelling litigation", exception)
                }
            )
        }
    }

    /**
     * Every value that goes out through sideEffect. Being sealed, a `when` over it in Kotlin can
     * cover all cases without an else branch.
     */
    sealed class Emitters {
        /**
         * Emitted when the order has been updated and the UI should be updated
         */
        data class UpdateUi(val order: Order) : Emitters()

        /**
         * Button triggered screen displays
         */
        sealed class ShowScreen : Emitters() {
            /**
             * Emitted directly by the RATE_ORDER action, with no tracking and no spinner.
             */
            data object RateOrder : ShowScreen()
            data object SeeDelivery : ShowScreen()
            /**
             * Built by showChat from the FAQ use case's URL and a translated title.
             */
            data class ShowChat(
                val title: String,
                val url: String
            ) : ShowScreen()

            /**
             * Used for both the delivery-issue and the product-issue actions; the
             * LitigationCreationData they build differs.
             */
            data class SignalDeliveryIssue(
                val litigationCreationData: LitigationCreationData
            ) : ShowScreen()

            data object SignalIssue : ShowScreen()
            /**
             * The handler sets minAmount to 0.0 and takes maxAmount from the first litigation, or
             * 0.0 when it has none.
             */
            data class ShowAmicableSolution(
                val minAmount: Double,
                val maxAmount: Double
            ) : ShowScreen()


            data object ShowArrangementAcceptConfirmation : ShowScreen()
            /**
             * sellerName holds whichever party is not the current user, as worked out in
             * handleRejectOffer.
             */
            data class ShowArrangementRefusalBottomSheet(val sellerName: String) : ShowScreen()
            data object ShowEverythingFinallyOkDialog : ShowScreen()
            /**
             * Carries the saved order together with the review and category chosen by the
             * SEE_HISTORY action; both may be null.
             */
            data class SeeHistory(
                val order: Order,
                val review: ReviewResponseModel?,
                val litigationCategory: LitigationCategory?
            ) : ShowScreen()
        }

        /**
         * The action is carried with the signal because the EVERYTHING_IS_OK spinner is started
         * before emitting and is not cleared in this class.
         */
        data class ApproveOrder(val action: UiEvent.ButtonAction) : Emitters()
    }

}
