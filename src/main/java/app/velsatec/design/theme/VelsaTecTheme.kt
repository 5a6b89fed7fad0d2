/*
 * Builds the token set for one product in light or dark mode, publishes it through composition
 * locals and wraps content in a MaterialTheme derived from the same values. VelsaTecTheme picks
 * colors and accent from darkTheme, remembers typography and the reduced-motion flag per Context,
 * then provides all four locals that the VelsaTec getters read. materialScheme maps those tokens
 * onto Material color roles, so Material components and token-based code share one palette. A
 * SideEffect also sets status and navigation bar icon contrast to match the mode.
 */
package app.velsatec.design.theme

import android.app.Activity
import android.provider.Settings
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat
import app.velsatec.design.tokens.HtAccent
import app.velsatec.design.tokens.HtAccents
import app.velsatec.design.tokens.HtColors
import app.velsatec.design.tokens.HtRadius
import app.velsatec.design.tokens.htDarkColors
import app.velsatec.design.tokens.htLightColors

/**
 * The Humble Tap theme. Wrap any composable subtree in this to give it access to
 * design tokens.
 *
 * Usage at the application root:
 *
 *   VelsaTecTheme(product = product) {
 *       AppRoot()
 *   }
 *
 * Common Code inside features may then read tokens via [VelsaTec]:
 *
 *   Text(
 *       text = "Balance to date",
 *       style = VelsaTec.type.bodyMedium,
 *       color = VelsaTec.colors.onSurfaceMuted,
 *   )
 */
val LocalHtColors: ProvidableCompositionLocal<HtColors> = staticCompositionLocalOf { htLightColors }
/**
 * Default used outside VelsaTecTheme, matching the light colors default above.
 */
val LocalHtAccent: ProvidableCompositionLocal<HtAccent> = staticCompositionLocalOf { HtAccents.velsatecLight }
/**
 * Has no default because fonts need a Context's assets, so reading typography outside
 * VelsaTecTheme throws.
 */
val LocalHtTypography: ProvidableCompositionLocal<HtTypography> = staticCompositionLocalOf { error("Wrap content in VelsaTecTheme") }
/**
 * Outside the theme, animations are treated as allowed.
 */
val LocalHtReducedMotion: ProvidableCompositionLocal<Boolean> = staticCompositionLocalOf { false }

/**
 * Maps the HtRadius scale one-to-one onto Material's five shape sizes; every MaterialTheme built
 * here uses it.
 */
val HtShapes: Shapes = Shapes(
    extraSmall = RoundedCornerShape(HtRadius.xs),
    small      = RoundedCornerShape(HtRadius.sm),
    medium     = RoundedCornerShape(HtRadius.md),
    large      = RoundedCornerShape(HtRadius.lg),
    extraLarge = RoundedCornerShape(HtRadius.xl),
)

/**
 * Both mode-dependent choices follow darkTheme, which defaults to the system setting; product only
 * supplies the light and dark accents.
 */
@Composable
fun VelsaTecTheme(
    product: HtProduct,
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    val context = LocalContext.current

    val colors = if (darkTheme) htDarkColors else htLightColors
    val accent = if (darkTheme) product.dark else product.light
    // Keyed on context, so fonts are loaded from assets once per Context rather than on each
    // recomposition.
    val typography = remember(context) { HtTypography(HtFonts(context.assets)) }

    // Read once per Context, so a change to the system setting is not seen until context changes.
    // Only an animator duration scale of exactly 0 counts: a scale of 0.5 gives false. Any
    // exception from the read also yields false.
    val reducedMotion = remember(context) {
        runCatching {
            Settings.Global.getFloat(
                context.contentResolver,
                Settings.Global.ANIMATOR_DURATION_SCALE,
                1f
            ) == 0f
        }.getOrDefault(false)
    }

    val view = LocalView.current
    // Skipped in edit mode, as in previews, where there is no real window to adjust.
    if (!view.isInEditMode) {
        SideEffect {
            // If the view's context is not an Activity, the bars are left unchanged.
            val window = (view.context as? Activity)?.window ?: return@SideEffect
            val insetsController = WindowCompat.getInsetsController(window, view)
            // Light appearance means dark bar icons, so a light theme (darkTheme false) gets dark
            // icons, and a dark theme gets light ones.
            insetsController.isAppearanceLightStatusBars = !darkTheme
            insetsController.isAppearanceLightNavigationBars = !darkTheme
        }
    }

    CompositionLocalProvider(
        LocalHtColors         provides colors,
        LocalHtAccent         provides accent,
        LocalHtTypography     provides typography,
        LocalHtReducedMotion  provides reducedMotion,
    ) {
        // MaterialTheme sits inside the provider so Material components and VelsaTec tokens are
        // built from the same colors and accent.
        MaterialTheme(
            colorScheme = materialScheme(colors, accent),
            shapes      = HtShapes,
            typography  = typography.toMaterial(),
            content     = content,
        )
    }
}

/**
 * Starts from Material's default scheme and overrides roles by copy, so any role not listed keeps
 * the Material default. The light or dark base is chosen from colors.isDark, not from the
 * darkTheme flag.
 */
private fun materialScheme(colors: HtColors, accent: HtAccent): ColorScheme {
    val base = if (colors.isDark) darkColorScheme() else lightColorScheme()
    // Primary roles, surfaceTint and secondaryContainer come from the product accent; everything
    // else comes from the neutral colors. Background and surface both use colors.background.
    return base.copy(
        primary                = accent.accent,
        onPrimary              = accent.onAccent,
        primaryContainer       = accent.accentSoft,
        onPrimaryContainer     = accent.onAccentSoft,
        inversePrimary         = accent.accentStrong,

        // Humble Tap neutral mapping onto Material roles
        secondary              = colors.secondary,
        onSecondary            = colors.onSecondary,
        secondaryContainer     = accent.accentSoft,
        onSecondaryContainer   = accent.onAccentSoft,
        tertiary               = colors.secondary,
        onTertiary             = colors.onSecondary,
        tertiaryContainer      = colors.secondarySoft,
        onTertiaryContainer    = colors.onSurface,

        background             = colors.background,
        onBackground           = colors.onSurface,
        surface                = colors.background,
        onSurface              = colors.onSurface,
        surfaceVariant         = colors.surfaceSunken,
        onSurfaceVariant       = colors.onSurfaceMuted,
        surfaceTint            = accent.accent,
        inverseSurface         = colors.surfaceInverse,
        inverseOnSurface       = colors.onSurfaceInverse,
        error                  = colors.error,
        onError                = colors.onError,
        errorContainer         = colors.errorSoft,
        onErrorContainer       = colors.onSurface,

        outline                = colors.borderStrong,
        outlineVariant         = colors.border,
        scrim                  = colors.scrim,

        surfaceDim             = colors.surfaceRaised,
        surfaceBright          = colors.surfaceRaised,
        surfaceContainerLowest = colors.surface,
        surfaceContainerLow    = colors.surfaceStrong,
        surfaceContainer       = colors.surfaceSunken,
        surfaceContainerHigh   = colors.surfaceRaised,
        surfaceContainerHighest = colors.surfaceRaised,
    )
}
