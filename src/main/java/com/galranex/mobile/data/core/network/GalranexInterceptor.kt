/*
 * Rewrites every outgoing OkHttp request with headers that depend on substrings of its URL, then
 * passes it down the chain. The checks run in a fixed order and the first match wins. KYC upload
 * URLs are excluded from both API-key branches and get their own header set. CDN and "kiabi" URLs
 * pass through untouched, and every other URL gets JSON headers plus a JWT auth-type header.
 */
package com.galranex.mobile.data.core.network

import com.galranex.mobile.App
import com.galranex.mobile.R
import okhttp3.Interceptor

// Adds the headers each backend expects, chosen by the request URL.
val GalranexInterceptor = Interceptor {  chain ->
    val original = chain.request()
    // Each branch rebuilds this URL through newBuilder without changing it, so the forwarded
    // request keeps the original URL.
    val url = original.url


    // This branch matches URLs containing the galranexURL string resource or "gateway.gets",
    // unless they contain "galranex-kyc-uploads". The resource is read through the App singleton
    // on each request.
    if (!original.url.toString().contains("galranex-kyc-uploads")
        && (original.url.toString().contains(App.getInstance().applicationContext.getString(R.string.galranexURL)) ||
        original.url.toString().contains("gateway.gets"))) {

        val builder = url.newBuilder()
        val newUrl = builder.build()

        // header() replaces any value already set under the same name rather than adding a second
        // one.
        return@Interceptor chain.proceed(
            original.newBuilder()
                .header("Accept", "application/json")
                .header("Content-Type", "application/json")
                .header("X-API-Key", "MARKETPLACE_API_KEY_PLACEHOLDER")
                .method(
                    original.method,
                    original.body
                )
                .url(newUrl)
                .build()
        )
    }

    // This is reached only when the first branch did not match. Header names are case-insensitive
    // in HTTP, so "x-api-Key" reaches the server as the same header as "X-API-Key".
    if (!original.url.toString().contains("galranex-kyc-uploads")
        && original.url.toString().contains("API_GATEWAY_ID_PLACEHOLDER")) {

        val builder = url.newBuilder()
        val newUrl = builder.build()

        return@Interceptor chain.proceed(
            original.newBuilder()
                .header("Accept", "application/json")
                .header("Content-Type", "application/json")
                .header("x-api-Key", "GATEWAY_API_KEY_PLACEHOLDER")
                .method(
                    original.method,
                    original.body
                )
                .url(newUrl)
                .build()
        )
    }

    // KYC upload URLs land here whatever else they contain, and only Content-Type is forced to
    // text/plain.
    if (original.url.toString().contains("galranex-kyc-uploads")) {

        val builder = url.newBuilder()
        val newUrl = builder.build()

       return@Interceptor chain.proceed(
            original.newBuilder()
                .header("Content-Type", "text/plain")
                .method(
                    original.method,
                    original.body
                )
                .url(newUrl)
                .build()
        )
    }
    // This if/else is the lambda's last expression, so the proceed result here becomes the
    // interceptor's response even without return@Interceptor.
    if (original.url.toString().contains("cdn-uploads") || original.url.toString().contains("kiabi")) {

        val builder = url.newBuilder()
        val newUrl = builder.build()

        chain.proceed(
            original.newBuilder()
                .method(
                    original.method,
                    original.body
                )
                .url(newUrl)
                .build()
        )
    }
    else {
        // This is the fallback for every URL not matched above.
        val builder = url.newBuilder()
        val newUrl = builder.build()

        return@Interceptor chain.proceed(
            original.newBuilder()
                .header("Accept", "*/*")
                .header("Content-Type", "application/json")
                .header("Stream-Auth-Type", "jwt")
                .method(
                    original.method,
                    original.body
                )
                .url(newUrl)
                .build()
        )
    }


}
