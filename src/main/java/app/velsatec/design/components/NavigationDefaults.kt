/*
 * Supplies a no-op row-scoped composable for use as an empty default slot.
 */
package app.velsatec.design.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

internal object NavigationDefaults {

  /** Empty row content. */
  val EmptyRowContent: @Composable RowScope.() -> Unit = {}
}
