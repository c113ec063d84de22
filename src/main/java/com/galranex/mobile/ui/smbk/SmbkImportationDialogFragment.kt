/*
 * Runs a non-cancelable dialog that copies a remote account's address, product listings, IBAN,
 * family members and rating into the app, one step after another. Each step ends by calling
 * goToNextStep with a success flag. That call records the result, marks the step's row, moves the
 * progress bar and starts the next step, until the rating step calls finishImportationWithSuccess.
 * The remote user and product list fetched by earlier steps are kept in fields that later steps
 * read, and the counters feed the final tracking event and popup. A step can also end the run
 * early through finishImportationWithError or finishImportationWithMandatoryAddress, and both
 * close the dialog.
 */
package com.galranex.mobile.ui.smbk

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.transition.Slide
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.databinding.DialogSmbkImportationBinding
import com.galranex.mobile.enums.ProductStatus
import com.galranex.mobile.enums.SexeType
import com.galranex.mobile.managers.FamilyManager
import com.galranex.mobile.managers.FirestoreManager
import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.SharedPrefsManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.Address
import com.galranex.mobile.models.marketplace.GalranexUser
import com.galranex.mobile.models.marketplace.CarrierFromApi
import com.galranex.mobile.models.marketplace.Kid
import com.galranex.mobile.models.marketplace.Order
import com.galranex.mobile.models.marketplace.Product
import com.galranex.mobile.models.contentful.MarketplaceCategory
import com.galranex.mobile.models.smbk.GalranexRatingMigrationDataModel
import com.galranex.mobile.models.smbk.KiabiAddressDataModel
import com.galranex.mobile.models.smbk.KiabiIbanResponseDataModel
import com.galranex.mobile.models.smbk.KiabiMemberDataModel
import com.galranex.mobile.models.smbk.KiabiProductDataModel
import com.galranex.mobile.models.smbk.KiabiProductListDataModel
import com.galranex.mobile.models.smbk.KiabiRatingDataModel
import com.galranex.mobile.models.smbk.KiabiUserDataModel
import com.galranex.mobile.services.responses.galranex.CreateProductResponse
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.utils.extensions.formatTo
import com.galranex.mobile.utils.extensions.setVectorDrawable
import com.galranex.mobile.utils.widgets.FontText
import java.util.Date

/**
 * The fields below hold the state of one run and are not written to the Bundle, so a recreated
 * dialog starts again from the address step in onViewCreated.
 */
class SmbkImportationDialogFragment : androidx.fragment.app.DialogFragment() {

    private var binding: DialogSmbkImportationBinding? = null

    /**
     * goToNextStep moves between these in a fixed chain: ADDRESS, PRODUCTS, IBAN, FAMILY, RATING.
     * It never uses the declaration order or ordinals.
     */
    enum class SmbkImportationSteps {
        IMPORT_SMBK_ADDRESS,
        IMPORT_SMBK_PRODUCTS,
        IMPORT_SMBK_IBAN,
        IMPORT_SMBK_FAMILY,
        IMPORT_SMBK_RATING
    }

