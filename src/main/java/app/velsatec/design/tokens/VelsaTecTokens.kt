/*
 * Defines two color palettes, light and dark, as HtColors values, plus a version string for the
 * token set. Both palettes fill every role with a fixed ARGB color and set isDark to match, so
 * code that reads one palette can read the other by the same field names. success and successSoft
 * copy secondary and secondarySoft in both palettes, and in light mode border equals
 * surfaceStrong. In light mode the hover, pressed and disabled roles all reuse the surfaceInverse
 * RGB at different alphas, and onBrand is the same near-black in both palettes.
 */
package app.velsatec.design.tokens

import androidx.compose.ui.graphics.Color

/**
 * Plain major.minor.patch string. Because it is a const val, Kotlin inlines it into each caller at
 * compile time, so callers in other modules see a new value only after they are recompiled.
 */
const val VELSATEC_TOKENS_VERSION: String = "0.2.0"

/**
 * Colors are ARGB hex with alpha in the top byte. For example, 0x66 is 102/255, about 40%, so
 * scrim is surfaceInverse at 40% opacity. surfaceInverse and onSurface share one value here, so
 * edit both together.
 */
val htLightColors: HtColors = HtColors(
    background = Color(0xFFF8F3EA),
    surface = Color(0xFFFFFCF7),
    surfaceRaised = Color(0xFFFFFFFF),
    surfaceSunken = Color(0xFFF2EADC),
    surfaceStrong = Color(0xFFE7DCC9),
    surfaceInverse = Color(0xFF183B32),
    onSurface = Color(0xFF183B32),
    onSurfaceMuted = Color(0xFF5B554B),
    onSurfaceSubtle = Color(0xFF6F675B),
    onSurfaceInverse = Color(0xFFF8F3EA),
    border = Color(0xFFE7DCC9),
    borderStrong = Color(0xFFD3C6AF),
    divider = Color(0xFFE3D8C5),
    focusRing = Color(0xFF3F8F7A),
    brand = Color(0xFFF67962),
    brandStrong = Color(0xFF94402C),
    brandSoft = Color(0xFFFFE1D8),
    onBrand = Color(0xFF0B1E19),
    secondary = Color(0xFF2F7564),
    secondarySoft = Color(0xFFCCE8DD),
    onSecondary = Color(0xFFFFFFFF),
    error = Color(0xFFC0392B),
    errorSoft = Color(0xFFFBE3DF),
    onError = Color(0xFFFFFFFF),
    success = Color(0xFF2F7564),
    successSoft = Color(0xFFCCE8DD),
    warning = Color(0xFFA86D2A),
    warningSoft = Color(0xFFFCEBD3),
    info = Color(0xFF4E6C8B),
    infoSoft = Color(0xFFE2E9F1),
    scrim = Color(0x66183B32),
    stateHover = Color(0x0F183B32),
    statePressed = Color(0x1F183B32),
    stateDisabledContent = Color(0x61183B32),
    stateDisabledSurface = Color(0x1F183B32),
    shadow = Color(0x2E3B2A18),
    isDark = false,
)

/**
 * Dark scrims tint with onSurface (0xF3EDE2) rather than black, except scrim and shadow.
 * onSurfaceInverse here repeats the light onSurface, just as light onSurfaceInverse repeats the
 * light background.
 */
val htDarkColors: HtColors = HtColors(
    background = Color(0xFF121411),
    surface = Color(0xFF171A16),
    surfaceRaised = Color(0xFF1D201C),
    surfaceSunken = Color(0xFF0E100D),
    surfaceStrong = Color(0xFF232722),
    surfaceInverse = Color(0xFFF8F3EA),
    onSurface = Color(0xFFF3EDE2),
    onSurfaceMuted = Color(0xFFC4BDB0),
    onSurfaceSubtle = Color(0xFF9C968B),
    onSurfaceInverse = Color(0xFF183B32),
    border = Color(0xFF2A2F29),
    borderStrong = Color(0xFF353B34),
    divider = Color(0xFF262A25),
    focusRing = Color(0xFF7CC1AB),
    brand = Color(0xFFF9A08B),
    brandStrong = Color(0xFFFCC3B3),
    brandSoft = Color(0xFF3A231C),
    onBrand = Color(0xFF0B1E19),
    secondary = Color(0xFF7CC1AB),
    secondarySoft = Color(0xFF1C3330),
    onSecondary = Color(0xFF0B1E19),
    error = Color(0xFFF0A497),
    errorSoft = Color(0xFF3B1D19),
    onError = Color(0xFF0B1E19),
    success = Color(0xFF7CC1AB),
    successSoft = Color(0xFF1C3330),
    warning = Color(0xFFF4C58A),
    warningSoft = Color(0xFF3A2C18),
    info = Color(0xFFA7BDD3),
    infoSoft = Color(0xFF1E2733),
    scrim = Color(0x99000000),
    stateHover = Color(0x14F3EDE2),
    statePressed = Color(0x24F3EDE2),
    stateDisabledContent = Color(0x61F3EDE2),
    stateDisabledSurface = Color(0x1FF3EDE2),
    shadow = Color(0x66000000),
    isDark = true,
)
