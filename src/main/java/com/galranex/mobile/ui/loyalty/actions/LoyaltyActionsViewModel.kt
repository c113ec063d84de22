/*
 * Keeps actionsData, which starts as an empty list, in step with LoyaltyManager.loyaltyActions by
 * attaching that source once at construction.
 */
package com.galranex.mobile.ui.loyalty.actions

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel

import com.galranex.mobile.managers.LoyaltyManager
import com.galranex.mobile.models.marketplace.LoyaltyAction
import com.galranex.mobile.utils.extensions.default

class LoyaltyActionsViewModel : ViewModel() {

    val actionsData: MediatorLiveData<List<LoyaltyAction>> = MediatorLiveData<List<LoyaltyAction>>().default(mutableListOf())

    var isLoading: Boolean = false

    init {
        setupObservers()
    }

    fun setupObservers() {
        // Uses postValue, so if several results are posted before the main thread runs, only the
        // last one is delivered.
        actionsData.addSource(LoyaltyManager.loyaltyActions) { result ->
            actionsData.postValue(result)
        }
    }
}
