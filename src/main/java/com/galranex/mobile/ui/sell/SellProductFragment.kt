/*
 * Drives the screen where a user creates, edits or re-lists a marketplace product. It binds the
 * form fields, a photo grid and an attribute list to SellProductViewModel, and it feeds picker
 * results back into that view model. onViewCreated sets the order: it fetches the view model, sets
 * up the views and click handlers, binds the LiveData observers, and only then loads the product
 * from NavigationManager, so the first emission renders into views that are ready. Field edits and
 * picker callbacks write into the view model, whose product, paths and data LiveData redraw the
 * form; photo picking and editing return through onActivityResultFrag, which appends or replaces
 * entries in viewModel.dataPaths. The done button validates through the view model, then either
 * saves and navigates onward or marks the one field named by sellErrorType.
 */
package com.galranex.mobile.ui.sell

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.databinding.FragmentSellProductBinding
import com.galranex.mobile.managers.BundleDiscountsManager
import com.galranex.mobile.managers.FirestoreManager
import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.contentful.Carrier
import com.galranex.mobile.models.contentful.MarketplaceCategory
import com.galranex.mobile.models.marketplace.Product
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.ui.sell.categories.MarketplaceCategoriesFragment
import com.galranex.mobile.ui.sell.recyclerview.PhotosAdapter
import com.galranex.mobile.ui.sell.recyclerview.SellProductAdapter
import com.galranex.mobile.utils.AndroidUtils
import com.galranex.mobile.utils.GalranexPathUtils
import com.galranex.mobile.utils.extensions.applyInsetsPadding
import com.quarelix.utils.extensions.afterTextChanged
import com.galranex.mobile.utils.extensions.closeKeyboard
import com.galranex.mobile.utils.extensions.formatTo
import com.galranex.mobile.utils.extensions.formatToPrice
import com.galranex.mobile.utils.extensions.launchImagePicker
import com.galranex.mobile.utils.extensions.nonNullObserve
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.ernestoyaquello.dragdropswiperecyclerview.DragDropSwipeRecyclerView
import com.google.firebase.analytics.FirebaseAnalytics
import com.zhihu.matisse.Matisse

import io.branch.referral.util.BranchEvent

import ly.img.android.pesdk.PhotoEditorSettingsList
import ly.img.android.pesdk.assets.font.basic.FontPackBasic
import ly.img.android.pesdk.backend.model.EditorSDKResult
import ly.img.android.pesdk.backend.model.state.LoadSettings
import ly.img.android.pesdk.backend.model.state.PhotoEditorSaveSettings
import ly.img.android.pesdk.ui.activity.PhotoEditorBuilder
import ly.img.android.pesdk.ui.model.state.UiConfigText
import ly.img.android.pesdk.ui.utils.PermissionRequest

/**
 * Holds the state that callbacks need after they fire. The binding and the adapters are rebuilt
 * with each view, while imagePath carries a path from the picker's callback to the later activity
 * result.
 */
class SellProductFragment : Fragment() {
    companion object {
        fun newInstance() = SellProductFragment()
        /**
         * Request codes 97 to 100 are distinct, so onActivityResultFrag and
         * onRequestPermissionsResult can tell which flow a result belongs to.
         */
        private const val EDIT_PHOTO_REQUEST_CODE = 100
        /**
         * Caps the photo count. showImagePicker passes this cap minus the photos already in the
         * grid as the number the picker may return.
         */
        private const val MAXIMUM_PHOTO_ALLOWED = 10
        private const val PERMISSION_REQUEST_CODE = 99
        private const val REQUEST_CODE_ANDROID_13 = 98
        private const val REQUEST_CODE_CHOOSE = 97
    }

    /**
     * Set in onCreateView and nulled in onDestroyView. Every access uses binding?, so callbacks
     * that arrive after the view is gone change nothing on screen.
     */
    private var binding: FragmentSellProductBinding? = null
    private var photosAdapter: PhotosAdapter? = null
    private var sellProductAdapter: SellProductAdapter? = null
    /**
     * Assigned only in onViewCreated. Outside callers should check isViewModelInitialized first,
     * because reading an unassigned lateinit throws.
     */
    lateinit var viewModel: SellProductViewModel
    /**
     * Path handed back by the picker's callback in showImagePicker. onActivityResultFrag appends
     * it when an OK result has no clip data or no Intent at all.
     */
    private var imagePath: String = ""
    private var askCamera: Boolean = false
    /**
     * Read in setupViews. When bundle discounts exist and this is still true, the offer block
     * starts collapsed. When there are no discounts, it is set to false and the parameters section
     * starts open.
     */
    var hideSellerParams = true


