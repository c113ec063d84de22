package com.galranex.mobile.ui.orders

import android.app.AlertDialog
import android.content.Context
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.databinding.FragmentOrderDetailsBinding
import com.galranex.mobile.databinding.ItemActivityReviewLightBinding
import com.galranex.mobile.enums.OrderStatus
import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.Review
import com.galranex.mobile.models.marketplace.Order
import com.galranex.mobile.ui.GalranexActivity

class OrderDetailsFragment : Fragment() {
    private var binding: FragmentOrderDetailsBinding? = null

    private var order: Order? = null

    fun showCode(): Boolean {
        // A null or empty code hides it. Otherwise it is shown only when the current user is the
        // order's buyer.
        return if (order?.handDeliveryCode == null || order?.handDeliveryCode!!.isEmpty()) {
            false
        } else {
            order?.buyer?.userId == UserManager.getUser()?.id
        }
    }

    fun showInputCode(): Boolean {
        // True only for the seller, while the order is CONFIRMED_BY_SELLER, with a carrier whose
        // delivery is false. A null delivery also returns false.
        if (carrier() != null && carrier()?.delivery == false) {
            if (order?.statusType == OrderStatus.CONFIRMED_BY_SELLER) {
                if (order?.seller?.userId == UserManager.getUser()?.id) {
                    return true
                }
            }
        }

        return false
    }

    fun config(review: Review, limitHeight: Boolean, showFeed: Boolean = false) {
        val layoutInflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Not attached here; the view is added explicitly at the end.
        val bindingFooter = ItemActivityReviewLightBinding.inflate(layoutInflater, binding?.activityLayout, false)

        review.message?.let {
            if (it.isNotEmpty()) {
                if (limitHeight && it.length > 270) {
                    // Keeps the first 270 characters and appends the 21-character link text, so a
                    // 300-character message becomes 291 characters.
                    val newText = it.substring(0, 270) + "... Afficher la suite"

                    // Colours the trailing "... Afficher la suite" (21 characters)
                    val ss = SpannableString(newText)
                    val blue = ContextCompat.getColor(App.instance.applicationContext, R.color.colorBlue)
                    val foregroundSpan = ForegroundColorSpan(blue)
                    ss.setSpan(foregroundSpan, ss.length - 21, ss.length, 0)
                    bindingFooter.tvPost.text = ss
                } else {
                    bindingFooter.tvPost.text = it
                }
            } else {
                // Empty and null messages both fall back to the generic text. An evaluation of 1
                // is good, any other value is bad.
                bindingFooter.tvPost.text = getString(if (review.evaluation == 1) R.string.review_good else R.string.review_bad)
            }
        } ?: run {
            bindingFooter.tvPost.text = getString(if (review.evaluation == 1) R.string.review_good else R.string.review_bad)
        }

        bindingFooter.evaluation?.run {
            val evaluation = review.evaluation
            visibility = View.VISIBLE

            if (evaluation == 1) {
                // Code points above 0xFFFF need toChars, which yields a surrogate pair.
                val mouth = String(Character.toChars(0x1F44D))
                text = mouth
            } else {
                val mouth = String(Character.toChars(0x1F44E))
                text = mouth
            }
        }

        binding?.activityLayout?.addView(bindingFooter.root)
    }

    private fun validateHandCode() {
        TrackerManager.trackEvent("show_hand_delivery_validation", order?.trackingParameters())

        order?.let {
            NavigationManager.showHandDeliveryCodeValidation(activity as? GalranexActivity, it, onCodeValidation = {
                TrackerManager.trackEvent("hand_delivery_validated", order?.trackingParameters())
                order?.status = OrderStatus.APPROVED_BY_BUYER.toString()
                val orderId = order?.id
                if (order != null && orderId != null) {
                    viewModel.refreshLitigationOrderData(orderId.toString(), refreshOrder = true)
                } else {
                    MarketplaceManager.getOrders()
                }
                activity?.let { activity ->
                    activity.runOnUiThread {
                        if (isAdded) {
                            val builder = AlertDialog.Builder(this.activity)
                            builder.setMessage("Votre code a bien été validé")
                                .setPositiveButton("Continuer", null)
                                .show()

                            setupViews()
                        }
                    }
                }
            })
        }
    }

}
