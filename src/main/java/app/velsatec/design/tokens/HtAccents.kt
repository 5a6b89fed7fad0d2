/*
 * Holds fixed light and dark HtAccent palettes for nine themes as one singleton object, with every
 * colour given as an ARGB Long whose leading 0xFF makes it fully opaque. The light and dark values
 * of each theme follow shared rules. Every dark palette uses 0xFF0B1E19 as onAccent, and each dark
 * onAccentSoft repeats the accentSoft of the same theme's light palette, so editing one side of a
 * pair alone breaks that pattern.
 */
package app.velsatec.design.tokens

import androidx.compose.ui.graphics.Color

/**
 * Kotlin initialises these properties once, on first access to HtAccents, so every caller reads
 * the same instances.
 */
object HtAccents {
    // ----- VelsaTec -----
    val velsatecLight = HtAccent(
        accent        = Color(0xFFF67962),
        accentStrong  = Color(0xFF94402C),
        accentSoft    = Color(0xFFFFE1D8),
        onAccent      = Color(0xFF0B1E19),
        onAccentSoft  = Color(0xFF6E3022),
    )
    /**
     * Its onAccentSoft, 0xFFFFE1D8, equals velsatecLight.accentSoft, the dark-to-light link that
     * every theme below repeats.
     */
    val velsatecDark = HtAccent(
        accent        = Color(0xFFF9A08B),
        accentStrong  = Color(0xFFFCC3B3),
        accentSoft    = Color(0xFF3A231C),
        onAccent      = Color(0xFF0B1E19),
        onAccentSoft  = Color(0xFFFFE1D8),
    )

    // ----- Airwave -----
    val airwaveLight = HtAccent(
        accent        = Color(0xFFBC5539),
        accentStrong  = Color(0xFF94402C),
        accentSoft    = Color(0xFFFFE1D8),
        onAccent      = Color(0xFFFFFFFF),
        onAccentSoft  = Color(0xFF6E3022),
    )
    /**
     * These are the same five colours as velsatecDark, so the two compare equal as data class
     * instances. They are still separate values, so editing one leaves the other unchanged.
     * airwaveLight shares all but accent and onAccent with velsatecLight.
     */
    val airwaveDark = HtAccent(
        accent        = Color(0xFFF9A08B),
        accentStrong  = Color(0xFFFCC3B3),
        accentSoft    = Color(0xFF3A231C),
        onAccent      = Color(0xFF0B1E19),
        onAccentSoft  = Color(0xFFFFE1D8),
    )

    // ----- Edicola -----
    val edicolaLight = HtAccent(
        accent        = Color(0xFF2F7564),
        accentStrong  = Color(0xFF245C4F),
        accentSoft    = Color(0xFFCCE8DD),
        onAccent      = Color(0xFFFFFFFF),
        onAccentSoft  = Color(0xFF1A443B),
    )
    /**
     * Like every other dark palette, it uses 0xFF0B1E19 for onAccent whatever its accent, while
     * edicolaLight uses 0xFFFFFFFF.
     */
    val edicolaDark = HtAccent(
        accent        = Color(0xFF7CC1AB),
        accentStrong  = Color(0xFFA2D4C2),
        accentSoft    = Color(0xFF1C3330),
        onAccent      = Color(0xFF0B1E19),
        onAccentSoft  = Color(0xFFCCE8DD),
    )

    // ----- Sereno -----
    val serenoLight = HtAccent(
        accent        = Color(0xFF4E6C8B),
        accentStrong  = Color(0xFF3B5470),
        accentSoft    = Color(0xFFE2E9F1),
        onAccent      = Color(0xFFFFFFFF),
        onAccentSoft  = Color(0xFF283A4E),
    )
    /**
     * Its onAccentSoft, 0xFFE2E9F1, reuses serenoLight.accentSoft rather than introducing a new
     * colour.
     */
    val serenoDark = HtAccent(
        accent        = Color(0xFFA7BDD3),
        accentStrong  = Color(0xFFC5D4E3),
        accentSoft    = Color(0xFF1E2733),
        onAccent      = Color(0xFF0B1E19),
        onAccentSoft  = Color(0xFFE2E9F1),
    )

