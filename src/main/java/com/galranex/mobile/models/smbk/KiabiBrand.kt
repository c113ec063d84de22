package com.galranex.mobile.models.smbk

/**
 * label is the brand name as shown.
 */
class KiabiBrand(
    val id: Int,
    val label: String?
)
