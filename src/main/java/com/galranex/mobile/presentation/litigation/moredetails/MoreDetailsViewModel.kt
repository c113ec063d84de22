/*
 * Drives the screen where a user describes a problem with an order before it is sent as a
 * litigation. The screen passes UiEvent values to onEvent, which either updates the
 * UiState.Content held in LiveData and asks ValidateLitigationFormUseCase whether the form may be
 * sent, or emits a SideEffect for one-off actions. Each picked photo is shown at once, then
 * uploaded through GetImageUploadUrlUseCase, and the returned filename is kept for the final
 * CreateLitigationUseCase request. Most handlers only act once init has set the Content state.
 */
package com.galranex.mobile.presentation.litigation.moredetails

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galranex.mobile.domain.cdn.GetImageUploadUrlUseCase
import com.galranex.mobile.domain.litigation.ValidateLitigationFormUseCase
import com.galranex.mobile.domain.order.CreateLitigationUseCase
import com.galranex.mobile.enums.OrderStatus
import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.presentation.core.SingleLiveEvent
import com.galranex.mobile.presentation.litigation.OptionSelectionTypeMapper
import com.galranex.mobile.presentation.litigation.models.LitigationCreationData
import com.galranex.mobile.presentation.litigation.models.OptionSelectionType
import com.galranex.mobile.presentation.litigation.moredetails.models.UiEvent
import com.galranex.mobile.presentation.litigation.moredetails.models.UiState
import com.galranex.mobile.utils.UriUtils
import com.galranex.mobile.utils.extensions.tag
import kotlinx.coroutines.launch

