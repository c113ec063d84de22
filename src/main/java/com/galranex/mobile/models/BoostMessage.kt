/*
 * Immutable value holding one nullable next string, compared by value.
 */
package com.galranex.mobile.models

data class BoostMessage(val next: String?)
