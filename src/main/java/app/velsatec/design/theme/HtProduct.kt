/*
 * Lists the nine store products, each paired with the accent used in light theme and the one used
 * in dark theme. The accents are internal, so only this module reads them.
 */
package app.velsatec.design.theme

import app.velsatec.design.tokens.HtAccent
import app.velsatec.design.tokens.HtAccents

/** The store products, each with its light and dark accent. */
enum class HtProduct(internal val light: HtAccent, internal val dark: HtAccent) {
  /**
   * The first constructor argument is the light accent and the second is the dark one.
   */
  VelsaTec(HtAccents.velsatecLight, HtAccents.velsatecDark),
  Airwave(HtAccents.airwaveLight, HtAccents.airwaveDark),
  Edicola(HtAccents.edicolaLight, HtAccents.edicolaDark),
  Sereno(HtAccents.serenoLight, HtAccents.serenoDark),
  Voci(HtAccents.vociLight, HtAccents.vociDark),
  Litro(HtAccents.litroLight, HtAccents.litroDark),
  Entro(HtAccents.entroLight, HtAccents.entroDark),
  Tessera(HtAccents.tesseraLight, HtAccents.tesseraDark),
  Plico(HtAccents.plicoLight, HtAccents.plicoDark),
}
