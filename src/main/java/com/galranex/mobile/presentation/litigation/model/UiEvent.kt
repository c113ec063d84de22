/*
 * Lists the user actions on the litigation screen: edits that carry the new text, option or photo
 * list, and payload-free actions to send to the seller, cancel or go back.
 */
package com.galranex.mobile.presentation.litigation.model

sealed class UiEvent {
    data class OnProblemDescriptionChanged(val description: String): UiEvent()
    data class OnDeliveryIssueSelected(val option: String): UiEvent()
    data class OnPackagingIssueSelected(val option: String): UiEvent()
    data class OnPhotosChanged(val photos: List<String>): UiEvent()
    data object OnSendToSeller: UiEvent()
    data object OnCancel: UiEvent()
    data object OnBackClick: UiEvent()
}
