package app.velsatec.design.components

/** How much container an icon button draws around its glyph. */
enum class HtIconButtonStyle {
  /** No container; glyph only. */
  Plain,
  /** Container with an outline. */
  Outlined,
  /** Muted surface container. */
  Tonal,
  /** Accent container. */
  Filled,
}
