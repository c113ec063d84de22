/*
 * User actions the screen can receive; only option selection carries data, a slug.
 */
package com.galranex.mobile.presentation.litigation.signalissue.models

sealed class UiEvent {
    data object OnBack : UiEvent()
    data class OnOptionSelected(val slug: String) : UiEvent()
    data object OnAskQuestions : UiEvent()
    data object OnContactUs : UiEvent()
}
