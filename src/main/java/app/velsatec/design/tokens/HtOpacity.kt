/*
 * Alpha fractions between 0 and 1; pressed and subtle share 0.12.
 */
package app.velsatec.design.tokens

object HtOpacity {
  const val hover = 0.06f
  const val pressed = 0.12f
  const val subtle = 0.12f
  const val muted = 0.64f
  const val disabled = 0.38f
  const val scrim = 0.40f
}