class MoreDetailsViewModel(
    private val context: Context,
    private val savedStateHandle: SavedStateHandle,
    internal val getImageUploadUrlUseCase: GetImageUploadUrlUseCase,
    private val createLitigationUseCase: CreateLitigationUseCase,
    private val validateLitigationFormUseCase: ValidateLitigationFormUseCase,
    private val optionSelectionTypeMapper: OptionSelectionTypeMapper,
) : ViewModel() {
    /**
     * The mutable state is kept internal beside its read-only LiveData view. Every update copies
     * the current Content value instead of changing it in place.
     */
    internal val _uiState: MutableLiveData<UiState> = MutableLiveData()
    val uiState: LiveData<UiState> = _uiState
    /**
     * Carries one-off commands to the screen. It is backed by a SingleLiveEvent instance, not by a
     * plain MutableLiveData.
     */
    internal val _sideEffect: MutableLiveData<SideEffect> = SingleLiveEvent()
    val sideEffect: LiveData<SideEffect> = _sideEffect
    /**
     * Holds the filenames returned by successful uploads, in the order the uploads finish.
     * createLitigation sends this list as the images. The displayed paths in UiState.photos are a
     * separate list.
     */
    internal val photosToSend = mutableListOf<String>()

    /**
     * The order data is read from the handle once, when the ViewModel is built. Later writes under
     * the same key by init do not change this field.
     */
    internal val data: LitigationCreationData? = savedStateHandle["ORDER_EXTRA"]

    /**
     * SideEffect values are commands for the screen rather than state to render: pick a photo,
     * show one, show a message, or close with a success flag.
     */
    sealed class SideEffect {
        data object AddPhoto : SideEffect()
        data class ShowPhoto(val url: String) : SideEffect()
        data class ShowToast(val message: String) : SideEffect()
        data class Finish(val success: Boolean) : SideEffect()
    }

    /**
     * Stores the order data under ORDER_EXTRA and resets the form. Both option lists map every
     * OptionSelectionType entry in enum order. Text fields start empty and no photos are shown.
     */
    fun init(data: LitigationCreationData?) {
        savedStateHandle["ORDER_EXTRA"] = data
        val deliveryChoices = OptionSelectionType.entries.map {
            optionSelectionTypeMapper.convertToModel(it)
        }
        val packagingChoices = OptionSelectionType.entries.map {
            optionSelectionTypeMapper.convertToModel(it)
        }
        _uiState.value = UiState.Content(
            problemDescription = "",
            deliveryIssue = "",
            deliveryOptions = deliveryChoices,
            packagingIssue = "",
            packagingOptions = packagingChoices,
            photos = listOf(),
            isLoading = false,
        )
    }

    /**
     * Field changes copy the Content state and then revalidate. If the state is not Content, the
     * safe cast makes these branches assign null. Back and cancel both close with Finish(false).
     */
    fun onEvent(event: UiEvent) {
        when (event) {
            is UiEvent.OnBackClick,
            is UiEvent.OnCancel,
                -> {
                _sideEffect.value = SideEffect.Finish(false)
            }

            is UiEvent.OnDeliveryIssueSelected -> {
                _uiState.value = (_uiState.value as? UiState.Content)?.copy(
                    deliveryIssue = event.option,
                )
                validateForm()
            }

            is UiEvent.OnPackagingIssueSelected -> {
                _uiState.value = (_uiState.value as? UiState.Content)?.copy(
                    packagingIssue = event.option,
                )
                validateForm()
            }

            is UiEvent.OnPhotoAdd -> {
                _sideEffect.value = SideEffect.AddPhoto
            }

            is UiEvent.OnPhotoClick -> {
                _sideEffect.value = SideEffect.ShowPhoto(event.photo)
            }

            is UiEvent.OnPhotoSelected -> {
                onPhotoAdded(uri = event.uri)
            }

            is UiEvent.OnProblemDescriptionChanged -> {
                _uiState.value = (_uiState.value as? UiState.Content)?.copy(
                    problemDescription = event.description,
                )
                validateForm()
            }

            is UiEvent.OnSendToSeller -> {
                // The request runs in a coroutine because createLitigation suspends while the use
                // case executes.
                viewModelScope.launch {
                    createLitigation()
                }
            }
        }
    }

    /**
     * Called after each text or option change and after each successful photo upload, so the valid
     * flag follows both the fields and the photo list.
     */
    internal fun validateForm() {
        // The fields are read before validating, and the validity flag is written onto the state
        // current when validation ends. If validation fails, the previous isFormValid value stays.
        val state = _uiState.value as? UiState.Content ?: return
        viewModelScope.launch {
            val inputParams = ValidateLitigationFormUseCase.InputParams(
                problemDescription = state.problemDescription,
                deliveryIssue = state.deliveryIssue,
                packagingIssue = state.packagingIssue,
                photos = state.photos,
            )
            val result = validateLitigationFormUseCase.execute(inputParams)
            if (result.isSuccess) {
                val isValid = result.getOrThrow().isValid
                _uiState.value = (_uiState.value as? UiState.Content)?.copy(isFormValid = isValid)
            }
        }
    }

    /**
     * The request is built only when the order data exists and the state is Content. The click is
     * tracked before the state check.
     */
    private suspend fun createLitigation() {
        val safeData = data
        if (safeData == null) {
            Log.e(tag(), "data is null on send to seller")
            _sideEffect.value = SideEffect.ShowToast("Une erreur est survenue... Réessayez plus tard")
            return
        }
        // When no user is set, the tracking event is sent with an empty id.
        val userId = UserManager.user?.id ?: ""
        TrackerManager.trackEvent(
            "button_clicked",
            hashMapOf(
                "feature" to "litigations",
                "button" to "confirm_a_dispute_declaration",
                "user_id" to userId,
                "status" to OrderStatus.from(safeData.order.status),
            ),
        )
        val state = _uiState.value as? UiState.Content ?: return
        // isLoading is set before the request and cleared only on failure. On success the screen
        // is told to finish, so loading stays on.
        _uiState.value = (_uiState.value as UiState.Content).copy(isLoading = true)
        val params = CreateLitigationUseCase.InputParams(
            token = UserManager.firebaseToken,
            orderId = safeData.order.id.toString(),
            litigationParent = safeData.litigationType!!,
            litigationCategory = safeData.litigationCategory!!,
            description = state.problemDescription,
            deliveryIssue = state.deliveryIssue?.let { optionSelectionTypeMapper.convertToEntity(it).value },
            packagingIssue = state.packagingIssue?.let { optionSelectionTypeMapper.convertToEntity(it).value },
            images = photosToSend,
            products = safeData.products.mapNotNull { it.id },
        )
        val result = createLitigationUseCase.execute(params)

        if (result.isSuccess) {
            _sideEffect.value = SideEffect.Finish(true)
        }

        // On failure the loading flag is cleared, so the user can try to send again. The error is
        // only logged.
        result.exceptionOrNull()?.let {
            _uiState.value = (_uiState.value as UiState.Content).copy(isLoading = false)
            Log.e(tag(), "error creating litigation", it)
        }
    }

    /**
     * Shows the picked photo at once under its URI string, then uploads the file. When the upload
     * answers, that entry is replaced with the local file path or removed.
     */
    private fun onPhotoAdded(uri: Uri) {
        val state = _uiState.value as? UiState.Content ?: return
        val safeData = data
        if (safeData == null) {
            Log.e(tag(), "data is null on photo added")
            _sideEffect.value = SideEffect.ShowToast("Une erreur est survenue... Réessayez plus tard")
            return
        }
        // A local copy of the picked content is made, named after the URI's last path segment.
        // Both this copy and a MIME type are needed before any upload starts.
        val file = UriUtils.createFileFromUri(context, uri, uri.lastPathSegment.toString())
        val contentType = context.contentResolver.getType(uri)
        if (file == null || contentType == null) {
            Log.e(tag(), "error creating file from uri")
            _sideEffect.value = SideEffect.ShowToast("Fichier incorrect, une erreur est survenue... Réessayez plus tard")
            return
        }
        val newPhotos = state.photos + uri.toString()
        _uiState.value = state.copy(photos = newPhotos)
        // The upload request is started from the callback passed to MarketplaceManager.tokenValid.
        // It reads UserManager.firebaseToken when it runs.
        MarketplaceManager.tokenValid {
            viewModelScope.launch {
                val params = GetImageUploadUrlUseCase.InputParams(
                    token = UserManager.firebaseToken,
                    orderId = safeData.order.id.toString(),
                    mimeType = contentType,
                    file = file,
                )
                val result = getImageUploadUrlUseCase.execute(params)
                // The answer is written onto the state current now, so what was typed during the
                // upload stays.
                val current = _uiState.value as UiState.Content
                if (result.isSuccess) {
                    val output = result.getOrThrow()
                    photosToSend.add(output.imageInfo.filename)
                    // Every entry equal to this URI string is dropped. If the same URI was picked
                    // twice, both pending entries go and only one path is added back. For example,
                    // a parent path of /cache and a returned filename of a.jpg give the entry
                    // /cache/a.jpg.
                    val updatedPhotos = current.photos.filter { it != uri.toString() }
                    _uiState.value = current.copy(photos = updatedPhotos + "${file.parentFile?.path}/${output.imageInfo.filename}")
                    validateForm()
                }
                // On failure the pending entry is removed and nothing is added to photosToSend, so
                // the photo is neither shown nor sent.
                result.exceptionOrNull()?.let {
                    Log.e(tag(), "error getting image upload url", it)
                    val updatedPhotos = current.photos.filter { it != uri.toString() }
                    _uiState.value = current.copy(photos = updatedPhotos)
                    _sideEffect.value = SideEffect.ShowToast("Une erreur est survenue... Réessayez plus tard")
                }
            }
        }
    }
}
