/*
 * Reads the JSON stored under the "DeleteTemporaryProduct" key in SharedPreferences and parses it
 * with Gson into a map of String to Long. It returns that map in OutputParams, and the dispatcher
 * is handed to ResultUseCase.
 */
package com.galranex.mobile.domain.temporarydeletedproducts

import android.content.SharedPreferences
import com.galranex.mobile.domain.core.ResultUseCase
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class GetTemporaryDeletedProductsUseCase(
    dispatcher: CoroutineDispatcher = Dispatchers.Default,
    private val sharedPref: SharedPreferences,
    private val gson: Gson,
) : ResultUseCase<Unit, GetTemporaryDeletedProductsUseCase.OutputParams>(dispatcher) {

    override suspend fun compute(params: Unit): OutputParams {
        // The empty-string default means a missing key and an empty stored value take the same
        // path.
        val deleteTemporaryProductString = sharedPref.getString("DeleteTemporaryProduct", "")
        var deleteTemporaryProduct: Map<String, Long>? = null
        // Both null and empty leave the map null, so callers get null rather than an empty map
        // when nothing is stored.
        if (deleteTemporaryProductString != null) {
            if (deleteTemporaryProductString.isNotEmpty()) {
                // An anonymous TypeToken subclass keeps the generic Map<String, Long> type at
                // runtime, which Gson needs to build a typed map.
                val myType = object : TypeToken<Map<String, Long>>() {}.type
                deleteTemporaryProduct = gson.fromJson(deleteTemporaryProductString, myType)
            }
        }

        return OutputParams(deleteTemporaryProduct)
    }

    /**
     * products is empty rather than null only when the stored JSON is an empty object.
     */
    data class OutputParams(val products: Map<String, Long>?)
}
