/*
 * Shows the push notification settings. The transactional switch is fixed on and cannot be tapped,
 * while the promo and message switches start from the current UserManager user. Saving copies both
 * switch states into that user, asks UserManager to update it and sends it to Firestore. When
 * Firestore finishes, the button's loading state is cleared and the screen closes. The binding is
 * nullable, so every access goes through safe calls.
 */
package com.galranex.mobile.ui.account

import android.os.Bundle
import android.transition.Slide
import android.view.Gravity
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.databinding.ActivityPushSettingsBinding
import com.galranex.mobile.managers.FirestoreManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.utils.extensions.setSafeOnClickListener

class PushSettingsActivity : GalranexActivity() {
    private var binding: ActivityPushSettingsBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityPushSettingsBinding.inflate(layoutInflater)
        setContentView(binding?.root)

        setupViews()
        setupActions()
        setupWindowAnimations()
    }

    private fun setupViews() {
        binding?.transacSwitch?.isClickable = false
        binding?.transacSwitch?.isChecked = true
        // When there is no loaded user or the flag is null, the switch shows as on; the same
        // default applies to the messages switch.
        binding?.promoSwitch?.isChecked = UserManager.user?.promoPush ?: true
        binding?.messagesSwitch?.isChecked = UserManager.user?.chatPush ?: true
        window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window?.statusBarColor = ContextCompat.getColor(App.instance.applicationContext, R.color.colorGreen)
    }

    private fun setupActions() {
        binding?.back?.setSafeOnClickListener {
            onBackPressed()
        }

        binding?.saveButton?.setSafeOnClickListener {
            binding?.saveButton?.startLoading()
            UserManager.user?.let { user ->
                user.promoPush = binding?.promoSwitch?.isChecked
                user.chatPush = binding?.messagesSwitch?.isChecked
                // The callback is empty, so this update's outcome does not affect the button or
                // navigation.
                UserManager.updateGalranexUser { }
                // Only this completion callback clears the loading state and leaves the screen;
                // the isDestroyed check stops onBackPressed from running on an activity that is
                // already gone.
                FirestoreManager.updateUser(user) {
                    binding?.saveButton?.removeLoading()
                    if (!isDestroyed) {
                        onBackPressed()
                    }
                }
            }
        }
    }

    private fun setupWindowAnimations() {
        val slideTransition = Slide(Gravity.TOP)
        slideTransition.duration = resources.getInteger(R.integer.anim_duration_medium).toLong()
        // Keeping the status and navigation bar backgrounds out of the transition stops them
        // sliding with the content.
        slideTransition.excludeTarget(android.R.id.statusBarBackground, true)
        slideTransition.excludeTarget(android.R.id.navigationBarBackground, true)
        window.enterTransition = slideTransition
        // A copy of the transition is used for exit, with its edge switched to the bottom
        val exitTransition = slideTransition.clone() as Slide
        exitTransition.slideEdge = Gravity.BOTTOM
        window.exitTransition = exitTransition
    }
}
