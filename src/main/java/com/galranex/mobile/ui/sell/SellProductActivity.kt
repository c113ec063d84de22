/*
 * Lets a user create, edit or relist a marketplace product. onCreate picks the starting product
 * from NavigationManager, preferring the resell product over the edited one, and hands it to
 * SellProductViewModel. From then on, the view model's LiveData (paths, data, product) redraws the
 * screen through bindObservers. User input goes the other way: text watchers and pickers opened
 * through NavigationManager push each value into the view model, whose product update refreshes
 * the fields and the done button. Photos pass a permission check, the Matisse picker and
 * onActivityResult. Saving calls addProduct, then stores the auto-discount settings on both user
 * objects before moving to the next screen.
 */
package com.galranex.mobile.ui.sell

import android.Manifest
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.ExifInterface
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.transition.Slide
import android.view.Gravity
import android.view.HapticFeedbackConstants
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.databinding.ActivitySellProductBinding
import com.galranex.mobile.managers.FirestoreManager
import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.marketplace.Product
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.ui.sell.recyclerview.SellProductAdapter
import com.galranex.mobile.utils.AndroidUtils
import com.galranex.mobile.utils.Glide4Engine
import com.quarelix.utils.extensions.afterTextChanged
import com.galranex.mobile.utils.extensions.applyInsetsPadding
import com.galranex.mobile.utils.extensions.nonNullObserve
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import com.google.firebase.analytics.FirebaseAnalytics
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy
import io.branch.referral.util.BranchEvent
import java.util.EnumSet

class SellProductActivity : GalranexActivity() {
    /**
     * Created in setupRecyclerViews, which setupViews runs before bindObservers, so the data
     * observer finds it already set.
     */
    private var sellProductAdapter: SellProductAdapter? = null
    private lateinit var binding: ActivitySellProductBinding
    /**
     * Set by showPicker when permissions are requested without camera access. Once true, granted
     * storage permissions are enough for showPicker to open the picker in gallery-only mode.
     * Nothing in this class resets it.
     */
    var askCamera = false
    private val viewModel: SellProductViewModel by viewModels()

    companion object {
        // Matched in onActivityResult to recognise the picker's result; PERMISSION_REQUEST_CODE is
        // matched in onRequestPermissionsResult.
        const val REQUEST_CODE_CHOOSE = 99
        const val PERMISSION_REQUEST_CODE = 100
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        // Must run before setContentView, because Window.requestFeature throws once content has
        // been added. The transitions set in setupWindowAnimations rely on this feature.
        window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
        // Registers this instance on App; onDestroy clears it, so the app-wide reference lasts
        // only as long as this activity.
        App.getInstance().setListingActivity(this@SellProductActivity)
        binding = ActivitySellProductBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The order matters: setupViews creates the adapter before bindObservers attaches the data
        // observer, and setupProduct runs last so observers and listeners are already in place
        // when the first product arrives.
        setupWindowAnimations()
        setupViews()
        manageEdgeToEdge()
        setupActions()
        bindObservers()
        // A resell product takes priority, and only that path passes true as the third argument.
        // Otherwise the edited product is used, which may be null.
        if (NavigationManager.getResellProduct() != null) {
            viewModel.setupProduct(NavigationManager.getResellProduct(), contentResolver, true)
        } else {
            viewModel.setupProduct(NavigationManager.getEditedProduct(), contentResolver)
        }
        // is_editing reflects only the edited product, so a resell opening reports false unless an
        // edited product is also set.
        TrackerManager.trackEvent("see_listing", hashMapOf("is_editing" to (NavigationManager.getEditedProduct() != null)))
    }

    override fun onDestroy() {
        super.onDestroy()
        App.getInstance().setListingActivity(null)
        // Clearing the edited product on finish means the next opening starts as a new listing
        // unless it is set again.
        if (isFinishing) NavigationManager.setEditedProduct(null)
    }

    /**
     * The header needs only the top inset; the popin layout also needs the bottom one so its
     * content clears the navigation bar.
     */
    private fun manageEdgeToEdge() {
        binding.headerContainer.applyInsetsPadding(top = true)
        binding.popinLayout.applyInsetsPadding(top = true, bottom = true)
    }

