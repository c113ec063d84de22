/*
 * Describes a member by id, first name and nested gender, with a nullable birth date.
 */
package com.galranex.mobile.models.smbk

data class KiabiMemberDataModel(
    val id: Long,
    val firstName: String,
    val gender: KiabiMemberGenderDataModel,
    val birthDate: String?
)
