/*
 * Turns a VoucherDataModel into a VoucherEntity, translating the status string into an enum and
 * parsing date strings with one fixed pattern.
 */
package com.galranex.mobile.data.datasources.voucher

import com.galranex.mobile.domain.core.ModelToEntityMapper
import com.galranex.mobile.domain.voucher.VoucherEntity
import com.galranex.mobile.utils.extensions.toDate
import java.util.Date

class VoucherDataModelToEntityMapper: ModelToEntityMapper<VoucherDataModel, VoucherEntity> {

  /**
   * Exact, case-sensitive match; GENERATED becomes AVAILABLE, and any other value, such as
   * "generated", throws and aborts the whole conversion.
   */
  private fun mapStatus(status: String): VoucherEntity.Status {
    return when (status) {
      "CREATING" -> VoucherEntity.Status.CREATING
      "GENERATED" -> VoucherEntity.Status.AVAILABLE
      "EXPIRED" -> VoucherEntity.Status.EXPIRED
      "USED" -> VoucherEntity.Status.USED
      "ERROR" -> VoucherEntity.Status.ERROR
      else -> throw IllegalStateException("Unknown voucher status")
    }
  }

  /**
   * validFrom and updatedAt are not carried over; a null last global POS update falls back to the
   * time of conversion.
   */
  override fun convertToEntity(model: VoucherDataModel): VoucherEntity =
    VoucherEntity(
      id = model.id,
      amount = model.amount,
      status = mapStatus(model.status),
      validUntil = model.validTo.toDate("yyyy-MM-dd'T'HH:mm:ss.SSS"),
      lastUpdate = model.lastGlobalPosUpdate?.toDate("yyyy-MM-dd'T'HH:mm:ss.SSS") ?: Date(),
      code = model.code,
      idGpos = model.globalPosId
    )
}
