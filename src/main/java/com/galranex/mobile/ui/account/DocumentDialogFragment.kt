/*
 * Shows a dialog of document-type buttons. Each button asks UserManager for the user's KYC
 * document and, on a usable reply, passes a DocumentType and the returned Document to the caller's
 * callback, then closes. Every button follows the same sequence: start its loading state, call
 * kycDocument with the same "IDENTITY_PROOF" key, move to the UI thread, then either deliver and
 * dismiss or just stop loading. The binding exists only between onCreateView and onDestroyView, so
 * all view access goes through safe calls.
 */
package com.galranex.mobile.ui.account

import android.os.Bundle
import android.transition.Slide
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.galranex.mobile.R
import com.galranex.mobile.databinding.DialogDocumentTypeBinding
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.services.responses.galranex.Document
import com.galranex.mobile.services.responses.galranex.DocumentType
import com.galranex.mobile.services.responses.galranex.KycDocumentResponse
import com.galranex.mobile.utils.extensions.closeKeyboard
import com.galranex.mobile.utils.extensions.setSafeOnClickListener

class DocumentDialogFragment : DialogFragment() {
    companion object {
        /**
         * Stores the selection callback on the instance and uses one Slide, lasting duration
         * milliseconds, for both the enter and exit transitions.
         */
        fun newInstance(
            didSelect: (DocumentType, Document) -> Unit, duration: Int
        ): DocumentDialogFragment {
            val fragment = DocumentDialogFragment()
            fragment.didSelect = didSelect
            val slideAnimation = Slide(Gravity.END)
            slideAnimation.duration = duration.toLong()
            fragment.setEnterTransition(slideAnimation)
            fragment.setExitTransition(slideAnimation)
            return fragment
        }
    }

    /**
     * A no-op default keeps a selection harmless when no callback was supplied.
     */
    private var didSelect: (DocumentType, Document) -> Unit = { _, _ -> }
    private var binding: DialogDocumentTypeBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = DialogDocumentTypeBinding.inflate(inflater, container, false)
        // The rounded background is applied only when the dialog and its window already exist at
        // view creation.
        dialog?.let {
            it.window?.let { window ->
                window.setBackgroundDrawableResource(R.drawable.dialog_background_rounded)
            }
        }
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sent each time the view is created, so reopening the dialog sends the event again.
        TrackerManager.trackEvent("see_print_label", null)
        configActions()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun configActions() {
        // Hides any open keyboard before dismissing.
        binding?.back?.setSafeOnClickListener {
            this.closeKeyboard()
            dismiss()
        }
        binding?.identityButton?.setSafeOnClickListener {
            binding?.identityButton?.startLoading()
            // The reply arrives as a loosely typed role plus a success flag; only a
            // KycDocumentResponse with non-null data counts as a result.
            UserManager.kycDocument("IDENTITY_PROOF") { role, success ->
                activity?.runOnUiThread {
                    // On failure, a reply of another type or missing data, the button stops
                    // loading and the dialog stays open so the user can retry.
                    if (success) {
                        if (role is KycDocumentResponse && role.data != null) {
                            // didSelect runs before the lifecycle check, so the caller still
                            // receives the document if this dialog was detached meanwhile.
                            role.data?.let {
                                didSelect(DocumentType.IDENTITY, it)
                            }
                            // This guard keeps a detached fragment from touching views or
                            // dismissing after the callback has already been delivered.
                            if (!isAdded || isDetached) return@runOnUiThread
                            binding?.identityButton?.removeLoading()
                            dismiss()
                        }
                    }
                    // This also runs after a successful dismiss, so removeLoading can be called
                    // twice on the same button.
                    binding?.identityButton?.removeLoading()
                }
            }

        }
        // Same request as the identity button, but reports DocumentType.DRIVEPAPER.
        binding?.drivepaperButton?.setSafeOnClickListener {
            binding?.drivepaperButton?.startLoading()
            UserManager.kycDocument("IDENTITY_PROOF") { role, success ->
                activity?.runOnUiThread {
                    if (success) {
                        if (role is KycDocumentResponse && role.data != null) {
                            role.data?.let {
                                didSelect(DocumentType.DRIVEPAPER, it)
                            }
                            if (!isAdded || isDetached) return@runOnUiThread
                            binding?.drivepaperButton?.removeLoading()
                            dismiss()
                        }
                    }
                    binding?.drivepaperButton?.removeLoading()
                }
            }
        }
        // Same request again, reporting DocumentType.DRIVE.
        binding?.driveButton?.setSafeOnClickListener {
            binding?.driveButton?.startLoading()
            UserManager.kycDocument("IDENTITY_PROOF") { role, success ->
                activity?.runOnUiThread {
                    if (success) {
                        if (role is KycDocumentResponse && role.data != null) {
                            role.data?.let {
                                didSelect(DocumentType.DRIVE, it)
                            }
                            if (!isAdded || isDetached) return@runOnUiThread
                            binding?.driveButton?.removeLoading()
                            dismiss()
                        }
                    }
                    binding?.driveButton?.removeLoading()
                }
            }
        }
        // Same request, reporting DocumentType.PASSEPORT.
        binding?.passeportButton?.setSafeOnClickListener {
            binding?.passeportButton?.startLoading()
            UserManager.kycDocument("IDENTITY_PROOF") { role, success ->
                activity?.runOnUiThread {
                    if (success) {
                        if (role is KycDocumentResponse && role.data != null) {
                            role.data?.let {
                                didSelect(DocumentType.PASSEPORT, it)
                            }
                            if (!isAdded || isDetached) return@runOnUiThread
                            binding?.passeportButton?.removeLoading()
                            dismiss()
                        }
                    }
                    binding?.passeportButton?.removeLoading()
                }
            }
        }
        // Same request; this button also reports DocumentType.IDENTITY, so the caller cannot tell
        // it apart from the identity button.
        binding?.sejourButton?.setSafeOnClickListener {
            binding?.sejourButton?.startLoading()
            UserManager.kycDocument("IDENTITY_PROOF") { role, success ->
                activity?.runOnUiThread {
                    if (success) {
                        if (role is KycDocumentResponse && role.data != null) {
                            role.data?.let {
                                didSelect(DocumentType.IDENTITY, it)
                            }
                            if (!isAdded || isDetached) return@runOnUiThread
                            binding?.sejourButton?.removeLoading()
                            dismiss()
                        }
                    }
                    binding?.sejourButton?.removeLoading()
                }
            }
        }

    }
}
