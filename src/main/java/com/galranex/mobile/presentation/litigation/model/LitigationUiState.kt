/*
 * Holds the litigation screen's state: the problem text, the chosen delivery and packaging issues
 * (null until chosen), the photo list and a loading flag.
 */
package com.galranex.mobile.presentation.litigation.model

data class LitigationUiState(
    val problemDescription: String,
    val deliveryIssue: String?,
    val packagingIssue: String?,
    val photos: List<String>,
    val isLoading: Boolean = false
)
