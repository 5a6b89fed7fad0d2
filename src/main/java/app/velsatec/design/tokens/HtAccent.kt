package app.velsatec.design.tokens

import androidx.compose.ui.graphics.Color

/**
 * Accenti per tema.
 */
data class HtAccent(
    val accent: Color,
    val accentStrong: Color,
    val accentSoft: Color,
    val onAccent: Color,
    val onAccentSoft: Color,
)
