/*
 * Shows a five-page pager of presentation fragments with a page indicator, plus login and register
 * buttons. onCreate wires the adapter, the indicator and the buttons. onResume reads a one-shot
 * pending action from NavigationManager, clears it, and opens the screen it names, so a closing
 * login or register screen hands over to the other one through this activity. Each page fragment
 * picks its layout from the index that newInstance stores in its arguments.
 */
package com.galranex.mobile.ui.onboarding

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.enableEdgeToEdge
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.galranex.mobile.databinding.ActivityOnboardingBinding
import com.galranex.mobile.databinding.FragmentOnboarding1Binding
import com.galranex.mobile.databinding.FragmentOnboarding2Binding
import com.galranex.mobile.databinding.FragmentOnboarding3Binding
import com.galranex.mobile.databinding.FragmentOnboarding4Binding
import com.galranex.mobile.databinding.FragmentOnboarding5Binding
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.NavigationManager.OnboardingNavigationActions
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.ui.account.LoginActivity
import com.galranex.mobile.utils.extensions.setSafeOnClickListener

/**
 * First screen of a visitor without a session: five presentation pages, then log in or register.
 * The login and register screens may ask, as they close, to open the other one.
 */
class OnboardingActivity : GalranexActivity() {

    private lateinit var binding: ActivityOnboardingBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before setContentView so the window draws behind the system bars from the start.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        binding = ActivityOnboardingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps only the visible page resumed; the pages
        // beside it stay merely started.
        binding.viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getItem(position: Int): Fragment = OnboardingPageFragment.newInstance(position)
            override fun getCount() = OnboardingPageFragment.PAGES
        }
        binding.pageIndicator.setupWithViewPager(binding.viewPager)

        binding.loginButton.setSafeOnClickListener { showLogin() }
        binding.registerButton.setSafeOnClickListener { showRegister() }
    }

    override fun onResume() {
        super.onResume()
        // Returns early when nothing is pending. The action is cleared before it runs, so a later
        // return to this screen does not replay it.
        val action = NavigationManager.onboardingNavigationAction ?: return
        NavigationManager.setOnboardingNavigationAction(null)
        when (action) {
            OnboardingNavigationActions.REGISTER_TO_LOGIN -> showLogin()
            OnboardingNavigationActions.LOGIN_TO_REGISTER -> showRegister()
        }
    }

    private fun showLogin() = startActivity(Intent(this, LoginActivity::class.java))

    private fun showRegister() = NavigationManager.showRegisterWith(this)
}

/** One presentation page of the onboarding pager. */
class OnboardingPageFragment : Fragment() {

    /**
     * Indices 0 to 3 pick their own layout. Any other value, 4 or out of range, shows the fifth
     * layout. requireArguments throws if the fragment was not built with newInstance.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        when (requireArguments().getInt(ARG_PAGE)) {
            0 -> FragmentOnboarding1Binding.inflate(inflater, container, false).root
            1 -> FragmentOnboarding2Binding.inflate(inflater, container, false).root
            2 -> FragmentOnboarding3Binding.inflate(inflater, container, false).root
            3 -> FragmentOnboarding4Binding.inflate(inflater, container, false).root
            else -> FragmentOnboarding5Binding.inflate(inflater, container, false).root
        }

    companion object {
        /**
         * Must match the number of layouts in onCreateView, because the adapter's getCount returns
         * it.
         */
        const val PAGES = 5
        private const val ARG_PAGE = "page"

        fun newInstance(page: Int) = OnboardingPageFragment().apply {
            arguments = Bundle().apply { putInt(ARG_PAGE, page) }
        }
    }
}
