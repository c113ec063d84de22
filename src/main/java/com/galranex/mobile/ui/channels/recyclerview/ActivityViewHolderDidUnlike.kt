/*
 * Callback object taking an Activity; its invoke body is empty and does nothing.
 */
package com.galranex.mobile.ui.channels.recyclerview

import com.galranex.mobile.models.getstream.Activity

internal object ActivityViewHolderDidUnlike : (Activity) -> Unit {
    override fun invoke(it: Activity) {}
}
