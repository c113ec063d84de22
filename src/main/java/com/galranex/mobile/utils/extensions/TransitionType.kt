/*
 * The two slide styles the navigation transition helpers choose between.
 */
package com.galranex.mobile.utils.extensions

enum class TransitionType {
    SLIDE_FROM_RIGHT,
    SLIDE_FROM_BOTTOM
}
