/*
 * Hosts the issue-reporting screen of the litigation flow. onCreate reads a LitigationCreationData
 * from the launching intent, sets up the Compose content and the side-effect observer, and then
 * passes the data to the view model's init. ReportIssueScreen redraws from the view model's
 * uiState and sends user events back to the view model. Side effects drive navigation: finishing
 * with a result, opening a web page, or swapping this screen for the more-details or
 * product-selection screen.
 */
package com.galranex.mobile.presentation.litigation.signalissue

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import com.galranex.mobile.presentation.compose.components.toolbar.GalranexToolbarStyle
import com.galranex.mobile.presentation.compose.theme.GalranexTheme
import com.galranex.mobile.presentation.litigation.models.LitigationCreationData
import com.galranex.mobile.presentation.litigation.moredetails.MoreDetailsActivity
import com.galranex.mobile.presentation.litigation.productselection.ProductSelectionActivity
import com.galranex.mobile.presentation.litigation.signalissue.models.UiEvent
import com.galranex.mobile.presentation.webview.WebViewActivity
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.utils.extensions.nonNullObserve
import com.galranex.mobile.utils.extensions.onHandleBackPressed
import com.galranex.mobile.utils.extensions.overrideFinishPendingTransition
import com.galranex.mobile.utils.extensions.overrideStartPendingTransition
import com.galranex.mobile.utils.extensions.TransitionType
import org.koin.androidx.viewmodel.ext.android.viewModel

class SignalIssueActivity : GalranexActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // The enter slide here is matched by the same transition type applied in finish().
        overrideStartPendingTransition(TransitionType.SLIDE_FROM_RIGHT)

        // Back presses go to the view model as an event, so the view model decides what back does.
        onHandleBackPressed {
            viewModel.onEvent(UiEvent.OnBack)
        }

        // The typed getSerializableExtra exists only from API 33. Older versions use the untyped
        // call with a safe cast, so a missing or wrongly typed extra reaches init as null.
        val litigationCreationData = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra(
                INTENT_LITIGATION_CREATION_DATA_EXTRA,
                LitigationCreationData::class.java
            )
        } else {
            intent.getSerializableExtra(INTENT_LITIGATION_CREATION_DATA_EXTRA) as? LitigationCreationData
        }

        bindView()
        bindViewModel()
        viewModel.init(litigationCreationData)
    }

    /**
     * Because every exit path calls this override, including finish(success), the exit transition
     * always runs.
     */
    override fun finish() {
        super.finish()
        overrideFinishPendingTransition(TransitionType.SLIDE_FROM_RIGHT)
    }

    private fun bindView() {
        setContent {
            val state by viewModel.uiState.observeAsState()

            GalranexTheme {
                ReportIssueScreen(uiState = state, onEvent = viewModel::onEvent)
            }
        }
    }

    private fun finish(success: Boolean) {
        // The result is set before finishing so the caller receives RESULT_OK or RESULT_CANCELED.
        setResult(if (success) Activity.RESULT_OK else Activity.RESULT_CANCELED)
        finish()
    }

    private fun startWebViewActivity(url: String, title: String) {
        startActivity(
            WebViewActivity.newInstance(
                this@SignalIssueActivity,
                title,
                url,
                GalranexToolbarStyle.GREEN
            )
        )
    }

    private fun bindViewModel() {
        viewModel.sideEffect.nonNullObserve(this) { sideEffect ->
            when (sideEffect) {
                is SignalIssueViewModel.SideEffect.Finish -> {
                    finish(sideEffect.success)
                }
                is SignalIssueViewModel.SideEffect.ShowWebView -> {
                    startWebViewActivity(sideEffect.url, sideEffect.title)
                }
                is SignalIssueViewModel.SideEffect.ShowMoreDetails -> {
                    // Both forward navigations close this screen with RESULT_OK and then start the
                    // next one, so the new screen takes this one's place in the back stack.
                    finish(true)
                    startActivity(MoreDetailsActivity.newInstance(this, sideEffect.data))
                }
                is SignalIssueViewModel.SideEffect.ShowArticleList -> {
                    finish(true)
                    startActivity(ProductSelectionActivity.newInstance(this, sideEffect.data))
                }
            }
        }
    }

    /**
     * Koin resolves this lazily on first use, which happens inside onCreate.
     */
    private val viewModel: SignalIssueViewModel by viewModel()

    companion object {
        // newInstance writes the data under this key and onCreate reads it back.
        const val INTENT_LITIGATION_CREATION_DATA_EXTRA = "LITIGATION_CREATION_DATA_EXTRA"
        fun newInstance(
            context: Context?,
            litigationData: LitigationCreationData
        ): Intent =
            Intent(context, SignalIssueActivity::class.java).apply {
                putExtra(INTENT_LITIGATION_CREATION_DATA_EXTRA, litigationData)
            }
    }
}
