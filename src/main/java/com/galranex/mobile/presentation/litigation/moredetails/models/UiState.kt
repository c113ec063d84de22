/*
 * Single-variant screen state holding the form text, option choices and photos.
 */
package com.galranex.mobile.presentation.litigation.moredetails.models

sealed class UiState {
  /**
   * All three flags default to false: picker hidden, not loading, form not valid.
   */
  data class Content(
    val problemDescription: String,
    val deliveryIssue: String?,
    val deliveryOptions: List<String>,
    val packagingIssue: String?,
    val packagingOptions: List<String>,
    val photos: List<String>,
    val showPickerImage: Boolean = false,
    val isLoading: Boolean = false,
    val isFormValid: Boolean = false
  ) : UiState()
}
