/*
 * The screen reads the offer from the fragment arguments, and isSeller decides which side the
 * current user is on. setupViews fills the prices and status and shows only the buttons allowed
 * for that role and status. setupActions wires those buttons: most call update, which sends the
 * new status, then on success changes the offer's status, reloads the offers list and redraws. The
 * counter dialog and the chat button open other screens.
 */
package com.galranex.mobile.ui.offer

import android.os.Bundle
import android.transition.Slide
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.galranex.mobile.R
import com.galranex.mobile.databinding.FragmentOfferDetailsBinding
import com.galranex.mobile.enums.OfferStatus
import com.galranex.mobile.managers.ChatManager
import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.chat.Chat
import com.galranex.mobile.models.marketplace.Offer
import com.galranex.mobile.utils.AndroidUtils
import com.galranex.mobile.utils.extensions.setSafeOnClickListener

/**
 * One price offer, seen by its buyer or its seller, with the answers the current status allows:
 * the seller accepts, refuses or counters; the buyer cancels, accepts a counter-offer or pays.
 */
class OfferDetailsFragment : Fragment() {

    /**
     * The binding is null outside the view's lifetime; setupViews and setupActions return early
     * then.
     */
    private var binding: FragmentOfferDetailsBinding? = null
    /** Kept in the arguments by newInstance, so a fragment recreated by the system still has it. */
    val offer: Offer? get() = arguments?.getSerializable("offer") as? Offer

    companion object {
        /**
         * A null offer is allowed: setupViews, update and the chat button then do nothing.
         */
        fun newInstance(offer: Offer?, duration: Int) = OfferDetailsFragment().apply {
            arguments = bundleOf("offer" to offer)
            val slide = Slide(Gravity.END).apply { this.duration = duration.toLong() }
            enterTransition = slide
            exitTransition = slide
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentOfferDetailsBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        setupActions()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * The user counts as the seller when the seller's userId equals the current user's id, which
     * also holds when both are null.
     */
    private fun isSeller() = offer?.seller?.userId == UserManager.user?.id

    private fun setupViews() {
        val offer = offer ?: return
        val binding = binding ?: return
        // The other party is the buyer when the user is the seller, and the seller otherwise.
        val other = if (isSeller()) offer.buyer else offer.seller
        binding.sellerName.text = other?.name()
        binding.sellerLocalization.text = other?.city ?: ""
        Glide.with(this).load(other?.image ?: "").into(binding.profileImage)

        binding.nbProducts.text = (offer.products?.size ?: 0).toString()
        // Missing prices count as 0; the format uses the device locale, so its decimal separator
        // can differ.
        binding.productPrice.text = String.format("%.2f €", offer.itemsPrice ?: 0f)
        // The requested price is itemsPrice minus discountAmount: 50 and 12 give "38.00 €".
        binding.requestedPrice.text = String.format("%.2f €", (offer.itemsPrice ?: 0f) - (offer.discountAmount ?: 0f))
        binding.feesPrice.text = String.format("%.2f €", offer.feesPrice ?: 0f)
        // The buyer pays the fees; the seller's total leaves them out.
        binding.knowFees.isVisible = !isSeller()
        binding.totalPrice.text = String.format("%.2f €", offer.totalPriceOfferDetails())

        val status = offer.statusType
        binding.offerStatus.text = getString(
            when (status) {
                // Any status not listed in the branches, including CANCELLED_BY_BUYER, shows the
                // canceled text.
                OfferStatus.ACCEPTED, OfferStatus.COUNTER_OFFER_ACCEPTED, OfferStatus.CHECKED_OUT -> R.string.offer_accepted
                OfferStatus.REFUSED_BY_SELLER, OfferStatus.REFUSED_BY_BUYER -> R.string.offer_refused
                OfferStatus.WAIT_FOR_SELLER_RESPONSE, OfferStatus.WAIT_FOR_BUYER_RESPONSE, OfferStatus.COUNTER_OFFER -> R.string.offer_wait
                else -> R.string.offer_canceled
            }
        )

        val waitingForSeller = status == OfferStatus.WAIT_FOR_SELLER_RESPONSE
        val countered = status == OfferStatus.COUNTER_OFFER || status == OfferStatus.WAIT_FOR_BUYER_RESPONSE
        val accepted = status == OfferStatus.ACCEPTED || status == OfferStatus.COUNTER_OFFER_ACCEPTED
        // The buttons follow role and status. A seller waiting to answer sees accept, refuse and
        // counter. A buyer waiting on the seller sees cancel. A buyer facing a counter sees refuse
        // and accept-counter. A buyer with an accepted offer sees checkout. Every other case hides
        // all six.
        binding.acceptButton.isVisible = isSeller() && waitingForSeller
        binding.refusedButton.isVisible = (isSeller() && waitingForSeller) || (!isSeller() && countered)
        binding.counterButton.isVisible = isSeller() && waitingForSeller
        binding.acceptCounterButton.isVisible = !isSeller() && countered
        binding.cancelButton.isVisible = !isSeller() && waitingForSeller
        binding.checkoutButton.isVisible = !isSeller() && accepted
    }

    private fun setupActions() {
        val binding = binding ?: return
        binding.back.setSafeOnClickListener { activity?.onBackPressed() }
        binding.acceptButton.setSafeOnClickListener { update(OfferStatus.ACCEPTED) }
        binding.acceptCounterButton.setSafeOnClickListener { update(OfferStatus.COUNTER_OFFER_ACCEPTED) }
        binding.refusedButton.setSafeOnClickListener {
            // Refusing records which side refused, based on the current role.
            update(if (isSeller()) OfferStatus.REFUSED_BY_SELLER else OfferStatus.REFUSED_BY_BUYER)
        }
        binding.cancelButton.setSafeOnClickListener { update(OfferStatus.CANCELLED_BY_BUYER) }
        binding.counterButton.setSafeOnClickListener {
            val manager = activity?.supportFragmentManager ?: return@setSafeOnClickListener
            // After a counter-offer the dialog's callback redraws on the UI thread; setupViews
            // returns early if the view is gone by then.
            CounterOfferDialogFragment.newInstance(offer, { activity?.runOnUiThread { setupViews() } },
                resources.getInteger(R.integer.anim_duration_medium)).show(manager, "CounterOfferDialogFragment")
        }
        binding.checkoutButton.setSafeOnClickListener { NavigationManager.showCheckout(activity, offer) }
        binding.chatButton.setSafeOnClickListener { openChat() }
    }

    private fun update(status: OfferStatus) {
        val offer = offer ?: return
        // On failure nothing changes and no message is shown. On success the local status is
        // updated before the offers list is reloaded and the screen redrawn.
        MarketplaceManager.updateOffer(offer, status) { _, success ->
            if (success) {
                offer.status = status.value
                MarketplaceManager.getOffers()
                // The callback can arrive after the fragment is removed, so the redraw runs only
                // while it is added.
                if (isAdded) activity?.runOnUiThread { setupViews() }
            }
        }
    }

    /** The conversation with the other party, reused when it exists. */
    private fun openChat() {
        val other = (if (isSeller()) offer?.buyer else offer?.seller) ?: return
        // An existing chat is found by matching toUserId against the other party among
        // ChatManager.chats. Otherwise a new Chat is made with a generated id and the current
        // user's id, or "" when there is no user.
        NavigationManager.chat = ChatManager.chats.value?.firstOrNull { it.toUserId == other.userId }
            ?: Chat(AndroidUtils.generateUniqueId(), UserManager.user?.id ?: "", other.userId, "", "", true, arrayListOf(), other)
        NavigationManager.showConversation(activity)
    }
}
