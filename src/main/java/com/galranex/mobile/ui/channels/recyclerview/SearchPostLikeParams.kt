package com.galranex.mobile.ui.channels.recyclerview

import com.galranex.mobile.managers.MarketplaceManager

/**
 * Tracking property map with position, block position and the home config as it stands when this
 * map is constructed.
 */
class SearchPostLikeParams(position: Int, blockPosition: Int) : HashMap<String, Any>() {
    init {
        put("position", position)
        put("block_position", blockPosition)
        put("config", MarketplaceManager.homeConfig)
    }
}
