/*
 * Shows an explanation screen before an import, tracking events when it appears and on cancel and
 * import taps. onViewCreated fills the HTML and bold texts, applies inset margins and recolours
 * the status bar, and onDestroy sets another colour. Import, when UserManager.galranexUser is set,
 * opens a login flow whose completion shows an importation dialog with the checkbox state and
 * callback, then pops this screen. newInstance sets the callback and the bottom slide transitions.
 */
package com.galranex.mobile.ui.smbk

import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.transition.Slide
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.databinding.FragmentSmbkExplanationBinding
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.utils.extensions.applyInsetsMargin
import com.galranex.mobile.utils.extensions.setBold
import com.galranex.mobile.utils.extensions.setSafeOnClickListener

class SmbkExplanationFragment : Fragment() {
	/**
	 * Held only between onCreateView and onDestroyView, so every use goes through ?. and does
	 * nothing when the view is gone.
	 */
	private var binding: FragmentSmbkExplanationBinding? = null
	/**
	 * Only newInstance sets this; a recreated fragment keeps the no-op.
	 */
	var callback: (Boolean) -> Unit = {}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		binding = FragmentSmbkExplanationBinding.inflate(inflater, container, false)
		return binding?.root
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		TrackerManager.trackEvent("see_smbk_import", null)
		configViews()
		manageEdgeToEdge()
		configActions()
		// Recolours the status bar while this screen shows; onDestroy then sets colorGreen, not
		// whatever colour was there before.
		activity?.window?.apply {
			addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
			statusBarColor = ContextCompat.getColor(App.instance.applicationContext, R.color.colorLily)
		}
	}

	override fun onDestroy() {
		super.onDestroy()
		activity?.window?.apply {
			addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
			statusBarColor = ContextCompat.getColor(App.instance.applicationContext, R.color.colorGreen)
		}
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// Drops the binding so the fragment stops holding the destroyed view hierarchy.
		binding = null
	}

	private fun manageEdgeToEdge() {
		binding?.apply {
			header.applyInsetsMargin(
				top = true
			)
			smbkCancel.applyInsetsMargin(
				bottom = true
			)
		}
	}

	private fun configViews() {
		// LinkMovementMethod makes links inside the HTML strings tappable.
		binding?.smbkExplanationDesc1Fonttext?.movementMethod = LinkMovementMethod.getInstance();
		binding?.smbkExplanationDesc1Fonttext?.text = Html.fromHtml(ContextCompat.getString(requireContext(), R.string.smbk_explanation_desc_1), Html.FROM_HTML_MODE_LEGACY)
		binding?.smbkExplanationDesc3Fonttext?.movementMethod = LinkMovementMethod.getInstance();
		binding?.smbkExplanationDesc3Fonttext?.text = Html.fromHtml(ContextCompat.getString(requireContext(), R.string.smbk_explanation_desc_3), Html.FROM_HTML_MODE_LEGACY)
		binding?.smbkExplanationDesc2Fonttext?.setBold(requireContext(), R.string.smbk_explanation_desc_2, R.string.smbk_explanation_desc_2_bold)
		// clicked() runs once here as well as on each label tap, so the checkbox starts in
		// whatever state one call leaves it.
		binding?.ratingCheckbox?.clicked()
	}

	private fun configActions() {
		binding?.smbkCloseButton?.setSafeOnClickListener {
			// Close pops the screen without tracking, unlike cancel.
			activity?.onBackPressedDispatcher?.onBackPressed()
		}
		binding?.smbkCancel?.setSafeOnClickListener {
			TrackerManager.trackEvent("smbk_import_cancel", null)
			activity?.onBackPressedDispatcher?.onBackPressed()
		}
		binding?.smbkImportButton?.setSafeOnClickListener {
			TrackerManager.trackEvent("smbk_import_clicked", null)
			// With no galranexUser the tap is tracked but does nothing else.
			if (UserManager.galranexUser != null) {
				NavigationManager.showSmbkLogin(activity as? GalranexActivity) {
					// The checkbox is read when login completes, not at the tap; if the view is
					// gone by then, binding is null and false is passed.
					NavigationManager.showSmbkImportationDialog(activity as? GalranexActivity, binding?.ratingCheckbox?.checked == true, callback)
					activity?.onBackPressedDispatcher?.onBackPressed()
				}
			}
		}
		binding?.ratingLabel?.setSafeOnClickListener {
			binding?.ratingCheckbox?.clicked()
		}
	}

	companion object {
		const val FRAGMENT_TAG = "SmbkExplanationFragment"

		/**
		 * The same Slide serves as enter and exit transition, so the screen rises from and drops
		 * back to the bottom edge over duration milliseconds.
		 */
		fun newInstance(callback: (Boolean) -> Unit, duration: Int): SmbkExplanationFragment {
			val fragment = SmbkExplanationFragment()
			fragment.callback = callback
			val side = Slide(Gravity.BOTTOM)
			side.setDuration(duration.toLong())
			fragment.enterTransition = side
			fragment.exitTransition = side
			return fragment
		}
	}

}
