/*
 * Hosts the listing form in a SellProductFragment and registers itself as App's listingActivity
 * for its lifetime. The back arrow opens a confirm dialog whose negative button calls
 * onBackPressed, which tracks a listing_giveup event with the missing fields before leaving.
 * Permission and activity results are forwarded to the form fragment, so sellFragment must be the
 * instance actually attached, which setupViews ensures after recreation. Window enter and exit
 * slides are configured last in onCreate.
 */
package com.galranex.mobile.ui.sell

import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.transition.Slide
import android.content.Intent
import android.view.Gravity
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AlertDialog
import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.databinding.ActivityAddContentBinding
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.models.marketplace.Product
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.utils.extensions.applyInsetsPadding
import com.galranex.mobile.utils.extensions.setSafeOnClickListener

class CreateActivity : GalranexActivity() {

    companion object {
        private const val PERMISSION_REQUEST_CODE = 100
    }

    private lateinit var binding: ActivityAddContentBinding
    /**
     * Created eagerly, but replaced by the restored instance in setupViews when one exists;
     * otherwise this one is added under tag "rootp".
     */
    private var sellFragment: SellProductFragment = SellProductFragment.newInstance()

    override fun onCreate(savedInstanceState: Bundle?) {

        //Init the Content to edge
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        binding = ActivityAddContentBinding.inflate(layoutInflater)
        setContentView(binding.root)

        App.instance.listingActivity = this

        setupViews()
        manageEdgeToEdge()
        setupActions()
        setupWindowAnimations()
    }

    private fun manageEdgeToEdge() {
        binding.header.applyInsetsPadding(
            bottom = true
        )
    }

    private fun setupViews() {
        // After a recreation the fragment manager has restored the form: that one is kept, not a second added.
        val restored = supportFragmentManager.findFragmentByTag("rootp") as? SellProductFragment
        if (restored != null) {
            sellFragment = restored
        } else {
            supportFragmentManager.beginTransaction().add(
                R.id.fragment_layout, sellFragment, "rootp"
            ).commit()
        }
    }

    override fun onBackPressed() {
        // Tracking runs only with exactly two fragments attached and the form's viewModel ready,
        // so viewModel is never read before it is initialized.
        if (supportFragmentManager.fragments.size == 2 && sellFragment.isViewModelInitialized()) {
            // If the product value is null, params is null, the put is skipped and the event is
            // sent without parameters.
            val params = sellFragment.viewModel.product.value?.trackingParameters()
            params?.put(
                "missing_fields", sellFragment.viewModel.missingFields()
            )
            TrackerManager.trackEvent("listing_giveup", params)
        }
        super.onBackPressed()
    }

    private fun setupActions() {
        binding.back.setSafeOnClickListener {
            val alertBuilder = AlertDialog.Builder(this)
            alertBuilder.setTitle(resources.getString(R.string.listing_exit_alert_title))
            alertBuilder.setMessage(resources.getString(R.string.listing_exit_alert_message))
            alertBuilder.setNeutralButton(resources.getString(R.string.listing_exit_alert_neutral)) { _, _ -> }
            // Neutral only dismisses; negative leaves through onBackPressed, so the give-up
            // tracking also runs for the back arrow.
            alertBuilder.setNegativeButton(resources.getString(R.string.listing_exit_alert_negative)) { _, _ ->
                run {
                    onBackPressed()
                }
            }
            val dialog = alertBuilder.create()
            dialog.show()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the reference so App does not keep pointing at a destroyed activity.
        App.instance.listingActivity = null
    }


    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // A grant opens the picker. On API 33 (TIRAMISU) and later the picker also opens when
            // the result is denied or empty; below that nothing happens.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                sellFragment.showImagePicker()
            } else {
                //Android 13 Management
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    sellFragment.showImagePicker()
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is forwarded unfiltered; matching on requestCode is left to the fragment.
        sellFragment.onActivityResultFrag(requestCode, resultCode, data)
    }

    private fun setupWindowAnimations() {
        (Slide(Gravity.TOP)).apply {
            duration = resources.getInteger(R.integer.anim_duration_medium).toLong()
            excludeTarget(android.R.id.statusBarBackground, true)
            excludeTarget(android.R.id.navigationBarBackground, true)
            // The enter transition is cloned while the edge is still TOP, so switching slideEdge
            // to BOTTOM afterwards only affects the exit; swapping these steps would make both
            // slide from the bottom.
            window.enterTransition = clone()
            slideEdge = Gravity.BOTTOM
            window.exitTransition = this
        }
    }
}
