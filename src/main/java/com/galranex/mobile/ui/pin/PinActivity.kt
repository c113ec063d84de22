/*
 * Collects a four-digit PIN for setting one up, confirming it, changing it, resetting it after a
 * reset code, or unlocking a bank-transfer or IBAN action. The mutable pinType decides what
 * setupViews shows and which handler the main button runs, and handlers move the screen forward by
 * changing pinType and clearing the field. Unlocking and the first change step hash the PIN with
 * scrypt against a server challenge. New PINs are encrypted with RSA under a server certificate,
 * which must first verify against a certificate bundled as a raw resource. pinToMatch,
 * validationCode and encryptedChallenge carry values from one step to the next.
 */
package com.galranex.mobile.ui.pin

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Base64
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.core.content.ContextCompat
import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.databinding.ActivityPinBinding
import com.galranex.mobile.managers.KeystoreManager
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.PinManager
import com.galranex.mobile.managers.SharedPrefsManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.services.responses.pin.PinChallengeDataModel
import com.galranex.mobile.services.responses.pin.PublicCertificateDataModel
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.ui.GenericDialogFragment.Companion.ChipColor
import com.galranex.mobile.ui.GenericDialogFragment.Companion.DialogColor
import com.galranex.mobile.ui.checkphone.CheckPhoneFragment
import com.galranex.mobile.utils.extensions.applyInsetsPadding
import com.galranex.mobile.utils.extensions.closeKeyboard
import com.galranex.mobile.utils.extensions.openKeyboard
import com.galranex.mobile.utils.extensions.openKeyboardDelayed
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.google.android.gms.common.util.Hex
import java.nio.charset.Charset
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import javax.crypto.Cipher
import org.bouncycastle.crypto.generators.SCrypt

/**
 * One activity instance walks through several PinType steps in turn. pinType must be assigned in
 * onCreate before setupViews or any listener reads it.
 */
class PinActivity : GalranexActivity() {

    /**
     * Read from the launching intent, then reassigned by step handlers. Every reassignment is
     * followed by setupViews so the labels match the new step.
     */
    private lateinit var pinType: PinType
    private lateinit var binding: ActivityPinBinding