    /**
     * Builds the photo editor settings for one image: the edit is saved to the gallery's DCIM
     * folder, the given URI is the source, and the text tool gets the basic font pack.
     */
    private fun createPESDKSettingsList(image: Uri): PhotoEditorSettingsList {
        val settingsList = PhotoEditorSettingsList(true)
            .configure<PhotoEditorSaveSettings> {
                it.setOutputToGallery(Environment.DIRECTORY_DCIM)
            }
            .configure<LoadSettings> {
                it.setSource(image)
            }
            .configure<UiConfigText> {
                it.setFontList(FontPackBasic.getFontPack())
            }

        return settingsList
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentSellProductBinding.inflate(inflater, container, false)

        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Fetched before the setup calls below, because their listeners and the resell row read
        // the view model.
        viewModel = ViewModelProviders.of(this).get(SellProductViewModel::class.java)

        setupViews()
        manageEdgeToEdge()
        setupActions()
        // Observers are bound before setupProduct, so the product it publishes lands on views that
        // are already wired.
        bindObservers()
        activity?.let {
            // A product being re-listed takes precedence over one being edited, and only the
            // re-list path passes true. With neither set, setupProduct receives a null
            // editedProduct.
            if (NavigationManager.resellProduct != null) {
                viewModel.setupProduct(NavigationManager.resellProduct, it.contentResolver, true)
            } else {
                viewModel.setupProduct(NavigationManager.editedProduct, it.contentResolver)
            }

            // Tracked only while an activity is attached, the same condition as the product load
            // above.
            TrackerManager.trackEvent("see_listing", HashMap<String, Any>())
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The edited product is cleared in onDestroy, not onDestroyView, so it survives the view
        // being rebuilt from the back stack; it is kept too when the phone is turned.
        if (activity?.isChangingConfigurations != true) NavigationManager.editedProduct = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view hierarchy while the fragment may live on in the back stack. onDestroy
        // separately decides whether to drop the edited product.
        binding = null
    }

    private fun manageEdgeToEdge() {
        // Only bottom inset padding is applied, so the form's lower edge clears the system
        // navigation area.
        binding?.root?.applyInsetsPadding(bottom = true)
    }

    /**
     * Lets code outside the fragment test the lateinit viewModel, which is assigned in
     * onViewCreated, before using it.
     */
    fun isViewModelInitialized() = ::viewModel.isInitialized

    fun setupViews() {
        // The same see_listing event name goes to Firebase Analytics here, to Branch just below,
        // and to TrackerManager in onViewCreated.
        activity?.let {
            FirebaseAnalytics.getInstance(it).logEvent("see_listing", null)
        }
        BranchEvent("see_listing")
            .logEvent(App.instance.applicationContext)

        setupRecyclerViews()

        // Set Title color yellow
        val spantext: Spannable = SpannableString(getString(R.string.sell_product_title))

        spantext.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    App.instance.applicationContext,
                    R.color.colorYellow
                )
            ), 0, 6, 0
        )

        // Each change pushes the title to the view model and lets it infer brand and color from
        // the text. Title errors clear only once the text has at least 5 characters and the
        // current error is one of the three title variants. A 4-character title keeps the mark;
        // the fifth character removes it.
        binding?.titleField?.afterTextChanged { newTitle ->
            viewModel.setupTitle(newTitle)
            viewModel.setupBrandFromText(newTitle)
            viewModel.setupColorFromText(newTitle)
            if (newTitle.length >= 5 && (viewModel.sellErrorType == SellErrorType.title || viewModel.sellErrorType == SellErrorType.titleReferral || viewModel.sellErrorType == SellErrorType.titleVinted)) {
                clearSpecificErrorView(SellErrorType.title)
                clearSpecificErrorView(SellErrorType.titleReferral)
                clearSpecificErrorView(SellErrorType.titleVinted)
            }
        }
        // Same flow as the title, with condition inference added. The three description error
        // variants clear once the description reaches 5 characters.
        binding?.descriptionField?.afterTextChanged { newDescription ->
            viewModel.setupDescription(newDescription)
            viewModel.setupBrandFromText(newDescription)
            viewModel.setupConditionFromText(newDescription)
            viewModel.setupColorFromText(newDescription)
            if (newDescription.length >= 5 && (viewModel.sellErrorType == SellErrorType.description || viewModel.sellErrorType == SellErrorType.descriptionReferral || viewModel.sellErrorType == SellErrorType.descriptionVinted)) {
                clearSpecificErrorView(SellErrorType.description)
                clearSpecificErrorView(SellErrorType.descriptionReferral)
                clearSpecificErrorView(SellErrorType.descriptionVinted)
            }
        }
        // An existing product is being edited, so the done button gets the save label.
        if (NavigationManager.editedProduct != null) {
            binding?.doneButton?.setLabel(getString(R.string.sell_product_save_button))
        }


        // Shows the user's stored maximum discount; for example, 15 displays as "15 %". With no
        // user loaded it shows "0 %". The %% in the pattern prints a literal percent sign.
        binding?.offerPercentage?.setText(
            String.format(
                "%d %%",
                UserManager.galranexUser?.maxDiscountAccepted ?: 0
            )
        )


        val spantextMin: Spannable = SpannableString(getString(R.string.min_auto_how))
        spantextMin.setSpan(UnderlineSpan(), 0, spantextMin.length, 0)

        // There are three cases. If discounts are present and hideSellerParams is true, the offer
        // block collapses. If there are no discounts, the parameters section opens and
        // hideSellerParams turns off. If discounts are present and hideSellerParams is already
        // false, both views stay unchanged.
        if (BundleDiscountsManager.bundleDiscounts.value != null && BundleDiscountsManager.bundleDiscounts.value!!.isNotEmpty() && hideSellerParams) {
            binding?.offer?.visibility = View.GONE
            binding?.arrowDressing?.setImageResource(R.drawable.arrow_down_min)
        } else if (BundleDiscountsManager.bundleDiscounts.value == null || BundleDiscountsManager.bundleDiscounts.value!!.isEmpty()) {
            hideSellerParams = false
            binding?.dressingParameters?.visibility = View.VISIBLE
            binding?.arrowDressing?.setImageResource(R.drawable.arrow_up_min)
        }

        var purchasedProducts: MutableList<Product> =
            mutableListOf<Product>()
        var validPurchasedProducts: List<Product> =
            purchasedProducts


        // The resell shortcut appears only when the count reaches the view model's minimum. With a
        // minimum of 3, two products hide it and three show it.
        binding?.resellView?.visibility =
            if (validPurchasedProducts.size < viewModel.resellMinEligibleProducts) View.GONE else View.VISIBLE

        // The form starts with no field marked in error.
        clearErrorViews()
    }

    /**
     * Hides every error message view and resets the borders of the photo, title, description,
     * category, price, weight and address fields. The done button calls it before marking a new
     * error, so only the newest message is visible.
     */
    private fun clearErrorViews() {
        val background = AppCompatResources.getDrawable(
            requireContext(),
            R.drawable.border_shadow_small
        )

        binding?.titleError?.visibility = View.GONE
        binding?.titleErrorInvalid?.visibility = View.GONE
        binding?.photoError?.visibility = View.GONE
        binding?.descriptionError?.visibility = View.GONE
        binding?.descriptionErrorInvalid?.visibility = View.GONE
        binding?.categoryError?.visibility = View.GONE
        binding?.priceError?.visibility = View.GONE
        binding?.addressError?.visibility = View.GONE
        binding?.dateError?.visibility = View.GONE

        binding?.addPhotoFirstContainer?.background = AppCompatResources.getDrawable(
            requireContext(),
            R.drawable.border_outline_light_grey_white
        )
        binding?.titleField?.background = background
        binding?.descriptionField?.background = background
        binding?.category?.background = background
        binding?.price?.background = background
        binding?.weight?.background = background
        binding?.address?.background = background
    }

    /**
     * Undoes the marking that the done button applies for one error type. The referral and the
     * other invalid variants share the titleErrorInvalid or descriptionErrorInvalid view, so
     * clearing either one hides that shared message. missingAttributesNonFacultative has nothing
     * to reset, and weight has only a border, no message view.
     */
    private fun clearSpecificErrorView(error: SellErrorType) {
        when (error) {
            is SellErrorType.title -> {
                binding?.titleError?.visibility = View.GONE
                binding?.titleField?.background = AppCompatResources.getDrawable(
                    requireContext(),
                    R.drawable.border_shadow_small
                )
            }

            is SellErrorType.titleReferral -> {
                binding?.titleErrorInvalid?.visibility = View.GONE
                binding?.titleField?.background = AppCompatResources.getDrawable(
                    requireContext(),
                    R.drawable.border_shadow_small
                )
            }

            is SellErrorType.titleVinted -> {
                binding?.titleErrorInvalid?.visibility = View.GONE
                binding?.titleField?.background = AppCompatResources.getDrawable(
                    requireContext(),
                    R.drawable.border_shadow_small
                )
            }

            is SellErrorType.photo -> {
                binding?.photoError?.visibility = View.GONE
                binding?.addPhotoFirstContainer?.background = AppCompatResources.getDrawable(
                    requireContext(),
                    R.drawable.border_outline_light_grey_white
                )
            }
            is SellErrorType.description -> {
                binding?.descriptionError?.visibility = View.GONE
                binding?.descriptionField?.background = AppCompatResources.getDrawable(
                    requireContext(),
                    R.drawable.border_shadow_small
                )
            }

            is SellErrorType.descriptionReferral -> {
                binding?.descriptionErrorInvalid?.visibility = View.GONE
                binding?.descriptionField?.background = AppCompatResources.getDrawable(
                    requireContext(),
                    R.drawable.border_shadow_small
                )
            }

            is SellErrorType.descriptionVinted -> {
                binding?.descriptionErrorInvalid?.visibility = View.GONE
                binding?.descriptionField?.background = AppCompatResources.getDrawable(
                    requireContext(),
                    R.drawable.border_shadow_small
                )
            }

            is SellErrorType.category -> {
                binding?.categoryError?.visibility = View.GONE
                binding?.category?.background = AppCompatResources.getDrawable(
                    requireContext(),
                    R.drawable.border_shadow_small
                )
            }

            is SellErrorType.missingAttributesNonFacultative -> {

            }

            is SellErrorType.price -> {
                binding?.priceError?.visibility = View.GONE
                binding?.price?.background = AppCompatResources.getDrawable(
                    requireContext(),
                    R.drawable.border_shadow_small
                )
            }

            is SellErrorType.weight -> {
                binding?.weight?.background = AppCompatResources.getDrawable(
                    requireContext(),
                    R.drawable.border_shadow_small
                )
            }

            is SellErrorType.address -> {
                binding?.addressError?.visibility = View.GONE
                binding?.address?.background = AppCompatResources.getDrawable(
                    requireContext(),
                    R.drawable.border_shadow_small
                )
            }

            is SellErrorType.date -> {
                binding?.dateError?.visibility = View.GONE
                binding?.date?.background = AppCompatResources.getDrawable(
                    requireContext(),
                    R.drawable.border_shadow_small
                )
            }
        }
    }

    /**
     * Wires both lists: the attribute list, whose taps open value pickers, and the drag-and-drop
     * photo grid, whose callbacks feed the view model.
     */
    private fun setupRecyclerViews() {
        activity?.let {
            val linearLayoutManager =
                LinearLayoutManager(
                    it,
                    LinearLayoutManager.VERTICAL,
                    false
                )
            sellProductAdapter = SellProductAdapter(it).apply {
                // A tap opens the value picker for that attribute. Once a value is picked, the
                // picker fragments are closed, any pending error type is dropped, and the value is
                // stored in the view model.
                didClick = { attribute ->
                    NavigationManager.showAttributeValues(
                        if (it is GalranexActivity) it else null,
                        attribute
                    ) { value ->
                        clearFragmentsFromContainer()
                        viewModel.sellErrorType = null
                        viewModel.setupAttribute(attribute, value)
                    }
                }
            }
            binding?.recyclerView?.apply {
                layoutManager = linearLayoutManager
                adapter = sellProductAdapter
            }

            // Uses three columns, matching setNumOfColumnsPerRowInGridList below; a long press
            // starts a drag.
            val layoutManager =
                StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)

            photosAdapter = PhotosAdapter(it)

            binding?.photos?.apply {
                this.layoutManager = layoutManager
                setNumOfColumnsPerRowInGridList(3)
                this.adapter = photosAdapter
                setLongPressToStartDragging(true)
                orientation =
                    DragDropSwipeRecyclerView.ListOrientation.GRID_LIST_WITH_VERTICAL_SWIPING

            }

            // After a drag, the adapter's String entries are copied into dataPaths in their new
            // order. The Int add-photo cell is filtered out, so a grid of [0, b, a] yields [b, a].
            photosAdapter?.didDragged = {
                val list = photosAdapter?.dataSet?.filterIsInstance<String>() as List<String>
                viewModel.dataPaths = ArrayList(list)
            }

            photosAdapter?.didClickRemovePhoto = { path ->
                viewModel.removeImage(path)
            }

            // Tapping a photo opens it in the photo editor, but only when the view model resolves
            // the path to a file.
            photosAdapter?.didClickPhoto = { path ->
                val file = viewModel.fileFromPath(path)
                if (file != null) {
                    val uri = Uri.fromFile(file)
                    val settingsList = createPESDKSettingsList(uri)
                    val activity = if (it is Activity) it else null
                    activity?.let {
                        // Maps the editor's source path back to the grid path, so
                        // onActivityResultFrag can find which entry the edited file replaces.
                        viewModel.sourcePaths[uri.path ?: ""] = path
                        PhotoEditorBuilder(it)
                            .setSettingsList(settingsList)
                            .startActivityForResult(it, EDIT_PHOTO_REQUEST_CODE)
                    }

                }
            }

            // The add-photo cell opens the same picker as the empty-state container.
            photosAdapter?.didClickAddPhoto = {
                showImagePicker()
            }

        }
    }

    /**
     * Every handler goes through setSafeOnClickListener. Each picker writes its result to the view
     * model and clears the matching error.
     */
    private fun setupActions() {

        binding?.resellView?.setSafeOnClickListener {
            NavigationManager.showProductsBought(
                activity as? GalranexActivity
            )
        }

        binding?.bundleDiscounts?.setSafeOnClickListener {
            NavigationManager.showBunleDiscountsList(
                context as? GalranexActivity
            )
        }

        // Opens the picker, then resets the view model's images to an empty list. This container
        // is shown only while the grid is empty.
        binding?.addPhotoContainer?.setSafeOnClickListener {
            showImagePicker()
            viewModel.setupImages(kotlin.collections.arrayListOf())
        }

        // Hides the keyboard before the category picker covers the form. A null pick leaves the
        // category unchanged, but the category error is cleared either way.
        binding?.category?.setSafeOnClickListener {
            closeKeyboard()
            NavigationManager.showMarketplaceCategory(
                context as? GalranexActivity,
                null, false
            ) {
                clearFragmentsFromContainer()
                if (it != null) viewModel.setupCategory(it)
                clearSpecificErrorView(SellErrorType.category)

            }
        }

        // The date error is cleared when the picker opens, before any date is chosen.
        binding?.date?.setSafeOnClickListener {
            clearSpecificErrorView(SellErrorType.date)
            NavigationManager.showDateAttributeValues(
                context as? GalranexActivity,
                viewModel.dateAttribute
            ) { date ->
                viewModel.setupDate(date)
            }
        }

        // The header and the arrow both toggle the parameters section; the arrow points up while
        // the section is open and down while it is closed.
        binding?.dressingParametersLayout?.setSafeOnClickListener {
            if (binding?.dressingParameters?.visibility == View.VISIBLE) {
                binding?.dressingParameters?.visibility = View.GONE
                binding?.arrowDressing?.setImageResource(R.drawable.arrow_down_min)
            } else {
                binding?.dressingParameters?.visibility = View.VISIBLE
                binding?.arrowDressing?.setImageResource(R.drawable.arrow_up_min)
            }
        }

        // Same toggle as the header above, so a tap on either view gives the same result.
        binding?.arrowDressing?.setSafeOnClickListener {
            if (binding?.dressingParameters?.visibility == View.VISIBLE) {
                binding?.dressingParameters?.visibility = View.GONE
                binding?.arrowDressing?.setImageResource(R.drawable.arrow_down_min)
            } else {
                binding?.dressingParameters?.visibility = View.VISIBLE
                binding?.arrowDressing?.setImageResource(R.drawable.arrow_up_min)
            }
        }


        // A null address returned by the form is ignored.
        binding?.address?.setSafeOnClickListener {
            NavigationManager.showAddAddress(
                activity as? GalranexActivity,
                true, true
            ) {
                if (it != null) viewModel.setupAddress(it)
            }
        }

        // The price screen gets the current product. Its range bounds are stored in the view model
        // before the price itself is set, and then the price error is cleared.
        binding?.price?.setSafeOnClickListener {
            NavigationManager.showPrice(
                activity as? GalranexActivity,
                viewModel.product.value,
            ) { price, minRange, maxRange ->
                viewModel.minRange = minRange
                viewModel.maxRange = maxRange
                viewModel.setupPrice(price)
                clearSpecificErrorView(SellErrorType.price)
            }
        }

        // The carrier comes from the product's category. With no category, or no category matching
        // the id, the weight picker gets a null carrier.
        binding?.weight?.setSafeOnClickListener {
            val category = MarketplaceManager.categories.find {
                it.id == viewModel.product.value?.categoryId
            }
            val carrier: Carrier? = category?.defaultCarrier
            NavigationManager.showWeight(
                activity as? GalranexActivity,
                carrier,
                viewModel.selectedWeight,
                viewModel.product.value?.category(),
            ) {
                viewModel.setupWeight(it)
                clearSpecificErrorView(SellErrorType.weight)
            }
        }

        // The picked discount is only held in the view model and shown here; it is copied onto the
        // user objects after a successful save.
        binding?.percentage?.setSafeOnClickListener {
            NavigationManager.showMaxDiscountPicker(
                activity as? GalranexActivity
            ) { discount ->
                viewModel.maxDisccount = discount
                binding?.offerPercentage?.setText(
                    String.format("%d %%", discount)
                )
            }
        }

        // Opens the boost help page in the in-app web view.
        binding?.boostKnowMore?.setSafeOnClickListener {
            NavigationManager.showWebView(
                activity as? GalranexActivity,
                "https://www.resale-app.example/blog/boost"
            )
        }

        // isAvailableToSell(true) decides the path. On true the listing is saved; on false the
        // else branch reads viewModel.sellErrorType to choose the field to mark.
        binding?.doneButton?.setSafeOnClickListener {
            if (viewModel.isAvailableToSell(true)) {
                binding?.doneButton?.startLoading()

                // The boost choice is read at submit time and passed to addProduct. The switch is
                // read again after success to pick the next screen.
                val adTosellBoost = (binding?.boostSwitch?.isChecked ?: false)

                viewModel.addProduct(adTosellBoost) { _, success ->
                    activity?.runOnUiThread {
                        binding?.doneButton?.removeLoading()
                        if (success) {
                            // Haptic feedback comes from the done button, the view passed to the
                            // click handler.
                            it.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK)
                            val product = viewModel.product.value
                            if (product != null) {
                                // Both user objects get the offer settings, and the Firestore copy
                                // is written before updateGalranexUser runs.
                                UserManager.galranexUser?.acceptingOffer = true
                                UserManager.galranexUser?.maxDiscountAccepted =
                                    viewModel.maxDisccount

                                UserManager.user?.let {
                                    it.acceptingOffer = true
                                    it.maxDiscountAccepted = viewModel.maxDisccount
                                    FirestoreManager.updateUser(it) { }
                                }

                                UserManager.updateGalranexUser()

                                // Edits go back to the product details. New listings go to the
                                // boost purchase when the switch is on, and to the sell-done
                                // screen otherwise.
                                if (viewModel.editProduct) {
                                    NavigationManager.showProductDetails(
                                        activity as? GalranexActivity, product, false
                                    )

                                } else {
                                    if (binding?.boostSwitch?.isChecked == true) {
                                        NavigationManager.showPurchaseBoost(
                                            product,
                                            true,
                                            activity as? GalranexActivity,
                                            false
                                        ) {
                                            // The purchased boost becomes the product's only paid
                                            // boost.
                                            product.paidBoosts = listOf(it)
                                        }
                                    } else {
                                        NavigationManager.showSellDone(
                                            viewModel.createFromOrders,
                                            activity as? GalranexActivity,
                                            product
                                        )
                                    }
                                }
                            }
                        }
                    }
                }

            } else {
                // Cleared first so that a message from a previous attempt does not stay visible
                // next to the new one.
                clearErrorViews()
                // Each case shows its message view and a coral border. The referral and the other
                // invalid variants share one message view per field, and photo uses a light coral
                // outline. Weight gets only the border, and missingAttributesNonFacultative marks
                // nothing.
                when (viewModel.sellErrorType) {

                    is SellErrorType.title -> {
                        binding?.titleError?.visibility = View.VISIBLE
                        binding?.titleField?.background = AppCompatResources.getDrawable(
                            requireContext(),
                            R.drawable.border_outline_coral
                        )
                    }

                    is SellErrorType.titleReferral -> {
                        binding?.titleErrorInvalid?.visibility = View.VISIBLE
                        binding?.titleField?.background = AppCompatResources.getDrawable(
                            requireContext(),
                            R.drawable.border_outline_coral
                        )
                    }

                    is SellErrorType.titleVinted -> {
                        binding?.titleErrorInvalid?.visibility = View.VISIBLE
                        binding?.titleField?.background = AppCompatResources.getDrawable(
                            requireContext(),
                            R.drawable.border_outline_coral
                        )
                    }

                    is SellErrorType.photo -> {
                        binding?.photoError?.visibility = View.VISIBLE
                        binding?.addPhotoFirstContainer?.background = AppCompatResources.getDrawable(
                            requireContext(),
                            R.drawable.border_outline_light_coral_white
                        )
                    }

                    is SellErrorType.description -> {
                        binding?.descriptionError?.visibility = View.VISIBLE
                        binding?.descriptionField?.background = AppCompatResources.getDrawable(
                            requireContext(),
                            R.drawable.border_outline_coral
                        )
                    }

                    is SellErrorType.descriptionReferral -> {
                        binding?.descriptionErrorInvalid?.visibility = View.VISIBLE
                        binding?.descriptionField?.background = AppCompatResources.getDrawable(
                            requireContext(),
                            R.drawable.border_outline_coral
                        )
                    }

                    is SellErrorType.descriptionVinted -> {
                        binding?.descriptionErrorInvalid?.visibility = View.VISIBLE
                        binding?.descriptionField?.background = AppCompatResources.getDrawable(
                            requireContext(),
                            R.drawable.border_outline_coral
                        )
                    }

                    is SellErrorType.category -> {
                        binding?.categoryError?.visibility = View.VISIBLE
                        binding?.category?.background = AppCompatResources.getDrawable(
                            requireContext(),
                            R.drawable.border_outline_coral
                        )
                    }

                    is SellErrorType.missingAttributesNonFacultative -> {

                    }

                    is SellErrorType.price -> {
                        binding?.priceError?.visibility = View.VISIBLE
                        binding?.price?.background = AppCompatResources.getDrawable(
                            requireContext(),
                            R.drawable.border_outline_coral
                        )
                    }

                    is SellErrorType.weight -> {
                        binding?.weight?.background = AppCompatResources.getDrawable(
                            requireContext(),
                            R.drawable.border_outline_coral
                        )
                    }

                    is SellErrorType.address -> {
                        binding?.addressError?.visibility = View.VISIBLE
                        binding?.address?.background = AppCompatResources.getDrawable(
                            requireContext(),
                            R.drawable.border_outline_coral
                        )
                    }

                    is SellErrorType.date -> {
                        binding?.dateError?.visibility = View.VISIBLE
                        binding?.date?.background = AppCompatResources.getDrawable(
                            requireContext(),
                            R.drawable.border_outline_coral
                        )
                    }

                    else -> println("Unknown error type")
                }
            }

        }
    }

    /**
     * Closes the pickers opened over this form and empties the back stack. It runs after a
     * category or an attribute value is chosen.
     */
    private fun clearFragmentsFromContainer() {

        // Walks back from the top fragment, closing category pickers until this fragment is reached
        activity?.supportFragmentManager?.fragments?.asReversed()?.find { fragment ->
            if (fragment is MarketplaceCategoriesFragment) activity?.onBackPressed()
            fragment is SellProductFragment
        }

        // Passing null with POP_BACK_STACK_INCLUSIVE pops every entry on the back stack, not just
        // the top one.
        activity?.supportFragmentManager?.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)

    }

    /**
     * All observers use viewLifecycleOwner, so they stop with the view and are added again when a
     * new view is created.
     */
    private fun bindObservers() {
        // The emitted list is not used; the grid is rebuilt from viewModel.dataPaths instead.
        viewModel.paths.nonNullObserve(viewLifecycleOwner) observer@ {
            activity?.runOnUiThread {
                setupImagesView(viewModel.dataPaths)
            }
        }

        viewModel.data.nonNullObserve(viewLifecycleOwner) observer@ { data ->
            activity?.runOnUiThread {

                // Copies the data so the adapter holds its own list, then redraws the whole list.
                sellProductAdapter?.setData(ArrayList(data))
                sellProductAdapter?.notifyDataSetChanged()

            }
        }

        // A product redraws every form row; a null product only hides the weight row.
        viewModel.product.nonNullObserve(viewLifecycleOwner) observer@{
            activity?.runOnUiThread {
                it?.let { product ->
                    setupTitle(product)
                    setupDescription(product)
                    setupCategory(product)
                    setupDate()
                    setupAddress(product)
                    setupPrice(product)
                    setupWeight(product)
                } ?: run {
                    binding?.weight?.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Calls setText only when the text differs. setText would fire the afterTextChanged listener
     * again and move the cursor, so an echo of the user's own typing is skipped.
     */
    private fun setupTitle(product: Product) {
        val newText = product.title
        val oldText = binding?.titleField?.text.toString()
        if (newText != oldText.toString())
            binding?.titleField?.setText(product.title)
    }

    /**
     * Same guard as setupTitle, applied to the description field.
     */
    private fun setupDescription(product: Product) {
        val newText = product.description
        val oldText = binding?.descriptionField?.text.toString()
        if (newText != oldText.toString())
            binding?.descriptionField?.setText(product.description)
    }

    /**
     * Builds the grid list. For example, 3 paths give [0, a, b, c], and 10 paths give only the ten
     * paths with no add cell. An empty list shows the add-photo container instead of the grid.
     */
    private fun setupImagesView(images: MutableList<String>) {
        binding?.addPhotoContainer?.visibility = if (images.isEmpty()) View.VISIBLE else View.GONE
        binding?.photos?.visibility = if (images.isEmpty()) View.GONE else View.VISIBLE

        var photos: MutableList<Any> = arrayListOf()

        // The leading 0 entry is the "add photo" cell, shown while more photos can be added
        if (images.size < 10) {
            photos.add(0)
        }
        for (item in images) {
            photos.add(item ?: "")
        }

        photosAdapter?.setData(photos)

        photosAdapter?.notifyDataSetChanged()

        // Any rebuild of the photo grid clears the photo error.
        clearSpecificErrorView(SellErrorType.photo)
    }

    /**
     * A categoryId with no matching category shows an empty label.
     */
    private fun setupCategory(product: Product) {
        val category: MarketplaceCategory? =
            MarketplaceManager.categories.find { it.id == product.categoryId }
        binding?.tvSelectedCategory?.setText(category?.title ?: "")
    }

    /**
     * The date row appears only when the view model has a date attribute. The value is shown as
     * the day, the full month name and a four-digit year.
     */
    private fun setupDate() {
        binding?.date?.visibility =
            if (viewModel.dateAttribute == null) View.GONE else View.VISIBLE

        binding?.tvDate?.setText(viewModel.dateAttribute?.marketplaceAttribute?.title ?: "")
        binding?.tvSelectedDate?.setText(viewModel.dateAttribute?.value?.formatTo("d MMMM yyyy") ?: "")
    }

    /**
     * A non-empty location hides the address row and clears its error. An empty or null location
     * leaves the row's visibility as it was.
     */
    private fun setupAddress(product: Product) {
        if (product.location?.isNotEmpty() == true) {
            binding?.address?.visibility = View.GONE
            clearSpecificErrorView(SellErrorType.address)
        }
        binding?.tvSelectedAddress?.setText(product.location)
    }

    /**
     * Price and boost appear only for a positive price. Bundles are sorted by minPrice, and the
     * first whose inclusive range holds the price wins. With bundles 0–20 and 20–50, a price of 20
     * picks the first and 25 picks the second. With no match or no config, the boost price shows
     * 0.0.
     */
    private fun setupPrice(product: Product) {
        if (product.price > 0) {
            binding?.tvSelectedPrice?.setText(product.price.formatToPrice())
            binding?.boostLayout?.visibility = View.VISIBLE

            val bundle = UserManager.config?.boost?.bundles?.sortedBy { it.minPrice }?.find {
                product.price <= it.maxPrice && product.price >= it.minPrice
            }
            binding?.boostPrice?.setText(
                String.format(
                    getString(R.string.boost_sell_price),
                    bundle?.boostPrice ?: 0.0
                )
            )


        } else {
            binding?.boostLayout?.visibility = View.GONE
        }

    }

    /**
     * The row is hidden first, then shown only when a category is set and at least one of the
     * product's carriers delivers.
     */
    private fun setupWeight(product: Product) {

        binding?.weight?.visibility = View.GONE

        if (product.categoryId?.isNotEmpty() == true && product.carriers()
                ?.any { it.delivery } == true
        ) {
            binding?.weight?.visibility = View.VISIBLE

            val weight =
                MarketplaceManager.weights.find { it.id == product.shippingWeightId }

            weight?.let {
                // Shortens the weight title, so "jusqu'à 2 kg max" becomes "< 2 kg". When no
                // weight matches the product's id, the label is cleared.
                binding?.tvSelectedWeight?.setText(
                    it.title.replace("jusqu'à", "<")
                        .replace(" max", "")
                )
            } ?: run {
                binding?.tvSelectedWeight?.setText("")
            }

        } else {
            binding?.weight?.visibility = View.GONE
        }
    }

    /**
     * Asks the picker for the free slots; for example, 3 photos in the grid leave 7. The picker's
     * callback stores a file path in imagePath for the later result.
     */
    fun showImagePicker() {
        val photoCount = photosAdapter?.getPhotoCount() ?: 0
        val availablePhotos = MAXIMUM_PHOTO_ALLOWED - photoCount

        (activity as? GalranexActivity)?.let {
            it.launchImagePicker(
                PERMISSION_REQUEST_CODE,
                REQUEST_CODE_ANDROID_13,
                REQUEST_CODE_CHOOSE,
                availablePhotos,
            ) { filePath ->
                imagePath = filePath
            }
        }
    }

    /**
     * Forwards the result to the photo editor's PermissionRequest helper first. For the picker's
     * code, a grant reopens the picker, and on Android 13 and up it reopens even when the
     * permission was denied.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {

        PermissionRequest.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showImagePicker()
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                showImagePicker()
            }
        }
    }

    /**
     * Routes results by branch order: the Matisse picker code first, then the editor code, then
     * any other OK result with an Intent, then an OK result without one. The two specific request
     * codes come first because the generic Intent branch would otherwise catch them. Non-OK
     * results match no branch and change nothing.
     */
    fun onActivityResultFrag(requestCode: Int, resultCode: Int, data: Intent?) {

        when {
            (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_CHOOSE) -> {
                // The picker's paths are appended to dataPaths, and paths gets a fresh copy so its
                // observer redraws the grid. Then sendImages is called with an empty callback.
                val paths = Matisse.obtainPathResult(data)
                paths?.let {
                    activity?.runOnUiThread {
                        viewModel.dataPaths.addAll(it)
                        viewModel.paths.value = viewModel.dataPaths.toMutableList()
                        viewModel.sendImages { }
                    }
                }
            }

            (resultCode == Activity.RESULT_OK && requestCode == EDIT_PHOTO_REQUEST_CODE) -> {
                if (data != null) {
                    val result = EditorSDKResult(data)

                    // The editor reports its source URI. Its path is the key stored in
                    // didClickPhoto, and an unknown key gives an empty string. The result URI is
                    // resolved to a file path, which is empty when there is no context.
                    val intialPath = viewModel.sourcePaths.getOrDefault(result.sourceUri?.path ?: "", "")
                    val pathEdited = context?.let { AndroidUtils.getRealPathFromUri(it, result.getResultUri()) } ?: ""


                    // The grid entry is swapped for the edited file's path, and sendImages is
                    // called again.
                    viewModel.replacePath(intialPath, pathEdited)

                    viewModel.sendImages { }

                }
            }

            (resultCode == Activity.RESULT_OK) && (data != null) -> {
                // With clip data, several items were returned, and each URI is resolved to a file
                // path. Without clip data, the single path saved in imagePath is appended.
                val clipData: ClipData? = data.clipData
                if (clipData != null) {

                    val uris = mutableListOf<Uri>()
                    for (i in 0 until clipData.itemCount) {
                        uris.add(clipData.getItemAt(i).uri)
                    }
                    // A URI with no resolvable path maps to null and is dropped.
                    val paths: List<String> = uris.mapNotNull {
                        GalranexPathUtils.getPath(App.instance.applicationContext, it)
                    }

                    activity?.runOnUiThread {
                        viewModel.dataPaths.addAll(paths)
                        viewModel.paths.value = viewModel.dataPaths.toMutableList()
                        viewModel.sendImages { }
                    }
                } else {
                    activity?.runOnUiThread {
                        viewModel.dataPaths.add(imagePath)
                        viewModel.paths.value = viewModel.dataPaths.toMutableList()
                        viewModel.sendImages { }
                    }
                }

            }

            // An OK result with no Intent appends imagePath, the path saved by the picker's
            // callback, and then sends the images.
            resultCode == Activity.RESULT_OK -> {
                activity?.runOnUiThread {
                    viewModel.dataPaths.add(imagePath)
                    viewModel.paths.value = viewModel.dataPaths.toMutableList()
                    viewModel.sendImages { }
                }
            }
        }
    }
}
