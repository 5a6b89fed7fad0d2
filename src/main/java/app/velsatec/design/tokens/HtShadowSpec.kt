/*
 * Shadow description: vertical offset and blur in dp, and an alpha.
 */
package app.velsatec.design.tokens

import androidx.compose.ui.unit.Dp

data class HtShadowSpec(
    val y: Dp,
    val blur: Dp,
    val alpha: Float,
)
