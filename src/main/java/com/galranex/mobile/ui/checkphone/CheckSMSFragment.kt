/*
 * Runs the SMS-code step of phone verification and attaches the phone to the signed-in user. The
 * done button pairs storedVerificationId with the typed code, links the credential through
 * UserManager, writes phone to the cached user and Firestore, then pops two back-stack entries.
 * The resend button builds fresh callbacks and calls verifyPhoneNumber with resendToken.
 * onCodeSent replaces storedVerificationId and resendToken, so later done taps use the newest
 * session. These three fields are shared by both buttons and the callbacks, and they go through
 * the saved-state bundle.
 */
package com.galranex.mobile.ui.checkphone

import android.os.Bundle
import android.transition.Slide
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.galranex.mobile.App
import com.galranex.mobile.databinding.FragmentCheckSmsBinding
import com.galranex.mobile.managers.FirestoreManager
import com.galranex.mobile.managers.MessageManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.utils.extensions.applyInsetsMargin
import com.galranex.mobile.utils.extensions.closeKeyboard
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.google.firebase.Firebase
import com.google.firebase.FirebaseException
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthOptions
import com.google.firebase.auth.PhoneAuthProvider
import com.google.firebase.auth.auth
import java.util.concurrent.TimeUnit

/**
 * Second step of phone verification: checks the SMS code and links the phone credential to the
 * current user. newInstance sets phone, storedVerificationId and resendToken, and they are
 * restored from the saved state when the fragment is recreated.
 */
class CheckSMSFragment() : Fragment() {

    /**
     * Assigned on every resend tap, before the options are built. Reading it before the first tap
     * would throw UninitializedPropertyAccessException.
     */
    private lateinit var callbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks

    /**
     * Set in onCreateView and cleared in onDestroyView, so every access uses ?. and a late async
     * callback does nothing to views.
     */
    var binding: FragmentCheckSmsBinding? = null

    /**
     * Supplied by newInstance, restored from the bundle, and replaced in onCodeSent. When non-null
     * it is passed to setForceResendingToken on resend.
     */
    var resendToken: PhoneAuthProvider.ForceResendingToken? = null

    /**
     * Not written to the bundle, so after recreation it is the empty default.
     */
    var didCheckPhone: (() -> Unit) = { }

    /**
     * When empty, a resend tap sends no request and shows no message.
     */
    var phone = ""
    /**
     * Paired with the typed code in getCredential. It must match the most recent code sent, which
     * is why onCodeSent overwrites it.
     */
    var storedVerificationId = ""

