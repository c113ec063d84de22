/*
 * Shows a slide-in dialog where the user names a marketplace search and turns its notifications on
 * or off, then either updates an existing saved search or creates a new one from a filter.
 * newInstance fills the arguments and the fields together, and the field getters fall back to the
 * arguments, so both modes still work after the dialog is recreated. onViewCreated prefills the
 * views and then wires the back and done buttons. When both a saved search and a filter are
 * present, the saved search wins, both in prefill and in saving. Each request answers through a
 * callback that moves to the UI thread, stops the button's loading state and, on success,
 * dismisses, notifies the caller and shows a message.
 */
package com.galranex.mobile.ui.marketplace.save

import android.transition.Slide
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.galranex.mobile.R
import com.galranex.mobile.databinding.DialogSaveSearchBinding
import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.managers.MessageManager
import com.galranex.mobile.models.marketplace.Filter
import com.galranex.mobile.models.marketplace.SavedSearch
import com.galranex.mobile.services.responses.galranex.SearchRequest
import com.galranex.mobile.utils.extensions.closeKeyboard
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.google.gson.Gson

class SaveSearchDialogFragment : DialogFragment()  {

    private var binding: DialogSaveSearchBinding? = null
    /**
     * newInstance keeps the saved search (as JSON, without its products) and the filter's search
     * request in the arguments, so a dialog the system recreates reads the saved search back and
     * rebuilds the filter from its request, as a saved search's filter is built.
     */
    private var savedSearch: SavedSearch? = null
        get() = field ?: arguments?.getString("savedSearch")?.let { Gson().fromJson(it, SavedSearch::class.java) }?.also { field = it }
    var filter: Filter? = null
        get() = field ?: arguments?.getString("searchRequest")?.let {
            // The filter is rebuilt only when the field is empty, and then cached; proOnly is kept
            // as its own argument and set on the rebuilt filter.
            MarketplaceManager.filterFromSearchRequest(Gson().fromJson(it, SearchRequest::class.java)).apply { proOnly = requireArguments().getBoolean("proOnly") }
        }?.also { field = it }
    /**
     * Defaults to a no-op so the done handlers can call it without a null check. It can't go in a
     * Bundle: a recreated dialog saves without telling its caller.
     */
    private var didSaveSearch: () -> Unit = {  }

    companion object {
        /**
         * [savedSearch] If we are editing an existing savedSearch
         */
        fun newInstance(
            didSaveSearch: () -> Unit,
            savedSearch: SavedSearch?,
            filter: Filter?,
            duration: Int,
        ): SaveSearchDialogFragment {
            val argTemp = SaveSearchDialogFragment()
            argTemp.arguments = bundleOf(
                "savedSearch" to savedSearch?.let { Gson().toJson(it.copy(products = null)) },
                "searchRequest" to filter?.let { Gson().toJson(it.searchRequestFromFilter()) },
                "proOnly" to (filter?.proOnly == true)
            )
            argTemp.didSaveSearch = didSaveSearch
            // Setting the fields directly lets this first instance use the given objects as they
            // are; the JSON getters run only once a recreated dialog starts with empty fields.
            argTemp.savedSearch = savedSearch
            argTemp.filter = filter

            // One Slide from the end edge serves as both the enter and the exit transition, with a
            // duration in milliseconds, so 300 slides in over 300 ms.
            val slide = Slide(Gravity.END).apply {
                this.duration = duration.toLong()
            }
            argTemp.enterTransition = slide
            argTemp.exitTransition = slide
            return argTemp
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without attaching, because the fragment manager adds the returned root itself.
        binding = DialogSaveSearchBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        configActions()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared here so a request that finishes after the view is gone reaches only null
        // bindings and touches no views.
        binding = null
    }

    private fun setupViews() {
        // In edit mode the description is hidden, the name and switch come from the saved search,
        // and the return stops the filter branch from overwriting them.
        savedSearch?.let {  savedSearch ->
            binding?.description?.visibility = View.GONE
            binding?.name?.setText(savedSearch.name)
            // A null flag reads as off.
            binding?.notifSwitch?.isChecked = savedSearch.isNotificationActivated == true
            binding?.title?.setText(getString(R.string.save_search_edit))
            return
        }

        filter?.let { filter ->
            binding?.name?.setText(filter.saveSearchDescription())
            return
        }

    }

    private fun configActions() {
        binding?.back?.setSafeOnClickListener {
            closeKeyboard()
            dismiss()
        }

        binding?.doneButton?.setSafeOnClickListener {
            // Only a zero-length name is refused; a name made only of spaces is accepted.
            if (binding?.name?.text.toString().isEmpty()) {
                activity?.let {
                    MessageManager.displayShortMessage(
                        text = getString(R.string.save_search_need_name),
                        unique = false,
                        context = it
                    )
                }
                return@setSafeOnClickListener
            }

            // Loading starts before the request, and each callback path removes it, whether the
            // call succeeds or fails.
            binding?.doneButton?.startLoading()
            closeKeyboard()

            savedSearch?.let { savedSearch ->
                savedSearch.name = binding?.name?.text.toString()
                savedSearch.isNotificationActivated = binding?.notifSwitch?.isChecked == true
                MarketplaceManager.updateSearch(
                    search = savedSearch,
                    showLoader = false
                ) { success ->
                    activity?.runOnUiThread {
                        binding?.doneButton?.removeLoading()
                        // A failed update keeps the dialog open, with the generic error.
                        if (!success) {
                            MessageManager.displayShortMessage(text = getString(R.string.generic_error), unique = false, context = activity)
                            return@runOnUiThread
                        }
                        // On success the dialog dismisses first, then calls the caller's callback,
                        // then shows the confirmation through the activity.
                        dismiss()
                        didSaveSearch()
                        activity?.let {
                            MessageManager.displayShortMessage(
                                text = getString(R.string.save_search_updated),
                                unique = false,
                                context = it
                            )
                        }
                    }
                }
                return@setSafeOnClickListener
            }

            filter?.let { filter ->
                val trackingParameters = filter.trackingParameters() as MutableMap<String, Any?>
                trackingParameters["name"] = binding?.name?.text.toString()
                // A new search sends the filter's request, with pro-only and the switch state
                // passed as separate values.
                MarketplaceManager.saveSearch(
                    name = binding?.name?.text.toString(),
                    request = filter.searchRequestFromFilter(),
                    isProOnly = filter.proOnly,
                    isActive = binding?.notifSwitch?.isChecked == true,
                    listener = { success ->
                        activity?.runOnUiThread {
                            binding?.doneButton?.removeLoading()
                            // A failed save keeps the dialog open, with the generic error.
                            if (!success) {
                                MessageManager.displayShortMessage(text = getString(R.string.generic_error), unique = false, context = activity)
                                return@runOnUiThread
                            }
                            // Same success order as the update path, but with the created message.
                            dismiss()
                            didSaveSearch()
                            activity?.let {
                                MessageManager.displayShortMessage(
                                    text = getString(R.string.save_search_created),
                                    unique = false,
                                    context = it
                                )
                            }
                        }
                    }
                )
            }
        }
    }
}
