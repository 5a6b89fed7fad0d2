package app.velsatec.design.components

/** Which top-bar treatment is used: a large title block or a thin compact bar. */
enum class HtTopBarStyle {
  /**
   * Only two treatments exist, with no intermediate size between them.
   */
  Large,
  Compact,
}