    companion object {
        /**
         * Values are set as plain properties, not fragment arguments, so they survive recreation
         * only through onSaveInstanceState and onCreate.
         */
        fun newInstance(
            phone: String,
            storedVerificationId: String,
            resendToken: PhoneAuthProvider.ForceResendingToken,
            duration: Int,
            didCheckPhone: (() -> Unit) = { }
        ): CheckSMSFragment {
            val fragment = CheckSMSFragment()

            fragment.phone = phone
            fragment.storedVerificationId = storedVerificationId
            fragment.resendToken = resendToken
            fragment.didCheckPhone = didCheckPhone

            // Slide in from the end edge
            val fadeTransition = Slide(Gravity.END)
            // Transition duration is a Long in milliseconds, so a duration of 300 gives a 0.3 s
            // slide.
            fadeTransition.duration = duration.toLong()

            // Apply the same transition for both entering and exiting
            fragment.enterTransition = fadeTransition
            fragment.exitTransition = fadeTransition

            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The current values are the defaults, so a missing key keeps whatever newInstance set.
        savedInstanceState?.let {
            phone = it.getString("phone", phone)
            storedVerificationId = it.getString("storedVerificationId", storedVerificationId)
            // getParcelable(String) is deprecated from API 33. The elvis keeps the existing token
            // when the key is absent.
            @Suppress("DEPRECATION")
            resendToken = it.getParcelable<PhoneAuthProvider.ForceResendingToken>("resendToken") ?: resendToken
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("phone", phone)
        outState.putString("storedVerificationId", storedVerificationId)
        // The token is stored only when non-null. A missing key then falls back in onCreate.
        resendToken?.let { outState.putParcelable("resendToken", it) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned root itself.
        binding = FragmentCheckSmsBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        configActions()
        manageEdgeToEdge()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references after the view is destroyed, while the fragment itself may
        // live on.
        binding = null
    }

    private fun manageEdgeToEdge() {
        // Adds the top system-bar inset to the header margin for edge-to-edge layout.
        binding?.header?.applyInsetsMargin(top = true)
    }

    private fun configActions() {

        binding?.back?.setSafeOnClickListener {
            activity?.onBackPressed()
        }

        binding?.doneButton?.setSafeOnClickListener {

            closeKeyboard()

            // Only an empty field is rejected. A six-character "123456" goes ahead, and so does
            // whitespace-only text.
            if (binding?.codeField?.text.toString().count() > 0) {

                binding?.doneButton?.startLoading()

                // The catch covers only exceptions thrown synchronously here. Failures reported
                // later through the linkPhone callback are outside it.
                try {
                    val credential = PhoneAuthProvider.getCredential(
                        storedVerificationId,
                        binding?.codeField?.text.toString()
                    )

                    // The callback receives the linked user or null. On null, only the loading
                    // state is removed.
                    UserManager.linkPhone(credential) { user ->

                        binding?.doneButton?.removeLoading()

                        if (user != null) {

                            UserManager.user?.let { userPost ->
                                userPost.phone = phone
                                // The phone is set on the cached user before the Firestore write,
                                // and updateGalranexUser runs only after that write completes.
                                FirestoreManager.updateUser(userPost) {
                                    UserManager.updateGalranexUser()
                                }
                            }

                            // Close both the SMS screen and the phone screen
                            activity?.runOnUiThread {
                                // isAdded stops the callback and back presses from running after
                                // the fragment is detached. didCheckPhone runs before the two
                                // pops, while the fragment is still attached.
                                if (isAdded) {
                                    didCheckPhone.invoke()
                                    activity?.onBackPressed()
                                    activity?.onBackPressed()
                                }
                            }
                        }
                    }
                } catch (ex: Exception) {
                    // Invalid verification id or code
                    binding?.doneButton?.removeLoading()
                    MessageManager.displayLongMessage(
                        "Une erreur s'est produite",
                        false,
                        App.instance.applicationContext
                    )
                }

            } else {
                MessageManager.displayLongMessage(
                    "Vous devez remplir le code reçu par SMS",
                    false,
                    App.instance.applicationContext
                )
            }
        }

        binding?.resendCode?.setSafeOnClickListener {

            // Recreated on each tap, so each verifyPhoneNumber call gets callbacks that capture
            // this fragment's current state.
            callbacks = object : PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

                // Firebase calls this when it can verify the number without a typed code. The
                // credential is linked directly, with the same two-screen exit as the done button.
                override fun onVerificationCompleted(credential: PhoneAuthCredential) {

                    UserManager.linkPhone(credential) { user ->

                        activity?.runOnUiThread {
                            // Posted to the UI thread and guarded by isAdded, since views must be
                            // touched on the main thread while attached.
                            if (isAdded) {
                                binding?.doneButton?.removeLoading()
                            }
                        }

                        if (user != null) {

                            UserManager.user?.let { user ->
                                user.phone = phone
                                // Here updateGalranexUser runs before the Firestore write is started,
                                // unlike the done-button path.
                                UserManager.updateGalranexUser()
                                FirestoreManager.updateUser(user) { }
                            }

                            activity?.let {
                                it.runOnUiThread {
                                    if (isAdded) {
                                        didCheckPhone.invoke()
                                        activity?.onBackPressed()
                                        activity?.onBackPressed()
                                    }
                                }
                                // Leaves the lambda so the error message below is skipped. If
                                // activity is null, control falls through, and the error block
                                // also does nothing without an activity.
                                return@linkPhone
                            }
                        }

                        activity?.runOnUiThread {
                            if (isAdded) {
                                MessageManager.displayLongMessage(
                                    "Une erreur s'est produite",
                                    false,
                                    App.instance.applicationContext
                                )
                            }
                        }
                    }
                }

                // Clears loading and shows the generic error. The old verification id and token
                // stay in place.
                override fun onVerificationFailed(failure: FirebaseException) {

                    activity?.runOnUiThread {
                        if (isAdded) {
                            binding?.doneButton?.removeLoading()
                            MessageManager.displayLongMessage(
                                "Une erreur s'est produite",
                                false,
                                App.instance.applicationContext
                            )
                        }
                    }

                }

                override fun onCodeSent(
                    verificationId: String,
                    token: PhoneAuthProvider.ForceResendingToken,
                ) {

                    activity?.runOnUiThread {
                        if (isAdded) {
                            binding?.doneButton?.removeLoading()
                            // Replacing both values makes the next done tap and the next resend
                            // use this newly sent code.
                            resendToken = token
                            storedVerificationId = verificationId
                            MessageManager.displayLongMessage(
                                "Un code vous a été renvoyé",
                                false,
                                App.instance.applicationContext
                            )
                        }
                    }
                }
            }

            activity?.let { activity ->

                if (phone.count() > 0) {

                    // The timeout is 120 seconds. The activity given here is the one Firebase uses
                    // to run the verification flow.
                    val options = PhoneAuthOptions.newBuilder(Firebase.auth)
                        .setPhoneNumber(phone) // Phone number to verify
                        .setTimeout(120L, TimeUnit.SECONDS)
                        .setActivity(activity)
                        .setCallbacks(callbacks)
                        .apply {
                            // Force re-sending the SMS by supplying the resend token
                            resendToken?.let {
                                // With a token the SMS is forced out again. Without one the
                                // request goes through as a normal send.
                                this.setForceResendingToken(it)
                            }
                        }.build()

                    // Returns immediately. The outcome arrives only through the callbacks above.
                    PhoneAuthProvider.verifyPhoneNumber(options)
                }
            }
        }
    }
}
