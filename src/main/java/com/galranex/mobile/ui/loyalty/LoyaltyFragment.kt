/*
 * Builds the loyalty screen: the user's profile and point totals, coupon and boost progress
 * gauges, the current coupon, a history of point actions and the referral code with copy and share
 * buttons. Values come from two sources: the global UserManager and LoyaltyManager objects, read
 * directly, and LoyaltyViewModel LiveData, whose observers re-run setupCoupon and setupHistory
 * when coupon or action data arrive. A change to user data re-runs setupProfile and setupCoupon.
 * Every view access goes through the nullable binding, which exists only between onCreateView and
 * onDestroyView. The status bar colour is switched when the view is created and switched to
 * another colour in onDestroy.
 */
package com.galranex.mobile.ui.loyalty

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.transition.Slide
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels

import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.databinding.FragmentLoyaltyBinding
import com.galranex.mobile.databinding.ViewHistoryBinding
import com.galranex.mobile.managers.LoyaltyManager
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.utils.AndroidUtils
import com.galranex.mobile.utils.extensions.applyInsetsPadding
import com.galranex.mobile.utils.extensions.nonNullObserve
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.abs
import kotlin.math.min

class LoyaltyFragment : Fragment() {

    companion object {
        /**
         * Uses one Slide from the END edge for both the enter and exit transition, so the screen
         * slides in and out on the same side; duration is in milliseconds.
         */
        fun newInstance(duration: Int): LoyaltyFragment {
            val fragment = LoyaltyFragment()
            val slide = Slide(Gravity.END).apply { this.duration = duration.toLong() }
            fragment.enterTransition = slide
            fragment.exitTransition = slide

            return fragment
        }
    }

    private val viewModel: LoyaltyViewModel by viewModels()
    /**
     * Null outside the view lifetime, so every use is written binding?. and silently does nothing
     * after onDestroyView.
     */
    private var binding: FragmentLoyaltyBinding? = null

