package com.galranex.mobile.ui.core.translator

import androidx.annotation.StringRes

/**
 * Lets callers resolve string resources by id without holding a Context.
 */
interface Translator {
	/**
	 * Get string
	 */
	fun getString(@StringRes id: Int): String

	/**
	 * Get string formatted
	 */
	fun getStringFormat(@StringRes id: Int, vararg args: Any): String

	/**
	 * Get quantity string
	 */
	fun getQuantityString(@StringRes id: Int, quantity: Int, vararg args: Any): String
}
