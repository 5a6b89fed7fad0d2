package app.velsatec.edicola.reader

/**
 * The reader page's colours, resolved for light or dark. Passed into [ReaderHtml].
 */
data class ReaderPalette(
    val dark: Boolean,
    val background: String,
    val text: String,
    /** Dimmer text: byline, blockquote. */
    val muted: String,
    /** Dimmer again: figure captions, list markers. */
    val subtle: String,
    /** Rules/borders/table lines. */
    val rule: String,
    val link: String,
    /** Kicker colour. */
    val eyebrow: String,
    /** Blockquote left-bar. */
    val quoteBar: String,
    /** Image well behind pictures. */
    val imageWell: String,
)