    /**
     * goToNextStep sets this to the next step before starting that step's work, so the completion
     * callback of the new step lands in the right branch.
     */
    private var currentStep: SmbkImportationSteps = SmbkImportationSteps.IMPORT_SMBK_ADDRESS
    /**
     * True once state has been saved, until the dialog starts again. The finishing functions then
     * skip showing popups and dismiss(), because committing a fragment transaction after
     * onSaveInstanceState throws IllegalStateException.
     */
    private var saveInstance = false
    /**
     * Filled by importSmbkProducts from the account's existing products. Only its size is read
     * later, for tracking.
     */
    private var allProducts = ArrayList<Product>()
    /**
     * Non-empty kiabiSyncId values of existing products, so a remote product whose id is already
     * linked is skipped.
     */
    private var allSyncIds = ArrayList<String>()
    /**
     * Existing titles lowercased with spaces removed, so "Robe Rouge" is stored as "roberouge" and
     * a remote "robe rouge" counts as already present.
     */
    private var allTitles = ArrayList<String>()
    /**
     * Set by the address step. importSmbkProducts ends the run with an error if it is still null,
     * and importSmbkRating dereferences it with !!.
     */
    private var kiabiUser : KiabiUserDataModel? = null
    /**
     * Remote products after removing duplicate ids. sendNextProduct walks this list by index.
     */
    private var kiabiProducts : List<KiabiProductDataModel>? = null
    private var addressSuccess = false
    /**
     * Number of remote products whose category id appears in some marketplace category's
     * comma-separated kiabiId. It is the divisor in updateProgressbar, and when it is zero
     * sendNextProduct skips straight to the next step.
     */
    private var nbKiabiProductsEligible = 0
    /**
     * Products created with a successful response.
     */
    private var nbKiabiAdded = 0
    /**
     * Products skipped, either because they already exist or because no marketplace category
     * matches.
     */
    private var nbKiabiExist = 0
    private var nbFamilyImported = 0
    private var ibanSuccess = false
    private var ratingImported = false
    /**
     * Kept in the arguments by newInstance, so a dialog recreated by the system (phone turned)
     * still leaves the rating out when its box was unticked.
     */
    private val importRatingChecked: Boolean get() = requireArguments().getBoolean(ARG_IMPORT_RATING_CHECKED)
    private var phoneImported = false
    /**
     * Counts every product that sendNextProduct handled, whether created, failed or skipped. A
     * value above zero makes finishImportationWithSuccess post userDataUpdated.
     */
    var totalSync = 0
    /**
     * newInstance sets it; a recreated dialog keeps the no-op.
     */
    var callback: (Boolean) -> Unit = {}
    var order: Order? = null

    companion object {
        const val FRAGMENT_TAG = "SmbkImportDialogFragment"
        private const val ARG_IMPORT_RATING_CHECKED = "importRatingChecked"
        /**
         * Weight attribute ids picked by retrieveProductShipping: the 200g id for a single carrier
         * without delivery, and the 1kg id as the fallback.
         */
        private const val ATTRIBUTE_1KG_WEIGHT_ID = "22uj2sOp9T5jlFqgfAZkw4"
        private const val ATTRIBUTE_200G_WEIGHT_ID = "3yKTvfHdFZrmnGLYPzT7BH"
        /**
         * Pause after each created product before the next one is sent. Skipped products continue
         * without this pause.
         */
        private const val SEND_NEXT_PRODUCT_MS_DELAY = 350L
        /**
         * While false, the IBAN row is hidden and the products step never calls importSmbkIban; it
         * passes false to the IBAN branch instead.
         */
        private const val IBAN_IMPORTATION_ACTIVATED = false

        /**
         * The rating flag goes into the arguments so it outlives recreation, but the callback only
         * lives in the field. The same Slide from the end edge, with the given duration in ms, is
         * used for both entering and leaving.
         */
        fun newInstance(importRatingsChecked: Boolean,
                        callback: (success: Boolean) -> Unit,
                        duration: Int): SmbkImportationDialogFragment {
            return SmbkImportationDialogFragment().apply {
                arguments = bundleOf(ARG_IMPORT_RATING_CHECKED to importRatingsChecked)
                this.callback = callback
                val slide = Slide(Gravity.END)
                slide.duration = duration.toLong()
                enterTransition = slide
                exitTransition = slide
            }
        }
    }

    /**
     * requestFeature has to run before the dialog gets its content, which DialogFragment sets
     * after onCreateView returns. The transparent window background leaves only the inflated
     * layout visible.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogSmbkImportationBinding.inflate(inflater, container, false)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
        saveInstance = false
        return binding?.root
    }

    /**
     * Calls super first, then marks state as saved, so the finishing functions stop committing
     * transactions from here on.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        saveInstance = true
    }

    /**
     * The dialog is visible again, so popups and dismiss() may be used once more.
     */
    override fun onStart() {
        super.onStart()
        saveInstance = false
    }

