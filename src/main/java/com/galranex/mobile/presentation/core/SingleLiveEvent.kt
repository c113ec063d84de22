/*
 * A LiveData that hands each set value to observers at most once. setValue raises the pending
 * flag, and every observer is wrapped so that it forwards a value only if it can clear that flag.
 * Replays to a newly active observer are therefore dropped.
 */
package com.galranex.mobile.presentation.core

import android.util.Log
import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

class SingleLiveEvent<T> : MutableLiveData<T>() {

    private val pending = AtomicBoolean(false)

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {

        if (hasActiveObservers()) {
            Log.w(
                "SingleLiveEvent",
                "Multiple observers registered but only one will be notified of changes."
            )
        }

        super.observe(owner, Observer<T> {
            // The swap from true to false is atomic, so with several observers only the first one
            // dispatched gets the value.
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(it)
            }
        })
    }

    @MainThread
    override fun setValue(t: T?) {
        pending.set(true)
        super.setValue(t)
    }

    /**
     * Fires an event that carries no payload, so observers receive null.
     */
    fun call() {
        value = null
    }
}
