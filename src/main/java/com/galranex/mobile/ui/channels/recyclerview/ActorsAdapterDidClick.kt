/*
 * Default for ActorsAdapter.didClick; invoking it with an Actor does nothing.
 */
package com.galranex.mobile.ui.channels.recyclerview

import com.galranex.mobile.models.getstream.Actor

internal object ActorsAdapterDidClick : (Actor) -> Unit {
    override fun invoke(it: Actor) {}
}
