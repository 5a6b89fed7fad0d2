/*
 * Holds a shared composable that draws the Hills motif in the Dusk hue on a 140dp square clipped
 * to the extra-large corner radius, used as default feedback artwork.
 */
package app.velsatec.design.components

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

import app.velsatec.design.tokens.HtHue
import app.velsatec.design.tokens.HtRadius

/**
 * Being internal, this default is visible only inside this module.
 */
internal object FeedbackDefaults {

  /** Hills motif art on a rounded 140dp square. */
  val HillsVisual: @Composable () -> Unit = {
    HtMotifArt(
        HtMotif.Hills,
        HtHue.Dusk,
        Modifier.size(140.dp).clip(RoundedCornerShape(HtRadius.xl)),
    )
  }
}
