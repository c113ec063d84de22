/*
 * Hosts the product selection step of a litigation flow. It reads LitigationCreationData from the
 * launching intent, passes it to ProductSelectionViewModel and renders the view model's UiState
 * with Compose. User actions reach the view model as UiEvents. The view model answers through side
 * effects, which this activity turns into a toast, a move to MoreDetailsActivity, or finishing
 * with a result. Missing intent data ends the screen.
 */
package com.galranex.mobile.presentation.litigation.productselection

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import com.galranex.mobile.managers.MessageManager
import com.galranex.mobile.presentation.compose.theme.GalranexTheme
import com.galranex.mobile.presentation.litigation.models.LitigationCreationData
import com.galranex.mobile.presentation.litigation.moredetails.MoreDetailsActivity
import com.galranex.mobile.presentation.litigation.productselection.ProductSelectionViewModel.SideEffect
import com.galranex.mobile.presentation.litigation.productselection.models.UiEvent
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.utils.extensions.TransitionType
import com.galranex.mobile.utils.extensions.nonNullObserve
import com.galranex.mobile.utils.extensions.onHandleBackPressed
import com.galranex.mobile.utils.extensions.overrideFinishPendingTransition
import com.galranex.mobile.utils.extensions.overrideStartPendingTransition
import org.koin.androidx.viewmodel.ext.android.viewModel

class ProductSelectionActivity : GalranexActivity() {

    /**
     * Obtained through Koin's viewModel delegate, so the same instance is kept across
     * configuration changes of this activity.
     */
    private val viewModel: ProductSelectionViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        overrideStartPendingTransition(TransitionType.SLIDE_FROM_RIGHT)
        // System back goes into the view model as OnBack instead of finishing here, so back and
        // cancel share the same Finish(false) path.
        onHandleBackPressed {
            viewModel.onEvent(UiEvent.OnBack)
        }

        // The typed overload of getSerializableExtra exists only from API 33. Older versions use
        // the untyped call with a safe cast, so a value of the wrong type becomes null instead of
        // throwing.
        val data =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getSerializableExtra(
                    INTENT_LITIGATION_DATA_EXTRA,
                    LitigationCreationData::class.java
                )
            } else {
                @Suppress("DEPRECATION")
                intent.getSerializableExtra(INTENT_LITIGATION_DATA_EXTRA) as? LitigationCreationData
            }

        setContent {
            val state by viewModel.uiState.observeAsState()
            GalranexTheme {
                // uiState has no value until init runs, so nothing is drawn before then. Nothing
                // is drawn at all when the intent data was missing.
                state?.let { uiState ->
                    ProductsSelectionScreen(
                        state = uiState,
                        onEvent = viewModel::onEvent
                    )
                }
            }
        }

        // Side effects are observed before init, which posts Finish(false) straight away when data
        // is null.
        bindViewModel()
        viewModel.init(data)
    }

    /**
     * Overridden so every exit path gets the same closing transition: back, cancel, or moving on
     * to the next step.
     */
    override fun finish() {
        super.finish()
        overrideFinishPendingTransition(TransitionType.SLIDE_FROM_RIGHT)
    }

    private fun bindViewModel() {
        viewModel.sideEffects.nonNullObserve(this) { sideEffect ->
            when (sideEffect) {
                is SideEffect.ShowToast -> {
                    MessageManager.displayShortMessage(sideEffect.message, false, this@ProductSelectionActivity)
                }

                is SideEffect.ShowMoreDetails -> {
                    startActivity(
                        MoreDetailsActivity.newInstance(
                            this@ProductSelectionActivity,
                            sideEffect.data
                        )
                    )
                    // The selection screen closes after launching the next step, so it is not left
                    // in the back stack behind MoreDetailsActivity.
                    finish()
                }

                is SideEffect.Finish  -> {
                    // A success of true maps to RESULT_OK. Every Finish emitted by the view model
                    // shown here carries false, so callers receive RESULT_CANCELED.
                    setResult(if(sideEffect.success) Activity.RESULT_OK else Activity.RESULT_CANCELED)
                    finish()
                }
            }
        }
    }

    companion object {
        const val INTENT_LITIGATION_DATA_EXTRA = "LITIGATION_DATA_EXTRA"

        /**
         * Builds the intent this activity expects. The data goes under
         * INTENT_LITIGATION_DATA_EXTRA, and onCreate reads it back as a Serializable.
         */
        fun newInstance(context: Context, data: LitigationCreationData) : Intent {
            return Intent(context, ProductSelectionActivity::class.java).apply {
                putExtra(INTENT_LITIGATION_DATA_EXTRA, data)
            }
        }
    }
}
