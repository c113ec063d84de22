/*
 * Pairs an ad slot position, defaulting to zero, with optional AdIds.
 */
package com.galranex.mobile.models.marketplace

import com.galranex.mobile.models.contentful.AdIds

data class AdObj (var position: Int = 0, var adIds: AdIds?)
