/*
 * Delegates to another owner producer and calls it again on every invoke. The owner returned is
 * whatever that producer yields at the moment of the call.
 */
package com.galranex.mobile.ui.product

import androidx.lifecycle.ViewModelStoreOwner

import kotlin.jvm.internal.Lambda

class ProductDetailsFragmentViewModelStoreOwnerProducer(
    private val ownerProducer: Function0<ViewModelStoreOwner>
) : Lambda<ViewModelStoreOwner>(0), Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner = this.ownerProducer.invoke()
}
