/*
 * Lists the colour schemes that toolbarColors maps to bar colours.
 */
package com.galranex.mobile.presentation.compose.components.toolbar

enum class GalranexToolbarStyle {
    PRIMARY,
    GREEN,
    WHITE,
    BLACK5
}
