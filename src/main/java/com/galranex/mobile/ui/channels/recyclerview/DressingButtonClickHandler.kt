/*
 * Click handler that opens the dressing screen for the user of the first product, and does nothing
 * when the list is empty or that user is null.
 */
package com.galranex.mobile.ui.channels.recyclerview

import android.content.Context
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.models.marketplace.Product

internal class DressingButtonClickHandler(
    private val products: List<Product>,
    private val context: Context?
) : (View) -> Unit {
    override fun invoke(view: View) {
        products.firstOrNull()?.user?.let {
            // A context that is not an AppCompatActivity reaches the call as null.
            NavigationManager.showDressing(context as? AppCompatActivity, it, true)
        }
    }
}
