/*
 * Onboarding step that lists creators the user can follow. onCreate builds the list, then
 * subscribes to UserManager.creators, and each non-null value rebuilds the adapter's single
 * section through reloadData. The next button launches a background fetch of products from the
 * followed user ids, which then posts refresh signals to MarketplaceManager. The congrats screen
 * opens straight away, without waiting for that fetch. Both the system back action and the
 * on-screen back button finish with the window's exit transition.
 */
package com.galranex.mobile.ui.friends

import android.os.Bundle
import android.transition.Slide
import android.view.Gravity
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.R
import com.galranex.mobile.databinding.ActivitySellersToFollowBinding
import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.marketplace.GalranexUser
import com.galranex.mobile.services.responses.galranex.SearchObject
import com.galranex.mobile.services.responses.galranex.SearchRequest
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.ui.friends.recyclerview.SellersToFollowAdapter
import com.galranex.mobile.utils.extensions.applyInsetsMargin
import com.galranex.mobile.utils.extensions.applyInsetsPadding
import com.galranex.mobile.utils.extensions.nonNullObserve
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

 class SellersToFollowActivity : GalranexActivity() {

     private lateinit var binding: ActivitySellersToFollowBinding

     /**
      * Stays null until setupRecyclerViews runs; reloadData uses safe calls, so calling it before
      * then does nothing.
      */
     private var sellersToFollowAdapter: SellersToFollowAdapter ?= null

     override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        binding = ActivitySellersToFollowBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The adapter is created here, before setupObservers registers the observer that feeds it
        // data.
        setupViews()
        manageEdgeToEdge()
        setupActions()
        setupObservers()
        setupWindowAnimations()
        TrackerManager.trackEvent("onboarding_sellers_to_follow", null)
    }

     private fun manageEdgeToEdge() {
         binding.header.applyInsetsPadding(top = true)
         binding.back.applyInsetsMargin(bottom = true)
         binding.nextButton.applyInsetsMargin(bottom = true)
     }

    private fun setupViews() {
        // A null list leaves the placeholder as the layout defines it; only a non-null empty list
        // makes it visible, and nothing here hides it again.
        UserManager.usersFromRepository?.let { users ->
            if (users.isEmpty()) {
                binding.placeholder.visibility = View.VISIBLE
            }
        }
        setupRecyclerViews()
    }

     private fun setupRecyclerViews() {
         val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
         sellersToFollowAdapter = SellersToFollowAdapter(this)

         binding.recyclerView.layoutManager = layoutManager
         binding.recyclerView.adapter = sellersToFollowAdapter
     }


     override fun onBackPressed() {
        // Replaces the default back handling, so the exit transition plays before the activity
        // finishes.
        supportFinishAfterTransition()
    }


    private fun setupActions() {
        binding.back.setSafeOnClickListener {
            onBackPressed()
        }

        binding.nextButton.setSafeOnClickListener {
            // GlobalScope ties this coroutine to no lifecycle, so it keeps running after this
            // screen is left.
            GlobalScope.launch {
                val result = mutableListOf<Deferred<Boolean>>()
                val searchRequest = SearchRequest(mutableListOf())
                // Filters products on "user_id" "in" the followed ids; a null user or a null
                // following list gives an empty list.
                searchRequest.search.add(SearchObject("user_id", UserManager.user?.following ?: arrayListOf<String>(), "in"))
                result.add(async { MarketplaceManager.getProductsFromSubscriptions(searchRequest) })
                // Waits for every deferred before posting; the list holds only one here.
                result.forEach { it.await() }
                // Posting the current value again notifies observers even when the data has not
                // changed; postValue can be called from the background thread.
                MarketplaceManager.productsFromSubscriptions.postValue(MarketplaceManager.productsFromSubscriptions.value)
                MarketplaceManager.setupHomeData.postValue(true)
            }
            // Runs right after launch returns, so navigation never waits for the fetch.
            NavigationManager.showOnboardingCongrats(this)
        }
    }

     private fun setupObservers() {
         UserManager.creators.nonNullObserve(this) {
             reloadData()
         }
     }

     private fun reloadData() {

         // These are parallel lists: title i labels row i of users.
         val newSuggestedUsers: MutableList<List<GalranexUser>> = mutableListOf()
         val defaultCategories: MutableList<String> = mutableListOf()
         // One row of creators under its title, as on the friends screen.
         UserManager.creators.value?.takeIf { it.isNotEmpty() }?.let {
             newSuggestedUsers.add(it)
             defaultCategories.add("Créateurs.rices")
         }


         sellersToFollowAdapter?.setData(newSuggestedUsers)
         sellersToFollowAdapter?.setTitles(defaultCategories)
         // Only the change notification goes to the UI thread; setData and setTitles are called on
         // the current thread.
         runOnUiThread {
             sellersToFollowAdapter?.notifyDataSetChanged()
         }
     }

     private fun setupWindowAnimations() {
         Slide(Gravity.END).apply {
             duration = resources.getInteger(R.integer.anim_duration_medium).toLong()
             excludeTarget(android.R.id.statusBarBackground, true)
             excludeTarget(android.R.id.navigationBarBackground, true)
         }.also { slide ->
             window.enterTransition = slide
         }

         // The exit slides toward the start edge, the reverse of the entry from the end edge.
         Slide(Gravity.START).apply {
             duration = resources.getInteger(R.integer.anim_duration_medium).toLong()
             excludeTarget(android.R.id.statusBarBackground, true)
             excludeTarget(android.R.id.navigationBarBackground, true)
         }.also { slide ->
             window.exitTransition = slide
         }

     }

}
