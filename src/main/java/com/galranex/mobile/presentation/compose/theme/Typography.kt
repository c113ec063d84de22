/*
 * Defines the app's text style scale and bundles it into a GalranexTypography exposed through a
 * static composition local. Headings H1 to H6 and paragraph styles P1 to P4 are each built by
 * copying a parent style and overriding a few fields. A change to a parent, such as H1's font
 * family or letter spacing, therefore reaches every style derived from it unless that style
 * overrides the field.
 */
package com.galranex.mobile.presentation.compose.theme

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

import com.galranex.mobile.R

val ReallySansSmallFontFamily = FontFamily(
    Font(R.font.font_really_regular, FontWeight.Normal),

    Font(R.font.font_really_bold, FontWeight.Bold),

    Font(R.font.font_really_italic, FontWeight.Normal),

    Font(R.font.font_really_black, FontWeight.Black),

    Font(R.font.font_really_large_regular, FontWeight.Normal),

    Font(R.font.font_really_large_bold, FontWeight.Bold),

    Font(R.font.font_really_large_black, FontWeight.Black),

    Font(R.font.font_really_large_demibold, FontWeight.SemiBold),
)

val H1 = TextStyle(
    fontWeight = FontWeight.Black,
    fontSize = 32.sp,
    fontFamily = ReallySansSmallFontFamily,
    letterSpacing = 0.em,
    lineHeight = 36.sp,
)

val H2 = H1.copy(
    fontSize = 24.sp,
    lineHeight = 28.sp,
)

val H3 = H1.copy(
    fontSize = 20.sp,
    lineHeight = 22.sp,
)

val H4 = H1.copy(
    fontWeight = FontWeight.Bold,
    fontSize = 18.sp,
    lineHeight = 20.sp,
)

val H5 = H4.copy(
    fontSize = 16.sp,
    lineHeight = 18.sp,
)

val H6 = H4.copy(
    fontSize = 14.sp,
    lineHeight = 16.sp,
)

/**
 * P1 keeps H4's 18.sp size and changes only weight, tracking and line height. P2 and P3 likewise
 * keep H5's 16.sp and H6's 14.sp.
 */
val P1 = H4.copy(
    fontWeight = FontWeight.Normal,
    letterSpacing = (-0.02).em,
    lineHeight = 24.sp,
)

val P1Semibold = P1.copy(
    fontWeight = FontWeight.SemiBold,
)

val P2 = H5.copy(
    fontWeight = FontWeight.Normal,
    letterSpacing = (-0.02).em,
    lineHeight = 20.sp,
)

val P2Semibold = P2.copy(
    fontWeight = FontWeight.SemiBold,
)

val P3 = H6.copy(
    fontWeight = FontWeight.Normal,
    letterSpacing = (-0.02).em,
    lineHeight = 18.sp,
)

val P3Semibold = P3.copy(
    fontWeight = FontWeight.SemiBold,
)

/**
 * P4 is the only paragraph style that does not keep its parent's size: it overrides H6's 14.sp
 * with 12.sp.
 */
val P4 = H6.copy(
    fontSize = 12.sp,
    fontWeight = FontWeight.Normal,
    letterSpacing = (-0.02).em,
    lineHeight = 16.sp,
)

val P4Semibold = P4.copy(
    fontWeight = FontWeight.SemiBold,
)

/**
 * As a static local, a new provided value recomposes the whole subtree under the provider instead
 * of only the readers. The default builds a fresh typography() for code outside any provider.
 */
val LocalTypography = staticCompositionLocalOf { typography() }

/**
 * Arguments are positional, so this order must match the parameter order of the GalranexTypography
 * constructor.
 */
fun typography() = GalranexTypography(
    H1,
    H2,
    H3,
    H4,
    H5,
    H6,
    P1,
    P1Semibold,
    P2,
    P2Semibold,
    P3,
    P3Semibold,
    P4,
    P4Semibold,
)
