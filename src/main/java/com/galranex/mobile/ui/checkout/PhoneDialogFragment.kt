/*
 * Shows a dialog where the current user edits their phone number, prefilled from UserManager. On
 * confirm, whitespace is stripped and the length checked. The number is then saved with
 * FirestoreManager.updateUser, after which UserManager.updateGalranexUser runs and didSetPhone
 * fires only if it reports success. Either way the dialog closes on the UI thread if it is still
 * attached. newInstance attaches the callback and the slide transitions.
 */
package com.galranex.mobile.ui.checkout

import android.os.Bundle
import android.transition.Slide
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.managers.FirestoreManager
import com.galranex.mobile.managers.MessageManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.marketplace.Order
import com.galranex.mobile.utils.extensions.closeKeyboard
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.galranex.mobile.utils.widgets.GalranexButton
import com.galranex.mobile.utils.widgets.EditFontText

class PhoneDialogFragment : DialogFragment() {

    var order: Order? = null
    /**
     * No-op by default; newInstance replaces it with the caller's callback, which receives the
     * stripped number.
     */
    var didSetPhone : (phone : String) -> Unit = {}

    companion object {
        fun newInstance(didSetPhone: (phone : String) -> Unit, animateTime : Int) : PhoneDialogFragment {
            val fragment = PhoneDialogFragment()
            fragment.didSetPhone = didSetPhone
            // One slide from the end edge serves both entering and leaving; animateTime is in
            // milliseconds, so 300 gives a 0.3 s slide.
            val slide = Slide(Gravity.END)
            slide.duration = animateTime.toLong()
            fragment.enterTransition = slide
            fragment.exitTransition = slide
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_phone, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        configActions()
    }

    private fun setupViews(){
        requireView().findViewById<EditFontText>(R.id.phone).setText(UserManager.user?.phone)
    }

    private fun configActions(){

        requireView().findViewById<ImageView>(R.id.back).setSafeOnClickListener {
            this.closeKeyboard()
            this.dismiss()
        }

        requireView().findViewById<GalranexButton>(R.id.done_button).setSafeOnClickListener {
            requireView().findViewById<GalranexButton>(R.id.done_button).startLoading()
            // Spaces are removed before validation, so "06 12 34 56 78" becomes "0612345678" (10
            // characters) and passes.
            val phone = requireView().findViewById<EditFontText?>(R.id.phone)?.text.toString().filterNot { it.isWhitespace() }

            if (isInvalid(phone)) {
                // Loading is cleared before returning so the button can be pressed again.
                requireView().findViewById<GalranexButton>(R.id.done_button).removeLoading()
                MessageManager.displayLongMessage("Le numéro de téléphone est invalide", false, App.instance.applicationContext)
                return@setSafeOnClickListener
            }

            UserManager.user?.let { user ->
                user.phone = phone
                FirestoreManager.updateUser(user) {
                    UserManager.updateGalranexUser { success ->
                        if (success) {
                            didSetPhone(phone)
                        }
                        // isAdded guards requireView, which throws once the fragment is detached.
                        this.activity?.runOnUiThread {
                            if (this.isAdded) {
                                requireView().findViewById<GalranexButton>(R.id.done_button).removeLoading()
                                this.closeKeyboard()
                                this.dismiss()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Only length is checked: 18 characters pass, 19 or an empty string fail.
     */
    private fun isInvalid(phone: String) = phone.isEmpty() || phone.length > 18
}
