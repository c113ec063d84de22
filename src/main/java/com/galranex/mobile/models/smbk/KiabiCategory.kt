/*
 * Holds only an integer id; as a plain class, equality is by reference.
 */
package com.galranex.mobile.models.smbk

class KiabiCategory(
    val id: Int
)
