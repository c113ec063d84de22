/*
 * Edits the current user's email in a dialog. The field starts with UserManager.user's email. On
 * done, the typed text is written into that user object and saved with
 * FirestoreManager.updateUser, and only after that callback does UserManager.updateGalranexUser
 * run. The text goes to didSetEmail only when that refresh reports success, and the dialog closes
 * in both cases. The callback lives in a plain field set by newInstance, not in arguments.
 */
package com.galranex.mobile.ui.checkout

import android.os.Bundle
import android.transition.Slide
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.galranex.mobile.databinding.DialogEmailBinding
import com.galranex.mobile.managers.FirestoreManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.utils.extensions.closeKeyboard
import com.galranex.mobile.utils.extensions.setSafeOnClickListener

class EmailDialogFragment : DialogFragment() {
    /**
     * Defaults to a no-op, so an instance recreated by the system, which only the no-argument
     * constructor builds, reports nothing.
     */
    private var didSetEmail: (String) -> (Unit) = {}

    companion object {
        /**
         * duration is in milliseconds, for the slide from the end edge used on both enter and
         * exit.
         */
        fun newInstance(didSetEmail: (String) -> (Unit), duration: Int): EmailDialogFragment {
            val fragment = EmailDialogFragment()
            fragment.didSetEmail = didSetEmail
            val slide = Slide(Gravity.END).apply {
                this.duration = duration.toLong()
            }
            fragment.enterTransition = slide
            fragment.exitTransition = slide
            return fragment
        }
    }

    /**
     * Set in onCreateView and cleared in onDestroyView; all uses go through ?.
     */
    private var binding: DialogEmailBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DialogEmailBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()
        configActions()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    // region setup views
    private fun setupViews() {
        binding?.email?.setText(UserManager.user?.email)
    }
    // end region

    // region  event listeners

    private fun configActions() {
        binding?.back?.setSafeOnClickListener {
            closeKeyboard()
            dismiss()
        }

        binding?.doneButton?.setSafeOnClickListener {
            binding?.doneButton?.startLoading()

            UserManager.user?.let { user ->
                user.email = binding?.email?.text.toString()
                // The user object is changed in place before the save, so UserManager.user already
                // holds the new email even if the save or refresh fails.
                FirestoreManager.updateUser(user) {
                    UserManager.updateGalranexUser { success ->
                        binding?.doneButton?.removeLoading()
                        // The text is read again here, when the callback runs, not when the button
                        // was tapped.
                        if (success) didSetEmail(binding?.email?.text.toString())
                        closeKeyboard()
                        dismiss()
                    }
                }
            }
        }
    }
    // end region
}
