/*
 * Runs the notification opt-in screen shown during registration, reporting each dialog shown and
 * most button clicks to TrackerManager with the user id, or an empty string when there is no user.
 * The next button shows a loading state and calls viewModel.optinAll. The view model answers
 * through its event stream. NavigateToNextScreen sets promoPush, saves the user and opens the kids
 * list. NavigateToPushPermission clears the loading state and asks the system for permission, and
 * a granted result calls optinAll again. The skip button opens a chain of two dialogs instead.
 */
package com.galranex.mobile.presentation.pushsettings

import android.content.pm.PackageManager
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import androidx.activity.enableEdgeToEdge
import androidx.core.content.ContextCompat
import com.galranex.mobile.R
import com.galranex.mobile.databinding.ActivityNotificationsPermissionBinding
import com.galranex.mobile.managers.FirestoreManager
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.ui.GenericDialogFragment.Companion.ChipColor
import com.galranex.mobile.ui.GenericDialogFragment.Companion.DialogColor
import com.galranex.mobile.utils.extensions.applyInsetsPadding
import com.galranex.mobile.utils.extensions.clickableSpan
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import org.koin.androidx.viewmodel.ext.android.viewModel

class NotificationsPermissionActivity : GalranexActivity() {

    /**
     * Assigned in onCreate before setupActions, setupView and the observer use it; reading it any
     * earlier throws, because it is lateinit.
     */
    private lateinit var binding: ActivityNotificationsPermissionBinding

    /**
     * Resolved through Koin and created lazily on first access, which here is the observe call in
     * onCreate.
     */
    private val viewModel: NotificationsPermissionViewModel by viewModel()

    companion object {
        // Passed to the system permission request and compared in onRequestPermissionsResult, so
        // results carrying any other request code are ignored here.
        private const val REQUEST_NOTIFICATION_PERMISSION: Int = 158349
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        this.enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        binding = ActivityNotificationsPermissionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // A missing user does not stop the event; an empty id is sent instead.
        val userId = UserManager.user?.id ?: ""
        TrackerManager.trackEvent(
            "pop_up_displayed", hashMapOf(
                Pair("user_id", userId),
                Pair("feature", "opt-in"),
                Pair("section", "registration"),
                Pair("pop_up", "app opt-in")
            )
        )

        // Listeners and styled text are set up before the observer is attached.
        setupActions()
        setupView()
        manageEdgeToEdge()
        // Observed with the activity as lifecycle owner, so events are handled only while it is
        // active and the observer goes away with it.
        viewModel.event.observe(this) { event ->
            handleUiEvent(event)
        }
    }

    private fun handleUiEvent(event: NotificationPermissionUIEvent) {
        when (event) {
            is NotificationPermissionUIEvent.NavigateToNextScreen -> {
                notificationSuccess()
            }
            is NotificationPermissionUIEvent.NavigateToPushPermission -> {
                // The spinner is cleared before the system prompt, so the button is usable again
                // if the user refuses; a grant restarts it in onRequestPermissionsResult.
                binding.nextButton.removeLoading()
                NavigationManager.requestSystemNotifications(this, REQUEST_NOTIFICATION_PERMISSION)
            }
        }
    }

