/*
 * Shows the values of one marketplace attribute as a list, lets the user pick one or several, and
 * hands the picked strings back through the didSelectAttribute callback. The companion factory
 * sets the attribute, the callback, the mode flags and a slide transition before the fragment is
 * shown. onViewCreated then builds the view model, copies the flags into it, wires views, buttons
 * and observers, and only then feeds it the attribute. In single-select mode a row click returns
 * at once. In multi-select mode clicks go to the view model, and the done button returns the view
 * model's current value list.
 */
package com.galranex.mobile.ui.sell.categories

import android.os.Bundle
import android.transition.Slide
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.galranex.mobile.R
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.marketplace.Attribute
import com.galranex.mobile.ui.channels.recyclerview.MarketplaceSelectorsAdapter
import com.galranex.mobile.utils.extensions.closeKeyboard
import com.galranex.mobile.utils.extensions.nonNullObserve
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.galranex.mobile.utils.widgets.GalranexButton
import com.galranex.mobile.utils.widgets.EditFontText
import com.galranex.mobile.utils.widgets.FontText
import com.quarelix.utils.extensions.afterTextChanged

class MarketplaceSelectorsFragment : Fragment() {
    private var adapter: MarketplaceSelectorsAdapter? = null
    private lateinit var viewModel: MarketplaceSelectorsViewModel
    private lateinit var layoutManager: androidx.recyclerview.widget.LinearLayoutManager
    /**
     * These properties are read in onViewCreated and setupViews, so the caller must set them
     * before the view is created, as newInstance does.
     */
    var attribute: Attribute? = null
    var multipleSelector = false
    var showOnlyExistingValues = false
    var didSelectAttribute: (ArrayList<String>) -> Unit = {}

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_marketplace_attribute_list, container, false)

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel = ViewModelProviders.of(this).get(MarketplaceSelectorsViewModel::class.java)
        viewModel.multipleSelector = multipleSelector
        // Filtering is on only when the caller asked for it and the attribute's value list exists
        // and is empty. With value [] and the flag true this gives true. With value ["x"], or a
        // null attribute, it gives false.
        viewModel.showOnlyExistingValues = (attribute?.value?.isEmpty() == true && showOnlyExistingValues)
        setupViews()
        configActions()
        bindObservers()
        // This comes last so the observer and adapter already exist when the view model first
        // publishes data.
        viewModel.setupAttribute(attribute)

        // The event records the caller's flag as passed, not the narrowed value given to the view
        // model.
        TrackerManager.trackEvent("see_selector", object: HashMap<String, Any>(){
            init {
                put("show_only_existing_values", showOnlyExistingValues)
                put("abtest", UserManager.remoteConfig.getString("abtest_filters"))
            }
        })
    }

    private fun setupViews() {
        attribute?.let {
            // The search box appears only above 15 values, so 16 values show it and 15 hide it.
            // With a null attribute its layout visibility is left unchanged.
            if (it.marketplaceAttribute.values.size > 15) {
                requireView().findViewById<RelativeLayout>(R.id.search_container)?.visibility = View.VISIBLE
            } else {
                requireView().findViewById<RelativeLayout>(R.id.search_container)?.visibility = View.GONE
            }
        }
        requireView().findViewById<FontText>(R.id.title)?.text = attribute?.marketplaceAttribute?.title
                ?: ""

        requireView().findViewById<EditFontText>(R.id.search)?.afterTextChanged { search ->
            viewModel.search(search)
        }

        attribute?.let {
            // The reminder text shows only in single-select mode with a non-empty description.
            // Otherwise the view is hidden.
            if (it.marketplaceAttribute.description.isNotEmpty() && !multipleSelector) {
                requireView().findViewById<FontText>(R.id.attribute_reminder)?.text = attribute?.marketplaceAttribute?.description
                        ?: ""
            } else {
                requireView().findViewById<FontText>(R.id.attribute_reminder)?.visibility = View.GONE
            }
        }

        attribute?.let {
            if (it.marketplaceAttribute.valuesDescription.isEmpty()) {
                requireView().findViewById<FontText>(R.id.tv_attributeValueDescription)?.visibility = View.GONE
            } else {
                requireView().findViewById<FontText>(R.id.tv_attributeValueDescription)?.visibility = View.VISIBLE
            }
        }

        attribute?.let {
            if (it.marketplaceAttribute.valuesDescription.isEmpty()) {
                requireView().findViewById<FontText>(R.id.tv_attributeValueDescription)?.gravity = Gravity.CENTER_HORIZONTAL
            } else {
                requireView().findViewById<FontText>(R.id.tv_attributeValueDescription)?.gravity = Gravity.AXIS_PULL_AFTER
            }
        }

        if (multipleSelector) {
            requireView().findViewById<RelativeLayout>(R.id.done_container)?.visibility = View.VISIBLE
            requireView().findViewById<FontText>(R.id.clear)?.visibility = View.VISIBLE
        }

        setupRecyclerViews()
    }

    private fun setupRecyclerViews() {
        // When the fragment is detached this returns before creating the adapter, so later adapter
        // calls become no-ops through the null-safe access.
        val activity = activity ?: return

        layoutManager = androidx.recyclerview.widget.LinearLayoutManager(activity, androidx.recyclerview.widget.LinearLayoutManager.VERTICAL, false)

        adapter = MarketplaceSelectorsAdapter(activity)
        // Values already chosen on the attribute are passed in as the adapter's starting
        // selection.
        adapter?.selectedValues = attribute?.value ?: arrayListOf()
        requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.categories_recyclerView)?.setLayoutManager(layoutManager)
        requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.categories_recyclerView)?.setAdapter(adapter)

        adapter?.didClick = {
            if (this@MarketplaceSelectorsFragment.activity != null) {
                if (!multipleSelector) {
                    closeKeyboard()

                    // The add-brand prefix and curly quotes are stripped so only the bare name is
                    // returned. For example, Ajouter la marque “Foo” becomes Foo.
                    val attribute = it.replace("Ajouter la marque ", "")
                            .replace("“", "")
                            .replace("”", "")

                    // The untouched click text is tested here, so the new_brand event fires only
                    // for the add-brand row.
                    if (it.contains("Ajouter la marque")) {
                        TrackerManager.trackEvent("new_brand", object : HashMap<String, Any>() {
                            init {
                                put("name", attribute)
                            }
                        })

                    }

                    didSelectAttribute(arrayListOf(attribute))
                } else {
                    // In multi-select mode nothing is returned here; the view model records the
                    // value and the done button delivers the list.
                    viewModel.setupValue(it)
                }
            }
        }
    }

    private fun configActions() {
        // Going back calls no callback, so the caller receives no selection.
        requireView().findViewById<ImageView>(R.id.back)?.setSafeOnClickListener {
            activity?.onBackPressed()
            closeKeyboard()
        }

        requireView().findViewById<GalranexButton>(R.id.done_button)?.setSafeOnClickListener {
            closeKeyboard()
            // An empty list is returned when the view model has no attribute or value, so the
            // callback never gets null.
            didSelectAttribute((viewModel.attribute?.value ?: arrayListOf()))
        }

        requireView().findViewById<FontText>(R.id.clear)?.setSafeOnClickListener {
            viewModel.clear()
        }
    }

    private fun bindObservers() {
        // The observer is tied to the view's lifecycle and posts its work to the UI thread. The
        // list is copied into a new ArrayList, and the descriptions are set before
        // notifyDataSetChanged so rebound rows see both.
        viewModel.data.nonNullObserve(viewLifecycleOwner, {
            activity?.runOnUiThread {
                adapter?.setData(ArrayList(it))
                adapter?.valuesDescription = viewModel.descriptions
                adapter?.notifyDataSetChanged()
            }
        })
    }

    companion object {
        fun newInstance(attribute: Attribute?,
                        didSelectAttribute: (ArrayList<String>) -> Unit,
                        duration: Int, multipleSelector: Boolean = false, showOnlyExistingValues: Boolean = false): MarketplaceSelectorsFragment {
            val fragment = MarketplaceSelectorsFragment()
            fragment.attribute = attribute
            fragment.didSelectAttribute = didSelectAttribute
            fragment.multipleSelector = multipleSelector
            fragment.showOnlyExistingValues = showOnlyExistingValues

            // One Slide from the end edge serves as both the enter and exit transition, and its
            // duration is the caller's value in milliseconds.
            val slide = Slide(Gravity.END)
            slide.duration = duration.toLong()

            fragment.enterTransition = slide
            fragment.exitTransition = slide

            return fragment
        }
    }
}
