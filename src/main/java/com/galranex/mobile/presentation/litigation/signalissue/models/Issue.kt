package com.galranex.mobile.presentation.litigation.signalissue.models

import androidx.annotation.DrawableRes

/**
 * How a question of the issue form is answered.
 */
enum class Type { RADIO, TEXT, TAG, MULTIMEDIA }

/**
 * The date line of the form, with the text of its change action.
 */
data class Time(val title: String, val secondaryTitle: String, val actionText: String)

data class Option(val label: String, val isSelected: Boolean = false)

/**
 * One question of the issue form; maxLength bounds the answer (characters, or tags for TAG).
 */
data class Issue(
    val key: String,
    val type: Type,
    val label: String,
    val maxLength: Int?,
    @DrawableRes val icon: Int,
    val isMainIssue: Boolean,
    val options: List<Option>,
)
