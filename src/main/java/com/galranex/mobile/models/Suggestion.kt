package com.galranex.mobile.models

/**
 * Value holder whose equality and hashCode compare both the text and the saved flag.
 */
data class Suggestion(
    val text: String,
    val isSaved: Boolean)
