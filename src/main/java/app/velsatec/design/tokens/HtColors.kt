package app.velsatec.design.tokens

import androidx.compose.ui.graphics.Color

/**
 * Color tokens.
 */
data class HtColors(
    val background: Color,
    val surface: Color,
    val surfaceRaised: Color,
    val surfaceSunken: Color,
    val surfaceStrong: Color,
    val surfaceInverse: Color,
    val onSurface: Color,
    val onSurfaceMuted: Color,
    val onSurfaceSubtle: Color,
    val onSurfaceInverse: Color,
    val border: Color,
    val borderStrong: Color,
    val divider: Color,
    val focusRing: Color,
    val brand: Color,
    val brandStrong: Color,
    val brandSoft: Color,
    val onBrand: Color,
    val secondary: Color,
    val secondarySoft: Color,
    val onSecondary: Color,
    val error: Color,
    val errorSoft: Color,
    val onError: Color,
    val success: Color,
    val successSoft: Color,
    val warning: Color,
    val warningSoft: Color,
    val info: Color,
    val infoSoft: Color,
    val scrim: Color,
    val stateHover: Color,
    val statePressed: Color,
    val stateDisabledContent: Color,
    val stateDisabledSurface: Color,
    val shadow: Color,
    val isDark: Boolean,
)
