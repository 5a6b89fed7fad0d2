package app.velsatec.design.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import app.velsatec.design.tokens.HtAccent
import app.velsatec.design.tokens.HtColors

/**
 * Accessor for the Humble Tap design system. This is the access path
 * Common Code is expected to use:
 *
 *   VelsaTec.colors.background      // colours track light/dark automatically
 *   VelsaTec.accent.accent          // per-product accent
 *   VelsaTec.type.bodyMedium        // type styles
 *   VelsaTec.reducedMotion          // true if animations should be disabled
 */
object VelsaTec {
    /**
     * Getters only read the locals provided by VelsaTecTheme. Outside that theme, colors and
     * accent fall back to light defaults, while type throws.
     */
    val colors: HtColors
        @Composable @ReadOnlyComposable get() = LocalHtColors.current
    val accent: HtAccent
        @Composable @ReadOnlyComposable get() = LocalHtAccent.current
    val type: HtTypography
        @Composable @ReadOnlyComposable get() = LocalHtTypography.current
    val reducedMotion: Boolean
        @Composable @ReadOnlyComposable get() = LocalHtReducedMotion.current
}
