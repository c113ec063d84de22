/*
 * Calls the given producer and casts its result to ViewModelStoreOwner. A result of any other type
 * throws ClassCastException.
 */
package com.galranex.mobile.ui.dressing

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreOwnerProducer(val ownerProducer: () -> Any) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer.invoke() as ViewModelStoreOwner
    }
}
