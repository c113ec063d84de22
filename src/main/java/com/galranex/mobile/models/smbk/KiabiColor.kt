/*
 * Pairs an integer id with a label key; as a plain class, equality compares references.
 */
package com.galranex.mobile.models.smbk

class KiabiColor(
    val id: Int,
    val labelKey: String
)
