/*
 * Runs a two-step card registration on a background thread and hands the outcome to a Callback on
 * the main looper. tokenize posts the card and the pre-registration fields as a form and keeps the
 * raw "data=…" answer. complete sends that answer as RegistrationData in a JSON PUT and parses the
 * reply into a CardRegistration. Both requests go through call, which turns a non-2xx reply into a
 * MangoException. One instance keeps one OkHttpClient and one Gson for all its requests.
 */
package com.galranex.mobile.utils.mangopay

import android.content.Context
import android.os.Handler
import com.galranex.mobile.utils.mangopay.model.CardRegistration
import com.galranex.mobile.utils.mangopay.model.MangoCard
import com.galranex.mobile.utils.mangopay.model.MangoSettings
import com.galranex.mobile.utils.mangopay.model.exception.MangoException
import com.google.gson.Gson
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import kotlin.concurrent.thread

/**
 * Registers a card against a pre-registration: the card goes to the tokenisation server
 * (cardRegistrationURL), which answers "data=…" (or "errorCode=…"); that answer completes the
 * registration at baseURL/v2.01/{clientId}/CardRegistrations/{id}, which returns the card id.
 */
class MangoPay(context: Context, private val settings: MangoSettings) {
    private val handler = Handler(context.mainLooper)
    private val client = OkHttpClient()
    private val gson = Gson()

    fun registerCard(card: MangoCard, callback: Callback) {
        // OkHttp's execute blocks, so both requests run on a new thread and only the final post
        // runs on the main thread.
        thread {
            // result is either the CardRegistration or a MangoException: a MangoException thrown
            // on the way is passed on as it is, and any other Exception is wrapped with its
            // message and cause, so the cast in the post holds.
            val result = try {
                complete(tokenize(card))
            } catch (e: MangoException) {
                e
            } catch (e: Exception) {
                MangoException(e.message, e)
            }
            handler.post {
                if (result is CardRegistration) callback.success(result) else callback.failure(result as MangoException)
            }
        }
    }

    private fun tokenize(card: MangoCard): String {
        val form = FormBody.Builder()
            .add("data", settings.preregistrationData)
            .add("accessKeyRef", settings.accessKey)
            .add("cardNumber", card.cardNumber)
            .add("cardExpirationDate", card.expirationDate)
            .add("cardCvx", card.cvx)
            .build()
        val body = call(Request.Builder().url(settings.cardRegistrationURL).post(form).build())
        if (!body.startsWith("data=")) throw MangoException(body)
        return body
    }

    private fun complete(registrationData: String): CardRegistration {
        // trimEnd makes a baseURL ending in "/" give the same URL as one without it, instead of a
        // doubled slash.
        val url = "${settings.baseURL.trimEnd('/')}/v2.01/${settings.clientId}/CardRegistrations/${settings.cardPreregistrationId}"
        val json = gson.toJson(mapOf("RegistrationData" to registrationData))
        val body = call(Request.Builder().url(url).put(json.toRequestBody("application/json".toMediaType())).build())
        val registration = gson.fromJson(body, CardRegistration::class.java)
        // Gson returns null for an empty body, so a null registration or an empty cardId fails
        // with the server's ResultMessage if there is one, else with the raw body.
        if (registration?.cardId.isNullOrEmpty()) throw MangoException(registration?.resultMessage ?: body)
        return registration
    }

    /**
     * use closes the response on every path. An error reply with no body is reported as "HTTP" and
     * its status code, e.g. "HTTP 500".
     */
    private fun call(request: Request): String = client.newCall(request).execute().use { response ->
        val body = response.body?.string().orEmpty()
        if (!response.isSuccessful) throw MangoException(body.ifEmpty { "HTTP ${response.code}" })
        body
    }
}
