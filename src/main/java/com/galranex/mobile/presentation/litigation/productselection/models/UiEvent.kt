/*
 * Sealed set of user actions for article selection: changing one article's selection by id, back,
 * cancel and continue.
 */
package com.galranex.mobile.presentation.litigation.productselection.models

sealed class UiEvent {
    data class OnArticleSelectionChanged(val articleId: String) : UiEvent()
    data object OnBack : UiEvent()
    data object OnCancel : UiEvent()
    data object OnContinue : UiEvent()
}
