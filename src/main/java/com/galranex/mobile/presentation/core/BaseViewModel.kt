/*
 * Keeps a screen's state in LiveData, seeded with the default state, and sends one-shot events
 * through two SingleLiveEvent streams: one typed per screen, one for BaseEvent. Views observe the
 * read-only properties; only subclasses can publish state.
 */
package com.galranex.mobile.presentation.core

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

abstract class BaseViewModel<STATE : Any, EVENT : Any>(defaultState: STATE) : ViewModel() {

    private val _state = MutableLiveData(defaultState)
    private val _event = SingleLiveEvent<EVENT>()
    private val _baseEvent = SingleLiveEvent<BaseEvent>()

    protected open val eventScreenName: String by lazy {
        // LoginViewModel gives "Login"; an anonymous class has no simple name and yields an empty
        // string.
        this::class.simpleName?.replace("ViewModel", "") ?: ""
    }

    val state: LiveData<STATE>
        get() = _state

    val event: LiveData<EVENT>
        get() = _event

    val baseEvent: LiveData<BaseEvent>
        get() = _baseEvent

    fun publishEvent(event: EVENT) {
        _event.postValue(event)
    }

    fun publishBaseEvent(event: BaseEvent) {
        _baseEvent.postValue(event)
    }

    protected fun publishState(state: STATE) {
        _state.postValue(state)
    }

}
