/*
 * Returns the same fragment it was given, every time it is invoked.
 */
package com.galranex.mobile.ui.checkout

import androidx.fragment.app.Fragment

class ViewModelsFragmentProducer(private val fragment: Fragment): () -> Fragment {
    override fun invoke(): Fragment = fragment
}
