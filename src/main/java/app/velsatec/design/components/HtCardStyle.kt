package app.velsatec.design.components

/** Elevation/containment strategy for a card. */
enum class HtCardStyle {
  /** Lifted above its background. */
  Raised,
  /** Flat fill with a visible border. */
  Outlined,
  /** Tinted sunken container. */
  Sunken,
  /** No elevation or border. */
  Flat,
}
