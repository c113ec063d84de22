package com.galranex.mobile

import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.ui.affiliate.AffiliateFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class LoyaltyTest {
    @Test
    fun affiliateDealsShow() {
        accountTab().apply {
            click(R.id.affiliate)
            until { fragment<AffiliateFragment>() != null && (top<RecyclerView>(R.id.recyclerView).adapter?.itemCount ?: 0) > 0 }
        }
    }
}
