/*
 * Callback taking an Activity; its invoke body is empty, so calls do nothing.
 */
package com.galranex.mobile.ui.channels.recyclerview

import com.galranex.mobile.models.getstream.Activity

internal object ActivityViewHolderDidComment : (Activity) -> Unit {
    override fun invoke(it: Activity) {}
}
