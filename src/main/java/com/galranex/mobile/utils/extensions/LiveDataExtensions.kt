/*
 * Helpers that give LiveData a starting value and observe it while skipping null emissions.
 */
package com.galranex.mobile.utils.extensions

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * postValue sets the value later on the main thread, so reading value right after this call may
 * still return the old value.
 */
fun <T> MediatorLiveData<T>.default(initialValue: T?) = apply { postValue(initialValue) }

fun <T> MutableLiveData<T>.default(initialValue: T?) = apply { postValue(initialValue) }

fun <T> MutableLiveData<T>.nonNullObserve(owner: LifecycleOwner, observer: (t: T) -> Unit) {
    observe(owner, Observer { it?.let { t -> observer(t) } })
}

fun <T> LiveData<T>.nonNullObserve(owner: LifecycleOwner, observer: (t: T) -> Unit) {
    observe(owner, Observer { it?.let { t -> observer(t) } })
}