    /**
     * Last available-points value the gauges were sized for; -100 acts as "not drawn yet" so the
     * first setupCoupon call always sizes them.
     */
    var currentAvailablePoints = -100

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentLoyaltyBinding.inflate(inflater, container, false)
        return binding?.root
    }

    /**
     * Order matters: setupViews fills the text first, and setupObservers then attaches the
     * observers that refill coupon and history once the loading started by loadData delivers.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.loadData()

        setupViews()
        manageEdgeToEdge()
        configActions()
        setupObservers()

        // Sends the user's loyalty tracking parameters, or null when there is no user or no points
        // object.
        TrackerManager.trackEvent("see_loyalty", UserManager.galranexUser?.loyaltyPoints?.trackingParameters())

        // The status bar colour is only drawn by the window when this flag is set, so it is added
        // before the colour is changed.
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        activity?.window?.statusBarColor = ContextCompat.getColor(App.getInstance().applicationContext, R.color.colorMustardLight)
    }

    /**
     * Runs when the fragment itself is destroyed, not merely its view, and puts the status bar
     * back to the green colour.
     */
    override fun onDestroy() {
        super.onDestroy()
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        activity?.window?.statusBarColor = ContextCompat.getColor(App.getInstance().applicationContext, R.color.colorGreen)
    }


    /**
     * Resetting the marker to -100 makes the gauges resize on the next view, whose new gauge views
     * start at their layout widths.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        currentAvailablePoints = -100
    }

    /**
     * Pads the header by the top system inset so its content is not drawn under the status bar.
     */
    private fun manageEdgeToEdge() {
        binding?.apply {
            header?.applyInsetsPadding(top = true)
        }
    }

    /**
     * runOnUiThread runs the block immediately when already on the main thread, which is the case
     * from onViewCreated.
     */
    private fun setupViews() {
        this.activity?.runOnUiThread {

            setupProfile()
            setupCoupon()
            setupReferral()

            // Both minimum labels use the same format and value; when no loyalty data are loaded,
            // 0 is shown.
            binding?.minAmountCoupon?.text = String.format(getString(R.string.loyalty_coupon_unlocked_min), LoyaltyManager.loyalty?.couponMinimum ?: 0)
            binding?.minCoupon?.text = String.format(getString(R.string.loyalty_coupon_unlocked_min), LoyaltyManager.loyalty?.couponMinimum ?: 0)
            binding?.nbPoints?.text = String.format(getString(R.string.loyalty_coupon_unlocked_points), LoyaltyManager.loyalty?.couponPoints ?: 0)
        }
    }

    private fun setupProfile() {
        // Glide is bound to this fragment, so the request is cancelled with the fragment's
        // lifecycle; with no user, an empty string is loaded and the placeholder is set for the
        // load.
        binding?.profileImage?.run {
            Glide.with(this@LoyaltyFragment)
                .load(UserManager.galranexUser?.image ?: "")
                .apply(RequestOptions().placeholder(R.drawable.placeholder).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate())
                .into(this)
        }
        binding?.userName?.text = UserManager.galranexUser?.name()
        binding?.points?.text = "${UserManager.galranexUser?.loyaltyPoints?.availablePoints ?: 0} pts disponibles"
        // Creation dates up to this cutoff are displayed as the cutoff itself
        val dateDefaultLIMILabo = Date(1661986861000L)
        // A null user or null createdAt gives time 0, which is below the cutoff, so
        // dateDefaultLIMILabo is used in that case too.
        val date = if ((UserManager.galranexUser?.createdAt()?.time ?: 0).toLong() > 1661986861000L) UserManager.galranexUser?.createdAt()  else dateDefaultLIMILabo
        // Formats as abbreviated French month name and year, regardless of the device locale.
        val sdf = SimpleDateFormat("MMM yyyy", Locale.FRENCH)
        val strDate = sdf.format(date ?: Date())
        binding?.memberSince?.text = "${UserManager.galranexUser?.loyaltyPoints?.totalPoints ?: 0} pts cumulés depuis $strDate"
    }

    /**
     * The code text is always set; the three remote-config texts are set only when the referral
     * config exists, otherwise they keep their layout text.
     */
    private fun setupReferral() {
        binding?.codereferral?.text = UserManager.galranexUser?.referralCode ?: ""
        UserManager.contentfulRemoteConfig?.referral?.let { referral ->
            binding?.referralHighlight?.text = referral.referralTotalPoints
            binding?.description?.text = String.format(getString(R.string.referralv2_description), referral.referrerRewardReferralBuy, referral.referrerRewardReferralSell)
            binding?.refereePoints?.text = String.format(getString(R.string.referralv2_referee), referral.referralRewardReferrer)
        }
    }

    /**
     * loaded is false from setupViews and true from the observers; it only decides whether the
     * coupon loader is hidden.
     */
    private fun setupCoupon(loaded: Boolean = false) {
        val loyaltyPoints = UserManager.galranexUser?.loyaltyPoints?.availablePoints ?: 0
        val couponPoints = LoyaltyManager.loyalty?.couponPoints ?: 0
        val couponAmount = LoyaltyManager.loyalty?.couponAmount ?: 0
        val boostPoints = LoyaltyManager.loyalty?.boostPoints ?: 0

        binding?.howCouponPoints?.text = String.format(getString(R.string.loyalty_coupon_points), couponPoints)
        binding?.puntos?.text = String.format(getString(R.string.loyaltyv2_how_title_3), couponPoints)
        binding?.howBoostPoints?.text = String.format(getString(R.string.loyalty_coupon_points), boostPoints)
        binding?.boostPointsToUnlock?.text = String.format(getString(R.string.loyalty_coupon_need_points), boostPoints)
        binding?.jaugeBoostTv?.text = "$boostPoints pts"
        binding?.jaugeCouponTv?.text = "$couponPoints pts"
        binding?.jaugeCouponAmount?.text = String.format(getString(R.string.loyaltyv2_unlock_coupon_offer), couponAmount)

        // With couponPoints 0 (no loyalty data loaded), only the labels above are filled and
        // gauges, state icons and coupon details are left untouched.
        if (couponPoints != 0) {
            // Capping at the threshold keeps the ratio at 1 or below, so the gauge never gets a
            // negative width once the points exceed the threshold.
            val pointsCouponSafe = min(loyaltyPoints, couponPoints)
            val pointsBoostSafe = min(loyaltyPoints, boostPoints)
            binding?.couponToUnlock?.visibility = if (loyaltyPoints >= couponPoints) View.VISIBLE else View.GONE
            binding?.couponAmount?.text = String.format(getString(R.string.loyalty_coupon_amount), couponAmount)
            binding?.howCouponAmount?.text = String.format(getString(R.string.loyalty_coupon_amount), couponAmount)

            val displayMetrics = DisplayMetrics()
            App.getInstance().currentActivity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
            val deviceWidth = displayMetrics.widthPixels
            // Gauge track width is the display width minus 160 dp in pixels; the metrics come from
            // the app's current activity, and stay zero if there is none.
            val deviceWidthSafe = deviceWidth - AndroidUtils.convertDpToPixel(160f, App.getInstance().applicationContext)

            // Gauges are resized only when the available points differ from the last drawn value,
            // so repeated observer calls with the same points skip the layout pass.
            if (currentAvailablePoints != loyaltyPoints) {
                currentAvailablePoints = loyaltyPoints
                this.activity?.runOnUiThread {
                    binding?.jaugeCoupon?.run {
                        val ratio = pointsCouponSafe / couponPoints.toDouble()
                        // The view is the unfilled part of the gauge: with a 600 px track, 500
                        // coupon points and 200 available, ratio is 0.4 and the width becomes 600
                        // - 240 = 360.
                        val newLength = deviceWidthSafe.toInt() - (deviceWidthSafe * ratio).toInt()
                        layoutParams?.width = newLength
                    }
                    binding?.jaugeBoost?.run {
                        val ratio = pointsBoostSafe / boostPoints.toDouble()
                        val newLength = deviceWidthSafe.toInt() - (deviceWidthSafe * ratio).toInt()
                        layoutParams?.width = newLength
                    }
                    // Changing layoutParams.width alone does not redraw; requestLayout makes the
                    // new widths take effect.
                    binding?.jaugeCoupon?.requestLayout()
                    binding?.jaugeBoost?.requestLayout()
                }
            }
            // Reaching the threshold exactly counts as reached, for both coupon and boost.
            binding?.couponState?.setImageResource(if (loyaltyPoints >= couponPoints) R.drawable.couponreached else R.drawable.couponunreached)
            binding?.boostState?.setImageResource(if (loyaltyPoints >= boostPoints) R.drawable.boostreached else R.drawable.boostunreached)

            // Nothing below runs until the view model reports the coupon request finished, so the
            // loader keeps its layout visibility until then.
            if(viewModel.couponLoaded) {
                binding?.couponLoader?.visibility = if (loaded) View.GONE else View.VISIBLE
                binding?.howItWorksCoupon?.visibility = View.VISIBLE

                if (loyaltyPoints >= boostPoints) {
                    binding?.boostToUnlock?.visibility = View.VISIBLE
                    binding?.howItWorksBoost?.visibility = View.GONE
                } else {
                    binding?.boostToUnlock?.visibility = View.GONE
                    binding?.howItWorksBoost?.visibility = View.VISIBLE
                }

                // The current-coupon card is shown only when a coupon exists; its fields fall back
                // to 0, an empty code and today's date when it does not.
                binding?.couponCurrent?.visibility = if (viewModel.couponData.value != null) View.VISIBLE else View.GONE
                binding?.couponCurrentAmount?.text = String.format(getString(R.string.loyalty_coupon_amount), viewModel.couponData.value?.amount?.toInt() ?: 0)
                binding?.code?.text = viewModel.couponData.value?.code ?: ""
                binding?.expiration?.text = String.format(
                    getString(R.string.loyalty_coupon_expiration),
                    SimpleDateFormat("dd.MM.yyyy", Locale.FRENCH).format(viewModel.couponData.value?.endDate() ?: Date()))
            }
        }
    }

    /**
     * Does nothing until the view model reports the actions loaded; each call rebuilds the whole
     * list from the current actions data.
     */
    private fun setupHistory() {
        if(viewModel.actionsLoaded) {
            // Clearing first keeps rows from piling up when the observer fires more than once.
            binding?.historyLayout?.removeAllViewsInLayout()
            binding?.historyLoader?.visibility = View.GONE

            viewModel.actionsData.value?.forEach {
                val inflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val historyItem = ViewHistoryBinding.inflate(inflater, binding?.historyLayout, false)

                // Zero counts as a loss: 0 shows "- 0 pts", and -30 shows "- 30 pts" on the coral
                // background.
                if (it.points > 0) {
                    historyItem.tvPoints.text = "+ ${it.points} pts"
                    context?.let { context -> historyItem.cPoints.setCardBackgroundColor(ContextCompat.getColor(context, R.color.colorMustardLight)) }
                } else {
                    historyItem.tvPoints.text = "- ${abs(it.points)} pts"
                    context?.let { context -> historyItem.cPoints.setCardBackgroundColor(ContextCompat.getColor(context, R.color.colorCoralVeryLight)) }
                }

                // The label comes from the loyalty action definitions matched by id; with no match
                // the row's action text is null.
                val action = LoyaltyManager.loyalty?.actions?.find { action -> action.actionId == it.loyaltyActionId }
                // For order actions, actionToDisplay is a format string filled with the order's
                // total amount, 0 when the action has no order.
                historyItem.tvAction.text = if (action?.userOrder == true) {
                    action.actionToDisplay?.let { acts -> String.format(acts, it.order?.totalAmount ?: 0f) }
                } else {
                    action?.actionToDisplay
                }
                historyItem.tvDate.text = SimpleDateFormat("dd.MM.yyyy", Locale.FRENCH).format(it.created())
                binding?.historyLayout?.addView(historyItem.root)
            }
            // The overlay appears from 4 history rows upward, for example at 4 rows but not at 3.
            binding?.overlay?.visibility = if ((viewModel.actionsData.value?.size ?: 0) >= 4) View.VISIBLE else View.GONE
            // Hidden only when the data are an empty list; null data leave the history section
            // visible.
            binding?.history?.visibility = if (viewModel.actionsData.value != null && viewModel.actionsData.value?.isEmpty() == true) View.GONE else View.VISIBLE
        }
    }

    /**
     * Wires every click handler once per view; each handler logs a tracking event before it acts.
     */
    private fun configActions() {
        binding?.back?.setSafeOnClickListener {
            activity?.onBackPressed()
        }

        binding?.boostButton?.setSafeOnClickListener {
            TrackerManager.trackEvent("loyalty_get_boost_reward", UserManager.galranexUser?.loyaltyPoints?.trackingParameters())
            UserManager.galranexUser?.let {
                NavigationManager.showDressing(activity as? GalranexActivity, it, true, false, recommendationsActivated = true)
            }
        }

        binding?.faqButton?.setSafeOnClickListener {
            TrackerManager.trackEvent("loyalty_how_it_works_clicked", UserManager.galranexUser?.loyaltyPoints?.trackingParameters())
            NavigationManager.showWebView(activity as? GalranexActivity, "https://www.shop.example/blog/loyalty-club")
        }

        binding?.howItWorksCard?.setSafeOnClickListener {
            TrackerManager.trackEvent("loyalty_how_it_works_clicked", null)
            NavigationManager.showWebView(activity as? GalranexActivity, "https://www.shop.example/blog/loyalty-club")
        }

        binding?.howItWorksBoostButton?.setSafeOnClickListener {
            TrackerManager.trackEvent("loyalty_reward_how", null)
            NavigationManager.showWebView(activity as? GalranexActivity, "https://www.shop.example/blog/loyalty-club")
        }

        binding?.boostFaq?.setSafeOnClickListener {
            TrackerManager.trackEvent("loyalty_boost_how_it_works_clicked", null)
            NavigationManager.showWebView(activity as? GalranexActivity, "https://www.shop.example/blog/boost")
        }

        binding?.howItWorksButton?.setSafeOnClickListener {
            TrackerManager.trackEvent("loyalty_reward_how", null)
            NavigationManager.showWebView(activity as? GalranexActivity, "https://www.shop.example/blog/loyalty-club")
        }

        // Fetched once and shared by the coupon and referral copy buttons below.
        val clipboard = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

        binding?.copy?.setSafeOnClickListener {
            TrackerManager.trackEvent("loyalty_coupon_copy", null)
            val clip = ClipData.newPlainText("Coupon", viewModel.couponData.value?.code ?: "")
            clipboard.setPrimaryClip(clip)
            Toast.makeText(activity as Context, "Votre code a été copié dans le presse-papiers", Toast.LENGTH_SHORT).show()
        }

        // Asks for confirmation first; only the positive button logs the event, shows the spinner
        // and requests a coupon.
        binding?.generateCouponButton?.setSafeOnClickListener {
            android.app.AlertDialog.Builder(activity as Context)
                .setMessage(getString(R.string.loyalty_alert_title))
                .setPositiveButton("Oui") { _, _ ->
                    TrackerManager.trackEvent("loyalty_generate_coupon", null)
                    binding?.generateCouponButton?.startLoading()
                    // The callback may run off the main thread, so the spinner is removed inside
                    // runOnUiThread; the new coupon itself is shown through the couponData
                    // observer.
                    viewModel.generateCoupon {
                        activity?.runOnUiThread {
                            binding?.generateCouponButton?.removeLoading()
                            Handler().postDelayed({}, 2600)
                        }
                    }
                }
                .setNegativeButton("Non", null)
                .show()
        }

        binding?.seeAllCoupons?.setSafeOnClickListener {
            TrackerManager.trackEvent("loyalty_click_see_all_coupons", null)
            NavigationManager.showLoyaltyCoupons(activity as? GalranexActivity)
        }

        binding?.seeAllHistory?.setSafeOnClickListener {
            TrackerManager.trackEvent("loyalty_click_see_all_actions", null)
            NavigationManager.showLoyaltyActions(activity as? GalranexActivity)
        }

        binding?.copyreferral?.setSafeOnClickListener {
            TrackerManager.trackEvent("referral_copy", null)
            val clip = ClipData.newPlainText("Code d'invitation", UserManager.galranexUser?.referralCode ?: "")
            clipboard.setPrimaryClip(clip)
            Toast.makeText(activity as Context, "Votre code d'invitation a été copié dans le presse-papiers", Toast.LENGTH_SHORT).show()
        }

        // Sends the referral message through the system share chooser as plain text.
        binding?.share?.setSafeOnClickListener {
            TrackerManager.trackEvent("referral_share", null)
            val code = UserManager.galranexUser?.referralCode ?: ""
            val sendIntent: Intent = Intent().apply {
                action = Intent.ACTION_SEND
                // The message text is added only when both the referral config and the loyalty
                // data exist; otherwise the chooser opens with no text.
                UserManager.contentfulRemoteConfig?.referral?.let { referral ->
                    LoyaltyManager.loyalty?.let { loyalty ->
                        putExtra(Intent.EXTRA_TEXT, String.format(getString(R.string.referralv2_share), referral.referralRewardReferrer, referral.referralRewardReferrer / loyalty.couponPoints, loyalty.couponAmount, code))
                    }
                }
                type = "text/plain"
            }
            startActivity(Intent.createChooser(sendIntent, null))
        }
    }

    /**
     * Observers are bound to viewLifecycleOwner, so they stop with the view and no callback
     * touches a released binding.
     */
    private fun setupObservers() {
        // A coupon update passes true so the coupon loader is hidden.
        viewModel.couponData.observe(viewLifecycleOwner) {
            activity?.runOnUiThread {
                setupCoupon(true)
            }
        }

        viewModel.actionsData.observe(viewLifecycleOwner) {
            activity?.runOnUiThread {
                setupHistory()
            }
        }

        // The observer is tied to the view's lifecycle, so it is removed in onDestroyView and
        // attached again when the view is recreated.
        UserManager.userDataUpdated.nonNullObserve(viewLifecycleOwner) {
            // Profile and coupon are both refreshed because the available points feed the header
            // text and the gauges.
            activity?.runOnUiThread {
                setupProfile()
                setupCoupon(true)
            }
        }
    }
}
