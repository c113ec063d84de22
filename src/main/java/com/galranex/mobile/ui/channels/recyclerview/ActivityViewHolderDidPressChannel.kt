/*
 * Callback taking a Channel; invoking it leaves everything unchanged and returns Unit.
 */
package com.galranex.mobile.ui.channels.recyclerview

import com.galranex.mobile.models.contentful.Channel

internal object ActivityViewHolderDidPressChannel : (Channel) -> Unit {
    override fun invoke(it: Channel) {}
}
