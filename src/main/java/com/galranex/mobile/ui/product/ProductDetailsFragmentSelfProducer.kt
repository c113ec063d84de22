/*
 * Wraps a fragment in a zero-argument function that returns that same fragment on every call.
 */
package com.galranex.mobile.ui.product

import androidx.fragment.app.Fragment

import kotlin.jvm.internal.Lambda

class ProductDetailsFragmentSelfProducer(
    private val fragment: Fragment
) : Lambda<Fragment>(0), Function0<Fragment> {
    override fun invoke(): Fragment = this.fragment
}
