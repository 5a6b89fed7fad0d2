package app.velsatec.design.components

/**
 * How much visual weight a button carries. Pick by the hierarchy of the action, not
 * by its color.
 */
enum class HtButtonStyle {
  /** The main action. */
  Primary,
  /** A supporting action. */
  Secondary,
  /** Low-emphasis but still a tap target. */
  Tonal,
  /** No chrome at all. */
  Text,
}
