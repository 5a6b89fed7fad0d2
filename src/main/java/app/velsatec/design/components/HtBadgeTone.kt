package app.velsatec.design.components

/** Color family for a badge. */
enum class HtBadgeTone {
  /** Neutral treatment. */
  Neutral,
  /** Accent treatment. */
  Accent,
  /** Positive / saved / downloaded state. */
  Success,
  /** Error / failed state. */
  Error,
  /** Live state. */
  Live,
}
