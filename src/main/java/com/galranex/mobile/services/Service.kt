/*
 * Holds one shared Retrofit instance and a cache of generated client implementations, and runs
 * every call through a common handler that reports results as a body and a success flag. The first
 * createClient call builds Gson, OkHttp and Retrofit; later calls reuse them and return the cached
 * client for each interface. An OkHttp interceptor picks the headers for each request by matching
 * substrings of its URL. enqueue sends outcomes both to the per-call callback and to an optional
 * global listener. All of this state lives in plain fields of a singleton with no synchronization.
 */
package com.galranex.mobile.services

import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.interfaces.OnServiceListener
import com.google.gson.GsonBuilder
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object Service {
    /**
     * This is used only inside configRetrofit, to build retrofit.
     */
    private var builder: Retrofit.Builder? = null

    private var httpClient: OkHttpClient.Builder? = null
    private var retrofit: Retrofit? = null
    /**
     * Maps each interface class to its Retrofit-generated implementation, so every service shares
     * one instance per interface.
     */
    private val clients = HashMap<Class<*>, Any>()

    /**
     * This count is shared by all calls and is reset to 0 by any successful response.
     */
    var retryCount = 0
    val retryMax: Int = -10
    val isConnected: Boolean = true

    /**
     * An optional global sink for errors, called with a code string and an empty message.
     */
    var listener: OnServiceListener? = null

    /**
     * Builds Gson, then the OkHttp client with its interceptor, then Retrofit, in that order. It
     * is called from createClient only while retrofit is still null.
     */
    private fun configRetrofit() {

        val gson = GsonBuilder()
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS")
            .create()

        // These timeouts and the interceptor apply to every call from every client, because one
        // OkHttp client backs all of them.
        httpClient = OkHttpClient.Builder()
            .connectTimeout(250, TimeUnit.SECONDS)
            .readTimeout(250, TimeUnit.SECONDS)
            .writeTimeout(550, TimeUnit.SECONDS)
            .addInterceptor {
                // The interceptor runs the substring checks below on the full URL string in a
                // fixed order, and the first match decides the headers.
                val original = it.request()
                val originalHttpUrl = original.url

                val request: Request
                // URLs containing the galranexURL string or gateway.gets get JSON headers and
                // X-API-Key, unless they also contain galranex-kyc-uploads.
                if (!original.url.toString().contains("galranex-kyc-uploads") && (original.url.toString().contains(
                        App.instance.applicationContext.getString(R.string.galranexURL)) || original.url.toString().contains("gateway.gets"))) {

                    // Request customization: add request headers
                    val url = originalHttpUrl.newBuilder().build()
                    // header() replaces any existing value, so a Content-Type set by the caller is
                    // overwritten here.
                    request = original.newBuilder()
                        .header("Accept", "application/json")
                        .header("Content-Type", "application/json")
                        .header("X-API-Key", "YOUR_API_KEY")
                        .method(original.method, original.body)
                        .url(url)
                        .build()
                } else {
                    // The header name differs only in case from X-API-Key, and HTTP header names
                    // are case-insensitive.
                    if (!original.url.toString().contains("galranex-kyc-uploads") && original.url.toString().contains("rr79c1etob")) {
                        val url = originalHttpUrl.newBuilder().build()
                        request = original.newBuilder()
                            .header("Accept", "application/json")
                            .header("Content-Type", "application/json")
                            .header("x-api-Key", "YOUR_GATEWAY_API_KEY")
                            .method(original.method, original.body)
                            .url(url)
                            .build()
                    } else if (original.url.toString().contains("galranex-kyc-uploads")) {
                        // Upload URLs get only a text/plain Content-Type, with no API key and no
                        // Accept header.
                        val url = originalHttpUrl.newBuilder().build()
                        request = original.newBuilder()
                            .header("Content-Type", "text/plain")
                            .method(original.method, original.body)
                            .url(url)
                            .build()
                    } else {
                        // URLs containing either of these two substrings are sent on with no
                        // headers added.
                        if (original.url.toString().contains("cdn-uploads") || original.url.toString().contains("kiabi")) {
                            // cdn-uploads and similar urls: no extra headers
                            val url = originalHttpUrl.newBuilder().build()
                            request = original.newBuilder()
                                .method(original.method, original.body)
                                .url(url)
                                .build()
                        } else {
                            // Request customization: add request headers
                            val url = originalHttpUrl.newBuilder().build()
                            // Every URL that matched none of the checks above gets JSON headers
                            // and Stream-Auth-Type: jwt.
                            request = original.newBuilder()
                                .header("Accept", "application/json")
                                .header("Content-Type", "application/json")
                                .header("Stream-Auth-Type", "jwt")
                                .method(original.method, original.body)
                                .url(url)
                                .build()
                        }
                    }
                }
                // The rebuilt request is passed down the chain exactly once, whichever branch
                // built it.
                it.proceed(request)
            }

        // This base URL applies only to relative paths; the services shown pass absolute URLs
        // through @Url.
        builder = Retrofit.Builder()
            .baseUrl(App.instance.applicationContext.getString(R.string.baseURL))
            .addConverterFactory(GsonConverterFactory.create(gson))

        // httpClient was assigned just above, so the !! here cannot see null.
        retrofit = builder?.client(httpClient!!.build())?.build()
    }

    /**
     * Returns the cached implementation if there is one; otherwise it builds Retrofit on first
     * use, creates the implementation and stores it. The unchecked cast to S holds because each
     * value was created from the class it is keyed by.
     */
    fun <S> createClient(serviceClass: Class<S>): S {
        var client: Any? = clients[serviceClass]
        if (client == null) {
            if (retrofit == null) {
                configRetrofit()
            }
            client = retrofit?.create(serviceClass)
            clients[serviceClass] = client!!
        }
        return client as S
    }

    /**
     * Runs the call asynchronously. On Android, Retrofit delivers onResponse and onFailure on the
     * main thread by default.
     */
    fun enqueue(call: Call<*>, callback: ((data: Any?, status: Boolean) -> Unit)?) {
        if (Service.isConnected) {
            // The unchecked cast only erases the body type, which the callback receives as Any?
            // anyway.
            val callCasted = call as Call<Any?>
            callCasted.enqueue(object : Callback<Any?> {
                override fun onResponse(call: Call<Any?>, response: retrofit2.Response<Any?>) {
                    // isSuccessful means a 2xx status. Any other status, such as 401 or 500,
                    // counts as an error, and its body is not passed on.
                    if (response.isSuccessful) {
                        Service.retryCount = 0
                        if (callback != null) {
                            callback(response.body(), true)
                        }
                    } else if (retryCount < retryMax) {
                        Service.retryCount++
                        Service.enqueue(call.clone(), callback)
                    } else {
                        // A non-2xx response ends here: the callback gets null and false, and the
                        // listener is notified.
                        manageApiError(response, callback)
                    }
                }

                override fun onFailure(call: Call<Any?>, t: Throwable) {
                    // A cancelled call reports nothing to the callback or the listener, so a
                    // caller that cancels must not wait for a callback.
                    if (!call.isCanceled) {
                        // This text matches a parse failure on an empty body. In that case the
                        // listener still gets INTERNAL_ERROR_NO_CODE, and the callback gets null
                        // with a flag that evaluates to true.
                        if (t.message != null && t.message!!.contains("End of input at line 1 column 1 pat")) {
                            if (listener != null) {
                                listener?.onApiError("INTERNAL_ERROR_NO_CODE", "")
                            }
                            if (callback != null) {
                                callback(null, t.message?.contains("End of input at line 1 column 1 pat") ?: false)
                            }
                        } else {
                            if (retryCount < retryMax) {
                                retryCount++
                                Service.enqueue(call.clone(), callback)
                            } else {
                                if (listener != null) {
                                    listener?.onApiError("INTERNAL_ERROR_NO_CODE", "")
                                }
                                // Here the message did not match the earlier check, so the flag is
                                // false, including when the message is null.
                                if (callback != null) {
                                    callback(null, t.message?.contains("End of input at line 1 column 1 pat") ?: false)
                                }
                            }
                        }
                    }
                }
            })
        } else {
            if (listener != null) {
                listener?.onApiError("NETWORK_ERROR_CODE", "")
            }
            if (callback != null) {
                callback(null, false)
            }
        }
    }

    /**
     * Calls the callback first and then the listener. The response is not read, so no status code
     * or error body reaches either one.
     */
    internal fun manageApiError(response: retrofit2.Response<*>?, callback: ((data: Any?, status: Boolean) -> Unit)?) {
        if (callback != null) {
            callback(null, false)
        }
        if (listener != null) {
            listener?.let {
                it.onApiError("INTERNAL_ERROR_NO_CODE", "")
            }
        }
    }

}
