/*
 * Corner radius scale in dp, from none at 0 up to full at 999, plus fixed radii for artwork and
 * icons.
 */
package app.velsatec.design.tokens

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

object HtRadius {
    val none: Dp = 0.dp
    val xs: Dp = 6.dp
    val sm: Dp = 10.dp
    val md: Dp = 14.dp
    val lg: Dp = 20.dp
    val xl: Dp = 28.dp
    val full: Dp = 999.dp
    val artwork: Dp = 18.dp
    val icon: Dp = 22.dp
}
