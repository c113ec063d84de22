/*
 * Collects OkHttp clients so that one cancel() call can abort queued and running calls on all of
 * them.
 */
package com.galranex.mobile.data.core.network

import okhttp3.OkHttpClient

class HttpClientDataSource {

    private val okHttpClients = mutableListOf<OkHttpClient>()

    /**
     * Returns the list's add result, and the same client may be added more than once.
     */
    fun add(okHttpClient: OkHttpClient) = okHttpClients.add(okHttpClient)

    fun cancel() = okHttpClients.forEach {
        it.dispatcher.cancelAll()
    }
}
