/*
 * Wraps a single boolean, success, which is the only field data-class equality compares.
 */
package com.galranex.mobile.models.smbk

data class GalranexSuccessDataModel(
    val success: Boolean,
)
