/*
 * Holds mutable per-item tallies of likes, unlikes and comments.
 */
package com.galranex.mobile.models.getstream

data class ReactionCounts(var like: Int, var unlike: Int, var comment: Int)
