/*
 * Resolves the app's type scale against one HtFonts instance into TextStyle properties, each
 * computed once at construction. It then adapts them to a Material3 Typography. Fourteen of the
 * styles feed Material slots, while overline and the editorial styles have no slot and are read
 * from the instance directly. Each call to toMaterial builds a new Typography from the stored
 * styles.
 */
package app.velsatec.design.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle

import app.velsatec.design.tokens.HtTypeSpecs

/** The material type scale, resolved against a [HtFonts] instance. */
class HtTypography internal constructor(fonts: HtFonts) {
  /**
   * All styles share the fonts passed in, so a different font set needs a new HtTypography.
   */
  val displayLarge: TextStyle = HtTypeSpecs.displayLarge.toStyle(fonts)
  /**
   * No displayMedium spec exists, so toMaterial passes this style to both Material's displayMedium
   * and displaySmall slots, and changing it changes both.
   */
  val displaySmall: TextStyle = HtTypeSpecs.displaySmall.toStyle(fonts)
  val headlineLarge: TextStyle = HtTypeSpecs.headlineLarge.toStyle(fonts)
  val headlineMedium: TextStyle = HtTypeSpecs.headlineMedium.toStyle(fonts)
  val headlineSmall: TextStyle = HtTypeSpecs.headlineSmall.toStyle(fonts)
  val titleLarge: TextStyle = HtTypeSpecs.titleLarge.toStyle(fonts)
  val titleMedium: TextStyle = HtTypeSpecs.titleMedium.toStyle(fonts)
  val titleSmall: TextStyle = HtTypeSpecs.titleSmall.toStyle(fonts)
  val bodyLarge: TextStyle = HtTypeSpecs.bodyLarge.toStyle(fonts)
  val bodyMedium: TextStyle = HtTypeSpecs.bodyMedium.toStyle(fonts)
  val bodySmall: TextStyle = HtTypeSpecs.bodySmall.toStyle(fonts)
  val labelLarge: TextStyle = HtTypeSpecs.labelLarge.toStyle(fonts)
  val labelMedium: TextStyle = HtTypeSpecs.labelMedium.toStyle(fonts)
  val labelSmall: TextStyle = HtTypeSpecs.labelSmall.toStyle(fonts)

  /** Not a Material slot. Read directly. */
  val overline: TextStyle = HtTypeSpecs.overline.toStyle(fonts)

  /** Reader/story styles — see [HtEditorialTypography]. Read directly. */
  val editorial: HtEditorialTypography = HtEditorialTypography(fonts)

  /** Maps the VelsaTec scale onto Material's display/headline/title/body/label slots. */
  fun toMaterial(): Typography =
      Typography(
          displayLarge = displayLarge,
          displayMedium = displaySmall,
          displaySmall = displaySmall,
          headlineLarge = headlineLarge,
          headlineMedium = headlineMedium,
          headlineSmall = headlineSmall,
          titleLarge = titleLarge,
          titleMedium = titleMedium,
          titleSmall = titleSmall,
          bodyLarge = bodyLarge,
          bodyMedium = bodyMedium,
          bodySmall = bodySmall,
          labelLarge = labelLarge,
          labelMedium = labelMedium,
          labelSmall = labelSmall,
      )
}
