/*
 * Shows the list of payment cards and lets the user pick one. The list fills from the shared cards
 * LiveData in PaymentManager. Tapping a card saves its id in shared prefs, posts the card as the
 * selected card, and then navigates back. myCards must be set before the view is created, as
 * newInstance does, because setup reads it only once.
 */
package com.galranex.mobile.ui.payment

import android.os.Bundle
import android.transition.Slide
import android.transition.Transition
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.databinding.FragmentCardsBinding
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.PaymentManager
import com.galranex.mobile.managers.SharedPrefsManager
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.ui.payment.recyclerview.CardsAdapter
import com.galranex.mobile.utils.extensions.applyInsetsPadding
import com.galranex.mobile.utils.extensions.nonNullObserve
import com.galranex.mobile.utils.extensions.setSafeOnClickListener

class CardsFragment : Fragment() {

    /**
     * Set to null in onDestroyView so the fragment does not hold the view hierarchy after the view
     * is gone, which is why every access is null-safe.
     */
    private var binding: FragmentCardsBinding? = null
    private var adapter: CardsAdapter? = null
    /**
     * Read only during view setup, so changing it later does not update the add button or the
     * adapter.
     */
    var myCards = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentCardsBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        manageEdgeToEdge()
        configActions()
        bindObservers()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun manageEdgeToEdge() {
        binding?.root?.applyInsetsPadding(
            top = true,
            bottom = true
        )
    }

    private fun setupViews() {
        setupRecyclerViews()
        if (myCards) {
            binding?.addCardButton?.visibility = View.GONE
        }
    }

    private fun setupRecyclerViews() {
        // If no activity is attached, this whole block is skipped and the adapter stays null, so
        // later card updates are silently dropped.
        activity?.let {
            val layoutManager = LinearLayoutManager(it, RecyclerView.VERTICAL, false)
            adapter = CardsAdapter(it)

            binding?.recyclerView?.layoutManager = layoutManager
            binding?.recyclerView?.adapter = adapter
            adapter?.myCards = myCards
            // The card id is saved under "selected_card" and the card is posted to observers
            // before the screen is popped, so the previous screen can read the new selection.
            adapter?.didClick = { card ->
                SharedPrefsManager.setString("selected_card", card.id)
                PaymentManager.selectedCard.postValue(card)
                activity?.runOnUiThread {
                    activity?.onBackPressed()
                }
            }
        }
    }

    private fun configActions() {
        binding?.back?.setSafeOnClickListener {
            activity?.onBackPressed()
        }

        binding?.addCardButton?.setSafeOnClickListener {
            NavigationManager.showCreateCard(activity as? GalranexActivity)
        }
    }

    fun bindObservers() {
        // Tied to viewLifecycleOwner so the observer stops when the view is destroyed, and each
        // emission replaces the whole list and redraws it.
        PaymentManager.cards.nonNullObserve(viewLifecycleOwner) { cards ->
            adapter?.setData(cards)
            adapter?.notifyDataSetChanged()
        }
    }

    companion object {
        /**
         * duration is in milliseconds, and the same Slide from the end edge serves as both the
         * enter and the exit transition.
         */
        fun newInstance(myCards: Boolean, duration: Int): CardsFragment {
            val fragment = CardsFragment()
            fragment.myCards = myCards
            val transition: Transition = Slide(Gravity.END)
            transition.duration = duration.toLong()
            fragment.enterTransition = transition
            fragment.exitTransition = transition
            return fragment
        }
    }
}
