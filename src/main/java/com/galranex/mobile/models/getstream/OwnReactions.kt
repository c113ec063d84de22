/*
 * Lists of reactions, split into like, unlike and comment kinds.
 */
package com.galranex.mobile.models.getstream

data class OwnReactions(var like:ArrayList<Reaction>, var unlike:ArrayList<Reaction>, var comment: ArrayList<Reaction>
)
