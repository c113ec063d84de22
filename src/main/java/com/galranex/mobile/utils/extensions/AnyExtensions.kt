/*
 * tag() gives the simple class name plus hash code; safeCast() is an unchecked cast.
 */
package com.galranex.mobile.utils.extensions

/**
 * Get instance's tag.
 * */
fun Any.tag(): String = "${javaClass.simpleName}@${hashCode()}"

@Suppress("UNCHECKED_CAST")
inline fun <T> Any.safeCast(): T = this as T
