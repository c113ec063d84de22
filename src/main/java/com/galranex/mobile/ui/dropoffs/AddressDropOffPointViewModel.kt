/*
 * Loads drop-off points near an address for one carrier and publishes them, sorted by distance,
 * with a footer item at the end. Depending on the carrier id, one or two lookups run concurrently
 * on a background dispatcher, and their results are merged with duplicate ids removed. If nothing
 * survives the filter, a city-only retry follows. The loading flag is set before the work starts
 * and cleared just before the list is posted.
 */
package com.galranex.mobile.ui.dropoffs

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.Address
import com.galranex.mobile.models.marketplace.AddressDropOffPointFooter
import com.galranex.mobile.models.marketplace.DropOffPoints
import com.galranex.mobile.services.responses.galranex.DropOffPointsResponse
import com.galranex.mobile.utils.extensions.default
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class AddressDropOffPointViewModel: ViewModel() {
    /**
     * Holds the sorted points followed by one footer item, so even an empty result posts a
     * one-item list.
     */
    val data = MutableLiveData<List<Any>>().default(arrayListOf())
    val loading = MutableLiveData<Boolean>().default(false)

    fun getDropOff(address: Address, carrierId: String, weight: Int) {
        loading.postValue(true)
        viewModelScope.launch(Dispatchers.Default) {
            val arrayEnd = arrayListOf<DropOffPoints>()

            // Adds unseen points; lockers (or unnamed points) are skipped when the parcel is too heavy for lockers
            fun calculateList(response: Any?){
                // A null or differently typed response adds nothing.
                if (response is DropOffPointsResponse && response.data != null){
                    for (dropOff in response.data){
                        // Points are matched by id across all responses, so the first response to
                        // return an id keeps its entry.
                        if (arrayEnd.any { it.id == dropOff.id }) continue
                        else if (weight > (UserManager.config?.maxLockersWeight ?: 0) && dropOff.name?.lowercase()?.contains("locker") != false) continue
                        arrayEnd.add(dropOff)
                    }
                }
            }

            val deferredRequests = arrayListOf<Deferred<Any?>>()
            // Every carrier except the first listed id gets the general lookup using the full
            // street, zip and city string.
            if (carrierId != "CyMlQLvWk8DIoblYpBW8A") deferredRequests.add(async { MarketplaceManager.getDropOffPoints(carrierId, "${address.street}, ${address.zipCode} ${address.city}", address.zipCode, address.countryCode, address.street, "${address.latitude}", "${address.longitude}") as Any? })

            // Carriers in this list also get the second lookup; the first listed id gets only that
            // one, while the other three get both.
            if (carrierId in ArrayList<String>(listOf("CyMlQLvWk8DIoblYpBW8A",
                    "7ikZQ19rGLAK3KSjv3e7qF",
                    "4aLGyUj1UfcDMEnF79vdbO",
                    "3t2zzoKB5G3LrYlVdXa9p4"))) deferredRequests.add(async { MarketplaceManager.getDropOffPointsOurApi(carrierId, "${address.street}, ${address.zipCode} ${address.city}", address.zipCode, address.countryCode, address.street, "${address.latitude}", "${address.longitude}") as Any? })
            // Responses are awaited in the order they were added, so the general lookup's points
            // win duplicate ids.
            deferredRequests.forEach { val response = it.await()
                calculateList(response) }
            // Nothing found for the full address: retry with the city only
            if (arrayEnd.isEmpty() && carrierId != "CyMlQLvWk8DIoblYpBW8A"){
                val responseAll = async { MarketplaceManager.getDropOffPoints(carrierId, "${address.city}", address.zipCode, address.countryCode, address.street, "${address.latitude}", "${address.longitude}") as Any? }
                calculateList(responseAll.await())
            }

            loading.postValue(false)
            val array = arrayListOf<Any>()
            // Sorts nearest first; a point with no distance sorts ahead of all others, because
            // null compares as smallest.
            array.addAll(arrayEnd.sortedBy { it.distanceFromOrigin?.value?.toFloat() })
            array.add(AddressDropOffPointFooter(""))
            data.postValue(array)
        }
    }
}
