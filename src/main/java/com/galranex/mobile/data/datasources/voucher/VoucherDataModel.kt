/*
 * Gson shape of a voucher as the API returns it: each field is bound to its snake_case JSON key,
 * and dates stay raw strings until mapping.
 */
package com.galranex.mobile.data.datasources.voucher

import com.google.gson.annotations.SerializedName

/**
 * Only the last three fields are declared nullable.
 */
data class VoucherDataModel(
  @SerializedName("id")
  val id: Int,
  @SerializedName("amount")
  val amount: Double,
  @SerializedName("status")
  val status: String,
  @SerializedName("valid_from")
  val validFrom: String,
  @SerializedName("valid_to")
  val validTo: String,
  @SerializedName("updated_at")
  val updatedAt: String,
  @SerializedName("last_global_pos_updated_at")
  val lastGlobalPosUpdate: String?,
  @SerializedName("code")
  val code: String?,
  @SerializedName("id_g_pos")
  val globalPosId: String?
)
