/*
 * Shows the push notification settings screen in Compose and drives it from the view model, whose
 * LiveData state is drawn as Loading until the first value arrives. Taps from the screen and
 * events sent by the view model both go through handleUiEvent, which passes switch and save
 * actions to the view model or opens the system notification permission prompt. Settings load on
 * create and load again once that permission is granted, and base events show as toasts.
 */
package com.galranex.mobile.presentation.pushsettings

import android.content.pm.PackageManager
import android.os.Bundle
import android.transition.Slide
import android.view.Gravity
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.compose.runtime.livedata.observeAsState
import androidx.core.content.ContextCompat
import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.presentation.compose.theme.GalranexTheme
import com.galranex.mobile.presentation.core.BaseEvent
import com.galranex.mobile.ui.GalranexActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

class PushSettingsActivity : GalranexActivity() {

    private val viewModel: PushSettingsViewModel by viewModel()

    companion object {
        // Links the permission result back to the prompt opened in handleUiEvent, and results with
        // any other code are ignored.
        private const val REQUEST_NOTIFICATION_PERMISSION = 158349
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            val pushSettingsUiState = viewModel.state.observeAsState(PushSettingsUiState.Loading)

            GalranexTheme {
                PushSettingsScreen(
                    pushSettingsUiState.value,
                    onEvent = ::handleUiEvent
                )
            }
        }

        setupViews()
        setupWindowAnimations()

        // Only OnMessageEvent is handled, as a short toast.
        viewModel.baseEvent.observe(this) { event ->
            handleBaseEvent(event)
        }
        // View model events share the Compose callback's handler, so the view model can itself
        // trigger back navigation or the permission prompt.
        viewModel.event.observe(this) { event ->
            handleUiEvent(event)
        }

        //Get the Push Notification Settings
        viewModel.getPushSettings()

        TrackerManager.trackEvent(
            "screen_viewed",
            hashMapOf(
                "feature" to "optin",
                "section" to "notification_center"
            )
        )
    }

    private fun handleUiEvent(event: PushSettingsUiEvent) {
        when (event) {
            is PushSettingsUiEvent.OnBackPressed -> {
                onBackPressed()
            }
            is PushSettingsUiEvent.OnSwitchChanged -> {
                viewModel.onSwitchChanged(event.id, event.enabled)
            }
            is PushSettingsUiEvent.SaveButtonPressed -> {
                viewModel.onSaveTapped()
            }
            is PushSettingsUiEvent.NavigateToPushPermission -> {
                TrackerManager.trackEvent(
                    "pop_up_displayed",
                    hashMapOf(
                        "feature" to "optin",
                        "section" to "notification_center",
                        "pop_up" to "system"
                    )
                )
                NavigationManager.requestSystemNotifications(
                    this,
                    REQUEST_NOTIFICATION_PERMISSION
                )
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first grant result is checked, and an empty array from a cancelled request or a
        // denial leaves the shown settings as they are.
        if (requestCode == REQUEST_NOTIFICATION_PERMISSION && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            //Get the Push Notification Settings again
            viewModel.getPushSettings()
        }
    }

    private fun handleBaseEvent(baseEvent: BaseEvent) {
        when (baseEvent) {
            is BaseEvent.OnMessageEvent -> {
                Toast.makeText(
                    this,
                    baseEvent.message,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    private fun setupViews() {
        // The system bar background flag is needed for the status bar color set next to be drawn.
        window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window?.statusBarColor =
            ContextCompat.getColor(
                App.getInstance().applicationContext,
                R.color.colorBackgroundBlack5
            )
    }

    private fun setupWindowAnimations() {
        val slide = Slide(Gravity.TOP)
        slide.duration = resources.getInteger(R.integer.anim_duration_medium).toLong()
        // The status and navigation bar backgrounds are excluded so they stay in place while the
        // content slides.
        slide.excludeTarget(android.R.id.statusBarBackground, true)
        slide.excludeTarget(android.R.id.navigationBarBackground, true)
        // A clone is given to the enter transition so the edge change below only affects exit:
        // entering slides from the top and exiting slides toward the bottom.
        window.enterTransition = slide.clone()
        slide.slideEdge = Gravity.BOTTOM
        window.exitTransition = slide
    }
}
