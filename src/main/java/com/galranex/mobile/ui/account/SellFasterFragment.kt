/*
 * Lets the user set the highest discount they accept on offers and save it, turning offers on at
 * the same time. setupViews shows the stored value, the picker callback changes only the local
 * maxDiscount and its label, and the done button writes that value to both
 * UserManager.galranexUser and UserManager.user before sending the user to Firestore. The screen
 * closes only from the Firestore callback, on the UI thread.
 */
package com.galranex.mobile.ui.account

import android.os.Bundle
import android.transition.Slide
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.galranex.mobile.databinding.FragmentSellSettingsBinding
import com.galranex.mobile.managers.FirestoreManager
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.utils.extensions.applyInsetsMargin
import com.galranex.mobile.utils.extensions.setSafeOnClickListener

class SellFasterFragment : Fragment() {

    private var binding: FragmentSellSettingsBinding? = null

    /**
     * The 20 is replaced in setupViews by the stored value, or 0 when there is no user, so it
     * lasts only until the view is set up.
     */
    private var maxDiscount: Int = 20

    companion object {
        fun newInstance(duration: Int): SellFasterFragment {
            val fragment = SellFasterFragment()
            val transaction = Slide(Gravity.END)
            transaction.duration = duration.toLong()
            fragment.enterTransition = transaction
            fragment.exitTransition = transaction
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentSellSettingsBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        manageEdgeToEdge()
        configActions()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun manageEdgeToEdge() {
        binding?.header?.applyInsetsMargin(
            top = true
        )
    }

    private fun setupViews () {
        // Example: a stored value of 15 shows "15 %", since %% prints a literal percent sign.
        binding?.offerPercentage?.text = String.format("%d %%", UserManager.user?.maxDiscountAccepted ?: 0)
        maxDiscount = UserManager.user?.maxDiscountAccepted ?: 0
    }

    private fun configActions() {
        binding?.back?.setSafeOnClickListener {
            activity?.onBackPressed()
        }
        binding?.bundleDiscounts?.setSafeOnClickListener {
            NavigationManager.showBunleDiscountsList(context as? GalranexActivity)
        }
        binding?.percentage?.setSafeOnClickListener {
            // Only the local value and the label change here; nothing is saved until the done
            // button is tapped.
            NavigationManager.showMaxDiscountPicker(activity as? GalranexActivity) {
                maxDiscount = it
                binding?.offerPercentage?.text = String.format("%d %%", it)
            }
        }
        binding?.doneButton?.setSafeOnClickListener {
            binding?.doneButton?.startLoading()

            // The galranexUser fields are set even when UserManager.user is null; in that case
            // nothing is sent and the screen stays open.
            UserManager.galranexUser?.acceptingOffer = true
            UserManager.galranexUser?.maxDiscountAccepted = maxDiscount
            UserManager.user?.let {
                it.acceptingOffer = true
                it.maxDiscountAccepted = maxDiscount
                UserManager.updateGalranexUser()
                // The callback may run off the main thread, so views are touched only inside
                // runOnUiThread, and binding and activity are read again there because the view
                // may be gone by then.
                FirestoreManager.updateUser(it) {
                    activity?.runOnUiThread {
                        binding?.doneButton?.startLoading()
                        activity?.onBackPressed()
                    }
                }
            }
        }
    }

}
