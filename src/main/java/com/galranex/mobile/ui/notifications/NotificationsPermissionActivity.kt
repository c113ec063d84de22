/*
 * Shows a notification opt-in screen during registration, asks for the POST_NOTIFICATIONS runtime
 * permission, and logs an analytics event for each display and button press. onCreate inflates the
 * binding, logs the display, then wires the buttons and builds the info text. The enable path
 * calls checkNotifications, which succeeds at once if the permission is already held; otherwise it
 * requests it, and a grant is caught in onRequestPermissionsResult. Both grant routes end in
 * notificationSuccess. The skip path opens a first dialog that can either re-run the enable path
 * or open a second dialog.
 */
package com.galranex.mobile.ui.notifications

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import androidx.core.content.ContextCompat
import com.galranex.mobile.R
import com.galranex.mobile.databinding.ActivityNotificationsPermissionBinding
import com.galranex.mobile.managers.FirestoreManager
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.ui.GenericDialogFragment
import com.galranex.mobile.utils.extensions.clickableSpan
import com.galranex.mobile.utils.extensions.setSafeOnClickListener

class NotificationsPermissionActivity : GalranexActivity() {

    companion object {
        /**
         * Request code passed to requestSystemNotifications and compared in
         * onRequestPermissionsResult; the two must stay the same value or a grant is never
         * recognised.
         */
        private const val REQUEST_NOTIFICATION_PERMISSION = 158349
    }

    /**
     * Assigned in onCreate before setupActions and setupView read it; touching it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivityNotificationsPermissionBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityNotificationsPermissionBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Falls back to an empty id when no user is loaded, so the display event is still sent.
        val userId = UserManager.user?.id ?: ""
        TrackerManager.trackEvent(
            name = "pop_up_displayed",
            properties = hashMapOf(
                "user_id" to userId,
                "feature" to "opt-in",
                "section" to "registration",
                "pop_up" to "app opt-in"
            )
        )

        setupActions()
        setupView()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only index 0 is read. An empty result array, as when the request is interrupted, or a
        // denial does nothing, so the screen stays open and the user can press a button again.
        if (requestCode == REQUEST_NOTIFICATION_PERMISSION && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            notificationSuccess()
        }
    }

    private fun setupView() {
        // information about data
        val information = getString(R.string.notification_permission_info)
        val knowMoreLink = getString(R.string.notification_permission_info_know_more)
        val grey = ContextCompat.getColor(this, R.color.colorGrey)
        // Appends the link text after the information text, so the link always occupies the last
        // knowMoreLink.length characters; with 40 and 12 characters, every span below covers 40 to
        // 52.
        val builder = SpannableStringBuilder()
        builder.append(information)
        builder.append(knowMoreLink)
        // INCLUSIVE_INCLUSIVE lets the grey colour grow over text typed at either edge, while the
        // underline and click spans use EXCLUSIVE_EXCLUSIVE and stay on the link alone.
        builder.setSpan(ForegroundColorSpan(grey), builder.length - knowMoreLink.length, builder.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        val underlineSpan = UnderlineSpan()
        builder.setSpan(underlineSpan, builder.length - knowMoreLink.length, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Tapping the link part opens the help article in a web view; the rest of the text is not
        // clickable.
        builder.setSpan(clickableSpan {
            NavigationManager.showWebView(
                this,
                "https://help.example/hc/fr/articles/data-collection",
                true
            )
        }, builder.length - knowMoreLink.length, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(ForegroundColorSpan(grey), builder.length - knowMoreLink.length, builder.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        // The styled builder is set directly, so the spans are kept on the view.
        binding.notificationKnowMore.setText(builder)
    }

    private fun checkNotifications() {
        // If the permission is already granted, the system prompt is skipped and the user goes
        // straight to the success flow.
        if (checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
            notificationSuccess()
        }
        else {
            NavigationManager.requestSystemNotifications(this, REQUEST_NOTIFICATION_PERMISSION)
        }
    }

    private fun setupActions() {
        // Logs the enable-notifications click before checking the permission, so the click is
        // recorded even when the system prompt is then refused.
        binding.nextButton.setSafeOnClickListener {
            val userId = UserManager.user?.id ?: ""
            TrackerManager.trackEvent(
                name = "pop_up_clicked",
                properties = hashMapOf(
                    "user_id" to userId,
                    "feature" to "opt-in",
                    "section" to "registration",
                    "pop_up" to "app opt-in",
                    "button" to "enable notifications"
                )
            )
            checkNotifications() }
        // Skipping does not leave the screen; it logs the click with section "message" and opens
        // the first dialog.
        binding.skipButton.setSafeOnClickListener {
            val userId = UserManager.user?.id ?: ""
            TrackerManager.trackEvent(
                name = "pop_up_clicked",
                properties = hashMapOf(
                    "user_id" to userId,
                    "feature" to "opt-in",
                    "section" to "message",
                    "pop_up" to "app opt-in",
                    "button" to "not_yet"
                )
            )
            showFirstDialog() }
    }

    /**
     * Reached from both an existing grant and a granted request. Sets promoPush on the shared user
     * object, saves it, then navigates; the save callback is empty, so navigation does not wait
     * for the write.
     */
    private fun notificationSuccess() {
        TrackerManager.trackEvent(name = "marketing_consent_accepted", properties = null)
        val user = UserManager.user
        // With no user loaded, nothing is saved, but navigation to the kids list still happens.
        if (user != null) {
            user.promoPush = true
            FirestoreManager.updateUser(user) { }
        }
        NavigationManager.showKidsList(this)
        // finishAfterTransition removes this screen, so back from the kids list does not return to
        // it.
        finishAfterTransition()
    }

