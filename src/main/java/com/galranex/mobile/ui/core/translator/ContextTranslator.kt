/*
 * Resolves Translator strings through the held Context: getStringFormat reuses getString for the
 * pattern, then formats it with the configuration's locale.
 */
package com.galranex.mobile.ui.core.translator

import android.content.Context
import org.koin.core.component.KoinComponent

class ContextTranslator(
	private val context: Context
) : Translator, KoinComponent {

	override fun getString(id: Int): String {
		return context.getString(id)
	}

	override fun getStringFormat(id: Int, vararg args: Any): String {
		val format = getString(id)
		// Formats using the Context's locale.
		@Suppress("DEPRECATION")
		return String.format(context.resources.configuration.locale, format, *args)
	}

	/**
	 * Resources picks the plural form from quantity, then formats it with args.
	 */
	override fun getQuantityString(id: Int, quantity: Int, vararg args: Any): String {
		return context.resources.getQuantityString(id, quantity, *args)
	}

}