    /**
     * Order matters: pinType is resolved before setupViews reads it, and listeners are attached
     * before retrieveSavedPin may fill the field and click the button.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate so the window draws behind the system bars from the first
        // frame; manageEdgeToEdge then pads the root for those bars.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        // Inflate view
        binding = ActivityPinBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Retrieve pin type
        pinType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra(EXTRA_PIN_TYPE, PinType::class.java)
        } else {
            @Suppress("DEPRECATION") intent.getSerializableExtra(EXTRA_PIN_TYPE) as? PinType
        } ?: throw IllegalStateException("Pin type is mandatory")


        // Set up screen
        setupViews()
        manageEdgeToEdge()
        configActions()
        checkUserPhone()

        // Biometric recognition
        when (pinType) {
            // Only the unlock types try to fill the PIN from biometrics. Setup, update and reset
            // steps always need typed input.
            PinType.UNLOCK_BANK_TRANSFER,
            PinType.UNLOCK_ADD_IBAN,
            PinType.UNLOCK_UPDATE_IBAN -> retrieveSavedPin()

            PinType.SETUP,
            PinType.SETUP_CONFIRMATION,
            PinType.UPDATE_STEP_1,
            PinType.UPDATE_STEP_2,
            PinType.UPDATE_STEP_3,
            PinType.REINITIALIZE_PIN -> {
                /** Nothing to do here **/
            }
        }

        TrackerManager.trackEvent("pin_code_screen", null)
    }

    private fun manageEdgeToEdge() {
        // Pads the root by the status and navigation bar insets so content drawn edge to edge is
        // not hidden under them.
        binding.root.applyInsetsPadding(
            top = true,
            bottom = true
        )
    }

    /**
     * Runs only when a value is stored under PIN_SHARED_PREFS_KEY. It picks the face or
     * fingerprint prompt text from the device's biometric type and passes both keys to
     * KeystoreManager.getSecret. A non-null clear PIN is written into the hidden field and the
     * main button is clicked, which goes on to validatePin as if the user had typed it. A null
     * result leaves the screen waiting for typed input.
     */
    private fun retrieveSavedPin() {
        if (SharedPrefsManager.getString(PIN_SHARED_PREFS_KEY, "").isNotEmpty()) {
            when (KeystoreManager.getDeviceBiometricType(this)) {
                KeystoreManager.BiometricType.FACE_RECOGNITION -> {
                    KeystoreManager.getSecret(this, getString(R.string.pin_biometric_face_reco), getString(R.string.pin_biometric_face_reco_title), PIN_KEYSTORE_KEY, PIN_SHARED_PREFS_KEY) { clearPin ->
                        clearPin?.let {
                            // Setting the text fires the TextWatcher first, so the digit boxes and
                            // button state update before the click below.
                            binding.pinHiddenEdittext.setText(clearPin)
                            binding.pinButton.performClick()
                        }
                    }
                }

                KeystoreManager.BiometricType.FINGERPRINT -> {
                    KeystoreManager.getSecret(this, getString(R.string.pin_biometric_fingerprint_reco), getString(R.string.pin_biometric_fingerprint_reco_title), PIN_KEYSTORE_KEY, PIN_SHARED_PREFS_KEY) { clearPin ->
                        clearPin?.let {
                            binding.pinHiddenEdittext.setText(clearPin)
                            binding.pinButton.performClick()
                        }
                    }
                }

                KeystoreManager.BiometricType.NONE -> {
                    // Nothing to do here
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, not only at creation, so the hidden field takes
        // input again after dialogs or other screens.
        openKeyboardDelayed(binding.pinHiddenEdittext)
    }

    /**
     * Sets title, explanation, hint and button label for the current pinType. It is called again
     * after each step change.
     */
    private fun setupViews() {
        // Hidden on every step change. It is shown again only after a failed PIN check in
        // validatePin or solvePinChallenge.
        binding.reinitButton.visibility = View.GONE

        when (pinType) {
            PinType.SETUP -> {
                binding.pinTitle.text = getString(R.string.pin_setup_title)
                binding.pinExplanation.text = getString(R.string.pin_setup_subtitle)
                binding.pinHint.text = getString(R.string.pin_setup_hint)
                binding.pinButton.setLabel(getString(R.string.continue_button))
            }

            PinType.SETUP_CONFIRMATION -> {
                binding.pinTitle.text = getString(R.string.pin_confirmation_title)
                binding.pinExplanation.text = getString(R.string.pin_confirmation_subtitle)
                binding.pinHint.text = getString(R.string.pin_confirmation_hint)
                binding.pinButton.setLabel(getString(R.string.validate))
            }

            PinType.UNLOCK_ADD_IBAN -> {
                binding.pinTitle.text = getString(R.string.pin_unlock_create_iban_title)
                binding.pinExplanation.text = getString(R.string.pin_unlock_create_iban_subtitle)
                binding.pinHint.text = getString(R.string.pin_setup_hint)
                binding.pinButton.setLabel(getString(R.string.continue_button))
            }

            PinType.UNLOCK_UPDATE_IBAN -> {
                binding.pinTitle.text = getString(R.string.pin_unlock_update_iban_title)
                binding.pinExplanation.text = getString(R.string.pin_unlock_update_iban_subtitle)
                binding.pinHint.text = getString(R.string.pin_setup_hint)
                binding.pinButton.setLabel(getString(R.string.continue_button))
            }

            PinType.UNLOCK_BANK_TRANSFER -> {
                binding.pinTitle.text = getString(R.string.pin_unlock_bank_transfer_title)
                binding.pinExplanation.text = getString(R.string.pin_unlock_bank_transfer_subtitle)
                binding.pinHint.text = getString(R.string.pin_setup_hint)
                binding.pinButton.setLabel(getString(R.string.continue_button))
            }

            PinType.UPDATE_STEP_1 -> {
                binding.pinTitle.text = getString(R.string.pin_update_step1_title)
                binding.pinExplanation.text = getString(R.string.pin_update_step1_subtitle)
                binding.pinHint.text = getString(R.string.pin_update_step1_hint)
                binding.pinButton.setLabel(getString(R.string.continue_button))
            }

            PinType.UPDATE_STEP_2 -> {
                binding.pinTitle.text = getString(R.string.pin_update_step2_title)
                binding.pinExplanation.text = getString(R.string.pin_update_step2_subtitle)
                binding.pinHint.text = getString(R.string.pin_update_step2_hint)
                binding.pinButton.setLabel(getString(R.string.continue_button))
            }

            PinType.UPDATE_STEP_3 -> {
                binding.pinTitle.text = getString(R.string.pin_update_step3_title)
                binding.pinExplanation.text = getString(R.string.pin_update_step3_subtitle)
                binding.pinHint.text = getString(R.string.pin_update_step3_hint)
                binding.pinButton.setLabel(getString(R.string.continue_button))
            }

            PinType.REINITIALIZE_PIN -> {
                binding.pinTitle.text = getString(R.string.pin_reinit_title)
                binding.pinExplanation.text = getString(R.string.pin_reinit_subtitle)
                binding.pinHint.text = getString(R.string.pin_reinit_hint)
                binding.pinButton.setLabel(getString(R.string.validate))
            }
        }
    }

    /**
     * Runs on each text change. For example, "123" disables the button and clears any error, and
     * "1234" moves on to the per-type check.
     */
    private fun updateScreenState(currentPin: String) {
        if (currentPin.length <= 3) {
            binding.pinButton.disable()
            clearPinError()
            return
        }

        when (pinType) {
            PinType.SETUP,
            PinType.UNLOCK_BANK_TRANSFER,
            PinType.UNLOCK_ADD_IBAN,
            PinType.UNLOCK_UPDATE_IBAN,
            PinType.UPDATE_STEP_1,
            PinType.UPDATE_STEP_2,
            PinType.REINITIALIZE_PIN -> {
                // Entry steps only need enough digits. Weak PINs are rejected later, when the
                // button is pressed.
                binding.pinButton.enable()
            }

            PinType.SETUP_CONFIRMATION,
            PinType.UPDATE_STEP_3 -> {
                // Confirmation steps compare against the first entry, so "1235" against a stored
                // "1234" shows the mismatch error and does not enable the button.
                if (currentPin == pinToMatch) {
                    binding.pinButton.enable()
                } else {
                    // Pins do not match
                    displayPinError(getString(R.string.pin_mismatch_error))
                }
            }
        }
    }

    /**
     * Sets the message, then turns all four digit boxes coral. invalidate asks each box to redraw
     * with its new stroke.
     */
    private fun displayPinError(error: String) {
        binding.pinInvalidLabel.text = error
        binding.pinInvalidLabel.visibility = View.VISIBLE

        binding.firstDigitContainer.setStrokeColor(
            ContextCompat.getColor(App.getInstance().applicationContext, R.color.colorCoral)
        )
        binding.secondDigitContainer.setStrokeColor(
            ContextCompat.getColor(App.getInstance().applicationContext, R.color.colorCoral)
        )
        binding.thirdDigitContainer.setStrokeColor(
            ContextCompat.getColor(App.getInstance().applicationContext, R.color.colorCoral)
        )
        binding.fourthDigitContainer.setStrokeColor(
            ContextCompat.getColor(App.getInstance().applicationContext, R.color.colorCoral)
        )

        binding.firstDigitContainer.invalidate()
        binding.secondDigitContainer.invalidate()
        binding.thirdDigitContainer.invalidate()
        binding.fourthDigitContainer.invalidate()
    }

    /**
     * Reverses displayPinError by hiding the label and restoring the grey stroke on all four
     * boxes.
     */
    private fun clearPinError() {
        binding.pinInvalidLabel.visibility = View.GONE
        binding.firstDigitContainer.setStrokeColor(
            ContextCompat.getColor(App.getInstance().applicationContext, R.color.colorGreyNew)
        )
        binding.secondDigitContainer.setStrokeColor(
            ContextCompat.getColor(App.getInstance().applicationContext, R.color.colorGreyNew)
        )
        binding.thirdDigitContainer.setStrokeColor(
            ContextCompat.getColor(App.getInstance().applicationContext, R.color.colorGreyNew)
        )
        binding.fourthDigitContainer.setStrokeColor(
            ContextCompat.getColor(App.getInstance().applicationContext, R.color.colorGreyNew)
        )

        binding.firstDigitContainer.invalidate()
        binding.secondDigitContainer.invalidate()
        binding.thirdDigitContainer.invalidate()
        binding.fourthDigitContainer.invalidate()
    }

    private fun configActions() {
        // Back cancels with RESULT_CANCELED, so a caller waiting for a result gets no encrypted
        // challenge.
        binding.pinBack.setSafeOnClickListener {
            closeKeyboard()
            setResult(RESULT_CANCELED)
            finishAfterTransition()
        }

        binding.reinitButton.setSafeOnClickListener {
            requestReinitPin()
        }

        // Dispatches on the current pinType. UPDATE_STEP_1 shares validatePin with the unlock
        // types because both must first prove the existing PIN.
        binding.pinButton.setSafeOnClickListener {
            // Close keyboard
            closeKeyboard()

            when (pinType) {
                PinType.SETUP -> {
                    setupPinStep1()
                }

                PinType.SETUP_CONFIRMATION -> {
                    setupPinStep2()
                }

                PinType.UPDATE_STEP_1,
                PinType.UNLOCK_ADD_IBAN,
                PinType.UNLOCK_UPDATE_IBAN,
                PinType.UNLOCK_BANK_TRANSFER -> {
                    validatePin()
                }

                PinType.UPDATE_STEP_2 -> {
                    updatePinStep2()
                }

                PinType.UPDATE_STEP_3 -> {
                    updatePinStep3()
                }

                PinType.REINITIALIZE_PIN -> {
                    validateReinitPin()
                }
            }
        }

        binding.pinHiddenEdittext.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Mirrors the hidden field into four digit boxes. Each new character masks the one
            // before it, so only the latest digit shows in clear. For "123", the boxes show "•",
            // "•" and "3".
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val pinLength = s?.length ?: 0
                binding.firstDigitText.text = s?.getOrNull(0)?.toString() ?: ""
                binding.secondDigitText.text = s?.getOrNull(1)?.toString() ?: ""
                binding.thirdDigitText.text = s?.getOrNull(2)?.toString() ?: ""
                binding.fourthDigitText.text = s?.getOrNull(3)?.toString() ?: ""

                if (pinLength > 1) {
                    binding.firstDigitText.text = "•"
                }
                if (pinLength > 2) {
                    binding.secondDigitText.text = "•"
                }
                if (pinLength > 3) {
                    binding.thirdDigitText.text = "•"
                }

                // Called after the boxes update, so clearing the field also disables the button
                // and removes any error shown.
                updateScreenState(s.toString())
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        // The hidden field has no visible area, so tapping any of the four boxes reopens the
        // keyboard for it.
        binding.firstDigitContainer.setSafeOnClickListener {
            openKeyboard(binding.pinHiddenEdittext)
        }

        binding.secondDigitContainer.setSafeOnClickListener {
            openKeyboard(binding.pinHiddenEdittext)
        }

        binding.thirdDigitContainer.setSafeOnClickListener {
            openKeyboard(binding.pinHiddenEdittext)
        }

        binding.fourthDigitContainer.setSafeOnClickListener {
            openKeyboard(binding.pinHiddenEdittext)
        }
    }

    /**
     * When UserManager asks for a phone check, the phone screen opens first. If it returns a null
     * id, the PIN screen closes without a result.
     */
    private fun checkUserPhone() {
        if (UserManager.needToCheckPhone()) {
            NavigationManager.showPhoneScreen(CheckPhoneFragment.Companion.PhoneVerificationContext.PIN, true, this) { id ->
                if (id == null)
                    finishAfterTransition()
            }
        }
    }


    // ==== Domain ====

    private var pinToMatch: String? = null // This variable value depends on the PinType
    /**
     * Also selects the server call in verifyCertificate: resetPin when set, setupPin when null.
     */
    private var validationCode: String? = null // This variable value is optional and is only set when resetting the PIN

    /**
     * First setup entry. Rejects PINs in FORBIDDEN_PIN, keeps the entry in pinToMatch, and
     * switches to SETUP_CONFIRMATION with an empty field.
     */
    private fun setupPinStep1() {
        val currentPin = binding.pinHiddenEdittext.text.toString()

        // Check if currentPin follows patterns that would lead to an easy PIN to remember
        if (FORBIDDEN_PIN.contains(currentPin)) {
            displayPinError(getString(R.string.pin_simple_error))
            return
        }

        // Prepare user's input for step 2
        pinType = PinType.SETUP_CONFIRMATION
        // The field still holds the same text as currentPin, because it is cleared only on the
        // next line.
        pinToMatch = binding.pinHiddenEdittext.text.toString()
        // Clearing fires the watcher, which disables the button until the confirmation reaches
        // four digits.
        binding.pinHiddenEdittext.setText("")

        // Set up screen
        setupViews()
    }

    /**
     * Reached only after the confirmation matched. It fetches the server certificate and hands its
     * key text to verifyCertificate, which branches on pinType and validationCode.
     */
    private fun setupPinStep2() {
        // Prepare the UI
        binding.pinButton.startLoading()

        // Get public key certificate
        PinManager.getPublicCertificate { response, isSuccess ->
            if (isSuccess) {
                // Verify authenticity of the certificate
                verifyCertificate((response as PublicCertificateDataModel).key)
            } else {
                // Prepare the UI
                displayPinError(getString(R.string.pin_setup_error))
                // Ends the spinner so the button can be pressed again to retry the fetch.
                binding.pinButton.removeLoading()
            }
        }
    }

    /**
     * Same checks as setupPinStep1, for the new PIN in the change flow. It replaces the old PIN
     * that solvePinChallenge put in pinToMatch.
     */
    private fun updatePinStep2() {
        val currentPin = binding.pinHiddenEdittext.text.toString()

        // Check if currentPin follows patterns that would lead to an easy PIN to remember
        if (FORBIDDEN_PIN.contains(currentPin)) {
            displayPinError(getString(R.string.pin_simple_error))
            return
        }

        // Prepare user's input for step 3
        pinType = PinType.UPDATE_STEP_3
        pinToMatch = binding.pinHiddenEdittext.text.toString()
        binding.pinHiddenEdittext.setText("")

        // Set up screen
        setupViews()
    }

    /**
     * Same network step as setupPinStep2. verifyCertificate sends to updatePin instead because
     * pinType is UPDATE_STEP_3.
     */
    private fun updatePinStep3() {
        // Prepare the UI
        binding.pinButton.startLoading()

        // Get public key certificate
        PinManager.getPublicCertificate { response, isSuccess ->
            if (isSuccess) {
                // Verify authenticity of the certificate
                verifyCertificate((response as PublicCertificateDataModel).key)
            } else {
                // Prepare the UI
                displayPinError(getString(R.string.pin_setup_error))
                binding.pinButton.removeLoading()
            }
        }
    }

    /**
     * Loads the bundled certificate, parses the server's certificate from the string it sent,
     * checks that the bundled key signed it, then encrypts pinToMatch with the server key.
     * X509Certificate.verify throws when the signature does not check out, so encryption and
     * sending never start in that case.
     */
    private fun verifyCertificate(publicKey: String) {
        // Step 1: Retrieve the certificate from app resources
        val certificateFactory = CertificateFactory.getInstance("X.509")
        // The raw resource is parsed as X.509, and the stream is closed right after parsing.
        val galranexInputStream = resources.openRawResource(R.raw.pin_pub_key_certificate)
        val galranexCertificate = certificateFactory.generateCertificate(galranexInputStream) as X509Certificate
        galranexInputStream.close()

        // Step 2: Retrieve the certificate from the public key sent by the server
        val serverInputStream = publicKey.toByteArray().inputStream()
        val serverCertificate = certificateFactory.generateCertificate(serverInputStream) as X509Certificate

        // Step 3: Verify authenticity
        serverCertificate.verify(galranexCertificate.publicKey)

        // Step 4: Encrypt PIN using the public key from the certificate
        val cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding")
        cipher.init(Cipher.ENCRYPT_MODE, serverCertificate.publicKey)
        val encryptedData = cipher.doFinal(pinToMatch!!.toByteArray())

        // Step 5: Convert byte[] to String
        val encryptedPin = Base64.encode(encryptedData, Base64.NO_WRAP).toString(Charset.defaultCharset())

        // Step 6: Send the encrypted pin to the server
        when {
            (pinType == PinType.SETUP_CONFIRMATION && validationCode == null) -> {
                // First-time setup (no validationCode) marks the user as having a PIN once the
                // server accepts it.
                PinManager.setupPin(encryptedPin) { _, isSuccess ->
                    if (isSuccess) {
                        UserManager.galranexUser?.isPinSet = true
                        // clear shared preferences
                        SharedPrefsManager.setString(PIN_SHARED_PREFS_KEY, "")

                        // log
                        TrackerManager.trackEvent("pin_code_success_popup", null)

                        // Enable biometrics recognition
                        val pinToSave = binding.pinHiddenEdittext.text.toString()
                        // Success popup. Its main button offers biometric storage when the device
                        // has face or fingerprint, and otherwise closes. The close callback always
                        // finishes the activity.
                        NavigationManager.showGenericDialog(
                            this@PinActivity,
                            DialogColor.GREEN,
                            null,
                            null,
                            getString(R.string.pin_activated_chip),
                            ChipColor.GREEN,
                            getString(R.string.pin_activated_title),
                            getString(R.string.pin_activated_subtitle),
                            emptyList(),
                            getString(R.string.done),
                            { context ->
                                when (KeystoreManager.getDeviceBiometricType(context)) {
                                    KeystoreManager.BiometricType.FACE_RECOGNITION,
                                    KeystoreManager.BiometricType.FINGERPRINT -> {
                                        NavigationManager.enablePinBiometric(pinToSave, this@PinActivity)
                                    }

                                    KeystoreManager.BiometricType.NONE -> {
                                        finishAfterTransition()
                                    }
                                }
                            },
                            null,
                            {
                                finishAfterTransition()
                            },
                            false
                        )
                    } else {
                        // Prepare the UI
                        displayPinError(getString(R.string.pin_setup_error))
                        binding.pinButton.removeLoading()
                    }
                }
            }

            (pinType == PinType.SETUP_CONFIRMATION && validationCode != null) -> {
                // Reset path: validationCode was stored by validateReinitPin after the server
                // accepted the reset code. It is sent with the new encrypted PIN.
                PinManager.resetPin(encryptedPin, validationCode!!) { _, isSuccess ->
                    if (isSuccess) {
                        // clear shared preferences when resetting pin
                        SharedPrefsManager.setString(PIN_SHARED_PREFS_KEY, "")

                        // log
                        TrackerManager.trackEvent("pin_code_success_popup", null)

                        // Enable biometrics recognition
                        val pinToSave = binding.pinHiddenEdittext.text.toString()
                        NavigationManager.showGenericDialog(
                            this@PinActivity,
                            DialogColor.GREEN,
                            null,
                            null,
                            getString(R.string.pin_activated_chip),
                            ChipColor.GREEN,
                            getString(R.string.pin_activated_title),
                            getString(R.string.pin_activated_subtitle),
                            emptyList(),
                            getString(R.string.done),
                            { context ->
                                when (KeystoreManager.getDeviceBiometricType(context)) {
                                    KeystoreManager.BiometricType.FACE_RECOGNITION,
                                    KeystoreManager.BiometricType.FINGERPRINT -> {
                                        NavigationManager.enablePinBiometric(pinToSave, this@PinActivity)
                                    }

                                    KeystoreManager.BiometricType.NONE -> {
                                        finishAfterTransition()
                                    }
                                }
                            },
                            null,
                            {
                                finishAfterTransition()
                            },
                            false
                        )
                    } else {
                        // Prepare the UI
                        displayPinError(getString(R.string.pin_setup_error))
                        binding.pinButton.removeLoading()
                    }
                }
            }

            (pinType == PinType.UPDATE_STEP_3) -> {
                // Change path: encryptedChallenge was computed in solvePinChallenge while proving
                // the old PIN in UPDATE_STEP_1, and is sent with the new encrypted PIN.
                PinManager.updatePin(encryptedPin, encryptedChallenge!!) { _, isSuccess ->
                    if (isSuccess) {
                        // clear shared preferences when updating pin
                        SharedPrefsManager.setString(PIN_SHARED_PREFS_KEY, "")

                        // log
                        TrackerManager.trackEvent("pin_code_success_popup", null)

                        // Enable biometrics recognition
                        val pinToSave = binding.pinHiddenEdittext.text.toString()
                        NavigationManager.showGenericDialog(
                            this@PinActivity,
                            DialogColor.GREEN,
                            null,
                            null,
                            getString(R.string.pin_activated_chip),
                            ChipColor.GREEN,
                            getString(R.string.pin_activated_title),
                            getString(R.string.pin_activated_subtitle),
                            emptyList(),
                            getString(R.string.done),
                            { context ->
                                when (KeystoreManager.getDeviceBiometricType(context)) {
                                    KeystoreManager.BiometricType.FACE_RECOGNITION,
                                    KeystoreManager.BiometricType.FINGERPRINT -> {
                                        NavigationManager.enablePinBiometric(pinToSave, this@PinActivity)
                                    }

                                    KeystoreManager.BiometricType.NONE -> {
                                        finishAfterTransition()
                                    }
                                }
                            },
                            null,
                            {
                                finishAfterTransition()
                            },
                            false
                        )
                    } else {
                        // Prepare the UI
                        displayPinError(getString(R.string.pin_setup_error))
                        binding.pinButton.removeLoading()
                    }
                }
            }
        }
    }

    /**
     * Asks the server for a challenge and solves it only when the call succeeded, the body's
     * success flag is true, and a challenge is present. Any other outcome clears the field, ends
     * loading, shows the reset button, and reports the remaining attempts when the body has them.
     */
    private fun validatePin() {
        // Prepare the UI
        binding.pinButton.startLoading()

        // Get pin challenge from the server
        PinManager.getVerifyPinChallenge { response, isSuccess ->
            // Retrieve data from the response
            val pinChallengeDataModel = (response as? PinChallengeDataModel)
            // A failed or other-typed response yields a null model, so all three values are null
            // and the failure branch runs.
            val challenge = pinChallengeDataModel?.challenge
            val remainingAttempts = pinChallengeDataModel?.remaining_attempts
            val success = pinChallengeDataModel?.success

            // When the server gives no count, 5 is passed on. A later failure would then show 4
            // remaining with no popup.
            if (isSuccess && success == true && challenge != null) {
                // Hash the pin with the challenge and send it to the server
                solvePinChallenge(challenge, remainingAttempts ?: 5)
            } else {
                // clear & Prepare UI
                binding.pinHiddenEdittext.setText("")
                binding.pinButton.removeLoading()
                // Shown from here on so the user can start a reset after any failed check.
                binding.reinitButton.visibility = View.VISIBLE

                // Display error
                if (pinChallengeDataModel != null && pinChallengeDataModel.remaining_attempts != null) {
                    displayRemainingAttemptsError(pinChallengeDataModel.remaining_attempts!!)
                } else {
                    displayPinError(getString(R.string.pin_verify_generic_error))
                }
            }
        }
    }

    /**
     * Turns a remaining count into UI. Above 0, an inline message shows the count. At 0, a blocked
     * popup's main button requests a reset code. At 1, a last-attempt popup's main button requests
     * a reset code and switches to code entry. Other values add no popup, and negative values show
     * nothing at all.
     */
    private fun displayRemainingAttemptsError(remainingAttempts: Int) {
        // Display error
        if (remainingAttempts > 0) {
            // Formats the count into the message, for example 3 gives the three-attempts text.
            displayPinError(getString(R.string.pin_verify_remaining_attempts_error, remainingAttempts))
        }

        // Display popup
        when (remainingAttempts) {
            0 -> {
                TrackerManager.trackEvent("popup_pin_code_max_attempt", null)
                NavigationManager.showGenericDialog(
                    this@PinActivity,
                    DialogColor.RED,
                    null,
                    null,
                    getString(R.string.pin_blocked_dialog_chip),
                    ChipColor.RED,
                    getString(R.string.pin_blocked_dialog_title),
                    getString(R.string.pin_blocked_dialog_subtitle),
                    emptyList(),
                    getString(R.string.pin_reinit_success_dialog_button),
                    { _ ->
                        requestReinitPin()
                    },
                    getString(R.string.alert_close),
                    { /** Nothing to do here */ },
                    true
                )
            }

            1 -> {
                TrackerManager.trackEvent("popup_pin_code_last_attempt", null)
                NavigationManager.showGenericDialog(
                    this@PinActivity,
                    DialogColor.RED,
                    null,
                    null,
                    getString(R.string.pin_last_attempt_dialog_chip),
                    ChipColor.RED,
                    getString(R.string.pin_last_attempt_dialog_title),
                    getString(R.string.pin_last_attempt_dialog_subtitle),
                    emptyList(),
                    getString(R.string.pin_reinit_success_dialog_button),
                    { _ ->
                        PinManager.requestResetCode()
                        // Unlike requestReinitPin, this button requests the code and switches to
                        // code entry right away, with no second dialog.
                        pinType = PinType.REINITIALIZE_PIN
                        binding.pinHiddenEdittext.setText("")
                        setupViews()
                    },
                    getString(R.string.retry),
                    { /** Nothing to do here */ },
                    true
                )
            }
        }
    }

    /**
     * Set by solvePinChallenge on every attempt. UPDATE_STEP_3 sends it to updatePin as proof of
     * the old PIN.
     */
    private var encryptedChallenge: String? = null // This value will be used later for updating pin

    /**
     * Runs scrypt twice with N=16384, r=8, p=1 and a 32-byte output, each written as 64 lowercase
     * hex characters. The PIN is salted with the user id's bytes. The challenge is then salted
     * with the 64-character hex hash. The server accepts or rejects this value, which decides
     * whether the PIN was right.
     */
    private fun solvePinChallenge(challenge: String, remainingAttempts: Int) {
        val clearPin = binding.pinHiddenEdittext.text.toString()

        // Step 1: Hash pin with scrypt
        val hashedPin = Hex.bytesToStringLowercase(
            SCrypt.generate(clearPin.toByteArray(), UserManager.user!!.id.toByteArray(), 16384, 8, 1, 32)
        )

        // Step 2: Hash the challenge received from the server, salted with the hashed pin
        val encryptedData = Hex.bytesToStringLowercase(
            SCrypt.generate(challenge.toByteArray(), hashedPin.toByteArray(), 16384, 8, 1, 32)
        )
        // Kept before sending, so UPDATE_STEP_3 can reuse the value that proved the old PIN.
        encryptedChallenge = encryptedData

        // Step 3: Send encrypted challenge to server
        PinManager.sendEncryptedChallenge(encryptedData) { _, isSuccess ->
            if (isSuccess) {
                when (pinType) {
                    // Unlock callers get the solved challenge back under
                    // RESULT_ENCRYPTED_CHALLENGE along with RESULT_OK.
                    PinType.UNLOCK_ADD_IBAN, PinType.UNLOCK_UPDATE_IBAN, PinType.UNLOCK_BANK_TRANSFER -> {
                        // return the result to the calling activity
                        val resultIntent = Intent().apply {
                            putExtra(RESULT_ENCRYPTED_CHALLENGE, encryptedData)
                        }
                        setResult(RESULT_OK, resultIntent)
                        finishAfterTransition()
                    }

                    PinType.UPDATE_STEP_1 -> {
                        // Prepare the screen
                        binding.pinButton.removeLoading()

                        // Prepare next step
                        pinType = PinType.UPDATE_STEP_2
                        // Holds the old PIN only briefly. updatePinStep2 overwrites pinToMatch
                        // with the new entry before anything reads it.
                        pinToMatch = binding.pinHiddenEdittext.text.toString()
                        binding.pinHiddenEdittext.setText("")

                        // Set up the screen
                        setupViews()
                    }

                    else -> {
                        // Cannot happen here
                    }
                }
            } else {
                // clear & Prepare UI
                binding.pinHiddenEdittext.setText("")
                // The count from the challenge was taken before this attempt, so one is
                // subtracted. For example, 2 becomes 1 and shows the last-attempt popup, and 1
                // becomes 0 and shows the blocked popup.
                displayRemainingAttemptsError(remainingAttempts - 1)
                binding.reinitButton.visibility = View.VISIBLE
                binding.pinButton.removeLoading()
            }
        }
    }


    // ==== Reinit PIN ====

    private fun requestReinitPin() {
        // The code request goes out before the dialog appears, whichever button the user then
        // picks. Continue switches to code entry, and cancel leaves the screen as it was.
        PinManager.requestResetCode()
        NavigationManager.showGenericDialog(
            this@PinActivity,
            DialogColor.WHITE,
            null,
            null,
            getString(R.string.pin_reinit_dialog_chip),
            ChipColor.LILY,
            getString(R.string.pin_reinit_dialog_title),
            getString(R.string.pin_reinit_dialog_subtitle),
            emptyList(),
            getString(R.string.continue_button),
            { _ ->
                pinType = PinType.REINITIALIZE_PIN
                binding.pinHiddenEdittext.setText("")
                setupViews()
            },
            getString(R.string.cancel),
            {
                // Nothing to do here
            },
            false
        )
    }

    /**
     * Treats the field's text as the reset code. If the server accepts it, the success dialog's
     * button keeps the code in validationCode and restarts at SETUP. The new PIN then goes through
     * setupPinStep1, SETUP_CONFIRMATION and resetPin.
     */
    private fun validateReinitPin() {
        // Prepare the UI
        binding.pinButton.startLoading()

        // Captured before the call so the callback can keep exactly the code that was verified.
        val code = binding.pinHiddenEdittext.text.toString()
        PinManager.verifyResetCode(code) { _, isSuccess ->
            if (isSuccess) {
                // All good
                NavigationManager.showGenericDialog(
                    this@PinActivity,
                    DialogColor.GREEN,
                    null,
                    null,
                    getString(R.string.congrats),
                    ChipColor.GREEN,
                    getString(R.string.pin_reinit_success_dialog_title),
                    getString(R.string.pin_reinit_success_dialog_subtitle),
                    emptyList(),
                    getString(R.string.pin_reinit_success_dialog_button),
                    { _ ->
                        // Keep validation code for step 2
                        validationCode = code

                        // Prepare next step
                        pinType = PinType.SETUP
                        // Clearing fires the watcher, which disables the button until four new
                        // digits are typed.
                        binding.pinHiddenEdittext.setText("")
                        setupViews()

                        // Prepare Ui for setupPinStep1
                        binding.pinButton.removeLoading()
                    },
                    null,
                    { /** Nothing to do here */ },
                    false
                )
            } else {
                // Prepare UI
                displayPinError(getString(R.string.pin_verify_generic_error))
                // A rejected code leaves pinType as REINITIALIZE_PIN, so the user can type another
                // code.
                binding.pinButton.removeLoading()
            }
        }
    }


    // ==== Misc ====

    companion object {
        /**
         * Intent extra key for the Serializable PinType that onCreate requires.
         */
        const val EXTRA_PIN_TYPE = "pin_type"

        /**
         * Passed with PIN_SHARED_PREFS_KEY to KeystoreManager.getSecret. The prefs key also
         * signals whether a biometric-protected PIN exists.
         */
        const val PIN_KEYSTORE_KEY = "PinKey"
        const val PIN_SHARED_PREFS_KEY = "GalranexEncryptedPin"

        /**
         * Result extra key holding the solved challenge for unlock callers.
         */
        const val RESULT_ENCRYPTED_CHALLENGE = "encrypted_challenge"

        /**
         * Weak PINs refused at setup and change time. Only these exact strings are matched.
         */
        private val FORBIDDEN_PIN = listOf(
            "1234",
            "0000",
            "1111",
            "2222",
            "3333",
            "4444",
            "5555",
            "6666",
            "7777",
            "8888",
            "9999"
        )

        /**
         * Each value is a screen state. SETUP moves to SETUP_CONFIRMATION, UPDATE_STEP_1 moves
         * through UPDATE_STEP_2 to UPDATE_STEP_3, REINITIALIZE_PIN moves to SETUP, and the three
         * unlock values return a result. Enum classes are Serializable, which lets the type travel
         * as an intent extra.
         */
        enum class PinType {
            SETUP,
            SETUP_CONFIRMATION,
            UPDATE_STEP_1,
            UPDATE_STEP_2,
            UPDATE_STEP_3,
            UNLOCK_ADD_IBAN,
            UNLOCK_UPDATE_IBAN,
            UNLOCK_BANK_TRANSFER,
            REINITIALIZE_PIN
        }
    }
}