    // ----- Voci -----
    val vociLight = HtAccent(
        accent        = Color(0xFF94627F),
        accentStrong  = Color(0xFF5F3C51),
        accentSoft    = Color(0xFFF0E3EC),
        onAccent      = Color(0xFFFFFFFF),
        onAccentSoft  = Color(0xFF5F3C51),
    )
    /**
     * vociLight is the only light palette whose onAccentSoft equals its accentStrong (both
     * 0xFF5F3C51), so changing one of those two fields separates them.
     */
    val vociDark = HtAccent(
        accent        = Color(0xFFC9A3BD),
        accentStrong  = Color(0xFFDCC0D2),
        accentSoft    = Color(0xFF33222D),
        onAccent      = Color(0xFF0B1E19),
        onAccentSoft  = Color(0xFFF0E3EC),
    )

    // ----- Litro -----
    val litroLight = HtAccent(
        accent        = Color(0xFFAF8500),
        accentStrong  = Color(0xFF7B5F06),
        accentSoft    = Color(0xFFF9F1CF),
        onAccent      = Color(0xFF0B1E19),
        onAccentSoft  = Color(0xFF5A4403),
    )
    /**
     * litroLight sets onAccent to 0xFF0B1E19, as velsatecLight and tesseraLight do, whereas the
     * other six light palettes use 0xFFFFFFFF.
     */
    val litroDark = HtAccent(
        accent        = Color(0xFFE9D665),
        accentStrong  = Color(0xFFF3E4A2),
        accentSoft    = Color(0xFF2D2713),
        onAccent      = Color(0xFF0B1E19),
        onAccentSoft  = Color(0xFFF9F1CF),
    )

    // ----- Entro -----
    val entroLight = HtAccent(
        accent        = Color(0xFF5A772F),
        accentStrong  = Color(0xFF465819),
        accentSoft    = Color(0xFFE9F3DA),
        onAccent      = Color(0xFFFFFFFF),
        onAccentSoft  = Color(0xFF334013),
    )
    val entroDark = HtAccent(
        accent        = Color(0xFFADCA7F),
        accentStrong  = Color(0xFFD2E5B6),
        accentSoft    = Color(0xFF232919),
        onAccent      = Color(0xFF0B1E19),
        onAccentSoft  = Color(0xFFE9F3DA),
    )

    // ----- Tessera -----
    val tesseraLight = HtAccent(
        accent        = Color(0xFF3999A8),
        accentStrong  = Color(0xFF0E505D),
        accentSoft    = Color(0xFFE0F5F7),
        onAccent      = Color(0xFF0B1E19),
        onAccentSoft  = Color(0xFF0B3942),
    )
    val tesseraDark = HtAccent(
        accent        = Color(0xFF89DAE3),
        accentStrong  = Color(0xFFBBECF1),
        accentSoft    = Color(0xFF172A2D),
        onAccent      = Color(0xFF0B1E19),
        onAccentSoft  = Color(0xFFE0F5F7),
    )

    // ----- Plico -----
    val plicoLight = HtAccent(
        accent        = Color(0xFF53458A),
        accentStrong  = Color(0xFF403470),
        accentSoft    = Color(0xFFEEECFF),
        onAccent      = Color(0xFFFFFFFF),
        onAccentSoft  = Color(0xFF312758),
    )
    /**
     * This is the last of the nine pairs. A theme added after it keeps the shared pattern only if
     * its dark value also uses 0xFF0B1E19 for onAccent and its light accentSoft for onAccentSoft.
     */
    val plicoDark = HtAccent(
        accent        = Color(0xFFA79DE3),
        accentStrong  = Color(0xFFD3CFF7),
        accentSoft    = Color(0xFF272434),
        onAccent      = Color(0xFF0B1E19),
        onAccentSoft  = Color(0xFFEEECFF),
    )
}
