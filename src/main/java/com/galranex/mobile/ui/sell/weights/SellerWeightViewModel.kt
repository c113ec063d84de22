/*
 * Builds the weights a category allows by filtering the shared MarketplaceManager weights to the
 * category's inclusive min..max range, then posts the result to data.
 */
package com.galranex.mobile.ui.sell.weights

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.models.contentful.MarketplaceCategory
import com.galranex.mobile.utils.extensions.default

class SellerWeightViewModel : ViewModel() {

    val data = MutableLiveData<List<Any>>().default(ArrayList())
    var category:MarketplaceCategory? = null

    fun setupData(){
        // With no category both bounds are 0, so only weights of exactly 0 pass. With min 2 and
        // max 5, weights 2 through 5 pass.
        val min = category?.minWeight() ?: 0
        val max = category?.maxWeight() ?: 0
        data.postValue(MarketplaceManager.weights.filter { it.weight in min..max })
    }
}
