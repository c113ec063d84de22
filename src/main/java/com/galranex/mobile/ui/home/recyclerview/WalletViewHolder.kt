package com.galranex.mobile.ui.home.recyclerview

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.databinding.ItemOrdersWalletBinding
import com.galranex.mobile.utils.extensions.setSafeOnClickListener

/**
 * The wallet row at the top of the orders list: its amount, or a loader while the KYC state loads.
 */
class WalletViewHolder(val view: ItemOrdersWalletBinding) : RecyclerView.ViewHolder(view.root) {
    private var didClick: () -> Unit = {}

    init {
        view.walletLayout.setSafeOnClickListener { didClick() }
    }

    fun config(context: Context?, showKycLoader: Boolean, isVisible: Boolean, amount: String) {
        view.kycLoader.visibility = if (showKycLoader) View.VISIBLE else View.GONE
        view.walletLayout.visibility = if (isVisible) View.VISIBLE else View.GONE
        view.walletAmount.text = amount
    }

    fun setDidClick(didClick: () -> Unit) {
        this.didClick = didClick
    }
}
