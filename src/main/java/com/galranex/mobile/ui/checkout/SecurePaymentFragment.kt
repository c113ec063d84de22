/*
 * Runs a 3-D Secure authorization in a D3SView that slides in from the end edge, then reports the
 * result. newInstance stores the PreAuth and the didFinish callback. onViewCreated starts the
 * authorization with the PreAuth redirect and return URLs, applies insets, wires the back button
 * and restores saved view state. Both completion callbacks, for the original and the v2 flow,
 * report true and pop the screen; the back button reports false. The binding is cleared in
 * onDestroyView, so every later use goes through null-safe calls.
 */
package com.galranex.mobile.ui.checkout

import android.os.Bundle
import android.transition.Slide
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.galranex.mobile.databinding.Fragment3dsBinding
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.services.responses.galranex.PreAuth
import com.galranex.mobile.utils.extensions.applyInsetsPadding
import com.galranex.mobile.utils.extensions.closeKeyboard
import com.galranex.mobile.utils.extensions.setSafeOnClickListener

import eu.livotov.labs.android.d3s.D3SSViewAuthorizationListener
import eu.livotov.labs.android.d3s.D3SView

class SecurePaymentFragment: Fragment() {
    private var binding: Fragment3dsBinding? = null
    var preAuth: PreAuth? = null
    /**
     * Nullable. When it is null, success is posted to NavigationManager.secureValid instead, and a
     * back press reports nothing.
     */
    var didFinish: ((value: Boolean) -> (Unit))? = null
    companion object {
        fun newInstance(
            preAuth: PreAuth,
            didFinish: ((value: Boolean) -> Unit),
            duration: Int,
        ): SecurePaymentFragment {
            val fragment = SecurePaymentFragment()
            fragment.preAuth = preAuth
            fragment.didFinish = didFinish
            val slide = Slide(Gravity.END)
            slide.duration = duration.toLong()
            fragment.enterTransition = slide
            fragment.exitTransition = slide
            return fragment
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        binding = Fragment3dsBinding.inflate(inflater, container, false)
        return binding?.root
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        savedInstanceState?.getString("url")
        configView()
        manageEdgeToEdge()
        configActions()
        savedInstanceState?.let { binding?.d3sView?.restoreState(it) }
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view binding. Callbacks that arrive later find null and leave the view alone.
        binding = null
    }
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        binding?.d3sView?.saveState(outState)
    }
    private fun manageEdgeToEdge() {
        binding?.root?.applyInsetsPadding(
            bottom = true,
            left = true, right = true
        )
    }
    private fun configView() {
        // Without a PreAuth no authorization starts, but the listener below is still attached. A
        // null redirect URL is passed as an empty string.
        preAuth?.let {
            binding?.d3sView?.authorize(
                it.secureModeRedirectUrl ?: "",
                "md",
                "paReq",
                it.secureModeReturnUrl
            )
        }
        binding?.d3sView?.setAuthorizationListener(object: D3SSViewAuthorizationListener{
            override fun onAuthorizationCompleted(md: String?, paRes: String?) {
                // Moves to the UI thread before reporting and popping the back stack.
                activity?.runOnUiThread {
                    // let returns Unit when didFinish is set, so the elvis branch runs only when
                    // didFinish is null. So exactly one of the two receives true.
                    didFinish?.let { it(true) } ?: NavigationManager.secureValid.postValue(true)
                    activity?.onBackPressed()
                }
            }

            // The v2 flow ends the same way as the original flow. cres and threeDSSessionData are
            // not used.
            override fun onAuthorizationCompleted3dsV2(
                cres: String?,
                threeDSSessionData: String?
            ) {
                activity?.runOnUiThread {
                    didFinish?.let { it(true) } ?: NavigationManager.secureValid.postValue(true)
                    activity?.onBackPressed()
                }
            }

            override fun onAuthorizationStarted(view: D3SView?) {
            }

            // Loading errors are ignored. The screen stays open until the user goes back.
            override fun onAuthorizationWebPageLoadingError(
                errorCode: Int,
                description: String?,
                failingUrl: String?
            ) {
            }

            override fun onAuthorizationWebPageLoadingProgressChanged(progress: Int) {
            }
        })
    }
    private fun configActions() {
        binding?.back?.setSafeOnClickListener {
            // Reports false before leaving. The keyboard is closed after the back press is issued.
            didFinish?.let { it(false) }
            activity?.onBackPressed()
            closeKeyboard()
        }
    }
}
