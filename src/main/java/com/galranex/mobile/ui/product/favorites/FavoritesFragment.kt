/*
 * Shows the users who favorited a product as a list, with actions to contact one of them or send
 * offers. onViewCreated hands the product to FavoritesViewModel, builds the list and buttons,
 * subscribes to the view model's data, then asks it for a placeholder list followed by the first
 * page. Each posted list is copied into FavoritesAdapter and fully redrawn. The product must be
 * set, normally through newInstance, before the view is created, because only then is it copied
 * into the view model and the adapter.
 */
package com.galranex.mobile.ui.product.favorites

import android.os.Bundle
import android.transition.Slide
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.databinding.FragmentFavoritesBinding
import com.galranex.mobile.managers.ChatManager
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.chat.Chat
import com.galranex.mobile.models.chat.Message
import com.galranex.mobile.models.marketplace.Product
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.utils.AndroidUtils
import com.galranex.mobile.utils.extensions.applyInsetsPadding
import com.quarelix.utils.extensions.imageWidth
import com.galranex.mobile.utils.extensions.nonNullObserve
import com.galranex.mobile.utils.extensions.setSafeOnClickListener

class FavoritesFragment : Fragment() {

    private val favoritesViewModel: FavoritesViewModel by viewModels()

    /**
     * Click handlers read this live, while the view model and adapter keep the value they received
     * in onViewCreated.
     */
    var product: Product? = null

    private lateinit var layoutManager: LinearLayoutManager
    private var favoritesAdapter: FavoritesAdapter? = null
    /**
     * Non-null only between onCreateView and onDestroyView; every access uses a safe call, so work
     * arriving after the view is gone does nothing.
     */
    private var binding: FragmentFavoritesBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentFavoritesBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activity?.window?.run {
            // This flag is needed for the statusBarColor set below to take effect.
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = ContextCompat.getColor(App.instance.applicationContext, R.color.colorGreen)
        }

        // Must come before loadData, which starts no request while the view model's product is
        // null.
        favoritesViewModel.product = this.product

        setupViews()
        manageEdgeToEdge()
        configActions()
        bindObservers()
        // Posts the users held so far plus a Loader item, so a loading row shows before the first
        // response arrives.
        favoritesViewModel.setupData(null)
        favoritesViewModel.loadData(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun manageEdgeToEdge() {
        binding?.header?.applyInsetsPadding(top = true)
        binding?.root?.applyInsetsPadding(bottom = true)
    }

    private fun setupViews() {
        binding?.title?.text = "Utilisateurs intéressés"
        setupRecyclerViews()
    }

    private fun setupRecyclerViews() {
        // When the fragment is not attached, the whole setup is skipped and layoutManager stays
        // uninitialized.
        activity?.let { context ->
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            favoritesAdapter = FavoritesAdapter(context).apply { product = this@FavoritesFragment.product }

            favoritesAdapter?.didClick = { user ->
                if (activity != null) {
                    TrackerManager.trackEvent("contact_seller_from_favorite", product?.trackingParameters())
                    if (UserManager.config?.activateChat == true) {
                        val chat = ChatManager.chats.value?.firstOrNull { it.toUserId == user.userId }
                        // Reuses an existing conversation with this user if ChatManager holds one;
                        // otherwise it builds a new Chat with a generated id, the current user's
                        // id (empty when there is none) and the favoriting user.
                        val chatGenerated = chat ?: Chat(AndroidUtils.generateUniqueId(), UserManager.user?.id ?: "", user.userId, "", "", true, arrayListOf<Message>(), user)
                        NavigationManager.chat = chatGenerated
                        activity?.let { NavigationManager.showConversation(it as GalranexActivity) }
                    } else {
                        // With chat turned off, the target's id, a 300-wide image and a name are
                        // handed over through NavigationManager fields before showChat reads them.
                        NavigationManager.idToChat = user.userId
                        NavigationManager.apply {
                            imageToChat = user.image?.imageWidth(300) ?: ""
                            nameToChat = user.nameNoIcon()
                            activity?.let { NavigationManager.showChat(it as GalranexActivity) }
                        }
                    }
                }
            }

            // Offer to a single user: passes that user and no list, unlike the group offer below.
            favoritesAdapter?.didClickOffer = { user ->
                NavigationManager.showOfferFromSeller(activity as? GalranexActivity, product, user, null)
            }

            binding?.recyclerView?.layoutManager = layoutManager
            binding?.recyclerView?.adapter = favoritesAdapter
        }
    }

    private fun configActions() {
        binding?.back?.setSafeOnClickListener {
            activity?.onBackPressed()
        }
        binding?.groupOffer?.setSafeOnClickListener {
            // users holds only the pages loaded so far, not necessarily every favoriting user.
            NavigationManager.showOfferFromSeller(activity as? GalranexActivity, product, null, favoritesViewModel.users)
            TrackerManager.trackEvent("group_offer", null)
        }
    }

    private fun bindObservers() {
        favoritesViewModel.data.nonNullObserve(viewLifecycleOwner) { data ->
            activity?.runOnUiThread {
                // The copy gives the adapter its own list, and notifyDataSetChanged redraws every
                // row.
                favoritesAdapter?.setData(ArrayList(data))
                favoritesAdapter?.notifyDataSetChanged()
            }
        }
    }

    companion object {
        fun newInstance(product: Product?, duration: Int) = FavoritesFragment().apply {
            this.product = product
            // The same bottom slide, lasting duration milliseconds, is used for entering and
            // leaving.
            val slide = Slide(Gravity.BOTTOM).apply { this.duration = duration.toLong() }
            enterTransition = slide
            exitTransition = slide
        }
    }
}
