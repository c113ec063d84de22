/*
 * Carries only a numeric size id, with no label or other attributes.
 */
package com.galranex.mobile.models.smbk

class KiabiSize(
        val id: Int
)
