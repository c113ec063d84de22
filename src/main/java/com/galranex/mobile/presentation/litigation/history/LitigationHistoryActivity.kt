/*
 * Hosts the Compose litigation history screen. onCreate reads an order and an optional category
 * from the launching intent and passes them to the view model's init. It then subscribes to side
 * effects and renders uiState, sending every UI event back to the view model. The view model's
 * side effects close the activity with an OK or cancelled result.
 */
package com.galranex.mobile.presentation.litigation.history

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import com.galranex.mobile.models.contentful.LitigationCategory
import com.galranex.mobile.models.marketplace.Order
import com.galranex.mobile.presentation.compose.theme.GalranexTheme
import com.galranex.mobile.presentation.litigation.history.models.UiEvent
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.utils.extensions.TransitionType
import com.galranex.mobile.utils.extensions.nonNullObserve
import com.galranex.mobile.utils.extensions.onHandleBackPressed
import com.galranex.mobile.utils.extensions.overrideFinishPendingTransition
import com.galranex.mobile.utils.extensions.overrideStartPendingTransition
import org.koin.androidx.viewmodel.ext.android.viewModel

class LitigationHistoryActivity : GalranexActivity() {

    companion object {
        const val INTENT_LITIGATION_HISTORY_ORDER_EXTRA = "INTENT_LITIGATION_HISTORY_ORDER_EXTRA"
        const val INTENT_LITIGATION_HISTORY_LITIGATION_CATEGORY = "INTENT_LITIGATION_HISTORY_CATEGORY"

        /**
         * Both extras are read back in onCreate with getSerializableExtra, so they travel as
         * Serializable. A null category is read back as null.
         */
        fun newInstance(context: Context?, order: Order, litigationCategory: LitigationCategory?): Intent {
            val intent = Intent(context, LitigationHistoryActivity::class.java)
            intent.putExtra(INTENT_LITIGATION_HISTORY_ORDER_EXTRA, order)
            intent.putExtra(INTENT_LITIGATION_HISTORY_LITIGATION_CATEGORY, litigationCategory)
            return intent
        }
    }

    private val viewModel: LitigationHistoryViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        overrideStartPendingTransition(TransitionType.SLIDE_FROM_RIGHT)

        // Back presses finish nothing directly; they become a view model event. The activity
        // closes only when a side effect arrives in bindViewModel.
        onHandleBackPressed {
            viewModel.onEvent(UiEvent.OnBackClicked)
        }

        // On API 33 and above, the typed overload is used. Older versions use the deprecated
        // untyped call with a safe cast. In both cases a missing or mistyped extra yields null, so
        // init can receive a null order.
        val order = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra(INTENT_LITIGATION_HISTORY_ORDER_EXTRA, Order::class.java)
        } else {
            @Suppress("DEPRECATION")
            (intent.getSerializableExtra(INTENT_LITIGATION_HISTORY_ORDER_EXTRA) as? Order)
        }

        val litigationCategory = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra(INTENT_LITIGATION_HISTORY_LITIGATION_CATEGORY, LitigationCategory::class.java)
        } else {
            @Suppress("DEPRECATION")
            (intent.getSerializableExtra(INTENT_LITIGATION_HISTORY_LITIGATION_CATEGORY) as? LitigationCategory)
        }

        // onCreate runs again when the activity is recreated, so init is called again with the
        // same intent extras.
        viewModel.init(
            order,
            litigationCategory,
        )

        bindViewModel()

        setContent {
            // observeAsState starts as null until the LiveData emits, so the screen must accept a
            // null uiState.
            val uiState by viewModel.uiState.observeAsState()

            GalranexTheme {
                LitigationHistoryScreen(
                    uiState = uiState,
                    onEvent = viewModel::onEvent,
                )
            }
        }
    }

    /**
     * true maps to RESULT_OK and false to RESULT_CANCELED. The result is set before the overridden
     * finish, which then adds the exit transition.
     */
    private fun finish(result: Boolean) {
        setResult(if (result) RESULT_OK else RESULT_CANCELED)
        finish()
    }

    /**
     * Every finish call in this class goes through here, so the slide transition is applied after
     * super.finish on each exit.
     */
    override fun finish() {
        super.finish()
        overrideFinishPendingTransition(TransitionType.SLIDE_FROM_RIGHT)
    }

    private fun bindViewModel() {
        // OnRateClicked returns RESULT_OK and OnFinish returns RESULT_CANCELED, so the caller can
        // tell the rate action apart from other exits.
        viewModel.sideEffect.nonNullObserve(this) {
            when (it) {
                is LitigationHistoryViewModel.Emitters.OnFinish -> finish(false)
                is LitigationHistoryViewModel.Emitters.OnRateClicked -> finish(true)
            }
        }
    }
}
