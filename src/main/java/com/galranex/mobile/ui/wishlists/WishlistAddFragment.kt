/*
 * Shows a sliding-up panel where the user picks one wishlist and adds a product to it. newInstance
 * sets the product, the completion callback and the slide transitions, and onViewCreated then
 * builds the list, the buttons and the observers. The view model's data fills the adapter, and
 * scrolling asks it for further pages. The done button adds the product through WishlistsManager,
 * and the callback asks the view model whether a push dialog is due. Its events then show an
 * in-app consent dialog, request system notifications or close, and closing runs didAdd before
 * going back.
 */
package com.galranex.mobile.ui.wishlists

import android.os.Bundle
import android.transition.Slide
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.databinding.FragmentWishlistPickerBinding
import com.galranex.mobile.managers.MessageManager
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.SharedPrefsManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.managers.WishlistsManager
import com.galranex.mobile.models.marketplace.Product
import com.galranex.mobile.models.marketplace.Wishlist
import com.galranex.mobile.presentation.wishlist.WishlistUiEvent
import com.galranex.mobile.presentation.wishlist.WishlistsViewModel
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.ui.GenericDialogFragment
import com.galranex.mobile.ui.wishlists.recyclerview.WishlistsAdapter
import com.galranex.mobile.utils.AndroidUtils
import com.galranex.mobile.utils.extensions.nonNullObserve
import com.galranex.mobile.utils.extensions.applyInsetsMargin
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.galranex.mobile.utils.widgets.EndlessRecyclerViewScrollListener
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import java.util.Date
import org.koin.androidx.viewmodel.ext.android.viewModel

class WishlistAddFragment : Fragment() {

    private lateinit var layoutManager: LinearLayoutManager

    private var scrollListener: EndlessRecyclerViewScrollListener? = null

    private var adapter: WishlistsAdapter? = null

    /**
     * The current choice, kept in step with adapter.selectedWishlist on click, on create and on
     * the first data load; the done button refuses to proceed while it is null.
     */
    var selectedWishlist: Wishlist? = null

    /**
     * Non-null only between onCreateView and onDestroyView, so every use goes through a null-safe
     * call.
     */
    private var binding: FragmentWishlistPickerBinding? = null

    /**
     * Called by closeDialog just before the back press, on the Close event, after a system
     * notification request, or when the consent dialog is dismissed.
     */
    var didAdd: () -> Unit = {}

    var product: Product? = null

    companion object {
        private const val REQUEST_NOTIFICATION_PERMISSION = 123

        /**
         * One Slide from the bottom serves as both enter and exit transition, and duration is in
         * milliseconds; for example 300 gives slide.duration = 300L.
         */
        fun newInstance(product: Product, didAdd: () -> Unit = {}, duration: Int): WishlistAddFragment {
            val wishlistPickerFragment = WishlistAddFragment()
            wishlistPickerFragment.didAdd = didAdd
            wishlistPickerFragment.product = product

            val slide = Slide(Gravity.BOTTOM)
            slide.duration = duration.toLong()

            wishlistPickerFragment.enterTransition = slide
            wishlistPickerFragment.exitTransition = slide
            return wishlistPickerFragment
        }
    }

    private val viewModel by viewModel<WishlistsViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentWishlistPickerBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // setupViews must run before bindObservers, because the data observer writes into the
        // adapter that setupViews creates, and LiveData delivers its current value as soon as
        // observing starts.
        setupViews()
        manageEdgeToEdge()

