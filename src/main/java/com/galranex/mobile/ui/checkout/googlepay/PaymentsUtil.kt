/*
 * These helpers build the JSON objects for Google Pay's readiness check and payment request, plus
 * a client set to the test environment. Both requests start from baseRequest (API version 2.0) and
 * the same card method. Only the payment request adds tokenization and transaction info. Each
 * builder returns null instead of throwing when a JSONException occurs.
 */
package com.galranex.mobile.ui.checkout.googlepay

import android.app.Activity
import com.google.android.gms.wallet.PaymentsClient
import com.google.android.gms.wallet.Wallet
import com.google.android.gms.wallet.WalletConstants
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * The Google Pay requests of the checkout, as JSON: card payments, tokenised for the payment
 * gateway, in euros.
 */
object PaymentsUtil {
    // Test environment, with the gateway values that environment documents for trials.
    private const val GATEWAY = "example"
    private const val GATEWAY_MERCHANT_ID = "exampleGatewayMerchantId"

    /**
     * The client uses the test environment, which matches the gateway values above.
     */
    fun createPaymentsClient(activity: Activity): PaymentsClient =
        Wallet.getPaymentsClient(
            activity,
            Wallet.WalletOptions.Builder().setEnvironment(WalletConstants.ENVIRONMENT_TEST).build()
        )

    private fun baseRequest() = JSONObject().put("apiVersion", 2).put("apiVersionMinor", 0)

    /**
     * Pass false for the readiness check, which only asks whether a card can pay. Pass true for
     * the payment request, which also names the gateway that receives the token.
     */
    private fun cardPaymentMethod(withTokenization: Boolean) = JSONObject().apply {
        put("type", "CARD")
        put("parameters", JSONObject()
            .put("allowedAuthMethods", JSONArray(listOf("PAN_ONLY", "CRYPTOGRAM_3DS")))
            .put("allowedCardNetworks", JSONArray(listOf("MASTERCARD", "VISA"))))
        if (withTokenization) {
            put("tokenizationSpecification", JSONObject()
                .put("type", "PAYMENT_GATEWAY")
                .put("parameters", JSONObject().put("gateway", GATEWAY).put("gatewayMerchantId", GATEWAY_MERCHANT_ID)))
        }
    }

    fun isReadyToPayRequest(): JSONObject? = try {
        baseRequest().put("allowedPaymentMethods", JSONArray().put(cardPaymentMethod(false)))
    } catch (e: JSONException) {
        null
    }

    /**
     * The request for paying priceCents euro cents, e.g. 1999 for 19.99 €.
     */
    fun getPaymentDataRequest(priceCents: Int): JSONObject? = try {
        // The US locale forces a dot as the decimal separator. For non-negative cents, 1999 gives
        // "19.99" and 5 gives "0.05", because %02d pads the remainder. The country is fixed to FR
        // and the currency to EUR.
        baseRequest()
            .put("allowedPaymentMethods", JSONArray().put(cardPaymentMethod(true)))
            .put("transactionInfo", JSONObject()
                .put("totalPrice", String.format(java.util.Locale.US, "%d.%02d", priceCents / 100, priceCents % 100))
                .put("totalPriceStatus", "FINAL")
                .put("countryCode", "FR")
                .put("currencyCode", "EUR"))
    } catch (e: JSONException) {
        null
    }
}
