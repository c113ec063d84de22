/*
 * Turns a VoucherEntity into a VoucherUIModel that is ready to display: labels are pre-formatted,
 * colors are resolved to ints through the context, and text comes from the translator. The status
 * drives most fields. mapStatus supplies the label, its color and its background. CREATING and
 * AVAILABLE count as active for the icon, the subtitle and isHistory, while only AVAILABLE makes
 * an item clickable. Dates use fixed day-first patterns.
 */
package com.galranex.mobile.presentation.voucher

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.galranex.mobile.R
import com.galranex.mobile.domain.core.EntityToModelMapper
import com.galranex.mobile.domain.voucher.VoucherEntity
import com.galranex.mobile.ui.core.translator.Translator
import com.galranex.mobile.utils.extensions.formatTo

/**
 * context is used only to resolve colors, and all text goes through translator.
 */
class VoucherEntityToUIModelMapper(
    val context: Context,
    val translator: Translator,
) : EntityToModelMapper<VoucherEntity, VoucherUIModel> {

    override fun convertToModel(entity: VoucherEntity): VoucherUIModel {
        // The triple is computed once and split into three fields below.
        val statusDescriptor = mapStatus(entity.status)

        // A null idGpos gives an empty number in idLabel, while getTitle switches to a generic
        // title. The amount of 15.5 prints as "15.50 €", but the decimal separator follows the
        // default locale. A CREATING voucher is neither clickable nor history, and isHistory is
        // true only for USED, EXPIRED and ERROR.
        return VoucherUIModel(
            idLabel = translator.getStringFormat(R.string.voucher_detail_number, entity.idGpos.orEmpty()),
            titleLabel = getTitle(entity),
            amountLabel = "%.2f €".format(entity.amount),
            statusLabel = statusDescriptor.first,
            statusLabelColor = statusDescriptor.second,
            statusBackgroundDrawable = statusDescriptor.third,
            subtitleLabel = getSubtitle(entity),
            validityLabel = getValidity(entity),
            iconBackgroundDrawable = getIconBackgroundDrawable(entity.status),
            code = entity.code ?: "",
            isClickable = entity.status == VoucherEntity.Status.AVAILABLE,
            isHistory = entity.status != VoucherEntity.Status.AVAILABLE && entity.status != VoucherEntity.Status.CREATING
        )
    }

    // Status label, label text color and label background drawable.
    private fun mapStatus(status: VoucherEntity.Status): Triple<String, Int, Int> {
        // The when has no else, so a new Status value won't compile until it gets a row here.
        // CREATING shows lily text on light lily, AVAILABLE shows white on lily, and the three
        // finished states share white on grey.
        return when (status) {
            VoucherEntity.Status.CREATING -> Triple(
                translator.getString(R.string.voucher_status_creating),
                ContextCompat.getColor(context, R.color.colorLily),
                R.drawable.square_round_lily_light
            )
            VoucherEntity.Status.AVAILABLE -> Triple(
                translator.getString(R.string.voucher_status_available),
                ContextCompat.getColor(context, R.color.colorWhite),
                R.drawable.square_round_lily
            )
            VoucherEntity.Status.USED -> Triple(
                translator.getString(R.string.voucher_status_used),
                ContextCompat.getColor(context, R.color.colorWhite),
                R.drawable.square_round_grey
            )
            VoucherEntity.Status.EXPIRED -> Triple(
                translator.getString(R.string.voucher_status_expired),
                ContextCompat.getColor(context, R.color.colorWhite),
                R.drawable.square_round_grey
            )
            VoucherEntity.Status.ERROR -> Triple(
                translator.getString(R.string.voucher_status_error),
                ContextCompat.getColor(context, R.color.colorWhite),
                R.drawable.square_round_grey
            )
        }
    }

    @DrawableRes
    private fun getIconBackgroundDrawable(status: VoucherEntity.Status): Int {
        // Through else, any other status falls to the grey circle, whereas mapStatus has to list
        // every case.
        return when (status) {
            // This is the same active/inactive split used by getSubtitle and isHistory.
            VoucherEntity.Status.CREATING, VoucherEntity.Status.AVAILABLE -> R.drawable.circle_lily_light
            else -> R.drawable.circle_grey3_light
        }
    }

    private fun getTitle(from: VoucherEntity): String {
        // When an id exists, the title uses the same formatted number as idLabel.
        return if (from.idGpos != null) {
            translator.getStringFormat(R.string.voucher_detail_number, from.idGpos)
        } else {
            translator.getString(R.string.voucher_item_title)
        }
    }

    private fun getSubtitle(from: VoucherEntity): String {
        // Active vouchers show their expiry date inside the validity string. The others show only
        // the last update date, with two-digit day and month and a four-digit year and no text
        // around it.
        return if (from.status == VoucherEntity.Status.CREATING || from.status == VoucherEntity.Status.AVAILABLE) {
            translator.getStringFormat(
                R.string.voucher_detail_validity,
                from.validUntil.formatTo("dd.MM.yyyy")
            )
        } else {
            from.lastUpdate.formatTo("dd.MM.yyyy")
        }
    }

    private fun getValidity(from: VoucherEntity): String {
        // Unlike the subtitle, this adds the 24-hour time, uses a multiline resource, and shows
        // validUntil whatever the status.
        return translator.getStringFormat(
            R.string.voucher_detail_validity_multiline,
            from.validUntil.formatTo("dd.MM.yyyy HH:mm")
        )
    }
}
