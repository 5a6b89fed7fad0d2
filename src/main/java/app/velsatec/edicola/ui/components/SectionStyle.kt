package app.velsatec.edicola.ui.components

import app.velsatec.design.components.HtMotif
import app.velsatec.design.tokens.HtHue

/**
 * Per-section hue and motif.
 */
data class SectionStyle(val hue: HtHue, val motif: HtMotif)
