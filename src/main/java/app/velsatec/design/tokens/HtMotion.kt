/*
 * Collects animation timings: durations in milliseconds rising from instant to expressive, four
 * cubic-bezier easing curves, and spring parameters for taps and sheets.
 */
package app.velsatec.design.tokens

import androidx.compose.animation.core.CubicBezierEasing

object HtMotion {
  // Durations (ms).
  const val instant = 90
  const val short = 160
  const val medium = 240
  const val long = 360
  const val expressive = 520

  val standardEasing = CubicBezierEasing(0.2f, 0.0f, 0.0f, 1.0f)
  val decelerateEasing = CubicBezierEasing(0.0f, 0.0f, 0.0f, 1.0f)
  val accelerateEasing = CubicBezierEasing(0.3f, 0.0f, 1.0f, 1.0f)
  val softEasing = CubicBezierEasing(0.33f, 0.0f, 0.15f, 1.0f)

  // Spring stiffness/damping.
  const val tapStiffness = 700f
  /**
   * Read as a Compose spring dampingRatio, both values are below 1, so both springs overshoot; the
   * tap spring overshoots more.
   */
  const val tapDamping = 0.62f
  const val sheetStiffness = 380f
  const val sheetDamping = 0.85f
}
