/*
 * Builds a help-page URL whose query string carries the user's contact fields and a JSON array of
 * key/value pairs describing the page context. compute reads the base URL from the app's string
 * resources and picks the JSON by FaqUrlType subtype. It then drops null or empty parameters,
 * URL-encodes each remaining key and value as UTF-8, and joins them with '&'. Work runs on the
 * dispatcher given to ResultUseCase, which is Default unless overridden.
 */
package com.galranex.mobile.domain.faq

import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.domain.core.ResultUseCase
import com.galranex.mobile.models.User
import com.galranex.mobile.models.faq.FaqUrlType
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class GetFaqUrlUseCase(
    dispatcher: CoroutineDispatcher = Dispatchers.Default,
) : ResultUseCase<GetFaqUrlUseCase.InputParams, String>(dispatcher) {

    data class InputParams(
        val user: User?,
        val faqUrlType: FaqUrlType,
    )

    /**
     * This relies on App.instance being initialised, since the base URL comes from its resources.
     */
    override suspend fun compute(params: InputParams): String {
        val baseUrl = App.instance.getString(R.string.faqURL)

        /**
         * Default yields an empty string, which the later filter removes, so no customData
         * parameter is sent for it.
         */
        val customData = when (params.faqUrlType) {
            is FaqUrlType.Default -> ""

            is FaqUrlType.Login -> {
                """[{"key":"page","value":"${params.faqUrlType.authSlug}"}]"""
            }

            is FaqUrlType.Order -> {
                // Map known carrier ids to carrier names
                val carrierIdValue = when (params.faqUrlType.order?.carrierId) {
                    "7ikZQ19rGLAK3KSjv3e7qF" -> "Chronopost"
                    "4aLGyUj1UfcDMEnF79vdbO" -> "Relais Colis"
                    "3t2zzoKB5G3LrYlVdXa9p4" -> "Mondial Relay"
                    "3uF6wl1aNBSpcERTGRzxuE" -> "Colis Privé"
                    else -> "xx"
                }

                // A null user id matches a null seller id, so an order with no seller and no user
                // gives the role seller. Otherwise any mismatch gives buyer.
                val roleValue = when (params.faqUrlType.order?.seller?.userId) {
                    params.user?.id -> "seller"
                    else -> "buyer"
                }

                // Missing order fields become empty strings, so the JSON keeps every key with an
                // empty value. The status is upper-cased, so "shipped" becomes "SHIPPED".
                val orderIdValue = params.faqUrlType.order?.id ?: ""
                val trackingIdValue = params.faqUrlType.order?.shipping?.trackingId.orEmpty()
                val statusValue = params.faqUrlType.order?.status?.uppercase().orEmpty()
                val shippingStatusValue = params.faqUrlType.order?.shipping?.status.orEmpty()

                """[{"key":"carrier","value":"$carrierIdValue"},{"key":"orderId","value":"$orderIdValue"},{"key":"page","value":"page1"},{"key":"trackingId","value":"$trackingIdValue"},{"key":"role","value":"$roleValue"},{"key":"status","value":"$statusValue"},{"key":"shippingStatus","value":"$shippingStatusValue"}]"""
            }
        }

        /**
         * Null and empty entries are dropped, so a null user sends only the three constant
         * entries, plus customData when it is non-empty.
         */
        val mapParams = mapOf(
            "accountToken" to "YOUR_BOTMIND_ACCOUNT_TOKEN",
            "language" to "fr",
            "app" to "true",
            "visitorEmail" to params.user?.email,
            "visitorFirstName" to params.user?.firstName,
            "visitorLastName" to params.user?.lastName,
            "userId" to params.user?.id,
            "phone" to params.user?.phone,
            "customData" to customData,
        )
            .filter { !it.value.isNullOrEmpty() }

        // Turn hashmap into query string format with encoded parameters
        val queryParameters = mapParams.map { (key, value) ->
            val encodedKey = URLEncoder.encode(key, StandardCharsets.UTF_8.name())
            // The filter above guarantees a non-null value here. URLEncoder turns spaces into '+',
            // and JSON brackets and quotes into %5B and %22.
            val encodedValue = URLEncoder.encode(value!!, StandardCharsets.UTF_8.name())
            "$encodedKey=$encodedValue"
        }.joinToString("&")

        /**
         * The three constant entries always survive the filter, so the query string is never empty
         * and always includes language=fr&app=true.
         */
        return "$baseUrl?$queryParameters"
    }
}
