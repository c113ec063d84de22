/*
 * Function object on Activity whose invoke ignores its argument and returns Unit.
 */
package com.galranex.mobile.ui.channels.recyclerview

import com.galranex.mobile.models.getstream.Activity

internal object ActivityViewHolderDidClick : (Activity) -> Unit {
    override fun invoke(it: Activity) {}
}
