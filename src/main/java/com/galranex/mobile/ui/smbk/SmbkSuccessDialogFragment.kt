/*
 * Summary dialog after the import, filled from the counters and flags that newInstance sets before
 * the dialog is shown. onViewCreated writes the counts into formatted strings and shows or hides
 * each label together with its check mark. The done button closes the dialog and, when a user is
 * logged in, opens that user's dressing. Window styling and the slide transition work as in the
 * failure dialog.
 */
package com.galranex.mobile.ui.smbk

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.transition.Slide
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import com.galranex.mobile.R
import com.galranex.mobile.databinding.DialogSmbkSuccessBinding
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.utils.extensions.setSafeOnClickListener

/**
 * Result of a partner account import: one row per imported part (listings, address, IBAN, family
 * members, ratings); a part that was not imported hides its row.
 */
class SmbkSuccessDialogFragment : DialogFragment() {
    private var binding: DialogSmbkSuccessBinding? = null

    /**
     * Filled by newInstance before display. onViewCreated reads these once to build the rows.
     */
    var nbProducts = 0
    var nbNotMapped = 0
    var addressImported = false
    var ibanImported = false
    var nbFamilyImported = 0
    var ratingImported = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DialogSmbkSuccessBinding.inflate(inflater, container, false)
        dialog?.window?.run {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            requestFeature(Window.FEATURE_NO_TITLE)
        }
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.run {
            // The string resources are format patterns, and format puts the count into the
            // placeholder, e.g. nbProducts 12 puts 12 there.
            smbkSuccessArticleLabel.text = getString(R.string.smbk_popup_success_nb_sync).format(nbProducts)
            // The text of the not-imported row is always set, but the row is shown only for a
            // count above zero. The members row below follows the same rule.
            smbkSuccessFailedArticleLabel.text = getString(R.string.smbk_popup_success_nb_no_sync).format(nbNotMapped)
            smbkSuccessFailedArticleLabel.isVisible = nbNotMapped > 0
            smbkSuccessFailedArticleCheck.isVisible = nbNotMapped > 0
            smbkSuccessAddressLabel.isVisible = addressImported
            smbkSuccessAddressCheck.isVisible = addressImported
            smbkSuccessIbanLabel.isVisible = ibanImported
            smbkSuccessIbanCheck.isVisible = ibanImported
            smbkSuccessMembersLabel.text = getString(R.string.smbk_popup_success_nb_members).format(nbFamilyImported)
            smbkSuccessMembersLabel.isVisible = nbFamilyImported > 0
            smbkSuccessMembersCheck.isVisible = nbFamilyImported > 0
            smbkSuccessRatingLabel.isVisible = ratingImported
            smbkSuccessRatingCheck.isVisible = ratingImported
            // dismiss runs first. The dressing then opens only when UserManager holds a user;
            // otherwise the tap just closes the dialog.
            smbkSuccessDoneButton.setSafeOnClickListener {
                dismiss()
                UserManager.galranexUser?.let { NavigationManager.showDressing(activity, it, true, false) }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    companion object {
        /**
         * All six results and the slide duration in milliseconds go in at once. One Slide from the
         * end edge is used both for entering and for leaving.
         */
        fun newInstance(
            nbProducts: Int, nbNotMapped: Int, addressImported: Boolean,
            ibanImported: Boolean, nbFamilyImported: Int, ratingImported: Boolean, duration: Int
        ) = SmbkSuccessDialogFragment().apply {
            this.nbProducts = nbProducts
            this.nbNotMapped = nbNotMapped
            this.addressImported = addressImported
            this.ibanImported = ibanImported
            this.nbFamilyImported = nbFamilyImported
            this.ratingImported = ratingImported
            val slide = Slide(Gravity.END).apply { this.duration = duration.toLong() }
            enterTransition = slide
            exitTransition = slide
        }
    }
}
