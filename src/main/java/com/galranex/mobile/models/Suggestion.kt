package com.galranex.mobile.models

/**
 * Value holder whose equality and hashCode compare both the text and the saved flag.
 */
data class Suggestion(
    val text: String,
    val recent: Boolean) {
    // a recent search of the user
    val isSaved get() = recent
}
