/*
 * Spacing scale in dp that rises in 4 dp steps from xs to xxl, then by 8 and finally 16; gutter
 * equals xl at 20 dp.
 */
package app.velsatec.design.tokens

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

object HtSpace {
    val none: Dp = 0.dp
    val xxs: Dp = 2.dp
    val xs: Dp = 4.dp
    val sm: Dp = 8.dp
    val md: Dp = 12.dp
    val lg: Dp = 16.dp
    val xl: Dp = 20.dp
    val xxl: Dp = 24.dp
    val x3l: Dp = 32.dp
    val x4l: Dp = 40.dp
    val x5l: Dp = 48.dp
    val x6l: Dp = 64.dp
    val gutter: Dp = 20.dp
}
