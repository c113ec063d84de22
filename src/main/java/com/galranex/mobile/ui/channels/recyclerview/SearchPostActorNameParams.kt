/*
 * Map of tracking parameters: the item position, the block position and the home config as read at
 * construction.
 */
package com.galranex.mobile.ui.channels.recyclerview

import com.galranex.mobile.managers.MarketplaceManager

class SearchPostActorNameParams(position: Int, blockPosition: Int): HashMap<String, Any?>() {
    init {
        put("position", position)
        put("block_position", blockPosition)
        put("config", MarketplaceManager.homeConfig)
    }
}
