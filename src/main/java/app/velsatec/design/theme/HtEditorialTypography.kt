/*
 * Resolves each reader and story type spec against one HtFonts instance into ready TextStyle
 * properties, read directly rather than through Material.
 */
package app.velsatec.design.theme

import androidx.compose.ui.text.TextStyle

import app.velsatec.design.tokens.HtEditorialTypeSpecs

/** Reader/story typography, read directly rather than through a Material role. */
class HtEditorialTypography internal constructor(fonts: HtFonts) {
  /**
   * Each style is computed once when the object is built, so using different fonts needs a new
   * instance.
   */
  val storyHero: TextStyle = HtEditorialTypeSpecs.storyHero.toStyle(fonts)
  val storyTitle: TextStyle = HtEditorialTypeSpecs.storyTitle.toStyle(fonts)
  val readerTitle: TextStyle = HtEditorialTypeSpecs.readerTitle.toStyle(fonts)
  val readerSubtitle: TextStyle = HtEditorialTypeSpecs.readerSubtitle.toStyle(fonts)
  val readerBody: TextStyle = HtEditorialTypeSpecs.readerBody.toStyle(fonts)
  val readerHeading: TextStyle = HtEditorialTypeSpecs.readerHeading.toStyle(fonts)
}
