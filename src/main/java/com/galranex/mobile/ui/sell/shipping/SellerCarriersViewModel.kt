/*
 * Holds the seller's carrier choices for a shipping screen. setupData filters the shared
 * MarketplaceManager.carriers list by the user's zip code and country, then posts the result to
 * data. The update methods change the selection or a carrier's drop-off points and then repost.
 * updateCarriers sends the selection through UserManager and reports loading, any error and
 * completion on sideEffect, in that order.
 */
package com.galranex.mobile.ui.sell.shipping

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.galranex.mobile.R
import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.contentful.Carrier
import com.galranex.mobile.models.contentful.MarketplaceCategory
import com.galranex.mobile.models.marketplace.DropOffPoints
import com.galranex.mobile.ui.core.translator.Translator
import com.galranex.mobile.utils.extensions.default
import org.koin.core.component.KoinComponent
import java.util.Locale

class SellerCarriersViewModel(
    private val translator: Translator
) : ViewModel(), KoinComponent {

    var category: MarketplaceCategory? = null

    private val _sideEffect = MutableLiveData<Emitters>()
    val sideEffect: LiveData<Emitters> = _sideEffect

    val data : MutableLiveData<List<Any>> = MutableLiveData<List<Any>>().default(
        arrayListOf()
    )
    var selectedCarriers : ArrayList<Carrier> = arrayListOf()

    fun updateWithCarrier(carrier: Carrier) {
        // Membership is checked by id, so passing a carrier whose id is already selected removes
        // it rather than adding a duplicate.
        if (selectedCarriers.any { it.id == carrier.id }) {
            selectedCarriers = ArrayList(selectedCarriers.filter {
                it.id != carrier.id
            })
        } else {
            selectedCarriers.add(carrier)
        }

        setupData()
    }

    fun updateWithDropoffPoint(carrier: Carrier, dropOffPoints: DropOffPoints) {
        // Changes the matching entry in the shared carrier list itself, and does nothing when no
        // id matches.
        MarketplaceManager.carriers.find { it.id == carrier.id }?.dropOffPoints = dropOffPoints

        setupData()
    }

    fun setupData() {
        var department = UserManager.galranexUser?.zipCode ?: ""
        // The department is the first two characters of the zip code, so 75012 becomes 75. A zip
        // of two characters or fewer gives an empty string.
        department = if (department.length > 2) department.subSequence(0, 2).toString() else ""

        val country = UserManager.galranexUser?.country?.lowercase(Locale.ROOT) ?: ""

        // A carrier is kept when it has no department limits, or when it lists this department and
        // the country is "fr". It must also offer delivery but not home delivery, and the results
        // are ordered by sort.
        val filteredCarriers = MarketplaceManager.carriers.filter {
            ((it.departmentLimitation.contains(department) && country == "fr") || it.departmentLimitation.isEmpty())
             && it.delivery && !it.homeDelivery
        }.sortedBy { it.sort }

        data.postValue(filteredCarriers)
    }

    fun updateCarriers() {
        _sideEffect.value = Emitters.ShowLoading(true)

        // In the callback, loading is cleared first and an error message is sent only on failure.
        // Finish is emitted in every case.
        UserManager.updateCarriers(selectedCarriers) { success ->
            _sideEffect.value = Emitters.ShowLoading(false)

            if (!success) {
                _sideEffect.value = Emitters.ShowMessage(translator.getString(R.string.carriers_error_sync))
            }

            _sideEffect.value = Emitters.Finish
        }
    }

    sealed class Emitters {
        data class ShowLoading(val isLoading: Boolean): Emitters()
        data class ShowMessage(val title: String): Emitters()
        data object Finish : Emitters()
    }
}
