/*
 * Shows a summary popup after a sync, built from five counts that newInstance copies into plain
 * fields before the dialog is shown. onCreateView inflates the binding and gives the window a
 * transparent background with no title. onViewCreated then runs setupViews, which formats the
 * counts into the texts and hides empty sections, and configActions, which wires the buttons. The
 * done button closes the dialog and, when UserManager holds a user, asks NavigationManager to show
 * that user's dressing screen.
 */
package com.galranex.mobile.ui.vinted

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.transition.Slide
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import com.galranex.mobile.R
import com.galranex.mobile.databinding.DialogVintedSuccessBinding
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.utils.extensions.closeKeyboard
import com.galranex.mobile.utils.extensions.setSafeOnClickListener

class VintedSuccessDialogFragment : DialogFragment() {
    private var binding: DialogVintedSuccessBinding? = null

    /**
     * These counts are read only in setupViews, so they must be set before the view is created,
     * which newInstance does.
     */
    var nbProducts: Int =  0
    var nbNoSync: Int =  0
    var nbVintedAdded: Int =  0
    var nbVintedDeleted: Int =  0
    var nbVintedExist: Int =  0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DialogVintedSuccessBinding.inflate(inflater, container, false)

        dialog?.window?.run {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        dialog?.window?.run {
            requestFeature(Window.FEATURE_NO_TITLE)
        }

        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()
        configActions()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun setupViews() {
        binding?.run {
            // Inside binding.run, nbProducts names the view, so the label reaches the Int field
            // instead; the total is nbProducts + nbNoSync, so 10 and 2 show 12.
            description?.text = getString(R.string.vinted_popup_success_total).format(this@VintedSuccessDialogFragment.nbProducts + nbNoSync)

            // The synced line shows nbVintedAdded, not nbProducts.
            nbProducts?.text = getString(R.string.vinted_popup_success_nb_sync).format(nbVintedAdded)
            nbNosyncProducts?.text = getString(R.string.vinted_popup_success_nb_no_sync).format(nbNoSync)

            // The deleted and existing sections show only when their count is above zero, but the
            // texts below are filled either way.
            deletedLayout?.visibility = if (nbVintedDeleted > 0) View.VISIBLE else View.GONE
            existLayout?.visibility = if (nbVintedExist > 0) View.VISIBLE else View.GONE

            nbDeletedProducts?.text = getString(R.string.vinted_popup_success_nb_deleted).format(nbVintedDeleted)
            nbProductsExist?.text = getString(R.string.vinted_popup_success_nb_exist).format(nbVintedExist)
        }
    }

    private fun configActions() {
        binding?.run {
            back?.setSafeOnClickListener {
                closeKeyboard()
                dismiss()
            }

            // Dismisses first, then navigates only if UserManager.galranexUser is non-null.
            doneButton?.setSafeOnClickListener {
                dismiss()
                UserManager.galranexUser?.let {
                    // The as? cast yields null when the host is not a GalranexActivity, and that
                    // null is passed on as is.
                    NavigationManager.showDressing((activity as? GalranexActivity), it, true, false)
                }
            }
        }
    }

    companion object {
        fun newInstance(nbProducts: Int, nbNoSync: Int, nbVintedAdded: Int, nbVintedDeleted: Int, nbVintedExist: Int, duration: Int): VintedSuccessDialogFragment {
            val dialog = VintedSuccessDialogFragment()
            dialog.nbProducts = nbProducts
            dialog.nbNoSync = nbNoSync
            dialog.nbVintedAdded = nbVintedAdded
            dialog.nbVintedDeleted = nbVintedDeleted
            dialog.nbVintedExist = nbVintedExist

            // One end-edge Slide is shared by enter and exit; 300 gives a 300 ms slide.
            val slideTransitionTop = Slide(Gravity.END).apply {
                this.duration = duration.toLong()
            }

            dialog.enterTransition = slideTransitionTop
            dialog.exitTransition = slideTransitionTop

            return dialog
        }
    }
}