    /**
     * Also sets non-cancelable on the dialog as it is created, so a back press or an outside touch
     * cannot close it mid-import.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        saveInstance = false
        return super.onCreateDialog(savedInstanceState).apply {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }
    }

    /**
     * Keeps the screen awake for the whole chain. The IBAN row is hidden under the same condition
     * the products step uses to skip the IBAN import.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.keepScreenOn = true
        TrackerManager.trackEvent("see_smbk_sync", null)

        // The same test decides in goToNextStep whether the IBAN import runs or the IBAN branch
        // receives false.
        if (UserManager.user?.phone.isNullOrEmpty() || !IBAN_IMPORTATION_ACTIVATED) {
            binding?.smbkImportIbanCheckLabel?.visibility = View.GONE
            binding?.smbkImportIbanCheck?.visibility = View.GONE
        }
        // Starts the chain. The other steps start only from goToNextStep.
        importSmbkAddress()
    }

    /**
     * Clearing binding turns the binding?. calls in callbacks that arrive later into no-ops.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * The default is true, so sendNextProduct's plain calls mark the products row as done. The
     * fixed progress values 10, 70, 80 and 90 bracket the 20 to 70 range that updateProgressbar
     * fills while products are sent.
     */
    private fun goToNextStep(success: Boolean = true) {
        when (currentStep) {

            SmbkImportationSteps.IMPORT_SMBK_ADDRESS -> {
                addressSuccess = success
                currentStep = SmbkImportationSteps.IMPORT_SMBK_PRODUCTS
                updateStepVisual(binding?.smbkImportAddressCheckLabel, binding?.smbkImportAddressCheck, success)
                updateProgressbar(10)
                importSmbkProducts()
            }




            // The products result is not stored in a flag; only the row icon shows it.
            SmbkImportationSteps.IMPORT_SMBK_PRODUCTS -> {
                currentStep = SmbkImportationSteps.IMPORT_SMBK_IBAN
                updateStepVisual(binding?.smbkImportArticleCheckLabel, binding?.smbkImportArticleCheck, success)
                updateProgressbar(70)

                // Calling goToNextStep(false) here re-enters with currentStep already set to IBAN,
                // so the IBAN branch records ibanSuccess = false and goes on to the family step.
                if (UserManager.user?.phone.isNullOrEmpty() || !IBAN_IMPORTATION_ACTIVATED) {
                    goToNextStep(false)
                } else {
                    importSmbkIban()
                }
            }




            // ibanSuccess is set from the flag passed in, which is the addIban result when the
            // import ran.
            SmbkImportationSteps.IMPORT_SMBK_IBAN -> {
                ibanSuccess = success
                currentStep = SmbkImportationSteps.IMPORT_SMBK_FAMILY
                updateStepVisual(binding?.smbkImportIbanCheckLabel, binding?.smbkImportIbanCheck, success)
                updateProgressbar(80)
                importSmbkFamily()
            }



            // Family success is shown only on the row; nbFamilyImported holds the count.
            SmbkImportationSteps.IMPORT_SMBK_FAMILY -> {
                currentStep = SmbkImportationSteps.IMPORT_SMBK_RATING
                updateStepVisual(binding?.smbkImportMembersCheckLabel, binding?.smbkImportMembersCheck, success)
                updateProgressbar(90)
                importSmbkRating()
            }



            // The last step: it records the rating result and always ends in the success path,
            // even when earlier steps failed.
            SmbkImportationSteps.IMPORT_SMBK_RATING -> {
                ratingImported = success
                updateStepVisual(binding?.smbkImportRatingCheckLabel, binding?.smbkImportRatingCheck, success)
                finishImportationWithSuccess()
            }
        }
    }

