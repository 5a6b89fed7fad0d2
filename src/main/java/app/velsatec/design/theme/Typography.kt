/*
 * Turns HtTypeSpec tokens into Compose TextStyles, choosing serif for HtFamily.Serif and sans for
 * any other family, with one shared, untrimmed, centred line-height style.
 */
package app.velsatec.design.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

import app.velsatec.design.tokens.HtFamily
import app.velsatec.design.tokens.HtTypeSpec

private val TrimNone = LineHeightStyle(
    alignment = LineHeightStyle.Alignment.Center,
    trim = LineHeightStyle.Trim.None,
)

/**
 * FontWeight rejects weights outside 1..1000, and tracking is in em, so a tracking of 0.05 at size
 * 20 spaces letters by 1 sp.
 */
fun HtTypeSpec.toStyle(fonts: HtFonts): TextStyle = TextStyle(
    fontFamily = if (family == HtFamily.Serif) fonts.serif else fonts.sans,
    fontWeight = FontWeight(weight),
    fontSize = size.sp,
    lineHeight = line.sp,
    letterSpacing = tracking.em,
    lineHeightStyle = TrimNone,
)
