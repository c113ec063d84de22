/*
 * Shows an undecorated dialog with a sliding entrance whose clickable cart hint sends the user to
 * the carts screen, while a back control closes it. Build it through newInstance so the slide
 * transition is attached. The view is inflated in onCreateView, and onViewCreated then fills the
 * text and wires the clicks.
 */
package com.galranex.mobile.ui.home

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.UnderlineSpan
import android.transition.Slide
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import com.galranex.mobile.databinding.DialogCartBinding
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.utils.extensions.closeKeyboard
import com.galranex.mobile.utils.extensions.setSafeOnClickListener

class CartsDialogFragment : DialogFragment() {
    /**
     * Assigned in onCreateView; every use goes through a safe call, so touching it before
     * inflation does nothing.
     */
    private var binding: DialogCartBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DialogCartBinding.inflate(inflater, container, false)
        // A transparent window background lets the inflated layout's own shape show, and the title
        // feature is requested before the dialog receives its content view.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        configActions()
    }

    private fun setupViews() {
        val seeCartsText = SpannableString("Retrouvez-les dans la rubrique :\nMon compte > Voir mes paniers")
        // The underline covers the last 16 characters, "Voir mes paniers": for a string of length
        // L the span is [L-16, L), and exclusive bounds keep it from spreading to inserted text.
        seeCartsText.setSpan(UnderlineSpan(), seeCartsText.length - 16, seeCartsText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding?.seeCart?.text = seeCartsText
    }

    private fun configActions() {
        binding?.back?.setSafeOnClickListener {
            // The keyboard is hidden before dismissing so it does not stay up over the screen
            // underneath.
            closeKeyboard()
            dismiss()
        }
        binding?.seeCart?.setSafeOnClickListener {
            dismiss()
            // The safe cast gives null when the host is not a GalranexActivity, and that null is
            // handed to showCarts.
            NavigationManager.showCarts(activity as? GalranexActivity)
        }
    }

    companion object {
        /**
         * The same Slide from the end edge serves as enter and exit transition; duration is in
         * milliseconds and widened to Long.
         */
        fun newInstance(duration: Int): CartsDialogFragment {
            val frag = CartsDialogFragment()

            val slide = Slide(Gravity.END)
            slide.duration = duration.toLong()

            frag.enterTransition = slide
            frag.exitTransition = slide

            return frag
        }
    }
}
