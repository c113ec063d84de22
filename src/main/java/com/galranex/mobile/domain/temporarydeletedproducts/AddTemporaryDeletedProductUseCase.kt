/*
 * Hides a product for a while by storing its id with an expiry timestamp in a JSON map in
 * SharedPreferences. It reads the current map through GetTemporaryDeletedProductsUseCase, adds the
 * new entry and writes the whole map back.
 */
package com.galranex.mobile.domain.temporarydeletedproducts

import android.content.SharedPreferences
import com.galranex.mobile.domain.common.Constants
import com.galranex.mobile.domain.core.ResultUseCase
import com.google.gson.Gson
import java.util.Date
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class AddTemporaryDeletedProductUseCase(
    dispatcher: CoroutineDispatcher = Dispatchers.Default,
    private val getTemporaryDeletedProductsUseCase: GetTemporaryDeletedProductsUseCase,
    private val sharedPref: SharedPreferences,
    private val gson: Gson
) : ResultUseCase<AddTemporaryDeletedProductUseCase.InputParams, Unit>(dispatcher) {

    override suspend fun compute(params: InputParams) {
        val editor: SharedPreferences.Editor = sharedPref.edit()
        // the product stays hidden for five minutes
        val creationDate = Date().time + Constants.DELETE_TMP_PRODUCT_TIME

        val oldDeletedProducts = getTemporaryDeletedProductsUseCase.execute(Unit)
        // A failed read stops before writing, so the stored map is never replaced by one holding
        // only the new product.
        if (oldDeletedProducts.isFailure) {
            throw IllegalStateException()
        }

        val newProducts = oldDeletedProducts.getOrThrow().products.orEmpty().toMutableMap()
        // The stored value is an expiry time in milliseconds; adding the same id again overwrites
        // its earlier expiry.
        newProducts[params.productId] = creationDate
        editor.putString("DeleteTemporaryProduct", gson.toJson(newProducts))
            .commit()
    }

    data class InputParams(
        val productId: String
    )

}
