/*
 * Handles a click on a shared product image: it may first log a share_post_product_clicked event,
 * then opens the details of the activity's first product.
 */
package com.galranex.mobile.ui.channels.recyclerview

import android.content.Context
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.models.getstream.Activity

internal class SharedProductImageClickHandler(
    private val position: Int,
    private val blockPosition: Int,
    private val activity: Activity,
    private val context: Context?
) : (View) -> Unit {
    override fun invoke(view: View) {
        // The event is sent only when both positions are non-negative, so position 3 with
        // blockPosition -1 still navigates but logs nothing.
        if (position >= 0 && blockPosition >= 0) {
            TrackerManager.trackEvent(
                "share_post_product_clicked",
                SharePostProductParams(position, blockPosition)
            )
        }

        activity.products?.firstOrNull()?.let{
            NavigationManager.showProductDetails(context as? AppCompatActivity, it, true)
        }
    }
}
