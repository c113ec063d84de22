/*
 * Activity callback with an empty invoke, so each call simply returns Unit.
 */
package com.galranex.mobile.ui.channels.recyclerview

import com.galranex.mobile.models.getstream.Activity

internal object ActivityViewHolderDidSeeComment : (Activity) -> Unit {
    override fun invoke(it: Activity) {}
}
