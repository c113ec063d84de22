/*
 * Wraps the PIN endpoints under users/auth/v1. Each public method follows the same path: it reads
 * the host string resource and appends a fixed path, gets the cached PinClient from
 * Service.createClient, builds a call with the current Firebase token, and hands it to
 * Service.enqueue. Service.enqueue runs the call asynchronously and reports back to the callback
 * with either the parsed body and true or null and false. PINs and challenges arrive as already
 * encrypted strings and are sent unchanged. The class keeps no state, so the caller sets the order
 * of steps, such as fetching a challenge before sending it back.
 */
package com.galranex.mobile.services

import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.services.responses.pin.DefaultResponseDataModel
import com.galranex.mobile.services.responses.pin.PinChallengeDataModel
import com.galranex.mobile.services.responses.pin.PublicCertificateDataModel
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Url

/**
 * Every call here builds an absolute URL from the galranexNewURL string resource, so the Retrofit
 * base URL is not used. The Firebase token goes in Authorization, and Retrofit leaves that header
 * out when the token is null.
 */
class PinService {
    interface PinClient {
        @GET
        fun getPublicCertificate(@Header("Authorization") jwt: String?, @Url url: String): Call<PublicCertificateDataModel>

        @GET
        fun getVerifyPinChallenge(@Header("Authorization") jwt: String?, @Url url: String): Call<PinChallengeDataModel>

        @GET
        fun requestResetCode(@Header("Authorization") jwt: String?, @Url url: String): Call<DefaultResponseDataModel>

        /**
         * This POST has no body, so the token and the challenge header are all it carries.
         */
        @POST
        fun verifyPin(
            @Header("Authorization") jwt: String?, @Header("challenge") signedChallenge: String,
            @Url url: String
        ): Call<DefaultResponseDataModel>

        /**
         * resetPin also uses this declaration, because it fixes only the HTTP method and the types
         * and not the path. The Gson converter set up in Service turns the map into a JSON object.
         */
        @POST
        fun setupPin(
            @Header("Authorization") jwt: String?, @Url url: String,
            @Body parameters: HashMap<String, Any>
        ): Call<DefaultResponseDataModel>

        @POST
        fun verifyResetCode(
            @Header("Authorization") jwt: String?, @Url url: String,
            @Body parameters: HashMap<String, Any>
        ): Call<DefaultResponseDataModel>

        @POST
        fun sendResetPin(
            @Header("Authorization") jwt: String?, @Url url: String,
            @Body parameters: HashMap<String, Any>
        ): Call<DefaultResponseDataModel>

        /**
         * This is the only PUT here, and it carries both a challenge header and a JSON body.
         */
        @PUT
        fun updatePin(
            @Header("Authorization") jwt: String?, @Header("challenge") signedChallenge: String,
            @Url url: String, @Body parameters: HashMap<String, Any>
        ): Call<DefaultResponseDataModel>

    }

    /**
     * On success the callback receives a PublicCertificateDataModel typed as Any, so callers must
     * cast it. On failure it receives null and false.
     */
    fun getPublicKey(callback: ((data: Any?, status: Boolean) -> Unit)?) {
        val url = App.instance.applicationContext.getString(R.string.galranexNewURL) + "users/auth/v1/keys/public"
        val client = Service.createClient(PinClient::class.java)
        val call = client.getPublicCertificate(UserManager.getFirebaseToken(), url)
        Service.enqueue(call, callback)
    }

    /**
     * The body is {"pin": encryptedPin}, and the value is not changed here, so any encryption must
     * happen before this call.
     */
    fun setupPin(encryptedPin: String, callback: ((data: Any?, status: Boolean) -> Unit)?) {
        val url = App.instance.applicationContext.getString(R.string.galranexNewURL) + "users/auth/v1/pin"
        val client = Service.createClient(PinClient::class.java)

        val parameters = HashMap<String, Any>()
        parameters["pin"] = encryptedPin

        val call = client.setupPin(UserManager.getFirebaseToken(), url, parameters)
        Service.enqueue(call, callback)
    }