        configActions()
        bindObservers()
        TrackerManager.trackEvent("see_wishlists_picker", null)
    }

    private fun manageEdgeToEdge() {

        binding?.doneButton?.applyInsetsMargin(bottom = true, defaultMarginPx = resources.getDimensionPixelSize(R.dimen.small_margin))

    }

    private fun setupViews() {
        if (!isAdded) return

        setupRecyclerViews()

        // Collapsing the panel is treated as a dismissal, the same as pressing back.
        binding?.slidingUpPanelLayout?.addPanelSlideListener(object : SlidingUpPanelLayout.PanelSlideListener {
            override fun onPanelSlide(panel: View, slideOffset: Float) {}
            override fun onPanelStateChanged(panel: View?, previousState: SlidingUpPanelLayout.PanelState?, newState: SlidingUpPanelLayout.PanelState?) {
                if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    activity?.onBackPressed()
                }
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun setupRecyclerViews() {
        // If there is no activity, nothing here runs, and layoutManager stays uninitialised;
        // initScrollListener is called inside this block because it reads that lateinit field.
        activity?.let { context ->
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

            adapter = WishlistsAdapter(context).apply {
                showRadio = true
            }

            binding?.recyclerView?.layoutManager = layoutManager
            binding?.recyclerView?.adapter = adapter

            // Both copies of the selection are updated, then the whole list is redrawn so that
            // only the clicked row shows its radio as checked.
            adapter?.didClick = { wishlist ->
                adapter?.selectedWishlist = wishlist
                selectedWishlist = wishlist

                if (isAdded) {
                    activity?.runOnUiThread {
                        adapter?.notifyDataSetChanged()
                    }
                }
            }

            // A wishlist created from the adapter becomes the selection straight away.
            adapter?.didCreate = {
                selectedWishlist = it
                adapter?.selectedWishlist = it
                if (isAdded) {
                    activity?.runOnUiThread {
                        adapter?.notifyDataSetChanged()
                    }
                }
            }
            initScrollListener()
        }
    }

    private fun initScrollListener() {
        scrollListener = object : EndlessRecyclerViewScrollListener(layoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                // loadNext is false while data is null or empty, so the first request starts from
                // the beginning, and later requests fetch the next page.
                viewModel.loadData(loadNext = !viewModel.data.value.isNullOrEmpty())
            }
        }
        // The listener is non-null here, because it is assigned on the previous statement.
        binding?.recyclerView?.addOnScrollListener(scrollListener!!)
    }

    private fun configActions() {
        binding?.back?.setSafeOnClickListener {
            activity?.onBackPressed()
        }

        binding?.backgroundLayout?.setSafeOnClickListener {
            activity?.onBackPressed()
        }

        binding?.doneButton?.setSafeOnClickListener {
            if (selectedWishlist == null) {
                MessageManager.displayLongMessage("Vous devez sélectionner une liste.", false, App.instance.applicationContext)
            } else {
                // The loading state stays until closeDialog calls removeLoading.
                binding?.doneButton?.startLoading()
                addToWishlist()
            }
        }
    }

    private fun bindObservers() {
        viewModel.event.observe(viewLifecycleOwner) {
            handleUiEvent(it)
        }

        // Observed with the view as owner, so each recreated view has a single observer; the
        // null-safe binding and adapter calls are kept.
        viewModel.data.nonNullObserve(viewLifecycleOwner) { data ->
            activity?.runOnUiThread {
                // The adapter gets its own ArrayList copy of the emitted list.
                adapter?.data = ArrayList(data)

                // Preselect the default wishlist when nothing is selected yet
                if (selectedWishlist == null) {
                    // The default is taken from WishlistsManager.wishlists, not from the emitted
                    // data. If no entry has default == true, the selection stays null and the user
                    // must pick one.
                    val wishlist: Wishlist? = WishlistsManager.wishlists.value?.firstOrNull { it.default == true }

                    selectedWishlist = wishlist
                    adapter?.selectedWishlist = wishlist
                }

                // With more than five rows, the list height is fixed at 450dp converted to pixels;
                // for example, six rows give 450dp. With five or fewer rows, the layout height is
                // left as it is, and it is never shrunk back after being fixed.
                if (data.size > 5) {
                    context?.let {
                        val layoutParams = binding?.recyclerView?.layoutParams
                        layoutParams?.height = AndroidUtils.convertDpToPixel(450f, it).toInt()
                        binding?.recyclerView?.layoutParams = layoutParams
                    }
                }

                adapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * An exhaustive when over the three event types, written as an expression.
     */
    internal fun handleUiEvent(event: WishlistUiEvent) = when (event) {
        is WishlistUiEvent.DisplayGalranexPushDialog -> showWishlistConsentDialog()
        is WishlistUiEvent.DisplaySystemPushDialog -> requestSystemNotifications()
        is WishlistUiEvent.Close -> closeDialog()
    }

    /**
     * Order matters: the button stops loading, the caller is notified through didAdd, and then the
     * fragment is popped.
     */
    private fun closeDialog() {
        binding?.doneButton?.removeLoading()

        didAdd()
        activity?.onBackPressed()
    }

    private fun addToWishlist() {
        // Does nothing unless both a wishlist and a product are set.
        selectedWishlist?.let { selectedWishlist ->
            product?.let { product ->
                WishlistsManager.addProductToWishlist(selectedWishlist, product, callback = {
                    if (isAdded) {
                        activity?.runOnUiThread {
                            // Stores the current time as the opt-in popup date, then asks the view
                            // model whether to emit a push dialog event.
                            SharedPrefsManager.setPopupFavoriteOptinDate(Date())
                            viewModel.checkPushDialogDisplay(true, true)
                        }
                    }
                })
            }
        }
    }

    private fun showWishlistConsentDialog() {
        activity?.let {
            // The first event records that the consent popup was shown; the two button handlers
            // below record the same fields plus the button pressed.
            TrackerManager.trackEvent(
                "pop_up_clicked",
                hashMapOf(
                    Pair("user_id", UserManager.user?.id ?: ""),
                    Pair("feature", "opt-in"),
                    Pair("section", "add_to_favorites"),
                    Pair("pop_up", "app opt-in")
                )
            )


            NavigationManager.showGenericDialog(
                it as GalranexActivity,
                GenericDialogFragment.Companion.DialogColor.WHITE,
                null,
                null,
                getString(R.string.notification_consent_chip),
                GenericDialogFragment.Companion.ChipColor.LILY,
                getString(R.string.wishlist_consent_title),
                getString(R.string.wishlist_consent_description),
                emptyList(),
                getString(R.string.notification_consent_accept),
                {
                    TrackerManager.trackEvent(
                        "pop_up_clicked",
                        hashMapOf(
                            Pair("user_id", UserManager.user?.id ?: ""),
                            Pair("feature", "opt-in"),
                            Pair("section", "add_to_favorites"),
                            Pair("pop_up", "app opt-in"),
                            Pair("button", "enable notifications")
                        )
                    )
                    // After enabling the in-app push settings, the check is run again with
                    // different flags, which may lead to the system notification request and then
                    // to closing.
                    viewModel.enableGalranexPushSettings()
                    viewModel.checkPushDialogDisplay(false, true)
                },
                getString(R.string.notification_consent_dismiss),
                {
                    TrackerManager.trackEvent(
                        "pop_up_clicked",
                        hashMapOf(
                            Pair("user_id", UserManager.user?.id ?: ""),
                            Pair("feature", "opt-in"),
                            Pair("section", "add_to_favorites"),
                            Pair("pop_up", "app opt-in"),
                            Pair("button", "not yet")
                        )
                    )
                    // Dismissing the dialog closes the picker without changing the push settings.
                    closeDialog()
                },
                false
            )
        }
    }

    private fun requestSystemNotifications() {
        context?.let { context ->
            NavigationManager.requestSystemNotifications(context, REQUEST_NOTIFICATION_PERMISSION)
            // The picker closes right after the request is made, without waiting for the
            // permission result.
            closeDialog()
        }
    }
}
