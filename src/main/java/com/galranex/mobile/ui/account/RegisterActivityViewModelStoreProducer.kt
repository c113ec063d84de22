/*
 * Returns the activity's ViewModelStore on each call, so view models kept in it share the
 * activity's lifetime.
 */
package com.galranex.mobile.ui.account

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

import kotlin.jvm.internal.Lambda

class RegisterActivityViewModelStoreProducer(
    private val activity: ComponentActivity
) : Lambda<ViewModelStore>(0), Function0<ViewModelStore> {
    override operator fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
