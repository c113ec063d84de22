/*
 * Lets the user share one of their marketplace products as a post. On view creation it sets up a
 * CreatePostViewModel in SHARE mode, fills the header with the current user's name and avatar,
 * builds a horizontal product carousel with endless paging, and starts loading products. The view
 * model's data LiveData fills the adapter and switches the title and placeholder. Product taps set
 * the view model's selection, and the done button sends the typed text through the view model,
 * showing a confirmation only when the send succeeds.
 */
package com.galranex.mobile.ui.createpost

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.managers.MessageManager
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.utils.extensions.closeKeyboard
import com.galranex.mobile.utils.extensions.nonNullObserve
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.galranex.mobile.utils.widgets.EndlessRecyclerViewScrollListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import kotlinx.android.synthetic.main.fragment_create_share_post.*
import kotlinx.android.synthetic.main.fragment_create_share_post.view.*

class CreateSharePostFragment : Fragment() {
    companion object {
        fun newInstance(): CreateSharePostFragment = CreateSharePostFragment()
    }

    // Assigned in onViewCreated; reading it earlier throws because it is lateinit.
    lateinit var viewModel: CreatePostViewModel

    // Nullable because it is only built when the fragment has an activity, so every use goes
    // through a safe call.
    private var adapter: ProductSelectorAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_create_share_post, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to this fragment, so the same instance is returned while this fragment's
        // ViewModelStore lives.
        viewModel = ViewModelProviders.of(this).get(CreatePostViewModel::class.java)
        // These fields are set before any call to loadData or send, so both see the share
        // configuration.
        viewModel.editedActivity = NavigationManager.editedActivity
        viewModel.type = CreateMode.SHARE
        viewModel.eventMode = false

        // setupViews runs first so the adapter exists before the observers push data into it and
        // before loading starts.
        setupViews()
        setupActions()
        bindObservers()
        viewModel.loadData()
    }

    private fun setupViews() {
        setupActor()
        setupRecyclerViews()
    }

    // Assigned only inside setupRecyclerViews; initScrollListener reads it, which is why it is
    // called after this assignment.
    private lateinit var layoutManager: LinearLayoutManager

    private fun setupRecyclerViews() {
        this.activity?.let { activity ->
            layoutManager = LinearLayoutManager(activity)
            // Horizontal so the products scroll as a single-row carousel.
            layoutManager.orientation = RecyclerView.HORIZONTAL
            adapter = ProductSelectorAdapter(activity).also { adapter ->
                adapter.caroussel = true
            }
            requireView().recyclerView.layoutManager = layoutManager
            requireView().recyclerView.adapter = adapter
            // Tapping the selected product clears the selection, otherwise it becomes the only selection
            adapter?.didClick = {
                if (viewModel.selectedProducts.firstOrNull()?.id == it.id) {
                    // A new list is assigned instead of clearing the old one, and the adapter is
                    // then handed the same reference.
                    viewModel.selectedProducts = ArrayList()
                } else {
                    viewModel.selectedProducts = ArrayList(listOf(it))
                }
                adapter?.selectedProducts = viewModel.selectedProducts
                adapter?.notifyDataSetChanged()
            }
            initScrollListener()
        }
    }

    // Held in a field; it is created and attached once per view setup.
    private var scrollListener: EndlessRecyclerViewScrollListener? = null

    private fun initScrollListener() {
        scrollListener = object : EndlessRecyclerViewScrollListener(layoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                // Paging asks for more only when at least one item is already loaded. With an
                // empty list no further request is made, so an empty first page never triggers
                // more loads.
                if (viewModel.data.value != null && viewModel.data.value!!.isNotEmpty()) {
                    viewModel.loadData(true)
                }
            }
        }
        // Adds the scroll listener to RecyclerView
        requireView().recyclerView.addOnScrollListener(scrollListener as EndlessRecyclerViewScrollListener)
    }

    private fun setupActor() {
        // Falls back to an empty label when there is no stream user. Without an avatar URL no
        // image is requested, and the view keeps its layout default.
        name.text = UserManager.streamUser?.name()
        viewModel.creator()?.userData?.avatarURL?.let { url ->
            Glide.with(this)
                .load(url)
                .apply(
                    RequestOptions()
                        .placeholder(com.galranex.mobile.R.drawable.placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .dontAnimate()
                )
                .into(profile_image)
        }

    }

    private fun setupActions() {
        done_button.setSafeOnClickListener {
            // Blocks sending only when the product list is loaded and empty. A null value, meaning
            // not loaded yet, falls through to the send.
            if (MarketplaceManager.myProducts.value != null && MarketplaceManager.myProducts.value!!.isEmpty()) {
                MessageManager.displayLongMessage("Vous devez au moins avoir une annonce en ligne sur Galranex", false, App.instance.applicationContext)
            } else {
                this.closeKeyboard()
                // The loading state is cleared in the callback, on the UI thread, because the
                // result may arrive on another thread. If the fragment has no activity by then,
                // nothing in the callback runs.
                done_button.startLoading()
                // The confirmation appears only for a post that was sent; on failure the screen
                // stays, with its text, so the post can be sent again.
                viewModel.send(post_field.text.toString(), "") { result ->
                    activity?.runOnUiThread {
                        done_button.removeLoading()
                        // Haptic feedback fires on both success and failure.
                        done_button.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK)
                        if (result) activity?.runOnUiThread {
                            // Pressing Ok leaves the screen through the activity's back handling.
                            AlertDialog.Builder(activity as Context)
                                .setMessage("Votre post a bien été partagé avec la communauté !\nVous pouvez le retrouver sur votre profil.")
                                .setPositiveButton("Ok") { _, _ ->
                                    activity?.onBackPressed()
                                }
                                .show()
                        }
                    }
                }
            }
        }
    }

    private fun bindObservers() {
        // Bound to the view lifecycle, so the observer is removed when the view is destroyed. The
        // list is copied before it is handed to the adapter.
        viewModel.data.nonNullObserve(viewLifecycleOwner) {
            adapter?.setData(ArrayList(it))
            adapter?.notifyDataSetChanged()
            // The empty-state placeholder appears only when this page is empty and the user's
            // products are known to be empty. If myProducts is still null, the selection title
            // shows even when the list is empty.
            if (it.isEmpty() && (MarketplaceManager.myProducts.value != null && MarketplaceManager.myProducts.value!!.isEmpty())) {
                title_home_channel.text = "Créez une première annonce pour la partager à la communauté"
                placeholder_post.visibility = View.VISIBLE
            } else {
                title_home_channel.text = "Sélectionnez une annonce à partager"
                placeholder_post.visibility = View.GONE
            }
        }
    }

}