    /**
     * Logs the display with pop_up "system opt-in", then shows a dismissible white dialog with no
     * chip.
     */
    private fun showFirstDialog() {
        val userId = UserManager.user?.id ?: ""
        TrackerManager.trackEvent(
            name = "pop_up_displayed",
            properties = hashMapOf(
                "user_id" to userId,
                "feature" to "opt-in",
                "section" to "registration",
                "pop_up" to "system opt-in"
            )
        )
        // The primary action calls performClick on the enable button, so that button's event and
        // the permission check run before "yes please" is logged. The secondary action opens the
        // second dialog before logging "no thank you".
        NavigationManager.showGenericDialog(
            this,
            GenericDialogFragment.Companion.DialogColor.WHITE,
            chipGradientColors = null,
            chipIcon = null,
            chipTitle = null,
            chipColor = null,
            title = getString(R.string.notification_permission_first_dialog_title),
            subtitle = getString(R.string.notification_permission_first_dialog_desc),
            boldParts = emptyList(),
            primaryButtonText = getString(R.string.notification_permission_first_dialog_positive_button),
            onPrimaryClick = {
                binding.nextButton.performClick()
                val userId = UserManager.user?.id ?: ""
                TrackerManager.trackEvent(
                    name = "pop_up_clicked",
                    properties = hashMapOf(
                        "user_id" to userId,
                        "feature" to "opt-in",
                        "section" to "registration",
                        "pop_up" to "system opt-in",
                        "button" to "yes please"
                    )
                )
            },
            secondaryButtonText = getString(R.string.notification_permission_first_dialog_negative_button),
            onSecondaryClick = {
                showSecondDialog()
                val userId = UserManager.user?.id ?: ""
                TrackerManager.trackEvent(
                    name = "pop_up_clicked",
                    properties = hashMapOf(
                        "user_id" to userId,
                        "feature" to "opt-in",
                        "section" to "registration",
                        "pop_up" to "system opt-in",
                        "button" to "no thank you"
                    )
                )
            },
            dismissible = true
        )
    }

    /**
     * Shown only from the first dialog's secondary action; it logs its own display event with the
     * same properties as the first dialog.
     */
    private fun showSecondDialog() {
        val userId = UserManager.user?.id ?: ""
        TrackerManager.trackEvent(
            name = "pop_up_displayed",
            properties = hashMapOf(
                "user_id" to userId,
                "feature" to "opt-in",
                "section" to "registration",
                "pop_up" to "system opt-in"
            )
        )
        // The primary action opens the kids list and finishes this screen without setting
        // promoPush. The secondary action only logs "cancel" and starts no navigation.
        NavigationManager.showGenericDialog(
            this,
            GenericDialogFragment.Companion.DialogColor.WHITE,
            chipGradientColors = null,
            chipIcon = null,
            chipTitle = null,
            chipColor = GenericDialogFragment.Companion.ChipColor.GREEN,
            title = getString(R.string.notification_permission_second_dialog_title),
            subtitle = getString(R.string.notification_permission_second_dialog_desc),
            boldParts = emptyList(),
            primaryButtonText = getString(R.string.notification_permission_second_dialog_positive_button),
            onPrimaryClick = {
                NavigationManager.showKidsList(this)
                finishAfterTransition()
                val userId = UserManager.user?.id ?: ""
                TrackerManager.trackEvent(
                    name = "pop_up_clicked",
                    properties = hashMapOf(
                        "user_id" to userId,
                        "feature" to "opt-in",
                        "section" to "registration",
                        "pop_up" to "system opt-in",
                        "button" to "yes"
                    )
                )
            },
            secondaryButtonText = getString(R.string.notification_permission_second_dialog_negative_button),
            onSecondaryClick = {
                val userId = UserManager.user?.id ?: ""
                TrackerManager.trackEvent(
                    name = "pop_up_clicked",
                    properties = hashMapOf(
                        "user_id" to userId,
                        "feature" to "opt-in",
                        "section" to "registration",
                        "pop_up" to "system opt-in",
                        "button" to "cancel"
                    )
                )
            },
            dismissible = true
        )
    }

}
