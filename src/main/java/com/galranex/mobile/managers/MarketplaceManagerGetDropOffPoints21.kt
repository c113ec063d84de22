package com.galranex.mobile.managers

import kotlin.coroutines.Continuation

fun marketplaceManagerGetDropOffPoints21(
    carrierId: String,
    city: String,
    zip: String,
    country: String,
    street: String,
    lat: String,
    long: String,
    c: Continuation<Any?>
) = MarketplaceManagerGetDropOffPoints21(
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
 * Connectivity callback holding the address and coordinates for one carrier's drop-off point
 * search.
 */
internal class MarketplaceManagerGetDropOffPoints21(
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
            // The carrierId goes both to the request and to the response callback, which writes it
            // onto each point before resuming cont.
            MarketplaceManager.marketplaceService.getDropOffPoints(
                carrierId,
                city,
                zip,
                country,
                street,
                lat,
                long,
                marketplaceManagerGetDropOffPoints211(cont, carrierId)
            )
        }
    }
}
