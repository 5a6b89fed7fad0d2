/*
 * Holds the raw color constants in families, where the numeric suffix marks a step within its
 * family. HtHue takes three stops per accent from here, while its darkTint values are literals
 * outside this object. Each value is a Compose Color built from a Long whose top byte is 0xFF, so
 * under ARGB packing every color is fully opaque. Families have different step sets, so code that
 * picks a step by number cannot assume that a given step, such as 400, exists.
 */
package app.velsatec.design.tokens

import androidx.compose.ui.graphics.Color

// ============================================================================
// Base palette.
// ============================================================================
object HtPalette {

  // Cream
  val Cream0 = Color(0xFFFFFFFF)
  /**
   * Cream has steps below 100 (0, 25 and 50), and HtHue draws no stop from it.
   */
  val Cream25 = Color(0xFFFFFCF7)
  val Cream50 = Color(0xFFF8F3EA)
  val Cream100 = Color(0xFFF2EADC)
  val Cream200 = Color(0xFFE7DCC9)
  val Cream300 = Color(0xFFD3C6AF)

  // Ink
  val Ink300 = Color(0xFFB4AC9E)
  /**
   * Ink has no step under 300, and no HtHue entry refers to it.
   */
  val Ink400 = Color(0xFF958D7F)
  val Ink500 = Color(0xFF6F675B)
  val Ink600 = Color(0xFF5B554B)
  val Ink700 = Color(0xFF433F38)
  val Ink800 = Color(0xFF2C2A26)
  val Ink900 = Color(0xFF1D1C19)

  // Night
  val Night500 = Color(0xFF646C63)
  /**
   * Night adds 750, 850 and 950 beside the hundreds, for eight steps in all.
   */
  val Night600 = Color(0xFF485048)
  val Night700 = Color(0xFF353B34)
  val Night750 = Color(0xFF2A2F29)
  val Night800 = Color(0xFF232722)
  val Night850 = Color(0xFF1D201C)
  val Night900 = Color(0xFF171A16)
  val Night950 = Color(0xFF121411)

  // Forest
  val Forest50 = Color(0xFFE9F1EC)
  /**
   * Forest and Coral are the only families with all ten steps from 50 to 900; HtHue.Forest uses
   * 100, 400 and 700.
   */
  val Forest100 = Color(0xFFD2E3D9)
  val Forest200 = Color(0xFFA9C9B7)
  val Forest300 = Color(0xFF7DAA93)
  val Forest400 = Color(0xFF4F8870)
  val Forest500 = Color(0xFF2E5D4F)
  val Forest600 = Color(0xFF22493D)
  val Forest700 = Color(0xFF183B32)
  val Forest800 = Color(0xFF112C25)
  val Forest900 = Color(0xFF0B1E19)

  // Coral
  val Coral50 = Color(0xFFFFF2EE)
  val Coral100 = Color(0xFFFFE1D8)
  val Coral200 = Color(0xFFFCC3B3)
  val Coral300 = Color(0xFFF9A08B)
  val Coral400 = Color(0xFFF67962)
  val Coral500 = Color(0xFFD96A4E)
  val Coral600 = Color(0xFFBC5539)
  val Coral700 = Color(0xFF94402C)
  val Coral800 = Color(0xFF6E3022)
  val Coral900 = Color(0xFF4A2118)

  // Apricot
  val Apricot50 = Color(0xFFFEF6EA)
  /**
   * Apricot and Sage both stop at 700, and their HtHue entries use 100, 400 and 700.
   */
  val Apricot100 = Color(0xFFFCEBD3)
  val Apricot200 = Color(0xFFF9DAAF)
  val Apricot300 = Color(0xFFF4C58A)
  val Apricot400 = Color(0xFFE9AA5E)
  val Apricot500 = Color(0xFFCF8D3E)
  val Apricot600 = Color(0xFFA86D2A)
  val Apricot700 = Color(0xFF7D501F)

  // Sage
  val Sage50 = Color(0xFFF1F5EE)
  val Sage100 = Color(0xFFE2EBDC)
  val Sage200 = Color(0xFFC9DABD)
  val Sage300 = Color(0xFFA9C29B)
  val Sage400 = Color(0xFF8BA87C)
  val Sage500 = Color(0xFF6E8C60)
  val Sage600 = Color(0xFF566F4B)
  val Sage700 = Color(0xFF3F5237)

