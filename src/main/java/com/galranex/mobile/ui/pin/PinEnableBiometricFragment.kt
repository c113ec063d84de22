/*
 * Offers to protect the user's PIN with the device's biometrics. When the view is created, the
 * screen picks its texts, button label and illustration from the biometric type, and then wires
 * the buttons. The accept button hands the PIN to KeystoreManager.saveSecret behind a biometric
 * prompt. On success it finishes the host activity; on failure it shows a toast. The header and
 * subtitle fields are shared between setupViews and the accept listener, so setupViews must have
 * assigned them before a click reads them.
 */
package com.galranex.mobile.ui.pin

import android.os.Bundle
import android.transition.Slide
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.galranex.mobile.R
import com.galranex.mobile.databinding.FragmentPinEnableBiometricBinding
import com.galranex.mobile.managers.KeystoreManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.utils.extensions.applyInsetsPadding
import com.galranex.mobile.utils.extensions.setSafeOnClickListener

/**
 * Every exit path except a failed accept ends by finishing the host activity, not by popping this
 * fragment.
 */
class PinEnableBiometricFragment: Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView, so every access goes through a safe
     * call.
     */
    private var binding: FragmentPinEnableBiometricBinding? = null
    /**
     * Kept in the arguments by newInstance, so a fragment recreated by the system still has it
     * when the accept button reads it.
     */
    private val pinToSave: String get() = requireArguments().getString(ARG_PIN_TO_SAVE)!!

    /**
     * Assigned only in the FACE_RECOGNITION and FINGERPRINT branches of setupViews; reading them
     * before that throws UninitializedPropertyAccessException.
     */
    private lateinit var header: String
    private lateinit var title: String
    private lateinit var subtitle: String

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentPinEnableBiometricBinding.inflate(inflater, container, false)
        return binding?.root

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupViews runs before configActions, so the lateinit texts are set before the accept
        // listener that reads them exists. It may also finish the activity when no biometrics are
        // available.
        setupViews()
        manageEdgeToEdge()
        configActions()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Ajuste des marges en fonction des encoches de l'écran
     */
    private fun manageEdgeToEdge() {
        binding?.root?.applyInsetsPadding(top = true, bottom = true)
    }

    private fun setupViews() {
        // Each biometric branch sets the same five view values and logs one biometric_screen event
        // tagged with the type, so a new type needs all of them.
        when(KeystoreManager.getDeviceBiometricType(requireContext())) {
           KeystoreManager.BiometricType.FACE_RECOGNITION -> {
               header = ContextCompat.getString(requireContext(), R.string.pin_biometric_face_reco)
               title = ContextCompat.getString(requireContext(), R.string.pin_biometric_face_reco_title)
               subtitle = ContextCompat.getString(requireContext(), R.string.pin_biometric_face_reco_subtitle)
               binding?.pinBiometricAcceptButton?.setLabel(ContextCompat.getString(requireContext(), R.string.pin_biometric_face_reco_button))
               binding?.pinBiometricIllustration?.setImageResource(R.drawable.illu_pin_biometric_face)
               // The anonymous HashMap subclass with an init block builds a one-entry map, here
               // {biometric_type=face_id}.
               TrackerManager.trackEvent("biometric_screen", object: HashMap<String, Any>() {
                   init {
                       put("biometric_type", "face_id")
                   }
               })
           }
            KeystoreManager.BiometricType.FINGERPRINT -> {
                header = ContextCompat.getString(requireContext(), R.string.pin_biometric_fingerprint_reco)
                title = ContextCompat.getString(requireContext(), R.string.pin_biometric_fingerprint_reco_title)
                subtitle = ContextCompat.getString(requireContext(), R.string.pin_biometric_fingerprint_reco_subtitle)
                binding?.pinBiometricAcceptButton?.setLabel(ContextCompat.getString(requireContext(), R.string.pin_biometric_fingerprint_reco_button))
                binding?.pinBiometricIllustration?.setImageResource(R.drawable.illu_pin_fingerprint)
                TrackerManager.trackEvent("biometric_screen", object: HashMap<String, Any>() {
                    init {
                        put("biometric_type", "fingerprint")
                    }
                })
            }
            KeystoreManager.BiometricType.NONE -> {
                // Finishing the activity and returning early skips the text assignments below,
                // which would otherwise read unset lateinit fields.
                activity?.finish()
                // No texts are set without biometrics
                return
            }
        }
        binding?.pinBiometricHeader?.text = header
        binding?.pinBiometricTitle?.text = title
        binding?.pinBiometricExplanation?.text = subtitle
    }

    private fun configActions() {
        // The tracking event fires on every tap, before the outcome of the save is known.
        binding?.pinBiometricAcceptButton?.setSafeOnClickListener {
            TrackerManager.trackEvent("activate_biometric", null)
            // Passes the fragment, the header and subtitle chosen in setupViews as prompt texts,
            // two fixed identifier strings and the PIN. The lambda receives whether authentication
            // succeeded.
            KeystoreManager.saveSecret(
                this,
                header,
                subtitle,
                "PinKey",
                "GalranexEncryptedPin",
                this.pinToSave) { authenticated ->
                if (authenticated) {
                    activity?.finish()
                } else {

                    // The screen stays open on failure, so the user can tap accept again or
                    // refuse.
                    Toast.makeText(context, getString(R.string.generic_error), Toast.LENGTH_SHORT).show()
                }
            }
        }
        // Refusing closes without any tracking event, while the back button first logs
        // activate_biometric_later.
        binding?.pinBiometricRefuseButton?.setSafeOnClickListener {
            activity?.finish()
        }
        binding?.pinBiometricBack?.setSafeOnClickListener {
            TrackerManager.trackEvent("activate_biometric_later", null)
            activity?.finish()
        }
    }


    /**
     * Companion object
     */
    companion object {
        const val FRAGMENT_TAG = "PinEnableBiometricFragment"
        private const val ARG_PIN_TO_SAVE = "pinToSave"

        /**
         * The PIN travels in the arguments bundle. The same Slide serves as enter and exit
         * transition; for example, duration 300 makes the screen slide in from the bottom edge
         * over 300 ms and leave the same way.
         */
        fun newInstance(
            pinToSave: String,
            duration: Int
        ): PinEnableBiometricFragment {
            val fragment = PinEnableBiometricFragment()
            fragment.arguments = bundleOf(ARG_PIN_TO_SAVE to pinToSave)
            val slide = Slide(Gravity.BOTTOM)
            slide.duration = duration.toLong()
            fragment.enterTransition = slide
            fragment.exitTransition = slide
            return fragment
        }
    }
}
