/*
 * Type checks and null-or-empty guards for collections, plus a random pick from a list.
 */
package com.galranex.mobile.utils.extensions

import java.util.Random

/**
 * An empty list counts as true here; null or anything that is not a List gives false.
 */
inline fun <reified T> Any?.isListType(): Boolean = (this as? List<*>)?.all { it is T } ?: false

/**
 * Unlike isListType, an empty list gives false.
 */
inline fun <reified T> Any?.isNotEmptyListType(): Boolean = if (this !is List<*> || isEmpty()) false else all { it is T }

fun <E, T : Collection<E>> T?.whenNotNullNorEmpty(func: (T) -> Unit) {
    if (this == null || isEmpty()) return
    func(this)
}

fun <E, T : Collection<E>> T?.whenNullOrEmpty(func: (T?) -> Unit) {
    if (this == null || isEmpty()) func(this)
}

fun <E> List<E>.random(): E? = if (isNotEmpty()) this[Random().nextInt(size)] else null
