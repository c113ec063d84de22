/*
 * Opens the more-details step of a litigation flow. It reads the LitigationCreationData passed in
 * the launch intent, hands it once to MoreDetailsViewModel and draws MoreDetailsScreen from the
 * view model's uiState, sending user events back through onEvent. The view model answers with
 * one-off side effects that this activity turns into platform actions: opening an image preview,
 * showing the photo picker, showing a toast, or closing with a result.
 */
package com.galranex.mobile.presentation.litigation.moredetails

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
import com.galranex.mobile.presentation.imagepreview.ImagePreviewActivity
import com.galranex.mobile.presentation.litigation.models.LitigationCreationData
import com.galranex.mobile.presentation.litigation.moredetails.MoreDetailsViewModel.SideEffect
import com.galranex.mobile.presentation.litigation.moredetails.models.UiEvent
import com.galranex.mobile.presentation.photoselection.PhotoPickerBottomSheet
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.utils.extensions.TransitionType
import com.galranex.mobile.utils.extensions.nonNullObserve
import com.galranex.mobile.utils.extensions.overrideFinishPendingTransition
import com.galranex.mobile.utils.extensions.overrideStartPendingTransition
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent

class MoreDetailsActivity :
    GalranexActivity(),
    KoinComponent {
    companion object {
        /**
         * newInstance writes and onCreate reads the data under this same key, so the two always
         * stay in step.
         */
        const val INTENT_LITIGATION_CREATION_DATA_EXTRA = "ORDER_EXTRA"

        /**
         * The data is read back with getSerializableExtra, so whatever is passed here must arrive
         * as a Serializable LitigationCreationData.
         */
        fun newInstance(
            context: Context,
            data: LitigationCreationData,
        ): Intent {
            return Intent(context, MoreDetailsActivity::class.java).apply {
                putExtra(INTENT_LITIGATION_CREATION_DATA_EXTRA, data)
            }
        }
    }

    private val viewModel: MoreDetailsViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        overrideStartPendingTransition(TransitionType.SLIDE_FROM_RIGHT)
        // A photo sheet the system rebuilt (phone turned) hands its photo on as the one first shown did.
        (supportFragmentManager.findFragmentByTag("PhotoPickerBottomSheet") as? PhotoPickerBottomSheet)?.onPhotoSelected = { uri ->
            viewModel.onEvent(UiEvent.OnPhotoSelected(uri))
        }

        // On API 33 and later the typed overload is used, and older releases use a safe cast. When
        // the extra is missing or of another type, data is null and that null is still handed to
        // init.
        val data =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getSerializableExtra(
                    INTENT_LITIGATION_CREATION_DATA_EXTRA,
                    LitigationCreationData::class.java,
                )
            } else {
                intent.getSerializableExtra(INTENT_LITIGATION_CREATION_DATA_EXTRA) as? LitigationCreationData
            }
        // Init runs before the observers and content are attached, so the first composition sees
        // state built from this data.
        // A view model kept across a configuration change already holds its state, so init runs
        // only when nothing has been emitted yet.
        if (viewModel.uiState.value == null) {
            viewModel.init(data)
        }
        bindViewModel()

        setContent {
            val state by viewModel.uiState.observeAsState()
            GalranexTheme {
                MoreDetailsScreen(uiState = state, onEvent = viewModel::onEvent)
            }
        }
    }

    override fun finish() {
        super.finish()
        overrideFinishPendingTransition(TransitionType.SLIDE_FROM_RIGHT)
    }

    /**
     * Observing with this activity as lifecycle owner ties side-effect delivery to the activity's
     * lifecycle.
     */
    private fun bindViewModel() =
        viewModel.sideEffect.nonNullObserve(this) { event ->
            when (event) {
                is SideEffect.ShowPhoto -> {
                    startActivity(ImagePreviewActivity.newInstance(this, event.url))
                }

                is SideEffect.AddPhoto -> {
                    // The chosen photo's uri comes back into the view model as an OnPhotoSelected
                    // event, the same event the rebuilt-sheet path in onCreate sends.
                    PhotoPickerBottomSheet { uri ->
                        viewModel.onEvent(UiEvent.OnPhotoSelected(uri))
                    }.also {
                        // This tag must match the one looked up in onCreate, or a sheet rebuilt
                        // after rotation keeps no callback and its photo is dropped.
                        it.show(supportFragmentManager, "PhotoPickerBottomSheet")
                    }
                }

                is SideEffect.Finish -> {
                    // A success of true gives the caller RESULT_OK, and false gives
                    // RESULT_CANCELED.
                    setResult(if (event.success) RESULT_OK else RESULT_CANCELED)
                    finish()
                }

                is SideEffect.ShowToast -> {
                    MessageManager.displayShortMessage(event.message, false, this)
                }
            }
        }
}