    /**
     * The label turns black to show the step has finished. The icon is the aqua check on success
     * and the failed icon otherwise.
     */
    private fun updateStepVisual(label: FontText?, image: ImageView?, success: Boolean) {
        label?.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorBlack))
        if ( success ) image?.setVectorDrawable(R.drawable.checkv66, R.color.colorAqua) else image?.setVectorDrawable(R.drawable.failedv6, R.color.colorTransparent)
    }

    /**
     * Posts to the UI thread and stops if the fragment is no longer attached. A missing remote
     * user ends the run with the error popup.
     */
    private fun importSmbkAddress() {
        activity?.runOnUiThread {
            if (!isAdded) return@runOnUiThread
            MarketplaceManager.getKiabiUser { data, _ ->
                val kiabiUserDataModel = (data as? KiabiUserDataModel) ?: return@getKiabiUser finishImportationWithError()
                this@SmbkImportationDialogFragment.kiabiUser = kiabiUserDataModel

                // Progress at 5 marks that the remote user was fetched, before the address check.
                updateProgressbar(5)

                val user = UserManager.galranexUser
                if (user != null && user.isAddressValid()) {
                    // An address already valid on the account is kept. The step is recorded as not
                    // imported (false) and the run moves on to products.
                    goToNextStep(false)
                    return@getKiabiUser
                }

                // A response that is not a list, or that holds any item of another type, sends the
                // user to the mandatory info dialog instead of failing.
                MarketplaceManager.getKiabiAddress { data, _ ->
                    val addressList = data as? List<*> ?: run {
                        finishImportationWithMandatoryAddress()
                        return@getKiabiAddress
                    }

                    if (addressList.any { it !is KiabiAddressDataModel }) {
                        finishImportationWithMandatoryAddress()
                        return@getKiabiAddress
                    }

                    // Only the remote default address is used. With no default, the mandatory info
                    // dialog is shown.
                    val kiabiAddress = addressList
                        .filterIsInstance<KiabiAddressDataModel>()
                        .firstOrNull { it.isDefault }

                    if (kiabiAddress != null) {
                        // The street joins line1 and line2 with a space, for example "12 rue
                        // Haute" and "Bat B" give "12 rue Haute Bat B". The coordinates are left
                        // at 0.0.
                        val galranexAddress = Address(
                            kiabiAddress.firstName,
                            kiabiAddress.lastName,
                            kiabiAddress.zipCode,
                            kiabiAddress.city,
                            kiabiAddress.line1 + " " + kiabiAddress.line2,
                            kiabiAddress.country,
                            kiabiAddress.countryCode,
                            0.0,
                            0.0
                        )
                        // Stored as lastAddress and copied field by field onto UserManager.user
                        // below.
                        UserManager.lastAddress = galranexAddress

                        val user = UserManager.user ?: return@getKiabiAddress

                        user.country = galranexAddress.country
                        user.city = galranexAddress.city
                        user.location = galranexAddress.street
                        user.zipCode = galranexAddress.zipCode
                        user.countryCode = galranexAddress.countryCode
                        user.latitude = 0.0
                        user.longitude = 0.0

                        // use the Kiabi phone if the user has none
                        if (user.phone.isNullOrEmpty() && kiabiUser?.phone != null) {
                            user.phone = kiabiUser?.phone
                            phoneImported = true
                        }

                        // The Firestore update is not awaited. The step advances once the Galranex
                        // user has been refreshed.
                        FirestoreManager.updateUser(user) { }
                        UserManager.updateGalranexUser { goToNextStep(true) }
                    } else {
                        finishImportationWithMandatoryAddress()
                    }
                }
            }
        }
    }


    /**
     * Existing products are fetched first so the duplicate lists are ready before any remote
     * product is compared. Progress moves to 15, then to 20.
     */
    private fun importSmbkProducts() {
        val userKiabi = kiabiUser ?: return finishImportationWithError()
        MarketplaceManager.getAllProducts { products ->
            updateProgressbar(15)
            allProducts = products
            // Existing products with an empty kiabiSyncId are left out, so only real links count
            // as duplicates.
            allSyncIds = ArrayList(products.filter { it.kiabiSyncId.isNotEmpty() }.map{ it.kiabiSyncId })
            allTitles = ArrayList(allProducts.map{ product -> product.title.lowercase().replace(" ", "") })
            MarketplaceManager.getKiabiProducts(userKiabi.userId) { data, _ ->
                updateProgressbar(20)
                // A response of the wrong type or an empty list marks the products step as failed
                // and continues with the chain instead of ending the run.
                val kiabiList = data as? KiabiProductListDataModel ?: return@getKiabiProducts  goToNextStep(false)
                // distinctBy keeps the first product for each id, so a repeated id is sent only
                // once.
                val productList = kiabiList.content?.takeIf { it.isNotEmpty() }?.distinctBy { it.id } ?: return@getKiabiProducts goToNextStep(false)

                kiabiProducts = productList
                val user = UserManager.galranexUser
                // Created products take their location from the Galranex user, so a valid address is
                // required before sending any.
                if (user != null && user.isAddressValid()) {
                    // For example, a category with kiabiId "12,34" and a product whose category id
                    // is 34 makes the product eligible.
                    nbKiabiProductsEligible = kiabiProducts?.count { kiabiProduct ->
                        MarketplaceManager.categories.any { category -> category.kiabiId.split(",").contains(kiabiProduct.category?.id?.toString() ?: "")}
                    } ?: 0
                    // Starts the one-at-a-time walk from the first product. Each created product
                    // schedules the next.
                    sendNextProduct(0)
                } else {
                    finishImportationWithMandatoryAddress()
                }
            }
        }
    }

    /**
     * Handles the product at index, then either schedules index+1 or calls goToNextStep when the
     * list is exhausted. The address is checked again for every product, because the created
     * product copies its location fields.
     */
    private fun sendNextProduct(index: Int) {
        if ( nbKiabiProductsEligible == 0 ) { goToNextStep(); return }

        val user = UserManager.galranexUser
        if ( user == null || !user.isAddressValid() ) {
            finishImportationWithMandatoryAddress()
            return
        }

        // An index past the end of the list ends the products step.
        val kiabiProduct = kiabiProducts?.getOrNull(index) ?: run { goToNextStep(); return }

        // Normalized the same way as allTitles, so the comparison ignores case and spaces.
        val title = kiabiProduct.title?.lowercase()?.replace(" ", "")?:""
        // A product counts as existing if its id matches a linked sync id or its normalized title
        // matches an existing title.
        val alreadyExist = allSyncIds.contains((kiabiProduct.id ?: 0L).toString()) || allTitles.contains(title)
        // Uses the first category whose comma-separated kiabiId list contains the product's
        // category id. Products with no match are counted in nbKiabiExist.
        val category = MarketplaceManager.categories.firstOrNull { category -> category.kiabiId.split(",").contains(kiabiProduct.category?.id.toString())}

        // Only new products with a category are created. All others take the else branch.
        if (!alreadyExist && category != null) {

            val attributes = retrieveProductAttributes(kiabiProduct)
            val shipping = retrieveProductShipping(category)

            // The id -1 marks a product not yet created. The address fields come from the Galranex
            // user checked at the top of this method.
            val product = Product(-1,
                category.id,
                kiabiProduct.title?:"",
                kiabiProduct.description?:"",
                kiabiProduct.price?.toFloat()?:0f,
                UserManager.galranexUser!!.location,
                UserManager.galranexUser!!.city,
                UserManager.galranexUser!!.zipCode,
                UserManager.galranexUser!!.country,
                attributes.first,
                attributes.second,
                kiabiProduct.pictures?.map { it.pictureUrl } ?: ArrayList(),
                shipping.first,
                true,
                null,
                user = GalranexUser(),
                created = Date().formatTo(),
                latitude = 0.0,
                longitude = 0.0,
                nbViews = 0,
                nbFavorites = 0,
                lastFavoriteAdded = "",
                carriers = shipping.second
            )

            // A product counts as added only when both the call's success flag and
            // response.success are true. On success it takes the server id, or -1 if none is
            // returned, and becomes AVAILABLE.
            MarketplaceManager.addProductToMarketplaceWithoutRefresh(product) { data, success ->
                if ( success ) {
                    val response = data as? CreateProductResponse
                    if (response != null && response.success) {
                        product.id = response.data?.id?: -1
                        product.status = ProductStatus.AVAILABLE.value

                        val trackingParams = product.trackingParameters()
                        trackingParams["from_v"] = true
                        // The first-listing event fires at most once per install: only while
                        // myProducts is null or empty and the persistent "first_listing" flag is
                        // not yet "done".
                        if ((MarketplaceManager.myProducts.value == null || MarketplaceManager.myProducts.value!!.isEmpty()) &&
                            SharedPrefsManager.getStringPersistent("first_listing") != "done") {
                            TrackerManager.trackEvent("listing_done_first", trackingParams)
                            SharedPrefsManager.setStringPersistent("first_listing", "done")
                        }
                        nbKiabiAdded++
                        TrackerManager.trackEvent("listing_done", trackingParams)
                    }
                }
                // Counted whether or not the creation succeeded, so progress always advances.
                totalSync++
                updateProgressbar()
                // The next product is posted to the calling thread's Looper after
                // SEND_NEXT_PRODUCT_MS_DELAY; the last product goes on to the next step.
                if (kiabiProducts?.size ?: 0 > index+1) Handler().postDelayed({ sendNextProduct(index+1) }, SmbkImportationDialogFragment.SEND_NEXT_PRODUCT_MS_DELAY)
                else goToNextStep()
            }
        }
        else {
            // Skipped products continue at once, in the same call, with no delay.
            nbKiabiExist++
            totalSync++
            if (kiabiProducts?.size ?: 0 > index+1) sendNextProduct(index+1)
            else goToNextStep()
        }
    }

    /**
     * Runs on the UI thread and only while the fragment is attached. Any missing or wrong-typed
     * response field marks the IBAN step as failed.
     */
    private fun importSmbkIban() {
        activity?.runOnUiThread {
            if (!isAdded) return@runOnUiThread
            MarketplaceManager.getKiabiIban { data, _ ->
                if ( data == null ) return@getKiabiIban goToNextStep(false)
                val iban = data as? KiabiIbanResponseDataModel ?: return@getKiabiIban goToNextStep(false)
                if ( iban.iban == null) return@getKiabiIban goToNextStep(false)
                val smbkIban = iban.iban?.iban
                // The IBAN is added only when its status is exactly "ACTIVATED" and the value is
                // not empty. The addIban result becomes the step result.
                if (iban.iban?.status == "ACTIVATED" && smbkIban != null && smbkIban.isNotEmpty()) {
                    UserManager.addIban(smbkIban, "") { _, ibanSuccess ->
                        goToNextStep(ibanSuccess)
                    }
                } else {
                    goToNextStep(false)
                }
            }
        }
    }

    /**
     * The existing kids are copied before the fetch, so duplicates are checked against that
     * snapshot.
     */
    private fun importSmbkFamily() {
        activity?.runOnUiThread {
            if (!isAdded) return@runOnUiThread
            val galranexFamilyMember = FamilyManager.kids.value?.toList() ?: listOf()
            MarketplaceManager.getKiabiFamily { data, _ ->
                val members = data as? List<*>
                // A null, wrong-typed or empty member list marks the family step as failed.
                if (members.isNullOrEmpty()) return@getKiabiFamily goToNextStep(false)

                val newKids = ArrayList<Kid>()
                for (member in members) {
                    // Items of another type and members without a birth date are ignored.
                    val kiabiMember = member as? KiabiMemberDataModel ?: continue
                    if (kiabiMember.birthDate != null) {
                        // A member is treated as existing when an existing kid's name equals the
                        // member's first name exactly.
                        if (galranexFamilyMember.firstOrNull { it.name == kiabiMember.firstName } != null) continue // kid already exist

                        // The slugs "homme" and "garçon" map to BOY, "femme" and "fille" map to
                        // GIRL, and any other slug maps to UNKNOWN.
                        val sexe = when (kiabiMember.gender.slug) {
                            "homme" -> SexeType.BOY.value
                            "garçon" -> SexeType.BOY.value
                            "femme" -> SexeType.GIRL.value
                            "fille" -> SexeType.GIRL.value
                            else -> SexeType.UNKNOWN.value
                        }

                        val convertedKid = Kid(name = kiabiMember.firstName, gender = sexe, birthDate = kiabiMember.birthDate, toCreate = true)
                        newKids.add(convertedKid)
                    }

                }
                // When every member was skipped or already present, the step is reported as not
                // imported.
                if (newKids.isEmpty()) {
                    return@getKiabiFamily goToNextStep(false) // no kids to imports
                }
                // All new kids are posted in one call, and the count is recorded only when that
                // call succeeds.
                FamilyManager.postsKids(newKids) { _, familyImported ->
                    if (familyImported) nbFamilyImported = newKids.size
                    goToNextStep(familyImported)
                }
            }
        }
    }

    /**
     * The flag comes from the arguments, so an unticked box skips the remote call and records the
     * rating as not imported.
     */
    private fun importSmbkRating() {
        if (!importRatingChecked) return goToNextStep(false) // checkbox not checked, just do next step

        activity?.runOnUiThread {
            if (!isAdded) return@runOnUiThread
            MarketplaceManager.getKiabiRating(kiabiUser!!.userId) { data, _ ->
                val rating = data as? KiabiRatingDataModel
                if ( rating == null ) return@getKiabiRating goToNextStep(false)
                val galranexRating = rating.detailedRating

                val ratingTouches = galranexRating.threeStars + galranexRating.fourStars + galranexRating.fiveStars
                val ratingTodos = galranexRating.oneStar + galranexRating.twoStars

                val remote = GalranexRatingMigrationDataModel(ratingTouches, ratingTodos)
                // The migration call is made even when totalRating is 0, but a total of 0 then
                // reports the step as not imported whatever the call returned.
                MarketplaceManager.migrateSmbkRating(remote) { _, migrationSuccess ->
                    if (rating.totalRating == 0) return@migrateSmbkRating goToNextStep(false)
                    goToNextStep(migrationSuccess)
                }
            }
        }
    }

    /**
     * Builds the two attribute maps passed to Product: the first holds fixed attributes and the
     * second holds flex attributes plus kiabi_sync_id. That id is later read back through
     * kiabiSyncId to spot duplicates.
     */
    private fun retrieveProductAttributes(product: KiabiProductDataModel) : Pair<HashMap<String, String>, HashMap<String, String>> {
        val attributes = hashMapOf<String, String>()
        val flexAttributes = hashMapOf<String, String>()

        // brand
        val productBrand = if (product.brands?.firstOrNull()?.label != null) {
            product.brands?.firstOrNull()?.label ?: "Autre"
        } else null
        if (productBrand != null) attributes["brand"] = product.brands?.firstOrNull()?.label ?: "Autre"

        // condition
        val condition = product.condition?.id ?: 0
        // Condition ids 1 to 4 map to the four named grades. A missing condition becomes 0 and,
        // like any other id, falls to "État moyen".
        attributes["condition"] = when (condition) {
            1 -> "Neuf, avec étiquette"
            2 -> "Neuf, sans étiquette"
            3 -> "Très bon état"
            4 -> "Bon état"
            else -> "État moyen"
        }

        // size
        val size = product.size?.id?.toString()?:""
        // The first attribute with a Kiabi id equal to the size id wins; a product without size gets
        // none. Flex attributes go to the second map.
        val flexAttribute = if (size.isEmpty()) null else MarketplaceManager.attribues.firstOrNull { attribute -> attribute.kiabiIds.any { it.split(",").contains(size) } }
        // The size attribute's flexAttribute flag decides which map receives its value.
        if ( flexAttribute != null ) {
            if ( flexAttribute.flexAttribute ) flexAttributes[flexAttribute.id] = flexAttribute.valueFromKiabiId(size)
            else attributes[flexAttribute.id] = flexAttribute.valueFromKiabiId(size)
        }

        // season
        MarketplaceManager.attribues.firstOrNull { it.id == "clothing_season"}?.let {
            if ( it.flexAttribute ) flexAttributes[it.id] = it.valueFromKiabiId(product.seasonality)
            else attributes[it.id] = it.valueFromKiabiId(product.seasonality)
        }

        // color
        MarketplaceManager.attribues.firstOrNull { it.id == "color"}?.let {
            // Only the first color is used, and an empty id is passed when the product has none.
            // The value always goes into the fixed map.
            val firstColor = product.color?.firstOrNull()?.id?.toString()?:""
            attributes[it.id] = it.valueFromKiabiId(firstColor)
        }

        // kiabi sync id
        flexAttributes["kiabi_sync_id"] = product.id.toString()

        return Pair(attributes, flexAttributes)
    }

    /**
     * Carrier choice starts from the saved settings, or else all carriers without pickup.
     * Preferred carriers on the Galranex user replace either.
     */
    private fun retrieveProductShipping(category: MarketplaceCategory): Pair<String, List<CarrierFromApi>> {
        // by default we use the carriers selected in the user settings
        var availableDefaultCarriers: List<String?> = SharedPrefsManager.getStringArrayList(App.getInstance().applicationContext, "carriers")
        // Falls back to every carrier that is not a pickup carrier when the settings hold none.
        if (availableDefaultCarriers.isEmpty()) {
            // if nothing in user settings, we select all carriers without pickup
            availableDefaultCarriers = MarketplaceManager.carriers.filter { !it.pickup }.map { it.id }.toMutableList()
        }

        // We try to use preferred carriers if available from galranex user
        if (!UserManager.galranexUser?.preferences?.preferredCarriers.isNullOrEmpty()) {
            // Preferred carriers replace both earlier choices whenever the user has any.
            availableDefaultCarriers = UserManager.galranexUser?.preferences?.preferredCarriers?.map { it.carrierId } ?: arrayListOf()
        }

        // Uses the category's stored carriers, or carriers() when that list is empty. It keeps
        // those in the allowed ids, and falls back to all of them if none match.
        val categoryCarriers = if (availableDefaultCarriers.isNotEmpty()) {
            val carriers = if ( category.carriers.isNotEmpty() ) category.carriers else category.carriers()
            carriers.filter { availableDefaultCarriers.contains(it.id) }.ifEmpty { carriers }
        } else category.carriers()

        // Only the carrier ids are kept for the product.
        val availableCarriers = categoryCarriers.map { CarrierFromApi(it.id) }

        // a single carrier without delivery keeps the 200g weight
        var defaultWeight = ATTRIBUTE_200G_WEIGHT_ID
        // For example, two carriers, or one carrier with delivery true or null, clear the 200g
        // default.
        if (categoryCarriers.size != 1 || categoryCarriers.firstOrNull()?.delivery != false) defaultWeight = ""

        // A category default weight overrides the carrier-based choice.
        category.defaultWeight?.let { defaultWeight = it.id }

        // No weight chosen yet gives the 1kg id. For example, two carriers and no category default
        // give ATTRIBUTE_1KG_WEIGHT_ID.
        val weightId = defaultWeight.ifEmpty { ATTRIBUTE_1KG_WEIGHT_ID }

        return Pair(weightId, availableCarriers)
    }

    /**
     * Without an argument, progress maps the products handled to the 20 to 70 range. For example,
     * totalSync 3 of 6 eligible gives 0.5 × 50 = 25, so the bar shows 45.
     */
    private fun updateProgressbar(manualProgress: Int? = null) {
        if ( manualProgress != null ) {
            binding?.smbkImportationLoader?.setProgress(manualProgress, true)
        }
        else {
            // totalSync also counts non-eligible products, so the ratio can pass 1. The cap keeps
            // the bar at 70 at most.
            val percent: Double = (totalSync.toDouble() / nbKiabiProductsEligible.toDouble()).coerceAtMost(1.0) * 50.0
            binding?.smbkImportationLoader?.setProgress((20+percent.toInt()), true)
        }
    }

    /**
     * Sends the tracking event and calls callback(true) even while state is saved. Only the popup
     * and dismiss() wait for the dialog to be visible.
     */
    private fun finishImportationWithSuccess() {
        TrackerManager.trackEvent("smbk_sync_done", hashMapOf<String, Any>(
            "nb_galranex_products" to allProducts.size,
            "nb_smbk_products" to (kiabiProducts?.size ?: 0),
            "nb_smbk_added" to nbKiabiAdded,
            "nb_smbk_exist" to nbKiabiExist,
            "address_imported" to addressSuccess,
            "iban_imported" to ibanSuccess,
            "rating_imported" to ratingImported,
            "nb_family_member_imported" to nbFamilyImported,
            "phone_imported" to phoneImported), true)

        callback(true)
        if (totalSync > 0) {
            UserManager.userDataUpdated.postValue(true)
            UserManager.alreadySync = true
        }
        if (isAdded && !saveInstance ) {
            activity?.runOnUiThread {
                // Remote products not handled by sendNextProduct. For example, 10 products with 7
                // handled give 3.
                val nbKiabiNoMapped = (kiabiProducts?.size ?: 0) - totalSync
                NavigationManager.showKiabiSuccessPopup(totalSync, nbKiabiNoMapped, nbKiabiAdded, nbKiabiExist, addressSuccess, ibanSuccess, nbFamilyImported, ratingImported, activity as? GalranexActivity)
                NavigationManager.setForbideBack(false)
                dismiss()
            }
        }
    }

    /**
     * The run ends without calling callback, and nothing is shown while state is saved.
     */
    private fun finishImportationWithError() {
        if (isAdded && !saveInstance ) {
            activity?.runOnUiThread {
                NavigationManager.showKiabiFailedPopup(activity as? GalranexActivity)
                NavigationManager.setForbideBack(false)
                dismiss()
            }
        }
    }

    /**
     * Closes this dialog and, once the mandatory info dialog reports success, opens a new import
     * dialog with the same rating flag and callback, so the whole chain runs again.
     */
    private fun finishImportationWithMandatoryAddress() {
        if (isAdded && !saveInstance ) {
            activity?.runOnUiThread {
                val galranexActivity = activity as? GalranexActivity
                NavigationManager.showMandatoryInfoDialog(galranexActivity, success  = { success, _ ->
                    if ( success ) {
                        NavigationManager.showSmbkImportationDialog(galranexActivity, importRatingChecked, callback)
                    }
                })
                NavigationManager.setForbideBack(false)
                dismiss()
            }
        }
    }
}
