/*
 * Builds the app's font families from bundled assets through an AssetManager, once at
 * construction. The sans family is always the fixed Nunito Sans set. The serif family is the
 * Literata set only when its regular file is listed in the fonts asset folder; otherwise it is the
 * platform serif.
 */
package app.velsatec.design.theme

import android.content.res.AssetManager

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight

/** The font families used by [HtTypography]. */
class HtFonts internal constructor(assets: AssetManager) {
  val sans: FontFamily =
      FontFamily(
          Font("fonts/NunitoSans-Regular.ttf", assets, FontWeight.Normal),
          Font("fonts/NunitoSans-Italic.ttf", assets, FontWeight.Normal, FontStyle.Italic),
          Font("fonts/NunitoSans-SemiBold.ttf", assets, FontWeight.SemiBold),
          Font("fonts/NunitoSans-Bold.ttf", assets, FontWeight.Bold),
          Font("fonts/NunitoSans-ExtraBold.ttf", assets, FontWeight.ExtraBold),
      )

  // Falls back to the platform serif when the bundled serif font is absent.
  val serif: FontFamily =
      if (assets.hasFont("Literata-Regular.ttf")) {
        FontFamily(
            Font("fonts/Literata-Regular.ttf", assets, FontWeight.Normal),
            Font("fonts/Literata-Italic.ttf", assets, FontWeight.Normal, FontStyle.Italic),
            Font("fonts/Literata-SemiBold.ttf", assets, FontWeight.SemiBold),
            Font("fonts/Literata-Bold.ttf", assets, FontWeight.Bold),
        )
      } else {
        FontFamily.Serif
      }

  private companion object {
    /**
     * Looks for the exact file name in the fonts folder listing. It returns false when the listing
     * is null or anything throws, so a missing or unreadable folder selects the platform serif
     * rather than failing construction.
     */
    fun AssetManager.hasFont(name: String): Boolean =
        runCatching { list("fonts")?.contains(name) ?: false }.getOrDefault(false)
  }
}
