/*
 * Holds only an integer id, compared by reference since it is not a data class.
 */
package com.galranex.mobile.models.smbk

class KiabiCondition(
    val id: Int
)
