package com.galranex.mobile.managers

import kotlin.coroutines.Continuation

fun marketplaceManagerGetDropOffPointsOurApi21(
    carrierId: String,
    city: String,
    zip: String,
    country: String,
    street: String,
    lat: String,
    long: String,
    c: Continuation<Any?>
) = MarketplaceManagerGetDropOffPointsOurApi21(
    carrierId,
    city,
    zip,
    country,
    street,
    lat,
    long,
    c
)

/**
 * Connectivity callback that, once connected, requests drop-off points through
 * getDropOffPointsOurApi for one carrier and address.
 */
internal class MarketplaceManagerGetDropOffPointsOurApi21(
    carrierId: String,
    city: String,
    zip: String,
    country: String,
    street: String,
    lat: String,
    long: String,
    cont: Continuation<Any?>
) : Function1<Boolean, Unit> {

    private val carrierId = carrierId
    private val city = city
    private val zip = zip
    private val country = country
    private val street = street
    private val lat = lat
    private val long = long
    private val cont = cont

    override fun invoke(isConnected: Boolean) {
        if (isConnected) {
            // The carrierId is sent with the request and also kept by the response callback,
            // because it writes it onto every returned point.
            MarketplaceManager.marketplaceService.getDropOffPointsOurApi(
                carrierId,
                city,
                zip,
                country,
                street,
                lat,
                long,
                marketplaceManagerGetDropOffPointsOurApi211(cont, carrierId)
            )
        }
    }
}
