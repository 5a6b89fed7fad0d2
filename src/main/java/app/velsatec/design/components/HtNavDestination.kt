package app.velsatec.design.components

import androidx.compose.ui.graphics.vector.ImageVector

/** One navigation bar entry. */
data class HtNavDestination(
  val key: String,
  val label: String,
  val icon: ImageVector,
  /** Icon shown when selected. Defaults to [icon]. */
  val selectedIcon: ImageVector = icon,
)