    /**
     * Only the first result is checked. An empty array, which Android gives when the request is
     * interrupted, or a denial leaves the screen idle with no navigation.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_NOTIFICATION_PERMISSION) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                binding.nextButton.startLoading()
                // Calls optinAll again now that permission is granted; the view model decides
                // which event to emit next.
                viewModel.optinAll()
            }
        }
    }

    private fun manageEdgeToEdge() = with(binding) {
        // The top edge is left unpadded; the bottom and sides get system inset padding.
        root.applyInsetsPadding(bottom = true, left = true, right = true)
    }

    /**
     * Builds one string of info text followed by the know-more text, then styles only the tail.
     * For example, with 40 info characters and 10 know-more characters, each span covers 40 to 50.
     */
    private fun setupView() {
        val knowMoreText = getString(R.string.notification_permission_info)
        val knowMore = getString(R.string.notification_permission_info_know_more)
        val colorGrey = ContextCompat.getColor(this, R.color.colorGrey)
        val spannableString = SpannableStringBuilder()
        spannableString.append(knowMoreText)
        spannableString.append(knowMore)
        // INCLUSIVE_EXCLUSIVE lets text inserted at the start of the range take the grey colour,
        // while text added at its end does not.
        spannableString.setSpan(
            ForegroundColorSpan(colorGrey),
            spannableString.length - knowMore.length,
            spannableString.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            UnderlineSpan(),
            spannableString.length - knowMore.length,
            spannableString.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // A tap on the styled tail opens the help page.
        spannableString.setSpan(
            clickableSpan {
                displayKnowMoreWebview()
            },
            spannableString.length - knowMore.length,
            spannableString.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            ForegroundColorSpan(colorGrey),
            spannableString.length - knowMore.length,
            spannableString.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        binding.notificationKnowMore.text = spannableString
        // The whole view also opens the help page, so a tap outside the styled tail still reaches
        // it.
        binding.notificationKnowMore.setSafeOnClickListener {
            displayKnowMoreWebview()
        }
    }

    private fun displayKnowMoreWebview() {
        // Fixed help article, shown full screen in the app's web view.
        val url =
            "https://help.example/hc/fr/articles/data-collection"
        NavigationManager.showWebView(
            this@NotificationsPermissionActivity,
            url,
            fullscreen = true
        )
    }

    private fun setupActions() {
        // Also triggered by the first dialog's primary button through performClick, so that path
        // sends this click event as well as the dialog's own.
        binding.nextButton.setSafeOnClickListener {
            val userId = UserManager.user?.id ?: ""
            TrackerManager.trackEvent(
                "pop_up_clicked", hashMapOf(
                    Pair("user_id", userId),
                    Pair("feature", "opt-in"),
                    Pair("section", "registration"),
                    Pair("pop_up", "app opt-in"),
                    Pair("button", "enable notifications")
                )
            )
            binding.nextButton.startLoading()
            viewModel.optinAll()
        }

        // Unlike the other events, this click is tagged with section "message". It leads only to
        // the first dialog and starts no opt-in.
        binding.skipButton.setSafeOnClickListener {
            val userId = UserManager.user?.id ?: ""
            TrackerManager.trackEvent(
                "pop_up_clicked", hashMapOf(
                    Pair("user_id", userId),
                    Pair("feature", "opt-in"),
                    Pair("section", "message"),
                    Pair("pop_up", "app opt-in"),
                    Pair("button", "not_yet")
                )
            )
            showFirstDialog()
        }
    }

    /**
     * Reached only through NavigateToNextScreen. The Firestore callback is empty, so navigation
     * does not wait for the save. With no user, the flag and the save are skipped, but navigation
     * still happens.
     */
    private fun notificationSuccess() {
        TrackerManager.trackEvent("marketing_consent_accepted", null)
        UserManager.user?.apply {
            promoPush = true
            FirestoreManager.updateUser(this) {
            }
        }
        NavigationManager.showKidsList(this)
        // Finishing removes this screen, so back from the kids list does not return here.
        finishAfterTransition()
    }

    /**
     * Arguments after the named ones are passed by position, so their order must match
     * showGenericDialog. The primary button reruns the next button's flow, and the secondary opens
     * the second dialog.
     */
    private fun showFirstDialog() {
        val userId = UserManager.user?.id ?: ""
        TrackerManager.trackEvent(
            "pop_up_displayed", hashMapOf(
                Pair("user_id", userId),
                Pair("feature", "opt-in"),
                Pair("section", "registration"),
                Pair("pop_up", "system opt-in")
            )
        )
        // The click event is sent after performClick or showSecondDialog has run, so the tracking
        // calls come after the action.
        NavigationManager.showGenericDialog(
            this,
            color = DialogColor.WHITE,
            null,
            null,
            null,
            null,
            title = getString(R.string.notification_permission_first_dialog_title),
            subtitle = getString(R.string.notification_permission_first_dialog_desc),
            emptyList(),
            primaryButtonText = getString(R.string.notification_permission_first_dialog_positive_button),
            onPrimaryClick = {
                binding.nextButton.performClick()
                val userId = UserManager.user?.id ?: ""
                TrackerManager.trackEvent(
                    "pop_up_clicked", hashMapOf(
                        Pair("user_id", userId),
                        Pair("feature", "opt-in"),
                        Pair("section", "registration"),
                        Pair("pop_up", "system opt-in"),
                        Pair("button", "yes please")
                    )
                )
            },
            secondaryButtonText = getString(R.string.notification_permission_first_dialog_negative_button),
            onSecondaryClick = {
                showSecondDialog()
                val userId = UserManager.user?.id ?: ""
                TrackerManager.trackEvent(
                    "pop_up_clicked", hashMapOf(
                        Pair("user_id", userId),
                        Pair("feature", "opt-in"),
                        Pair("section", "registration"),
                        Pair("pop_up", "system opt-in"),
                        Pair("button", "no thank you")
                    )
                )
            },
            true
        )
    }

    /**
     * Tracked with the same "system opt-in" display event as the first dialog. Its primary button
     * leaves for the kids list without opting in, and its secondary button only sends a click
     * event, leaving this activity open.
     */
    private fun showSecondDialog() {
        val userId = UserManager.user?.id ?: ""
        TrackerManager.trackEvent(
            "pop_up_displayed", hashMapOf(
                Pair("user_id", userId),
                Pair("feature", "opt-in"),
                Pair("section", "registration"),
                Pair("pop_up", "system opt-in")
            )
        )
        // Differs from the first dialog by passing a green chip colour in the sixth position.
        NavigationManager.showGenericDialog(
            this,
            color = DialogColor.WHITE,
            null,
            null,
            null,
            chipColor = ChipColor.GREEN,
            title = getString(R.string.notification_permission_second_dialog_title),
            subtitle = getString(R.string.notification_permission_second_dialog_desc),
            emptyList(),
            primaryButtonText = getString(R.string.notification_permission_second_dialog_positive_button),
            onPrimaryClick = {
                NavigationManager.showKidsList(this)
                finishAfterTransition()
                val userId = UserManager.user?.id ?: ""
                TrackerManager.trackEvent(
                    "pop_up_clicked", hashMapOf(
                        Pair("user_id", userId),
                        Pair("feature", "opt-in"),
                        Pair("section", "registration"),
                        Pair("pop_up", "system opt-in"),
                        Pair("button", "yes")
                    )
                )
            },
            secondaryButtonText = getString(R.string.notification_permission_second_dialog_negative_button),
            onSecondaryClick = {
                val userId = UserManager.user?.id ?: ""
                TrackerManager.trackEvent(
                    "pop_up_clicked", hashMapOf(
                        Pair("user_id", userId),
                        Pair("feature", "opt-in"),
                        Pair("section", "registration"),
                        Pair("pop_up", "system opt-in"),
                        Pair("button", "cancel")
                    )
                )
            },
            true
        )

    }
}
