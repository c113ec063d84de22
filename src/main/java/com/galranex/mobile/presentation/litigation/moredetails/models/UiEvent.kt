/*
 * Closed set of user actions for this screen, so a `when` over UiEvent can cover every case
 * without an else branch.
 */
package com.galranex.mobile.presentation.litigation.moredetails.models

import android.net.Uri

sealed class UiEvent {
  data object OnSendToSeller : UiEvent()

  data object OnBackClick : UiEvent()

  data object OnCancel : UiEvent()

  data class OnProblemDescriptionChanged(val description: String) : UiEvent()

  data class OnDeliveryIssueSelected(val option: String) : UiEvent()

  data class OnPackagingIssueSelected(val option: String) : UiEvent()

  data object OnPhotoAdd : UiEvent()

  data class OnPhotoSelected(val uri: Uri) : UiEvent()

  /**
   * Photos are identified by String here, unlike the Uri carried by OnPhotoSelected.
   */
  data class OnPhotoClick(val photo: String) : UiEvent()
}
