/*
 * Creates one shared reCAPTCHA client on first use and uses it to fetch tokens for named actions.
 * getRecaptchaToken asks initializeRecaptchaClient for the client, then runs the action in a
 * coroutine on the IO dispatcher. Results reach callers on the main dispatcher, except the cases
 * noted below. Callers that arrive while the client is still being created are queued and all
 * answered together once creation ends. isInitializing and pendingCallbacks change only inside
 * @Synchronized methods.
 */
package com.galranex.mobile.utils

import android.app.Application
import android.content.Context
import android.util.Log
import com.galranex.mobile.App
import com.google.android.recaptcha.Recaptcha
import com.google.android.recaptcha.RecaptchaAction
import com.google.android.recaptcha.RecaptchaClient
import com.google.android.recaptcha.RecaptchaException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object RecaptchaUtils {
    private const val TAG = "RecaptchaUtils"

    private const val RECAPTCHA_SITE_KEY = "YOUR_RECAPTCHA_SITE_KEY"

    private var recaptchaClient: RecaptchaClient? = null
    /**
     * True from the moment a creation coroutine is launched until finishInitialization runs,
     * whether creation succeeds or fails.
     */
    private var isInitializing = false
    private val coroutineScope = CoroutineScope(Dispatchers.IO)
    /**
     * Callbacks from callers who arrived while a creation was running; each gets the same Result
     * as the first caller.
     */
    private val pendingCallbacks = mutableListOf<(Result<RecaptchaClient>) -> Unit>()

    @Synchronized
    private fun finishInitialization(): List<(Result<RecaptchaClient>) -> Unit> {
        isInitializing = false
        val waiting = pendingCallbacks.toList()
        pendingCallbacks.clear()
        return waiting
    }

    @Synchronized
    private fun initializeRecaptchaClient(context: Context, callback: (Result<RecaptchaClient>) -> Unit) {
        // When a client is cached, the callback runs at once on the calling thread while the lock
        // is held, not on the main dispatcher.
        if (recaptchaClient != null) {
            callback(Result.success(recaptchaClient!!))
            return
        }

        // A second caller during initialization is called back when that initialization ends
        if (isInitializing) {
            Log.d(TAG, "reCAPTCHA client initialization already in progress")
            pendingCallbacks.add(callback)
            return
        }

        isInitializing = true

        Log.d(TAG, "Initializing reCAPTCHA client with site key: $RECAPTCHA_SITE_KEY")

        coroutineScope.launch {
            try {
                val client = Recaptcha.getClient(App.instance as Application, RECAPTCHA_SITE_KEY)
                // A failed Result leaves the field null, so the next request tries creation again.
                recaptchaClient = client.getOrNull()
                val waiting = finishInitialization()
                Log.d(TAG, "reCAPTCHA client initialized successfully")
                // The first caller is answered before the queued ones, in the order they were
                // queued.
                withContext(Dispatchers.Main) {
                    callback(client)
                    waiting.forEach { it(client) }
                }
            } catch (e: RecaptchaException) {
                val waiting = finishInitialization()
                Log.e(TAG, "Failed to initialize reCAPTCHA client: ${e.message}")
                withContext(Dispatchers.Main) {
                    callback(Result.failure(e))
                    waiting.forEach { it(Result.failure(e)) }
                }
            } catch (e: Exception) {
                val waiting = finishInitialization()
                Log.e(TAG, "Unexpected error initializing reCAPTCHA client: ${e.message}")
                withContext(Dispatchers.Main) {
                    callback(Result.failure(e))
                    waiting.forEach { it(Result.failure(e)) }
                }
            }
        }
    }

    fun getRecaptchaToken(action: String, context: Context, callback: (Result<String>) -> Unit) {
        Log.d(TAG, "Getting reCAPTCHA token")

        // onFailure below calls back on whatever thread delivered the client result, which is the
        // main dispatcher after a creation attempt.
        initializeRecaptchaClient(context) { clientResult ->
            clientResult.fold(
                onSuccess = { client ->
                    coroutineScope.launch {
                        try {
                            val recaptchaAction = RecaptchaAction.custom(action)
                            // The Result<String> from execute is passed to the callback unchanged,
                            // whether it holds a token or a failure.
                            val token = client.execute(recaptchaAction)
                            withContext(Dispatchers.Main) {
                                callback(token)
                            }
                        } catch (e: RecaptchaException) {
                            Log.e(TAG, "Error executing reCAPTCHA: ${e.message}")
                            withContext(Dispatchers.Main) {
                                callback(Result.failure(e))
                            }
                        } catch (e: Exception) {
                            Log.e(TAG, "Unexpected error executing reCAPTCHA: ${e.message}")
                            withContext(Dispatchers.Main) {
                                callback(Result.failure(e))
                            }
                        }
                    }
                },
                onFailure = { error ->
                    Log.e(TAG, "Failed to get client: ${error.message}")
                    callback(Result.failure(error))
                }
            )
        }
    }
}
