package app.velsatec.design.tokens

import androidx.compose.ui.unit.dp

/**
 * Shadow specs by elevation level, from none (level 0) up to level 4.
 */
object HtElevation {
    /**
     * All three values rise at every level; level0 is all zeros.
     */
    val level0 = HtShadowSpec(0.dp, 0.dp, 0f)
    val level1 = HtShadowSpec(1.dp, 3.dp, 0.08f)
    val level2 = HtShadowSpec(4.dp, 14.dp, 0.10f)
    val level3 = HtShadowSpec(10.dp, 28.dp, 0.14f)
    val level4 = HtShadowSpec(18.dp, 48.dp, 0.18f)
}
