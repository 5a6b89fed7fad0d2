package app.velsatec.design.components

/** The ten decorative motifs, rendered with [HtMotifArt]. */
enum class HtMotif {
  /**
   * Declaration order sets each ordinal, so reordering shifts any ordinal-based lookup.
   */
  Ripple,
  Waves,
  Bars,
  Sun,
  Dots,
  Stripes,
  Hills,
  Orbit,
  Steps,
  Bloom,
}
