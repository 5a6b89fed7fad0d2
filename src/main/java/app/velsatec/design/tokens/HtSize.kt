/*
 * Fixed component dimensions in dp: a 48 dp touch target, icon and artwork sizes from small to
 * hero, bar and mini-player heights, and readingMeasure.
 */
package app.velsatec.design.tokens

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

object HtSize {
    val touchTarget: Dp = 48.dp
    val iconSm: Dp = 18.dp
    val iconMd: Dp = 22.dp
    val iconLg: Dp = 28.dp
    val artworkSm: Dp = 48.dp
    val artworkMd: Dp = 56.dp
    val artworkLg: Dp = 104.dp
    val artworkHero: Dp = 280.dp
    val appBar: Dp = 64.dp
    val bottomBar: Dp = 72.dp
    val miniPlayer: Dp = 68.dp
    val readingMeasure: Dp = 640.dp
}
