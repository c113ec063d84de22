/*
 * Shows a full-screen picker for the values of one marketplace attribute, with single-select and
 * multi-select modes. The caller builds it through newInstance, which fills the public fields and
 * the slide transition. In onViewCreated those fields are copied into
 * MarketplaceSelectorsViewModel, and the viewModel then builds the list that the observer pushes
 * into MarketplaceSelectorsAdapter. In single mode a tap reports the value at once; in multiple
 * mode taps go to the viewModel and the done button reports its accumulated values through
 * didSelectAttribute.
 */
package com.galranex.mobile.ui.sell.selectors

import android.os.Bundle
import android.transition.Slide
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.databinding.FragmentMarketplaceAttributeListBinding
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.marketplace.Attribute
import com.galranex.mobile.ui.sell.selectors.recyclerview.MarketplaceSelectorsAdapter
import com.quarelix.utils.extensions.afterTextChanged
import com.galranex.mobile.utils.extensions.applyInsetsMargin
import com.galranex.mobile.utils.extensions.applyInsetsPadding
import com.galranex.mobile.utils.extensions.closeKeyboard
import com.galranex.mobile.utils.extensions.nonNullObserve
import com.galranex.mobile.utils.extensions.setSafeOnClickListener

class MarketplaceSelectorsFragment : Fragment() {
    /**
     * Set to null in onDestroyView, and every use goes through ?. so calls after the view is gone
     * do nothing.
     */
    private var binding : FragmentMarketplaceAttributeListBinding? = null
    private val viewModel : MarketplaceSelectorsViewModel by viewModels()
    private lateinit var layoutManager: LinearLayoutManager
    private var adapter : MarketplaceSelectorsAdapter? = null
    var attribute : Attribute? = null
    var multipleSelector = false
    var showOnlyExistingValues = false

    /**
     * Defaults to a no-op, so a fragment built without newInstance reports nothing.
     */
    var didSelectAttribute : ((values : ArrayList<String>)->Unit) = {  }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        this.binding = FragmentMarketplaceAttributeListBinding.inflate(inflater, container, false)

        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.multipleSelector = multipleSelector
        // The filter reaches the viewModel only when the attribute has no chosen values and the
        // flag is set: an empty value list with the flag true gives true, ["Red"] gives false, and
        // a null attribute gives false. The tracking event below still logs the raw flag.
        viewModel.showOnlyExistingValues = attribute?.value?.isEmpty() == true && showOnlyExistingValues

        this.setupViews()
        manageEdgeToEdge()
        this.configActions()
        this.bindObservers()
        // Runs after the adapter exists, the observers are bound and both flags are copied. The
        // viewModel therefore already knows the mode when it loads the attribute.
        this.viewModel.setupAttribute(attribute = attribute)

