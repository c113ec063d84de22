/*
 * Keeps the product selection state for a litigation. init turns the order's products into
 * selectable articles, toggle events update a set of selected ids, and continue narrows the
 * litigation data to the chosen products. The incoming data and the selection are both written to
 * SavedStateHandle, so they can be recovered when the screen is recreated. State reaches the UI
 * through uiState, while one-off outcomes go out through sideEffects.
 */
package com.galranex.mobile.presentation.litigation.productselection

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.galranex.mobile.R
import com.galranex.mobile.presentation.litigation.models.LitigationCreationData
import com.galranex.mobile.presentation.litigation.productselection.ProductSelectionActivity.Companion.INTENT_LITIGATION_DATA_EXTRA
import com.galranex.mobile.presentation.litigation.productselection.mappers.ProductToArticleSelectionMapper
import com.galranex.mobile.presentation.litigation.productselection.models.UiEvent
import com.galranex.mobile.presentation.litigation.productselection.models.UiState
import com.galranex.mobile.ui.core.translator.Translator

class ProductSelectionViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val translator: Translator,
    private val productToArticleSelectionMapper: ProductToArticleSelectionMapper
) : ViewModel() {

    /**
     * Key for the current selection set. init reads it, so a selection made before the screen was
     * recreated is restored instead of starting empty.
     */
    private val SELECTED_ARTICLES_KEY = "SelectedArticles"

    private val _uiState = MutableLiveData<UiState>()
    val uiState: LiveData<UiState> = _uiState

    private val _sideEffects = MutableLiveData<SideEffect>()
    val sideEffects: LiveData<SideEffect> = _sideEffects

    /**
     * Must run before any event: without Content state, toggle and continue return without doing
     * anything. Null data emits Finish(false) and leaves uiState unset.
     */
    fun init(data: LitigationCreationData?) {
        if (data == null) {
            _sideEffects.value = SideEffect.Finish(false)
            return
        }

        // Stored here so handleContinue can read the full data back later; no plain field holds
        // it.
        savedStateHandle[INTENT_LITIGATION_DATA_EXTRA] = data

        val articles = productToArticleSelectionMapper.convertToModel(data.order.products ?: emptyList())

        val initialSelection: Set<String> = savedStateHandle[SELECTED_ARTICLES_KEY] ?: emptySet()

        _uiState.value = UiState.Content(
            articles = articles,
            selectedArticleIds = initialSelection
        )
    }

    /**
     * Back and cancel are handled the same way: both close the screen without success.
     */
    fun onEvent(event: UiEvent) {
        when (event) {
            is UiEvent.OnBack, is UiEvent.OnCancel -> _sideEffects.value = SideEffect.Finish(false)

            is UiEvent.OnContinue -> handleContinue()
            is UiEvent.OnArticleSelectionChanged -> handleArticleSelectionChanged(event.articleId)
        }
    }

    /**
     * Toggles one id. With selection {"1","2"}, id "2" gives {"1"} and id "3" gives {"1","2","3"}.
     * The new set is saved before the state is pushed, so the stored and displayed selections stay
     * in step.
     */
    private fun handleArticleSelectionChanged(articleId: String) {
        val currentState = (_uiState.value as? UiState.Content) ?: return
        val newSelection = currentState.selectedArticleIds.toMutableSet()

        if (newSelection.contains(articleId)) {
            newSelection.remove(articleId)
        } else {
            newSelection.add(articleId)
        }
        savedStateHandle[SELECTED_ARTICLES_KEY] = newSelection

        _uiState.value = currentState.copy(selectedArticleIds = newSelection)
    }

    private fun handleContinue() {
        val currentState = (_uiState.value as? UiState.Content) ?: return
        val litigationData = savedStateHandle.get<LitigationCreationData>(INTENT_LITIGATION_DATA_EXTRA) ?: return

        // Continuing with nothing selected shows a translated error toast and keeps the user on
        // this screen.
        if (currentState.selectedArticleIds.isEmpty()) {
            _sideEffects.value = SideEffect.ShowToast(translator.getString(R.string.litigation_product_selection_error_no_articles_selected))
            return
        }

        // Each product id is compared as a string with the selected ids, so a product with id 2 is
        // kept when "2" is selected. Null products give an empty list.
        val selectedProducts = litigationData.order.products?.filter { product ->
            currentState.selectedArticleIds.contains(product.id.toString())
        } ?: emptyList()

        // Only products is replaced in the copy; every other field of the litigation data passes
        // on unchanged.
        _sideEffects.value = SideEffect.ShowMoreDetails(litigationData.copy(products = selectedProducts))
    }

    /**
     * Each subclass matches one branch of the activity's observer: a message, a move to the next
     * step with the narrowed data, or closing with a result flag.
     */
    sealed class SideEffect {
        data class ShowToast(val message: String) : SideEffect()
        data class ShowMoreDetails(val data: LitigationCreationData) : SideEffect()
        data class Finish(val success: Boolean) : SideEffect()
    }
}
