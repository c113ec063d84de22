// Stand-in for Webloyalty's banner fragment (wlsbanners...wlsbannerlib, not served here): like the ad
// stand-ins it loads no banner, so the fragment has no view and the container is left as it is.
package wlsbanners.magil.webloyalty.com.wlsbannerlib

import android.view.View
import androidx.fragment.app.Fragment

class ShowBannerFragment : Fragment() {
    var containerView: View? = null
        private set

    fun setContainerView(view: View?) {
        containerView = view
    }

    companion object {
        @JvmStatic
        fun newInstance(hashId: String, keywords: String) = ShowBannerFragment().apply {
            arguments = android.os.Bundle().apply {
                putString("hashId", hashId)
                putString("keywords", keywords)
            }
        }
    }
}
