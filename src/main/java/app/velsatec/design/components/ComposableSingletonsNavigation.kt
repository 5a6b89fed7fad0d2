package app.velsatec.design.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/**
 * One shared empty RowScope lambda, so every reader gets the same instance.
 */
internal object ComposableSingletonsNavigation {

  /** Empty row content. */
  val lambda: @Composable RowScope.() -> Unit = {}
}
