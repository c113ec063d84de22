/*
 * Shows the order-review screen. It loads the order named by the intent's orderId from
 * MarketplaceManager and closes at once if none matches. The good and bad layouts set the view
 * model's evaluation and restyle both choices. The done button then requires an evaluation, tracks
 * it and calls viewModel.send with the typed text. On success, if the activity is neither
 * destroyed nor paused, it goes back and asks MainActivity, if current, to run setupRate. Slide
 * transitions use the top edge to enter and the bottom edge to exit.
 */
package com.galranex.mobile.ui.createreview

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.transition.Slide
import android.view.Gravity
import android.view.HapticFeedbackConstants
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.databinding.ActivityCreateReviewBinding
import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.managers.MessageManager
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.ui.MainActivity
import com.galranex.mobile.utils.extensions.applyInsetsMargin
import com.galranex.mobile.utils.extensions.closeKeyboard
import com.galranex.mobile.utils.extensions.setSafeOnClickListener

class CreateReviewPostActivity : GalranexActivity() {

	private val viewModel by viewModels<CreateReviewViewModel>()

	private lateinit var binding: ActivityCreateReviewBinding

	override fun onCreate(savedInstanceState: Bundle?) {
		enableEdgeToEdge()
		super.onCreate(savedInstanceState)

		binding = ActivityCreateReviewBinding.inflate(layoutInflater)
		setContentView(binding.root)

		// Assigned before the order check, so it is set even when the activity then finishes.
		viewModel.editedReview = NavigationManager.editedReview

		// 0 is the default when the extra is missing; the lookup below then succeeds only if an
		// order has id 0.
		val orderId = intent.getIntExtra("orderId", 0)

		val order = MarketplaceManager.orders.value?.find { it.id == orderId }

		if (order != null) {
			viewModel.order = order
		} else {
			// The return keeps setupViews and the listeners from running on an activity that has
			// no order.
			finish()
			return
		}

		setupViews()

		manageEdgeToEdge()
		setupActions()
		setupWindowAnimations()
	}

	private fun manageEdgeToEdge() {
		binding.header.applyInsetsMargin(top = true)
	}

	private fun setupViews() {

		// The span covers the first occurrence of the attributes text inside the add-photos text,
		// sized 10 in dip units because the second argument is true.
		val addPhotosLabel = SpannableString(getString(R.string.review_add_photos))

		addPhotosLabel.setSpan(
			AbsoluteSizeSpan(10, true),
			getString(R.string.review_add_photos).indexOf(getString(R.string.review_add_photos_attributes)),
			getString(R.string.review_add_photos).indexOf(getString(R.string.review_add_photos_attributes)) + getString(R.string.review_add_photos_attributes).length,
			Spanned.SPAN_INCLUSIVE_INCLUSIVE
		)
	}

	private fun setupActions() {
		binding.back.setSafeOnClickListener {
			onBackPressed()
		}

		binding.doneButton.setSafeOnClickListener {
			closeKeyboard()
			// The button can still be tapped before a choice is made; a null evaluation shows a
			// short message instead of sending.
			if (viewModel.evaluation == null) {
				MessageManager.displayShortMessage(getString(R.string.review_missing), false, this)
				return@setSafeOnClickListener
			}
			binding.doneButton.startLoading()
			TrackerManager.trackEvent(
				"order_review",
				hashMapOf("evaluation" to if (viewModel.evaluation == true) "positive" else "negative")
			)
			// The callback body is wrapped in runOnUiThread, so view updates run on the main
			// thread whichever thread invokes it.
			viewModel.send(binding.postField.text.toString()) { success ->
				runOnUiThread {
					if (success && !this.isDestroyed && !this.onPause) {
						this.onBackPressed()
						// Read after onBackPressed, so this is whatever activity App reports as
						// current at that moment.
						val activity = App.instance.currentActivity
						if (activity is MainActivity) {
							activity.setupRate()
						}
					}
					binding.doneButton.removeLoading()
					binding.doneButton.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK)
				}
			}
		}

		binding.goodLayout.setSafeOnClickListener {
			closeKeyboard()

			TrackerManager.trackEvent("tap_order_review_good", null)

			binding.goodLayout.setBackgroundResource(R.drawable.border_black_yellow_20)
			binding.goodCheck.setImageResource(R.drawable.checkv2)

			binding.badLayout.setBackgroundResource(R.drawable.border_grey_20)
			binding.badCheck.setImageResource(R.drawable.uncheckv3)

			// true is tracked as "positive" when done is tapped.
			viewModel.evaluation = true

			manageDoneButton()
		}

		binding.badLayout.setSafeOnClickListener {
			closeKeyboard()

			TrackerManager.trackEvent("tap_order_review_bad", null)

			binding.badLayout.setBackgroundResource(R.drawable.border_black_yellow_20)
			binding.badCheck.setImageResource(R.drawable.checkv2)

			binding.goodLayout.setBackgroundResource(R.drawable.border_grey_20)
			binding.goodCheck.setImageResource(R.drawable.uncheckv3)

			viewModel.evaluation = false

			manageDoneButton()
		}
	}

	private fun manageDoneButton() {
		if (viewModel.evaluation != null) {
			binding.doneButton.enable()
		} else {
			binding.doneButton.disable()
		}
	}

	private fun setupWindowAnimations() {
		val slideTransition = Slide()
		slideTransition.slideEdge = Gravity.TOP
		slideTransition.duration = resources.getInteger(R.integer.anim_duration_medium).toLong()

		// Status and navigation bar backgrounds are left out of the slide.
		slideTransition.excludeTarget(android.R.id.statusBarBackground, true)
		slideTransition.excludeTarget(android.R.id.navigationBarBackground, true)

		// The clone is taken before the edge changes, so enter keeps TOP while exit uses BOTTOM.
		window.enterTransition = slideTransition.clone()
		slideTransition.slideEdge = Gravity.BOTTOM

		window.exitTransition = slideTransition

	}
}
