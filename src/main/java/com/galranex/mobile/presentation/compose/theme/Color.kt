/*
 * Defines the app's fixed palette, maps it onto semantic aliases for text, backgrounds and status,
 * and packs every value into a GalranexColors instance that a static composition local supplies.
 * Raw constants feed the aliases, and both feed the defaults of lightColors. LocalColors falls
 * back to lightColors() when no provider above sets colors, so GalranexTheme.colors then returns
 * these defaults.
 */
package com.galranex.mobile.presentation.compose.theme

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * Compose Color(Long) reads these literals as 0xAARRGGBB, so a leading FF means fully opaque.
 */
val Black100 = Color(0xFF252428)
val Black70 = Color(0xFF646464)
val Black50 = Color(0xFF959595)
val Black20 = Color(0xFFCECECE)
val Black5 = Color(0xFFF4F4F4)
val White = Color(0xFFFFFFFF)
val Green = Color(0xFF00565A)
val Aqua = Color(0xFF2AB3AB)
val Mustard = Color(0xFFFFBD12)
val Lily = Color(0xFF717AFD)
val Coral = Color(0xFFFE6F45)
val Background20 = Color(0x33FFFFFF) // White 20%
val Aqua20 = Color(0xFFD4F0EE)
val Mustard20 = Color(0xFFFFF2D0)
val Lily20 = Color(0xFFE3E4FF)
val Coral20 = Color(0xFFFFE9E3)

/**
 * These aliases point at the raw palette, so changing a raw constant also changes every alias
 * built on it; for example, Black100 feeds TextPrimary.
 */
val TextPrimary = Black100
val TextSecondary = Black70
val TextTertiary = Black50
val TextInverse = White
val Stroke = Black20


/**
 * This has the same RGB as Black100 but alpha 0xCC, about 80% opaque.
 */
val Overlay = Color(0xCC252428)
/**
 * Background resolves through TextInverse to White.
 */
val Background = TextInverse
val BackgroundBlack5 = Black5
val BackgroundAqua20 = Aqua20
val BackgroundMustard20 = Mustard20
val BackgroundLily20 = Lily20
val BackgroundCoral20 = Coral20

/**
 * Status colors reuse the accents: Valid is Aqua, Info is Lily and Error is Coral.
 */
val Valid = Aqua
val Info = Lily
val Error = Coral

val Ripple = Color(0x1F000000) // Black 12%

/**
 * This is a static local, so reads are not tracked, and providing a new GalranexColors recomposes
 * the whole subtree under the provider rather than only the readers.
 */
internal val LocalColors = staticCompositionLocalOf { lightColors() }

/**
 * Any color can be overridden by name while the rest keep the constants above. Arguments reach
 * GalranexColors by position, so their order must follow its constructor, not this parameter list.
 */
internal fun lightColors(
    isLight: Boolean = true,
    black100: Color = Black100,
    black70: Color = Black70,
    black50: Color = Black50,
    black20: Color = Black20,
    black5: Color = Black5,
    white: Color = White,
    green: Color = Green,
    aqua: Color = Aqua,
    mustard: Color = Mustard,
    lily: Color = Lily,
    coral: Color = Coral,
    aqua20: Color = Aqua20,
    mustard20: Color = Mustard20,
    lily20: Color = Lily20,
    coral20: Color = Coral20,
    textPrimary: Color = TextPrimary,
    textSecondary: Color = TextSecondary,
    textTertiary: Color = TextTertiary,
    textInverse: Color = TextInverse,
    stroke: Color = Stroke,
    overlay: Color = Overlay,
    transparent: Color = Color.Transparent,
    background: Color = Background,
    background20: Color = Background20,
    backgroundBlack5: Color = BackgroundBlack5,
    backgroundAqua20: Color = BackgroundAqua20,
    backgroundMustard20: Color = BackgroundMustard20,
    backgroundLily20: Color = BackgroundLily20,
    backgroundCoral20: Color = BackgroundCoral20,
    valid: Color = Valid,
    info: Color = Info,
    error: Color = Error,
    ripple: Color = Ripple,
): GalranexColors = GalranexColors(
    isLight,
    black100,
    black70,
    black50,
    black20,
    black5,
    white,
    green,
    aqua,
    mustard,
    lily,
    coral,
    aqua20,
    mustard20,
    lily20,
    coral20,
    textPrimary,
    textSecondary,
    textTertiary,
    textInverse,
    stroke,
    overlay,
    transparent,
    background,
    backgroundBlack5,
    background20,
    backgroundAqua20,
    backgroundMustard20,
    backgroundLily20,
    backgroundCoral20,
    valid,
    info,
    error,
    ripple
)