    /**
     * This uses the same path as setupPin but sends a PUT. For example, it sends PUT
     * <host>users/auth/v1/pin with the header challenge set to encryptedChallenge and the body
     * {"pin": encryptedPin}.
     */
    fun updatePin(encryptedPin: String, encryptedChallenge: String, callback: ((data: Any?, status: Boolean) -> Unit)?) {
        val url = App.instance.applicationContext.getString(R.string.galranexNewURL) + "users/auth/v1/pin"
        val client = Service.createClient(PinClient::class.java)

        val parameters = HashMap<String, Any>()
        parameters["pin"] = encryptedPin

        val call = client.updatePin(UserManager.getFirebaseToken(), encryptedChallenge, url, parameters)
        Service.enqueue(call, callback)
    }

    /**
     * The PinChallengeDataModel reaches only the callback; nothing here keeps it for a later call.
     */
    fun getVerifyPinChallenge(callback: ((data: Any?, status: Boolean) -> Unit)?) {
        val url = App.instance.applicationContext.getString(R.string.galranexNewURL) + "users/auth/v1/challenge"
        val client = Service.createClient(PinClient::class.java)

        val call = client.getVerifyPinChallenge(UserManager.getFirebaseToken(), url)
        Service.enqueue(call, callback)
    }

    /**
     * This goes through the client's verifyPin declaration, so it is a bodyless POST to
     * challenge/validate, with the encrypted challenge in the header.
     */
    fun sendVerifyPinChallenge(encryptedChallenge: String, callback: ((data: Any?, status: Boolean) -> Unit)?) {
        val url = App.instance.applicationContext.getString(R.string.galranexNewURL) + "users/auth/v1/challenge/validate"
        val client = Service.createClient(PinClient::class.java)

        val call = client.verifyPin(UserManager.getFirebaseToken(), encryptedChallenge, url)
        Service.enqueue(call, callback)
    }

    /**
     * There is no callback: the empty lambda drops the result, so the caller cannot tell whether
     * the code was sent. Service's listener, if one is set, is still told of errors.
     */
    fun requestResetCode() {
        val url = App.instance.applicationContext.getString(R.string.galranexNewURL) + "users/auth/v1/validationCode"
        val client = Service.createClient(PinClient::class.java)

        val call = client.requestResetCode(UserManager.getFirebaseToken(), url)
        Service.enqueue(call) { _, _ -> }
    }

    /**
     * The body is {"code": resetCode}, sent as a POST to validationCode/validate.
     */
    fun verifyResetCode(resetCode: String, callback: ((data: Any?, status: Boolean) -> Unit)?) {
        val url = App.instance.applicationContext.getString(R.string.galranexNewURL) + "users/auth/v1/validationCode/validate"
        val client = Service.createClient(PinClient::class.java)

        val parameters = HashMap<String, Any>()
        parameters["code"] = resetCode

        val call = client.verifyResetCode(UserManager.getFirebaseToken(), url, parameters)
        Service.enqueue(call, callback)
    }

    /**
     * This posts {"pin": encryptedPin, "code": validationCode} to pin/reset through the setupPin
     * declaration. Both values are required non-null strings.
     */
    fun resetPin(encryptedPin: String, validationCode: String, callback: ((data: Any?, status: Boolean) -> Unit)?) {
        val url = App.instance.applicationContext.getString(R.string.galranexNewURL) + "users/auth/v1/pin/reset"
        val client = Service.createClient(PinClient::class.java)

        val parameters = HashMap<String, Any>()
        parameters["pin"] = encryptedPin
        parameters["code"] = validationCode

        val call = client.setupPin(UserManager.getFirebaseToken(), url, parameters)
        Service.enqueue(call, callback)
    }

}
