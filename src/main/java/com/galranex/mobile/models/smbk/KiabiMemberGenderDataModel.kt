/*
 * Describes a gender option by numeric id, label key and slug string.
 */
package com.galranex.mobile.models.smbk

data class KiabiMemberGenderDataModel(
    val id: Long,
    val labelKey: String,
    val slug: String,
)
