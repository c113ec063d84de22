/*
 * Shows a two-tab pager of loyalty coupons: active coupons, and coupons still to unlock, whose tab
 * title carries how many coupons the user's available points could buy. onViewCreated builds the
 * pager and tabs, wires the back button, then observes user data updates to recompute both titles.
 * It sets the status bar white while shown, and onDestroy sets it to the light mustard color. The
 * nested adapter keeps fragments and titles in two parallel lists, filled in step by addFragment.
 * The binding only exists between onCreateView and onDestroyView, so each access goes through a
 * null-safe call.
 */
package com.galranex.mobile.ui.loyalty.coupons

import android.graphics.Typeface
import android.os.Bundle
import android.transition.Slide
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.databinding.FragmentLoyaltyListsBinding
import com.galranex.mobile.managers.LoyaltyManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.utils.extensions.nonNullObserve
import com.galranex.mobile.utils.extensions.setSafeOnClickListener

class LoyaltyListsFragment : Fragment() {

    private var binding: FragmentLoyaltyListsBinding? = null

    var myViewPageStateAdapter: MyViewPageStateAdapter? = null

    companion object {
        fun newInstance(): LoyaltyListsFragment {
            return LoyaltyListsFragment()
        }

        /**
         * The same Slide from the end edge serves as both enter and exit transition, with its
         * duration taken as milliseconds.
         */
        fun newInstance(duration: Int): LoyaltyListsFragment {
            val fragment = LoyaltyListsFragment()
            val exit = Slide(Gravity.END)
            exit.duration = duration.toLong()
            fragment.enterTransition = exit
            fragment.exitTransition = exit
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentLoyaltyListsBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs on every view creation, so the event fires again each time the view is recreated.
        TrackerManager.trackEvent("see_loyalty_coupons", null)

        setupViews()
        setupActions()
        setupObservers()
        activity?.window?.addFlags(
            WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
        )
        activity?.window?.setStatusBarColor(
            ContextCompat.getColor(App.getInstance().applicationContext, R.color.colorWhite)
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        activity?.window?.addFlags(
            WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
        )
        activity?.window?.setStatusBarColor(
            ContextCompat.getColor(App.getInstance().applicationContext, R.color.colorMustardLight)
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is dropped here to stop holding the
        // destroyed view hierarchy.
        binding = null
    }

    private fun setupViews() {
        setupPager()
        // Tabs are created from the adapter here, so setCustomFont must run after this to find any
        // tab views.
        binding?.tabLayout?.setupWithViewPager(binding?.pager)
        setCustomFont()
    }

    private fun setupActions() {
        binding?.back?.setSafeOnClickListener {
            activity?.onBackPressed()
        }
    }

    private fun setupPager() {
        myViewPageStateAdapter = MyViewPageStateAdapter(childFragmentManager)

        myViewPageStateAdapter?.addFragment(
            LoyaltyCouponsActiveFragment.newInstance(),
            getString(R.string.loyalty_coupons_active)
        )

        // Integer division gives whole coupons: 250 available points at 100 points per coupon
        // gives 2; a couponPoints of 0 yields 0 instead of dividing by zero.
        val availablePoints = UserManager.galranexUser?.loyaltyPoints?.availablePoints?.toInt() ?: 0
        val couponPoints = LoyaltyManager.loyalty?.couponPoints ?: 0

        myViewPageStateAdapter?.addFragment(
            LoyaltyCouponsToUnlockFragment.newInstance(),
            String.format(getString(R.string.loyalty_coupons_to_unlock), if (couponPoints != 0) availablePoints / couponPoints else 0)
        )

        binding?.pager?.adapter = myViewPageStateAdapter
    }

    /**
     * With this behavior only the visible page's fragment is resumed; the other stays at most
     * started.
     */
    class MyViewPageStateAdapter(manager: FragmentManager) : FragmentPagerAdapter(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        private val fragmentList: MutableList<Fragment> = ArrayList()
        /**
         * Kept as a var so updateTitles can swap it; it must keep one title per fragment, since
         * getPageTitle indexes it by pager position.
         */
        private var fragmentTitleList: MutableList<String> = ArrayList()

        override fun getItem(position: Int): Fragment {
            return fragmentList[position]
        }

        override fun getCount(): Int {
            return fragmentList.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            return fragmentTitleList[position]
        }

        fun addFragment(fragment: Fragment, title: String) {
            fragmentList.add(fragment)
            fragmentTitleList.add(title)
        }

        /**
         * Stores the given list itself rather than a copy; callers must pass titles in page order
         * and then call notifyDataSetChanged.
         */
        fun updateTitles(titles : ArrayList<String>){
            fragmentTitleList = titles
        }
    }

    private fun setupObservers() {
        // The emitted value is not used; the counts are read again from the managers on each
        // update.
        UserManager.userDataUpdated.nonNullObserve(viewLifecycleOwner) { loading ->
            activity?.runOnUiThread {
                val loyaltyPoints = UserManager.galranexUser?.loyaltyPoints?.availablePoints
                    ?: 0
                val couponPoints = LoyaltyManager.loyalty?.couponPoints ?: 0
                var quantity = 0
                if (couponPoints != 0) {
                    quantity = loyaltyPoints / couponPoints
                }
                // Order must match the addFragment calls in setupPager: active first, then
                // to-unlock.
                val titles = ArrayList(
                    listOf(getString(R.string.loyalty_coupons_active), String.format(getString(R.string.loyalty_coupons_to_unlock), quantity))
                )
                myViewPageStateAdapter?.updateTitles(titles)
                // Notifying the adapter makes the tab layout linked in setupViews rebuild its tabs
                // with the new titles.
                myViewPageStateAdapter?.notifyDataSetChanged()
            }
        }
    }

    // Applies the bold font to the title text of every tab
    private fun setCustomFont() {
        // The tab layout's first child is the strip holding one view per tab; any TextView inside
        // each tab gets the typeface loaded from the asset path named by the string resource.
        val tabs: ViewGroup = binding?.tabLayout?.getChildAt(0) as ViewGroup

        for (i in 0 until tabs.childCount) {
            val tab = tabs.getChildAt(i) as ViewGroup
            for (j in 0 until tab.childCount) {
                if (tab.getChildAt(j) is TextView) {
                    (tab.getChildAt(j) as TextView).typeface = Typeface.createFromAsset(activity?.assets, (getString(R.string.really_large_bold)))
                }
            }
        }
    }
}
