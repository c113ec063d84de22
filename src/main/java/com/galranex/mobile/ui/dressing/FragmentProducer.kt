/*
 * A function object that returns the fragment it was built with.
 */
package com.galranex.mobile.ui.dressing

import androidx.fragment.app.Fragment

class FragmentProducer(val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
