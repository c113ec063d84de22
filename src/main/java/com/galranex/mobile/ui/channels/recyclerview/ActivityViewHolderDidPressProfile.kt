/*
 * Function object on Actor whose invoke discards the argument and does nothing.
 */
package com.galranex.mobile.ui.channels.recyclerview

import com.galranex.mobile.models.getstream.Actor

internal object ActivityViewHolderDidPressProfile : (Actor) -> Unit {
    override fun invoke(it: Actor) {}
}
