/*
 * Fetches drop-off points for several carriers around an address and publishes them, sorted by
 * distance and followed by a footer item, for a screen to observe. getDropOff raises the loading
 * flag and starts one or two concurrent lookups per carrier on a background scope. It then awaits
 * them in order and merges the results, skipping repeated ids and, for heavy packages, lockers. If
 * nothing is left and one particular carrier was requested, a single retry for that carrier runs.
 * onCleared cancels the scope, which stops any lookup still in flight.
 */
package com.galranex.mobile.ui.dropoffs

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.Address
import com.galranex.mobile.models.marketplace.AddressDropOffPointFooter
import com.galranex.mobile.models.marketplace.DropOffPoints
import com.galranex.mobile.services.responses.galranex.DropOffPointsResponse
import com.galranex.mobile.utils.extensions.default
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class MultiCarriersViewModel : ViewModel() {

    /**
     * Typed as List<Any> because it mixes DropOffPoints with a trailing AddressDropOffPointFooter.
     */
    val data = MutableLiveData<List<Any>>().default(arrayListOf())
    val loading = MutableLiveData<Boolean>().default(false)
    var coordinates = MutableLiveData<Coordinates?>().default(null)

    /**
     * With SupervisorJob, a failing getDropOff launch does not cancel the scope, so later calls
     * can still run; work happens off the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    fun getDropOff(address: Address, carrierIds: List<String>, weight: Int) {
        loading.postValue(true)
        scope.launch {
            // Every Deferred is created before any is awaited, so all lookups run at once. A
            // carrier in the four-id list, other than the first id, yields two requests. Any other
            // carrier yields one.
            val requests = carrierIds.flatMap {

                val requests = mutableListOf<Deferred<Any?>>()
                // This carrier id skips the generic lookup here. It is queried through the Galranex
                // API below, and the generic lookup is used only as a fallback when nothing
                // passes.
                if(it != "CyMlQLvWk8DIoblYpBW8A") {
                    // The city argument is a combined "street, zip city" string, not the bare
                    // city.
                    requests += async {
                        MarketplaceManager.getDropOffPoints(
                            carrierId = it,
                            city = "${address.street}, ${address.zipCode} ${address.city}",
                            zipCode = address.zipCode,
                            countryCode = address.countryCode,
                            streetName = address.street,
                            latitude = address.latitude.toString(),
                            longitude = address.longitude.toString()
                        )
                    }
                }
                // DROP-OFFS FROM GALRANEX API
                if(listOf("CyMlQLvWk8DIoblYpBW8A", "7ikZQ19rGLAK3KSjv3e7qF", "4aLGyUj1UfcDMEnF79vdbO", "3t2zzoKB5G3LrYlVdXa9p4").contains(it)) {
                    requests += async {
                        MarketplaceManager.getDropOffPointsOurApi(
                            carrierId = it,
                            city = "${address.street}, ${address.zipCode} ${address.city}",
                            zipCode = address.zipCode,
                            countryCode = address.countryCode,
                            streetName = address.street,
                            latitude = address.latitude.toString(),
                            longitude = address.longitude.toString()
                        )
                    }
                }
                requests

            }

            val list = mutableListOf<DropOffPoints>()
            // Awaiting in list order means that when two responses share an id, the point from the
            // earlier request is kept. A response of another type, or one with null data, adds
            // nothing.
            requests.forEach { request ->
                (request.await() as? DropOffPointsResponse)?.data?.forEach { point ->
                    val duplicate = list.any { it.id == point.id }
                    // Lockers are skipped when the package is heavier than the configured maximum
                    val allowed = weight <= (UserManager.config?.maxLockersWeight ?: 0) ||
                            point.name?.lowercase()?.contains("locker") == false
                    if (!duplicate && allowed) {
                        list.add(point)
                    }
                }
            }

            // The retry passes only address.city as the city argument, unlike the combined string
            // above.
            if(list.isEmpty() && carrierIds.contains("CyMlQLvWk8DIoblYpBW8A")) {
                (async {
                    MarketplaceManager.getDropOffPoints(
                        carrierId = "CyMlQLvWk8DIoblYpBW8A",
                        city = address.city.toString(),
                        zipCode = address.zipCode,
                        countryCode = address.countryCode,
                        streetName = address.street,
                        latitude = address.latitude.toString(),
                        longitude = address.longitude.toString()
                    )
                }).await().let { dropOffResponse ->
                    (dropOffResponse as? DropOffPointsResponse)?.data?.forEach { point ->
                        val duplicate = list.any { it.id == point.id }
                        val allowed = weight <= (UserManager.config?.maxLockersWeight ?: 0) ||
                                point.name?.lowercase()?.contains("locker") == false
                        if (!duplicate && allowed) {
                            list.add(point)
                        }
                    }
                }
            }

            val result = mutableListOf<Any>()

            // postValue is needed because this runs on a Default dispatcher thread.
            loading.postValue(false)
            // A null distance sorts before any number. The sort is stable, so ties keep await
            // order.
            result.addAll(list.sortedBy { it.distanceFromOrigin?.value?.toFloat() })
            // The footer is always last, so the list is never empty, even when no point passed.
            result += AddressDropOffPointFooter("")
            data.postValue(result)
        }
    }

    override fun onCleared() {
        // This stops any getDropOff still running once the ViewModel is discarded.
        scope.cancel()
        super.onCleared()
    }

    data class Coordinates(
        val latitude: Double,
        val longitude: Double
    )

}
