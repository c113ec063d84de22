/*
 * Carries a migration time string and is Serializable for Java serialization.
 */
package com.galranex.mobile.models.smbk

import java.io.Serializable

data class SmbkMigrationDataModel(
        val migrated_at: String?
) : Serializable
