/*
 * Builds a string-keyed map holding a position, a block position and the home config, read once at
 * construction.
 */
package com.galranex.mobile.ui.channels.recyclerview

import com.galranex.mobile.managers.MarketplaceManager

internal class ActivityConfigParams(
        position: Int,
        blockPosition: Int
) : HashMap<String, Any?>() {

    init {
        put("position", position)
        put("block_position", blockPosition)
        put("config", MarketplaceManager.homeConfig)

    }
}
