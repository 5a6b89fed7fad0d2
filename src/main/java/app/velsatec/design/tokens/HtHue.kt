/*
 * Binds each accent name to a fixed set of stops: tint, mid and deep are shared HtPalette
 * constants, while darkTint is a literal defined only here. Enum order is declaration order, so
 * ordinal and entries run from Coral to Rose, and reordering the constants changes both.
 */
package app.velsatec.design.tokens

import androidx.compose.ui.graphics.Color

/**
 * A single accent hue: three light stops ([tint], [mid], [deep]) and one dark stop ([darkTint]).
 */
enum class HtHue(
  val tint: Color,
  val mid: Color,
  val deep: Color,
  val darkTint: Color,
) {
  Coral(
    tint = HtPalette.Coral100,
    mid = HtPalette.Coral400,
    deep = HtPalette.Coral700,
    darkTint = Color(0xFF3A231C),
  ),
  Apricot(
    tint = HtPalette.Apricot100,
    mid = HtPalette.Apricot400,
    deep = HtPalette.Apricot700,
    darkTint = Color(0xFF3A2C18),
  ),
  /**
   * Mustard, Dusk, Plum and Rose take mid from their 300 step, as HtPalette defines no 400 for
   * these families.
   */
  Mustard(
    tint = HtPalette.Mustard100,
    mid = HtPalette.Mustard300,
    deep = HtPalette.Mustard700,
    darkTint = Color(0xFF363018),
  ),
  Sage(
    tint = HtPalette.Sage100,
    mid = HtPalette.Sage400,
    deep = HtPalette.Sage700,
    darkTint = Color(0xFF252F21),
  ),
  /**
   * Teal is the one hue whose deep stop is an 800 rather than a 700.
   */
  Teal(
    tint = HtPalette.Teal100,
    mid = HtPalette.Teal400,
    deep = HtPalette.Teal800,
    darkTint = Color(0xFF1C3330),
  ),
  Forest(
    tint = HtPalette.Forest100,
    mid = HtPalette.Forest400,
    deep = HtPalette.Forest700,
    darkTint = Color(0xFF1B2C25),
  ),
  Dusk(
    tint = HtPalette.Dusk100,
    mid = HtPalette.Dusk300,
    deep = HtPalette.Dusk700,
    darkTint = Color(0xFF1E2733),
  ),
  Plum(
    tint = HtPalette.Plum100,
    mid = HtPalette.Plum300,
    deep = HtPalette.Plum700,
    darkTint = Color(0xFF33222D),
  ),
  Rose(
    tint = HtPalette.Rose100,
    mid = HtPalette.Rose300,
    deep = HtPalette.Rose700,
    darkTint = Color(0xFF3A2323),
  ),
}
