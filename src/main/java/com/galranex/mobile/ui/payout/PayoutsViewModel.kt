/*
 * Mirrors UserManager.payouts into payoutsData from construction onward, so the payouts screen
 * observes a single list.
 */
package com.galranex.mobile.ui.payout

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.payment.Payout
import com.galranex.mobile.utils.extensions.default

class PayoutsViewModel: ViewModel() {

    val payoutsData = MediatorLiveData<List<Payout>>().default(arrayListOf())
    var isLoading: Boolean = false

    init {
        this.setupObservers()
    }

    fun setupObservers() {
        payoutsData.addSource(UserManager.payouts) {
            // A null emission becomes an empty list; postValue lets the update arrive from any
            // thread.
            payoutsData.postValue(it ?: arrayListOf())
        }
    }
}
