/*
 * Removes expired entries from the map of temporarily deleted products in SharedPreferences. It
 * reads the map through GetTemporaryDeletedProductsUseCase, keeps only the ids whose expiry time
 * is still in the future, and rewrites the JSON under the key that
 * AddTemporaryDeletedProductUseCase writes.
 */
package com.galranex.mobile.domain.temporarydeletedproducts

import android.content.SharedPreferences
import com.galranex.mobile.domain.core.ResultUseCase
import com.google.gson.Gson
import java.util.Calendar
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class DeleteTemporaryProductsUseCase(
    dispatcher: CoroutineDispatcher = Dispatchers.Default,
    private val getTemporaryDeletedProductsUseCase: GetTemporaryDeletedProductsUseCase,
    private val sharedPref: SharedPreferences,
    private val gson: Gson
) : ResultUseCase<Unit, Unit>(dispatcher) {

    override suspend fun compute(params: Unit) {
        val editor: SharedPreferences.Editor = sharedPref.edit()

        val deletedProducts = getTemporaryDeletedProductsUseCase.execute(Unit)
        when {
            deletedProducts.isSuccess -> {
                val oldDeletedProducts = deletedProducts.getOrThrow()

                // A null or empty map leaves the preferences untouched.
                oldDeletedProducts.products?.let { notNullProducts ->
                    if (notNullProducts.isNotEmpty()) {
                        // An entry that expires at exactly this moment is dropped: with
                        // currentDate 1000, an entry at 1000 is removed and one at 1001 stays.
                        val currentDate = Calendar.getInstance().timeInMillis
                        val newList = notNullProducts.toMutableMap()
                        // keep only the products whose hiding time has not expired yet
                        editor.putString(
                            "DeleteTemporaryProduct",
                            gson.toJson(newList.filter { (_, value) -> value > currentDate })
                        ).commit()

                    }
                }
            }
            // A failed read is rethrown as an IllegalStateException, and the stored map is left
            // unchanged.
            deletedProducts.isFailure -> {
                throw IllegalStateException("Unsuccessfully retrieved temporary products to be deleted")
            }
        }
    }
}
