package app.velsatec.design.tokens

import androidx.compose.ui.graphics.Color

/**
 * Because this is a const, callers inline the string at compile time and only see a change after
 * they recompile.
 */
const val VELSATEC_TOKENS_VERSION: String = "0.2.0"

/**
 * Colors are ARGB hex with alpha in the top byte. For example, 0x66 is 102/255, about 40%, so
 * scrimSoft is ink at 40% opacity. ink and ink1 share one value here, so edit both together.
 */
val HtLightColors: HtColors = HtColors(
    bg = Color(0xFFF8F3EA),
    bg1 = Color(0xFFFFFCF7),
    surface = Color(0xFFFFFFFF),
    surfaceRaised = Color(0xFFF2EADC),
    surfaceSunken = Color(0xFFE7DCC9),
    ink = Color(0xFF183B32),
    ink1 = Color(0xFF183B32),
    ink2 = Color(0xFF5B554B),
    ink3 = Color(0xFF6F675B),
    ink4 = Color(0xFFF8F3EA),
    rule = Color(0xFFE7DCC9),
    ruleStrong = Color(0xFFD3C6AF),
    accent = Color(0xFFE3D8C5),
    accent2 = Color(0xFF3F8F7A),
    accentSoft = Color(0xFFF67962),
    sky = Color(0xFF94402C),
    skySoft = Color(0xFFFFE1D8),
    amber = Color(0xFF0B1E19),
    rose = Color(0xFF2F7564),
    lime = Color(0xFFCCE8DD),
    candy = Color(0xFFFFFFFF),
    candySoft = Color(0xFFC0392B),
    cocoa = Color(0xFFFBE3DF),
    waveActive = Color(0xFFFFFFFF),
    inkOnAccent = Color(0xFF2F7564),
    navInactive = Color(0xFFCCE8DD),
    navLabel = Color(0xFFA86D2A),
    livePillBg = Color(0xFFFCEBD3),
    livePillInk = Color(0xFF4E6C8B),
    heroGlow = Color(0xFFE2E9F1),
    scrimSoft = Color(0x66183B32),
    scrimMed = Color(0x0F183B32),
    scrimStrong = Color(0x1F183B32),
    scrimDeep = Color(0x61183B32),
    closeChrome = Color(0x1F183B32),
    highlight = Color(0x2E3B2A18),
    isDark = false,
)

/**
 * Dark scrims tint with ink1 (0xF3EDE2) rather than black, except scrimSoft and highlight. ink4
 * here repeats the light ink, just as light ink4 repeats the light bg.
 */
val HtDarkColors: HtColors = HtColors(
    bg = Color(0xFF121411),
    bg1 = Color(0xFF171A16),
    surface = Color(0xFF1D201C),
    surfaceRaised = Color(0xFF0E100D),
    surfaceSunken = Color(0xFF232722),
    ink = Color(0xFFF8F3EA),
    ink1 = Color(0xFFF3EDE2),
    ink2 = Color(0xFFC4BDB0),
    ink3 = Color(0xFF9C968B),
    ink4 = Color(0xFF183B32),
    rule = Color(0xFF2A2F29),
    ruleStrong = Color(0xFF353B34),
    accent = Color(0xFF262A25),
    accent2 = Color(0xFF7CC1AB),
    accentSoft = Color(0xFFF9A08B),
    sky = Color(0xFFFCC3B3),
    skySoft = Color(0xFF3A231C),
    amber = Color(0xFF0B1E19),
    rose = Color(0xFF7CC1AB),
    lime = Color(0xFF1C3330),
    candy = Color(0xFF0B1E19),
    candySoft = Color(0xFFF0A497),
    cocoa = Color(0xFF3B1D19),
    waveActive = Color(0xFF0B1E19),
    inkOnAccent = Color(0xFF7CC1AB),
    navInactive = Color(0xFF1C3330),
    navLabel = Color(0xFFF4C58A),
    livePillBg = Color(0xFF3A2C18),
    livePillInk = Color(0xFFA7BDD3),
    heroGlow = Color(0xFF1E2733),
    scrimSoft = Color(0x99000000),
    scrimMed = Color(0x14F3EDE2),
    scrimStrong = Color(0x24F3EDE2),
    scrimDeep = Color(0x61F3EDE2),
    closeChrome = Color(0x1FF3EDE2),
    highlight = Color(0x66000000),
    isDark = true,
)
