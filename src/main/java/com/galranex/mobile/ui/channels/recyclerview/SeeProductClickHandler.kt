/*
 * Click handler that opens the details of the activity's first product, and does nothing when the
 * product list is null or empty.
 */
package com.galranex.mobile.ui.channels.recyclerview

import android.content.Context
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.models.getstream.Activity

internal class SeeProductClickHandler(
    private val activity: Activity,
    private val context: Context?
) : (View) -> Unit {
    override fun invoke(view: View) {
        activity.products?.firstOrNull()?.let{
            // A context that is not an AppCompatActivity reaches the call as null.
            NavigationManager.showProductDetails(context as? AppCompatActivity, it, true)
        }
    }
}
