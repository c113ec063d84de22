/*
 * Runs a two-step issue picker for an order. It loads litigation types from saved state or the API
 * and shows them as a main list, then shows the categories of the chosen type. After a category is
 * picked, it either creates a litigation at once or hands off to another screen. Screen content
 * flows through uiState, while navigation and web-view requests go out once each through
 * sideEffect. The chosen type and category build up in litigationData by copying. `init` saves the
 * creation data and starts the fetch, and `onEvent` dispatches on whichever UiState is current.
 */
package com.galranex.mobile.presentation.litigation.signalissue

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galranex.mobile.R
import com.galranex.mobile.domain.faq.GetFaqUrlUseCase
import com.galranex.mobile.domain.order.CreateLitigationUseCase
import com.galranex.mobile.managers.APIManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.contentful.LitigationType
import com.galranex.mobile.models.faq.FaqUrlType
import com.galranex.mobile.presentation.core.SingleLiveEvent
import com.galranex.mobile.presentation.litigation.models.LitigationCreationData
import com.galranex.mobile.presentation.litigation.signalissue.mappers.LitigationCategoryMapper
import com.galranex.mobile.presentation.litigation.signalissue.mappers.LitigationTypeMapper
import com.galranex.mobile.presentation.litigation.signalissue.models.UiEvent
import com.galranex.mobile.presentation.litigation.signalissue.models.UiState
import com.galranex.mobile.ui.core.translator.Translator
import com.galranex.mobile.utils.extensions.formatDateForEvents
import com.galranex.mobile.utils.extensions.formatTo
import com.galranex.mobile.utils.extensions.tag
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent

/**
 * Dependencies come through the constructor. API, tracking and user data are reached through the
 * APIManager, TrackerManager and UserManager objects.
 */
class SignalIssueViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val translator: Translator,
    private val litigationTypeMapper: LitigationTypeMapper,
    private val litigationCategoryMapper: LitigationCategoryMapper,
    private val createLitigationUseCase: CreateLitigationUseCase,
    private val getFaqUrlUseCase: GetFaqUrlUseCase
) : ViewModel(), KoinComponent {

    private val _uiState = MutableLiveData<UiState>()
    val uiState: LiveData<UiState> = _uiState
    /**
     * Kept apart from uiState so that finish and web-view requests act as one-off actions rather
     * than as screen content.
     */
    private val _sideEffect = SingleLiveEvent<SideEffect>()
    val sideEffect: LiveData<SideEffect> = _sideEffect
    private val LITIGATION_TYPE_EXTRA = "LITIGATION_TYPE_EXTRA"
    /**
     * Read at construction from the key `init` writes to. After that, selections replace it in
     * memory with copies, and those copies are not written back to saved state.
     */
    private var litigationData: LitigationCreationData? = savedStateHandle.get<LitigationCreationData?>("LITIGATION_CREATION_DATA_EXTRA")

    fun init(litigationData: LitigationCreationData?) {
        savedStateHandle["LITIGATION_CREATION_DATA_EXTRA"] = litigationData
        viewModelScope.launch {
            launchLitigationFetch()
        }
    }

    /**
     * On the cached path the deadline is formatted with formatTo and falls back to an empty
     * string. On the fetched path it uses formatDateForEvents with the given pattern and may stay
     * null.
     */
    private suspend fun launchLitigationFetch() {
        // Litigation types already fetched are kept in the saved state
        savedStateHandle.get<List<LitigationType>>(LITIGATION_TYPE_EXTRA)?.also { litigationTypes ->
            val date = litigationData?.litigationTimeDeadline?.formatTo() ?: ""
            val litigationTypesModels = litigationTypeMapper.convertToModel(litigationTypes)
            _uiState.value = UiState.ContentMainIssue(date, litigationTypesModels)
            return
        }

        try {
            val litigationTypes = withContext(Dispatchers.IO) {
                APIManager.fetchLitigationTypes()
            }
            val date = litigationData?.litigationTimeDeadline?.formatDateForEvents("dd/MM/yyyy HH:mm")
            val litigationTypesModels = litigationTypeMapper.convertToModel(litigationTypes)

            // Stored before the preselected branch can return, so that OnBack and both selection
            // handlers can read the list later.
            savedStateHandle[LITIGATION_TYPE_EXTRA] = litigationTypes

            // When the creation data already names a type slug, the main list is skipped. The full
            // type is looked up from the fresh list, and its categories are shown directly.
            litigationData?.litigationType?.slug?.also { slug ->
                val litigationType = litigationTypes.first { litigation -> litigation.slug == slug }
                litigationData = litigationData?.copy(litigationType = litigationType)

                val input = LitigationCategoryMapper.InputParams(litigationData?.litigationType!!)
                val litigationCategoriesModels = litigationCategoryMapper.convertToModel(input)
                _uiState.value = UiState.ContentDetailedIssue(date, litigationCategoriesModels)
                return
            }

            _uiState.value = UiState.ContentMainIssue(date, litigationTypesModels)
        } catch (e: Exception) {
            Log.e(tag(), e.message.toString())
            _uiState.value = UiState.Error(
                title = translator.getString(R.string.error_generic_title),
                message = translator.getString(R.string.error_generic_message)
            )
        }
    }

    fun onEvent(event: UiEvent) {
        when (event) {
            is UiEvent.OnBack -> {
                // With no cached types the screen just finishes. With cached types, Back from the
                // category list rebuilds the main list, and Back from any other state finishes
                // unsuccessfully.
                savedStateHandle.get<List<LitigationType>>(LITIGATION_TYPE_EXTRA)?.also { litigationTypes ->
                    if (_uiState.value is UiState.ContentDetailedIssue) {
                        val date = litigationData?.litigationTimeDeadline?.formatTo() ?: ""
                        val litigationTypesModels = litigationTypeMapper.convertToModel(litigationTypes)
                        _uiState.value = UiState.ContentMainIssue(date, litigationTypesModels)
                    } else {
                        _sideEffect.value = SideEffect.Finish(false)
                    }
                } ?: run {
                    _sideEffect.value = SideEffect.Finish(false)
                }
            }

            is UiEvent.OnOptionSelected -> {
                // The slug means different things by state. In ContentMainIssue it is a type slug,
                // and in ContentDetailedIssue it is a category type. Selections in other states
                // are ignored.
                when (uiState.value) {
                    is UiState.ContentMainIssue -> {
                        onParentIssueSelected(event)
                    }

                    is UiState.ContentDetailedIssue -> {
                        onChildIssueSelected(event)
                    }

                    else -> {}
                }
            }

            is UiEvent.OnContactUs -> {
                // The event is tracked before the FAQ URL is resolved. If resolution fails, it is
                // only logged and no web view opens.
                TrackerManager.trackEvent("contact_order", litigationData?.order?.trackingParameters())
                viewModelScope.launch {
                    getFaqUrlUseCase.execute(
                        GetFaqUrlUseCase.InputParams(
                            user = UserManager.user,
                            faqUrlType = FaqUrlType.Order(litigationData?.order, litigationData?.order?.carrierId)
                        )
                    ).onSuccess { url ->
                        _sideEffect.value = SideEffect.ShowWebView(url, translator.getString(R.string.litigation_button_contact_us))
                    }.onFailure {
                        Log.e(tag(), "error: $it")
                    }
                }
            }

            is UiEvent.OnAskQuestions -> {
                TrackerManager.trackEvent("faq_order", litigationData?.order?.trackingParameters())
                // Unlike OnContactUs, this opens a fixed URL without calling a use case.
                _sideEffect.value = SideEffect.ShowWebView(
                    "https://support.example/hc/fr", translator.getString(R.string.litigation_button_ask_questions)
                )
            }
        }
    }

    private fun onParentIssueSelected(event: UiEvent.OnOptionSelected) {
        // Plain `also` is used, so a missing list yields a null selection rather than skipping the
        // block.
        savedStateHandle.get<List<LitigationType>>(LITIGATION_TYPE_EXTRA).also { litigationTypes ->
            val litigation = litigationTypes?.firstOrNull { litigation -> litigation.slug == event.slug }
            // This runs before the null check. An unknown slug therefore clears any earlier chosen
            // type from litigationData.
            litigationData = litigationData?.copy(litigationType = litigation)

            if (litigation == null) {
                Log.e(tag(), "Selected issue not found")
                return
            }

            // The cast holds because onEvent calls this only while the state is ContentMainIssue.
            // The already formatted time carries over to the category list.
            val time = (_uiState.value as UiState.ContentMainIssue).time
            val input = LitigationCategoryMapper.InputParams(litigation)
            val litigationCategoriesModels = litigationCategoryMapper.convertToModel(input)
            _uiState.value = UiState.ContentDetailedIssue(time, litigationCategoriesModels)
        }
    }

    private fun onChildIssueSelected(event: UiEvent.OnOptionSelected) {
        val parentLitigation = litigationData?.litigationType
        savedStateHandle.get<List<LitigationType>>(LITIGATION_TYPE_EXTRA).also { litigationTypes ->
            val litigation = litigationTypes?.flatMap { item -> item.categories }?.firstOrNull { category -> category.type == event.slug }

            // parentLitigation comes from the earlier main-list selection. If Back or a failed
            // lookup cleared it, nothing happens beyond the log.
            if (parentLitigation == null || litigation == null) {
                Log.e(tag(), "parent or children issue not found")
                return
            }

            litigationData = litigationData?.copy(litigationType = parentLitigation, litigationCategory = litigation)
            handleIssue(parentLitigation)
        }
    }

    /**
     * The next step is chosen by the parent type's slug. Only "DELIVERY" and "PRODUCT" lead
     * anywhere other than an unsuccessful finish.
     */
    private fun handleIssue(parentLitigation: LitigationType) {
        when (parentLitigation.slug) {
            "DELIVERY" -> {
                viewModelScope.launch {
                    // A delivery issue is created right away, with no images and no delivery or
                    // packaging detail. The category name serves as the description, and only
                    // products with a non-null id are sent.
                    createLitigationUseCase.execute(
                        CreateLitigationUseCase.InputParams(
                            token = UserManager.firebaseToken,
                            orderId = litigationData?.order?.id.toString(),
                            litigationParent = litigationData?.litigationType!!,
                            litigationCategory = litigationData?.litigationCategory!!,
                            description = litigationData?.litigationCategory?.name ?: "",
                            deliveryIssue = null,
                            packagingIssue = null,
                            images = emptyList(),
                            products = litigationData?.order?.products?.mapNotNull { it.id } ?: emptyList()
                        )
                    ).onSuccess {
                        // Only this path finishes with success = true. On failure the screen stays
                        // open and the error is logged.
                        _sideEffect.value = SideEffect.Finish(true)
                    }.onFailure {
                        Log.e(tag(), "Could not create new litigation")
                    }
                }
                return
            }

            "PRODUCT" -> {
                // The product count decides the route. With 3 products the article list opens so
                // one can be chosen. With 1, or with 0, the details screen opens. If the order or
                // its product list is null, the `!!` throws.
                litigationData?.also { creationData ->
                    val products = creationData.order?.products?.size!!

                    if (products > 1) {
                        _sideEffect.value = SideEffect.ShowArticleList(creationData)
                    } else {
                        _sideEffect.value = SideEffect.ShowMoreDetails(creationData)
                    }

                    return
                }

                // Reached only when litigationData is null.
                Log.e(tag(), "Could not fetch litigationData")
                _sideEffect.value = SideEffect.Finish(false)
            }

            else -> {
                // Any other slug is logged and closes the screen unsuccessfully.
                Log.e(tag(), "Parent issue not handled ${parentLitigation.slug}")
                _sideEffect.value = SideEffect.Finish(false)
            }

        }
    }

    /**
     * The view acts on these one-off effects. Finish closes the screen, ShowWebView opens a URL
     * under a title, and the last two pass the accumulated creation data to the next screen.
     */
    sealed class SideEffect {
        data class Finish(val success: Boolean) : SideEffect()
        data class ShowWebView(val url: String, val title: String) : SideEffect()
        data class ShowArticleList(val data: LitigationCreationData) : SideEffect()
        data class ShowMoreDetails(val data: LitigationCreationData) : SideEffect()
    }
}
