/*
 * Bundles fourteen text styles: headings h1 to h6 and paragraph sizes p1 to p4, each paired with a
 * semibold variant; as a data class, equality compares every style.
 */
package com.galranex.mobile.presentation.compose.theme

import androidx.compose.ui.text.TextStyle

data class GalranexTypography(
    val h1: TextStyle,
    val h2: TextStyle,
    val h3: TextStyle,
    val h4: TextStyle,
    val h5: TextStyle,
    val h6: TextStyle,
    val p1: TextStyle,
    val p1Semibold: TextStyle,
    val p2: TextStyle,
    val p2Semibold: TextStyle,
    val p3: TextStyle,
    val p3Semibold: TextStyle,
    val p4: TextStyle,
    val p4Semibold: TextStyle
)