    fun setupViews() {
        // The same see_listing event goes to Firebase and Branch here, and to TrackerManager in
        // onCreate.
        FirebaseAnalytics.getInstance(this).logEvent("see_listing", null)
        BranchEvent("see_listing").logEvent(App.getInstance().applicationContext)
        setupRecyclerViews()
        val spString = SpannableString(getString(R.string.sell_product_title))
        // Colours characters 0 to 5 (the end index 6 is exclusive). The localised title must be at
        // least six characters long, because setSpan rejects an end index past the text length.
        spString.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    App.getInstance().applicationContext,
                    R.color.colorYellow
                )
            ), 0, 6, 0
        )
        binding.tvTitle.setText(spString)
        // Besides the title, every edit lets the view model infer brand and colour from the text.
        // The description watcher below also infers condition.
        binding.titleField.afterTextChanged {
            viewModel.setupTitle(it)
            viewModel.setupBrandFromText(it)
            viewModel.setupColorFromText(it)
        }
        binding.descriptionField.afterTextChanged {
            viewModel.setupDescription(it)
            viewModel.setupBrandFromText(it)
            viewModel.setupConditionFromText(it)
            viewModel.setupColorFromText(it)
        }

        // In edit mode the button is relabelled and its enabled state is evaluated right away,
        // without waiting for the product observer.
        if (NavigationManager.getEditedProduct() != null) {
            binding.doneButton.setLabel(getString(R.string.sell_product_save_button))
            manageSellButton()
        }
        // The percentage is read from UserManager.user, while the switch below reads galranexUser.
        // For example, 20 is shown as "20 %", and a missing user is shown as "0 %".
        binding.offerPercentage.text = String.format("%d %%", UserManager.user?.maxDiscountAccepted ?: 0)
        binding.minAutoSwitch.isChecked = UserManager.galranexUser?.acceptingProductsPriceReduction ?: false
        // When the config has no maxPercentageDecrease, an empty string is substituted into the
        // format string.
        binding.minAutoExplanation.text =
            String.format(getString(R.string.min_auto_explanation2),
                UserManager.config?.automaticProductsPriceDecrease?.maxPercentageDecrease ?: "")
        binding.minAutoMaxPercentage.text =
            String.format(getString(R.string.min_auto_max_price),
                UserManager.config?.automaticProductsPriceDecrease?.maxPercentageDecrease ?: "")
        val howWorkText = SpannableString(getString(R.string.min_auto_how))
        howWorkText.setSpan(UnderlineSpan(), 0, howWorkText.length, 0)
        binding.howWorkButtonTv.text = howWorkText
        // The parameters panel starts collapsed when the user already accepts automatic reductions
        // and expanded otherwise. The down arrow marks the collapsed state, matching the toggles
        // in setupActions.
        if (UserManager.galranexUser?.acceptingProductsPriceReduction == true) {
            binding.dressingParameters.visibility = View.GONE
            binding.arrowDressing.setImageResource(R.drawable.arrow_down_min)
        } else {
            binding.dressingParameters.visibility = View.VISIBLE
            binding.arrowDressing.setImageResource(R.drawable.arrow_up_min)
        }
    }

    private fun setupRecyclerViews() {
        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        sellProductAdapter = SellProductAdapter(this)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = sellProductAdapter
        // Opens the value picker for the tapped attribute. On selection, the picker fragments are
        // cleared before the value is stored on the view model.
        sellProductAdapter?.didClick = { attribute ->
            NavigationManager.showAttributeValues(this, attribute) { value ->
                clearFragmentsFromContainer()
                viewModel.setupAttribute(attribute, value)
            }
        }
    }

    private fun setupActions() {
        binding.back.setSafeOnClickListener {
            onBackPressed()
            // Sent after onBackPressed, with parameters from whatever product the view model holds
            // at that moment, or null if it holds none.
            TrackerManager.trackEvent("listing_giveup", viewModel.product.value?.trackingParameters())
        }
        binding.howWorkButton.setSafeOnClickListener {
            binding.howWorkLayout.visibility = View.VISIBLE
        }
        binding.buttonAddPhotos.setSafeOnClickListener {
            showPicker()
        }
        binding.editPhotoButton.setSafeOnClickListener {
            showPicker()
        }
        binding.category.setSafeOnClickListener {
            // The fragments are cleared even when the picker returns null, which leaves the
            // category unchanged.
            NavigationManager.showMarketplaceCategory(this, null, false) {
                clearFragmentsFromContainer()
                it?.let { category ->
                    viewModel.setupCategory(category)
                }
            }
        }
        // The header row and the arrow below use identical toggle logic, and the initial state
        // comes from setupViews. All three must be changed together.
        binding.dressingParametersLayout.setSafeOnClickListener {
            if (binding.dressingParameters.visibility == View.VISIBLE) {
                binding.dressingParameters.visibility = View.GONE
                binding.arrowDressing.setImageResource(R.drawable.arrow_down_min)
            } else {
                binding.dressingParameters.visibility = View.VISIBLE
                binding.arrowDressing.setImageResource(R.drawable.arrow_up_min)
            }
        }
        binding.arrowDressing.setSafeOnClickListener {
            if (binding.dressingParameters.visibility == View.VISIBLE) {
                binding.dressingParameters.visibility = View.GONE
                binding.arrowDressing.setImageResource(R.drawable.arrow_down_min)
            } else {
                binding.dressingParameters.visibility = View.VISIBLE
                binding.arrowDressing.setImageResource(R.drawable.arrow_up_min)
            }
        }
        binding.address.setSafeOnClickListener {
            // A null address from the form is ignored and the current address is kept.
            NavigationManager.showAddAddress(this, true, true) {
                it?.let { address ->
                    viewModel.setupAddress(address)
                }
            }
        }
        binding.price.setSafeOnClickListener {
            // The range is stored before setupPrice, so the view model already has min and max
            // when the new price is applied.
            NavigationManager.showPrice(this, viewModel.product.value) { it, min, max ->
                viewModel.minRange = min
                viewModel.maxRange = max
                viewModel.setupPrice(it)
            }
        }
        binding.weight.setSafeOnClickListener {
            // Null when there is no product yet or no category matches its categoryId; showWeight
            // receives that null as is.
            val carrier = MarketplaceManager.categories.firstOrNull { it.id == viewModel.product.value?.categoryId }?.defaultCarrier
            NavigationManager.showWeight(this, carrier, viewModel.selectedWeight, viewModel.product.value?.category()) {
                viewModel.setupWeight(it)
            }
        }
        binding.percentage.setSafeOnClickListener {
            // The chosen discount is shown immediately but stays on the view model; it is copied
            // onto the users only after a successful save.
            NavigationManager.showMaxDiscountPicker(this) {
                viewModel.maxDisccount = it
                binding.offerPercentage.text = String.format("%d %%", it)
            }
        }
        binding.doneButton.setSafeOnClickListener {
            // A tap calls isAvailableToSell with true, whereas manageSellButton passes false when
            // it only updates the button's enabled state.
            if (viewModel.isAvailableToSell(true)) {
                binding.doneButton.startLoading()
                // The callback is wrapped in runOnUiThread because it may arrive off the main
                // thread.
                viewModel.addProduct(false) { product, success ->
                    runOnUiThread {
                        binding.doneButton.removeLoading()
                        if (success) {
                            // Here it is the tapped view from the click listener, because the
                            // inner callback names its own parameters.
                            it.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK)
                            val productNotNull = viewModel.product.value
                            if (productNotNull != null) {
                                // The old flag on UserManager.user is compared with the switch
                                // before the assignments below overwrite it. Moving this after
                                // them would make both sides always equal, and no event would be
                                // sent.
                                if (UserManager.user?.acceptingProductsPriceReduction == true && !binding.minAutoSwitch.isChecked) TrackerManager.trackEvent("deactivate_min_auto", null)
                                else if (UserManager.user?.acceptingProductsPriceReduction == false && binding.minAutoSwitch.isChecked) TrackerManager.trackEvent("activate_min_auto", null)
                                // Both the Galranex user and the Firestore user receive the same
                                // values. acceptingOffer is always set to true on save.
                                UserManager.galranexUser?.acceptingProductsPriceReduction = binding.minAutoSwitch.isChecked
                                UserManager.galranexUser?.acceptingOffer = true
                                UserManager.galranexUser?.maxDiscountAccepted = viewModel.maxDisccount
                                UserManager.user?.let {
                                    it.acceptingProductsPriceReduction = binding.minAutoSwitch.isChecked
                                    it.acceptingOffer = true
                                    it.maxDiscountAccepted = viewModel.maxDisccount
                                    // The update result is ignored; updateGalranexUser below runs
                                    // without waiting for it.
                                    FirestoreManager.updateUser(it) {

                                    }
                                }
                                UserManager.updateGalranexUser()
                                // An edit opens the product's details. A new listing or resell
                                // opens the done screen, which receives the createFromOrders flag.
                                if (viewModel.editProduct) {
                                    NavigationManager.showProductDetails(this, productNotNull, false)
                                } else {
                                    NavigationManager.showSellDone(viewModel.createFromOrders, this, productNotNull)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Removes each attached fragment in its own commit, then pops the whole back stack. The picker
     * callbacks call this to dismiss picker fragments before applying the chosen value.
     */
    private fun clearFragmentsFromContainer() {
        supportFragmentManager.fragments.forEach {
            supportFragmentManager
                .beginTransaction()
                .remove(it)
                .commit()
        }
        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    private fun bindObservers() {
        // Each new path list rebuilds the whole image strip.
        viewModel.paths.nonNullObserve(this) {
            runOnUiThread {
                setupImagesView(it)
            }
        }
        viewModel.data.nonNullObserve(this) {
            runOnUiThread {
                // The list is copied before it is handed to the adapter, and then the whole list
                // is refreshed.
                sellProductAdapter?.setData(ArrayList(it))
                sellProductAdapter?.notifyDataSetChanged()
            }
        }
        // Every product change re-renders all fields and re-evaluates the done button. A null
        // product only hides the weight row.
        viewModel.product.nonNullObserve(this) { product ->
            runOnUiThread {
                product?.let {
                    setupTitle(it)
                    setupDescription(it)
                    setupCategory(it)
                    setupAddress(it)
                    setupPrice(it)
                    setupWeight(it)
                    manageSellButton()
                } ?: run {
                    binding.weight.visibility = View.GONE
                }
            }
        }
    }

    private fun setupTitle(product: Product) {
        // setText fires afterTextChanged, which calls viewModel.setupTitle, which updates product,
        // which calls this method again. The equality check ends that loop and keeps the cursor
        // from jumping while the user types.
        if (product.title != binding.titleField.text.toString()) {
            binding.titleField.setText(product.title)
        }
    }
    private fun setupDescription(product: Product) {
        if (product.description != binding.descriptionField.text.toString()) {
            binding.descriptionField.setText(product.description)
        }
    }

    /**
     * An empty list shows only the add-photos button; otherwise the strip and the edit button are
     * shown.
     */
    private fun setupImagesView(images: List<String>) {
        binding.imagesContainer.visibility = if (images.isEmpty()) View.GONE else View.VISIBLE
        binding.editPhotoButton.visibility = if (images.isEmpty()) View.GONE else View.VISIBLE
        binding.buttonAddPhotos.visibility = if (images.isEmpty()) View.VISIBLE else View.GONE
        binding.imagesLayout.removeAllViews()
        // Counts views actually added. Only the first view gets an 8dp left margin as well as top
        // and right margins.
        var i = 0
        images.forEach { path ->
            path?.let {
                try {
                    // Decoded at full size. A file that cannot be decoded fails on the first use
                    // of the bitmap, lands in the catch and adds no view.
                    var bitmap = BitmapFactory.decodeFile(path)
                    val exif = ExifInterface(path)
                    // Read from the original file before scaling; the rotation is applied after
                    // any downscaling.
                    val rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)
                    val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    params.weight = 1f
                    if (i == 0) {
                        params.setMargins(AndroidUtils.convertDpToPixel(8f, this).toInt(), AndroidUtils.convertDpToPixel(8f, this).toInt(), AndroidUtils.convertDpToPixel(8f, this).toInt(), 0)
                    } else {
                        params.setMargins(0, AndroidUtils.convertDpToPixel(8f, this).toInt(), AndroidUtils.convertDpToPixel(8f, this).toInt(), 0)
                    }
                    val imageView = ImageView(this)
                    imageView.background = this.getDrawable(R.drawable.rounded_image)
                    imageView.layoutParams = params
                    imageView.clipToOutline = true
                    imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                    // Downscale large bitmaps before displaying them
                    if (bitmap.byteCount > 14996948) {
                        bitmap = Bitmap.createScaledBitmap(
                            bitmap,
                            (bitmap.width * 0.3).toInt(),
                            (bitmap.height * 0.3).toInt(),
                            true
                        )
                    } else if (bitmap.byteCount > 5996948) {
                        bitmap = Bitmap.createScaledBitmap(
                            bitmap,
                            (bitmap.width * 0.5).toInt(),
                            (bitmap.height * 0.5).toInt(),
                            true
                        )
                    } else if (bitmap.byteCount > 1996948) {
                        bitmap = Bitmap.createScaledBitmap(
                            bitmap,
                            (bitmap.width * 0.7).toInt(),
                            (bitmap.height * 0.7).toInt(),
                            true
                        )
                    }
                    // Only the three pure rotations are handled; any other EXIF orientation is
                    // shown as decoded.
                    when (rotation) {
                        ExifInterface.ORIENTATION_ROTATE_180 -> {
                            bitmap =
                                TransformationUtils.rotateImage(bitmap, 180)
                        }
                        ExifInterface.ORIENTATION_ROTATE_90 -> {
                            bitmap =
                                TransformationUtils.rotateImage(bitmap, 90)
                        }
                        ExifInterface.ORIENTATION_ROTATE_270 -> {
                            bitmap =
                                TransformationUtils.rotateImage(bitmap, 270)
                        }
                    }
                    imageView.setImageBitmap(bitmap)
                    binding.imagesLayout.addView(imageView)
                    // Advanced only after a view is added, so a skipped file does not shift the
                    // first-image margins.
                    i += 1
                } catch (e: Exception) {
                }
            }
        }
    }

    private fun setupCategory(product: Product) {
        // Without a matching category the label is blank. The description hint uses the category's
        // placeholder when it is non-empty and falls back to the default string otherwise.
        val category = MarketplaceManager.categories.firstOrNull { it.id == product.categoryId }
        binding.tvSelectedCategory.text = category?.title ?: ""
        if (category?.listingPlaceholderDescription?.isEmpty() != true && category != null) {
            binding.descriptionField.hint = category.listingPlaceholderDescription
        } else {
            binding.descriptionField.hint = getString(R.string.sell_product_description)
        }
    }

    private fun setupAddress(product: Product) {
        binding.tvSelectedAddress.text = product.location
    }

    private fun setupPrice(product: Product) {
        // A price of zero or less leaves the previous text unchanged. Otherwise, 12.5 is shown as
        // "12.50 €", using the default locale's decimal separator.
        if (product.price > 0f) {
            binding.tvSelectedPrice.text = String.format("%.2f €", product.price)
        }
    }

    /**
     * The weight row is shown only when a category is set and at least one of the product's
     * carriers has delivery enabled.
     */
    private fun setupWeight(product: Product) {
        binding.weight.visibility = View.GONE
        if (product.categoryId.isNotEmpty()) {
            val carriers = product.carriers()
            var ok = false
            carriers?.forEach { carrier ->
                if (carrier.delivery) {
                    ok = true
                }
            }
            if (!ok) {
                binding.weight.visibility = View.GONE
                return
            }
            binding.weight.visibility = View.VISIBLE
            val defaultWeight = MarketplaceManager.weights.firstOrNull { it.id == product.shippingWeightId }
            defaultWeight?.let {
                binding.tvSelectedWeight.text =
                    it.title.replace("jusqu'à", "<").replace(" max", "")
            } ?: run {
                binding.tvSelectedWeight.text = ""
            }
        } else {
            binding.weight.visibility = View.GONE
        }
    }

    private fun manageSellButton() {
        // Re-evaluated after every product update and on entering edit mode.
        if (viewModel.isAvailableToSell(false)) {
            binding.doneButton.enable()
        } else {
            binding.doneButton.disable()
        }
    }

    private fun showPicker() {
        val READ_EXTERNAL_STORAGE = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
        val WRITE_EXTERNAL_STORAGE = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val CAMERA = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
        // Normally storage and camera must all be granted. Once askCamera is set, storage alone is
        // enough.
        if (READ_EXTERNAL_STORAGE == PackageManager.PERMISSION_GRANTED && WRITE_EXTERNAL_STORAGE == PackageManager.PERMISSION_GRANTED && (CAMERA == PackageManager.PERMISSION_GRANTED || (askCamera && READ_EXTERNAL_STORAGE == PackageManager.PERMISSION_GRANTED && WRITE_EXTERNAL_STORAGE == PackageManager.PERMISSION_GRANTED))
        ) {
            // Selection is capped at 4 images on API 24 and below, and at 10 above.
            val maxImages = if (Build.VERSION.SDK_INT <= 24) 4 else 10
            // Without camera access the picker is gallery-only. Otherwise capture is enabled, and
            // photos are saved through the content provider authority from resources into the
            // given directory.
            if (CAMERA != PackageManager.PERMISSION_GRANTED) {
                Matisse.from(this)
                    .choose(EnumSet.of(MimeType.JPEG))
                    .countable(true)
                    .maxSelectable(maxImages)
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                    .thumbnailScale(0.85f)
                    .showPreview(false)
                    .imageEngine(Glide4Engine())
                    .forResult(REQUEST_CODE_CHOOSE)
            } else {
                Matisse.from(this)
                    .choose(EnumSet.of(MimeType.JPEG))
                    .capture(true)
                    .captureStrategy(
                        CaptureStrategy(true, getString(R.string.imageProviderAuthority), "galranex")
                    )
                    .countable(true)
                    .maxSelectable(maxImages)
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                    .thumbnailScale(0.85f)
                    .showPreview(false)
                    .imageEngine(Glide4Engine())
                    .forResult(REQUEST_CODE_CHOOSE)
            }
        } else {
            // Flagged before the request so that, if the camera is denied, storage alone later
            // unlocks the picker.
            if (CAMERA != PackageManager.PERMISSION_GRANTED) askCamera = true
            makeRequest()
        }
    }

    private fun makeRequest() {
        // All three permissions are requested every time, including any already granted.
        ActivityCompat.requestPermissions(
            this,
            arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
            ),
            PERMISSION_REQUEST_CODE
        )
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // The results are passed to the PermissionRequest helper before the activity's own
        // handling.
        ly.img.android.pesdk.ui.utils.PermissionRequest.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults
        )
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            PERMISSION_REQUEST_CODE -> {
                if (grantResults.isEmpty()) {
                    return
                }
                // Checks only the first entry, which is READ_EXTERNAL_STORAGE in makeRequest's
                // order. showPicker then re-checks every permission and may request them again.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showPicker()
                }
                return
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            Matisse.obtainResult(data)
            runOnUiThread {
                // The previous images are cleared once a new selection comes back.
                viewModel.setupImages(ArrayList())
                // Assigning paths triggers the paths observer, which redraws the strip; sendImages
                // then runs with an empty completion callback.
                viewModel.paths.value = Matisse.obtainPathResult(data)
                viewModel.sendImages {

                }
            }
        }
    }

    private fun setupWindowAnimations() {
        // The activity enters sliding from the top and exits toward the bottom. Excluding the
        // system bar backgrounds keeps them from moving with the content.
        val fadeTransition = Slide(Gravity.TOP)
        fadeTransition.duration = resources.getInteger(R.integer.anim_duration_medium).toLong()
        fadeTransition.excludeTarget(android.R.id.statusBarBackground, true)
        fadeTransition.excludeTarget(android.R.id.navigationBarBackground, true)
        // The enter transition is a clone, so changing slideEdge below affects only the exit
        // transition.
        window.enterTransition = fadeTransition.clone()

        fadeTransition.slideEdge = Gravity.BOTTOM
        window.exitTransition = fadeTransition
    }
}