        TrackerManager.trackEvent("see_selector", object : HashMap<String, Any>() {
            init {
                put("show_only_existing_values",showOnlyExistingValues)
                put("abtest", UserManager.remoteConfig.getString("abtest_filters"))
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun manageEdgeToEdge() {
        binding?.header?.applyInsetsPadding(top = true)
        binding?.categoriesRecyclerView?.applyInsetsPadding(bottom = true)
        binding?.doneContainer?.applyInsetsMargin(bottom = true)
    }

    private fun setupViews() {
        attribute?.let {
            // Search appears only above 15 values, so exactly 15 hides it. With a null attribute
            // the visibility is left as the layout sets it.
            if (it.marketplaceAttribute.values.size > 15) {
                this.binding?.searchContainer?.visibility = View.VISIBLE
            } else {
                this.binding?.searchContainer?.visibility = View.GONE
            }
        }


        this.binding?.title?.text = attribute?.marketplaceAttribute?.title.orEmpty()

        this.binding?.search?.afterTextChanged {
            this.viewModel.search(it)
        }

        attribute?.let {
            // The reminder is hidden for an empty description or in multi-select mode; otherwise
            // it shows the description.
            if (it.marketplaceAttribute.description.isEmpty()
                || multipleSelector)
                this.binding?.attributeReminder?.isVisible = false
            else this.binding?.attributeReminder?.text = attribute?.marketplaceAttribute?.description.orEmpty()
        }

        if(multipleSelector) {
            this.binding?.doneContainer?.isVisible = true
            this.binding?.clear?.isVisible = true
        }

        this.setupRecyclerViews()
    }

    private fun setupRecyclerViews() {
        activity?.let {
            this.layoutManager = LinearLayoutManager(it, RecyclerView.VERTICAL, false)

            this.adapter = MarketplaceSelectorsAdapter(it)
            // Seeds the adapter's selection from the attribute's current values, or an empty list
            // when there are none.
            adapter?.selectedValues = attribute?.value ?: ArrayList()
            this.binding?.categoriesRecyclerView?.layoutManager = layoutManager
            this.binding?.categoriesRecyclerView?.adapter = adapter
            this.adapter?.didClick = { value ->
                activity?.let {
                    if (multipleSelector) {
                        viewModel.setupValue(value)
                    } else {
                        closeKeyboard()
                        // Strips the add-brand prefix and curly quotes, so `Ajouter la marque
                        // “Foo”` becomes `Foo`. A plain value such as `Foo` passes through
                        // unchanged.
                        val finalString = value.replace("Ajouter la marque ","").replace("“","").replace("”","")

                        // A new_brand event is sent only for rows carrying the add-brand text. The
                        // stripped name is reported either way.
                        if (value.contains("Ajouter la marque"))
                            TrackerManager.trackEvent("new_brand", object : HashMap<String, Any>() {
                                init {
                                    put("name", finalString)
                                }
                            })

                        this.didSelectAttribute(arrayListOf(finalString))
                    }
                }
            }
        }
    }

    private fun configActions() {
        this.binding?.back?.setSafeOnClickListener {
            activity?.onBackPressed()
            closeKeyboard()
        }

        binding?.doneButton?.setSafeOnClickListener {
            closeKeyboard()
            // Reads the values the viewModel accumulated through setupValue and clear. It falls
            // back to an empty list when the viewModel has no attribute.
            val values : ArrayList<String> = this.viewModel.attribute?.value ?: ArrayList()
            this.didSelectAttribute(values)
        }
        binding?.clear?.setSafeOnClickListener { viewModel.clear() }
    }

    private fun bindObservers() {
        // Bound to viewLifecycleOwner so updates stop with the view. Each emission replaces the
        // adapter's rows with a new list, attaches the viewModel's descriptions, and redraws
        // everything.
        this.viewModel.data.nonNullObserve(viewLifecycleOwner) { data ->
            activity?.runOnUiThread {
                this.adapter?.setData(ArrayList(data))
                this.adapter?.valuesDescription = this.viewModel.descriptions
                this.adapter?.notifyDataSetChanged()
            }
        }
    }

    companion object {
        /**
         * Settings go into plain fields, not an arguments bundle. They are read in onViewCreated,
         * so they must be set before the fragment is added. The one Slide transition, sliding
         * toward the end edge for duration milliseconds, serves both entering and leaving.
         */
        fun newInstance(
            attribute : Attribute?,
            didSelectAttribute : (values : ArrayList<String>) -> Unit,
            duration : Int,
            multipleSelector: Boolean = false,
            showOnlyExistingValues: Boolean = false
        ) : MarketplaceSelectorsFragment {
            val instance = MarketplaceSelectorsFragment()
            instance.attribute = attribute
            instance.didSelectAttribute = didSelectAttribute
            instance.multipleSelector = multipleSelector
            instance.showOnlyExistingValues = showOnlyExistingValues

            val transition = Slide(Gravity.END)
            transition.duration = duration.toLong()
            instance.enterTransition = transition
            instance.exitTransition = transition

            return instance
        }
    }
}
