/*
 * Returns the activity's default ViewModelProvider.Factory on each call. It serves as a
 * zero-argument function wherever a factory producer is expected.
 */
package com.galranex.mobile.ui.account

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

import kotlin.jvm.internal.Lambda

class RegisterActivityViewModelFactoryProducer(
    private val activity: ComponentActivity
) : Lambda<ViewModelProvider.Factory>(0), Function0<ViewModelProvider.Factory> {
    override operator fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