  // Teal
  val Teal50 = Color(0xFFE8F4EF)
  /**
   * HtHue.Teal takes 100 and 400 from here, but Teal800 for deep.
   */
  val Teal100 = Color(0xFFCCE8DD)
  val Teal200 = Color(0xFFA2D4C2)
  val Teal300 = Color(0xFF7CC1AB)
  val Teal400 = Color(0xFF5EAA95)
  val Teal500 = Color(0xFF3F8F7A)
  val Teal600 = Color(0xFF2F7564)
  val Teal700 = Color(0xFF245C4F)
  val Teal800 = Color(0xFF1A443B)

  // Plum
  val Plum100 = Color(0xFFF0E3EC)
  /**
   * Plum, Dusk, Mustard and Rose lack a 400 step, so HtHue takes their mid stop from the 300.
   */
  val Plum200 = Color(0xFFDCC0D2)
  val Plum300 = Color(0xFFC9A3BD)
  val Plum500 = Color(0xFF94627F)
  val Plum700 = Color(0xFF5F3C51)

  // Dusk
  val Dusk100 = Color(0xFFE2E9F1)
  val Dusk200 = Color(0xFFC5D4E3)
  val Dusk300 = Color(0xFFA7BDD3)
  val Dusk500 = Color(0xFF4E6C8B)
  val Dusk700 = Color(0xFF3B5470)
  val Dusk800 = Color(0xFF283A4E)

  // Mustard
  val Mustard100 = Color(0xFFF8EDCF)
  val Mustard300 = Color(0xFFE8C766)
  val Mustard500 = Color(0xFFBE962A)
  val Mustard700 = Color(0xFF7A5F1A)

  // Rose
  val Rose100 = Color(0xFFFBE6E4)
  val Rose300 = Color(0xFFEDB0AA)
  val Rose500 = Color(0xFFC9736B)
  val Rose700 = Color(0xFF8A4640)

  // Red
  val Red100 = Color(0xFFFBE3DF)
  /**
   * Red has the same four steps as Mustard and Rose, and no HtHue entry uses it.
   */
  val Red300 = Color(0xFFF0A497)
  val Red500 = Color(0xFFC0392B)
  val Red700 = Color(0xFF8C2A20)

  // Gold
  val Gold100 = Color(0xFFF9F1CF)
  /**
   * Gold, Leaf, Lagoon and Iris each run from 100 to 800 in eight steps, and HtHue uses none of
   * the four.
   */
  val Gold200 = Color(0xFFF3E4A2)
  val Gold300 = Color(0xFFE9D665)
  val Gold400 = Color(0xFFD1AD32)
  val Gold500 = Color(0xFFC19910)
  val Gold600 = Color(0xFFAF8500)
  val Gold700 = Color(0xFF7B5F06)
  val Gold800 = Color(0xFF5A4403)

  // Leaf
  val Leaf100 = Color(0xFFE9F3DA)
  val Leaf200 = Color(0xFFD2E5B6)
  val Leaf300 = Color(0xFFADCA7F)
  val Leaf400 = Color(0xFF8FAA5B)
  val Leaf500 = Color(0xFF789142)
  val Leaf600 = Color(0xFF5A772F)
  val Leaf700 = Color(0xFF465819)
  val Leaf800 = Color(0xFF334013)

  // Lagoon
  val Lagoon100 = Color(0xFFE0F5F7)
  val Lagoon200 = Color(0xFFBBECF1)
  val Lagoon300 = Color(0xFF89DAE3)
  val Lagoon400 = Color(0xFF3999A8)
  val Lagoon500 = Color(0xFF237F8D)
  val Lagoon600 = Color(0xFF166673)
  val Lagoon700 = Color(0xFF0E505D)
  val Lagoon800 = Color(0xFF0B3942)

  // Iris
  val Iris100 = Color(0xFFEEECFF)
  val Iris200 = Color(0xFFD3CFF7)
  val Iris300 = Color(0xFFA79DE3)
  val Iris400 = Color(0xFF857AC4)
  val Iris500 = Color(0xFF7164B0)
  val Iris600 = Color(0xFF53458A)
  val Iris700 = Color(0xFF403470)
  val Iris800 = Color(0xFF312758)
}
