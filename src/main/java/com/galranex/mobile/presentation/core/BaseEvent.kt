package com.galranex.mobile.presentation.core

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.galranex.mobile.R

/*
* Some events are not tied to any specific view model and
* can occur at any time and to any instance
* */
open class BaseEvent {
    /**
     * Single shared instance, so every back press compares equal.
     */
    object OnBackPressed : BaseEvent()

    data class OnMessageEvent(
        val message: String,
        @DrawableRes val icon: Int,
        val messageType: MessageType,
    ) : BaseEvent() {
        /**
         * Colors are resource IDs, not ARGB values; resolve them through resources before drawing.
         */
        enum class MessageType(
            @ColorRes val color: Int,
        ) {
            POSITIVE(R.color.colorAqua),
            NEGATIVE(R.color.colorCoral),
            WARNING(R.color.colorMustard),
            INFO(R.color.colorGrey),
        }
    }
}
