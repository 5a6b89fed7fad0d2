package app.velsatec.edicola.reader

import java.text.Normalizer
import org.jsoup.Jsoup
import org.jsoup.nodes.Element
import org.jsoup.nodes.Entities

/**
 * Builds the reader page: a self-contained HTML document around an extracted
 * article body, styled with the bundled fonts and the given [ReaderPalette].
 * **Pure** (no Android types).
 *
 * Layout:
 *  - Kicker: the source and the date, side by side.
 *  - Optional dimmer byline below (omitted when it's just the source again).
 *  - Headline.
 *  - One rule, then the article body.
 */
object ReaderHtml {

    /**
     * Used as the second font src, after the bundled asset URL. The file name is appended
     * directly, so the trailing "/" is required.
     */
    const val FONT_PATH = "/__edicola_assets__/fonts/"

    /**
     * The faces the reader ships, one `@font-face` rule each.
     */
    private val fontFaces: String = listOf(
        face("Literata", "Literata-Regular.ttf", 400),
        face("Literata", "Literata-Italic.ttf", 400, italic = true),
        face("Literata", "Literata-SemiBold.ttf", 600),
        face("Literata", "Literata-Bold.ttf", 700),
        face("Nunito Sans", "NunitoSans-Regular.ttf", 400),
        face("Nunito Sans", "NunitoSans-SemiBold.ttf", 600),
        face("Nunito Sans", "NunitoSans-Bold.ttf", 700),
        face("Nunito Sans", "NunitoSans-ExtraBold.ttf", 800),
    ).joinToString("\n")

    private fun face(family: String, file: String, weight: Int, italic: Boolean = false): String {
        val style = if (italic) "italic" else "normal"
        // Two srcs: the bundled asset file first, then the same file under FONT_PATH.
        return "@font-face{font-family:'$family';" +
            "src:url('file:///android_asset/fonts/$file') format('truetype'),url('$FONT_PATH$file') format('truetype');" +
            "font-weight:$weight;font-style:$style;font-display:swap;}"
    }

    /**
     * The page. [source] is the publication, shown in the kicker; the byline is
     * shown only when it differs from it.
     */
    fun page(
        article: ExtractedArticle,
        source: String,
        dateText: String?,
        palette: ReaderPalette,
        /** Text-size multiplier, clamped to 0.8..1.6. 1 = the default size. */
        textScale: Float,
        /** Headline to render; defaults to the article's own title. */
        title: String = article.title,
        lang: String = "it",
    ): String {
        // Clamp the scale: it multiplies every scaled CSS size.
        val scale = textScale.coerceIn(0.8f, 1.6f)
        // A blank source and a null date are both dropped, so the kicker may hold one item or
        // none, with no stray separator. Each part is escaped on its own, and the " · " joiner is
        // left as is.
        val kicker = listOf(source.ifBlank { null }, dateText)
            .filterNotNull().joinToString(" · ") { Entities.escape(it) }
        // Byline appears only when present and distinct from the kicker's source.
        val byline = article.byline?.trim()
            ?.takeIf { it.isNotBlank() && !it.equals(source, ignoreCase = true) }
        // Compared against the headline actually rendered, which may be an override rather than
        // article.title.
        val body = stripDuplicateTitle(article.html, title)
        val bylineBlock = byline?.let { """<p class="ns-byline">${Entities.escape(it)}</p>""" } ?: ""
        // The body goes in unescaped because it is already HTML. Scaled sizes multiply by --s: at
        // 1.25 the body text is 22.5px on a 37.5px line. Kicker, byline, caption and table sizes
        // are fixed px. The "66" after the link colour gives an alpha only when link is a #RRGGBB
        // value.
        return """
<!doctype html>
<html lang="${Entities.escape(lang)}"><head>
<meta charset="utf-8">
<meta name="viewport" content="width=device-width, initial-scale=1">
<style>
$fontFaces
  :root { color-scheme: ${if (palette.dark) "dark" else "light"}; --s: $scale; }
  html { background: ${palette.background}; -webkit-text-size-adjust: 100%; }
  body { margin: 0; background: ${palette.background}; color: ${palette.text};
         font-family: 'Literata', Georgia, 'Noto Serif', serif; font-weight: 400;
         font-size: calc(18px * var(--s)); line-height: calc(30px * var(--s));
         word-wrap: break-word; overflow-wrap: break-word; -webkit-font-smoothing: antialiased; }
  .ns { max-width: 34em; margin: 0 auto; padding: 8px 20px 72px; }
  .ns-eyebrow { font: 800 11px/14px 'Nunito Sans', system-ui, sans-serif; letter-spacing: .08em; text-transform: uppercase;
                color: ${palette.eyebrow}; margin: 12px 0 10px; }
  h1.ns-title { font-family: 'Literata', Georgia, serif; font-weight: 600; font-size: calc(26px * var(--s)); line-height: calc(33px * var(--s));
                letter-spacing: -0.005em; margin: 0 0 12px; color: ${palette.text}; }
  .ns-byline { font: 400 14px/20px 'Nunito Sans', system-ui, sans-serif; color: ${palette.muted}; margin: 0; }
  .ns-rule { border: 0; height: 1px; background: ${palette.rule}; margin: 20px 0 22px; }
  p { margin: 0 0 1.1em; }
  h2, h3, h4, h5 { font-family: 'Literata', Georgia, serif; font-weight: 700; font-size: calc(21px * var(--s));
                   line-height: calc(28px * var(--s)); margin: 1.6em 0 .5em; color: ${palette.text}; }
  h3, h4, h5 { font-size: calc(19px * var(--s)); }
  strong, b { font-weight: 700; }
  em, i { font-style: italic; }
  a { color: ${palette.link}; text-decoration: underline; text-decoration-thickness: 1px; text-underline-offset: 3px;
      text-decoration-color: ${palette.link}66; }
  img { display: block; max-width: 100%; height: auto; max-height: 62vh; margin: 1.4em auto; border-radius: 14px;
        object-fit: cover; background: ${palette.imageWell}; }
  figure { margin: 1.6em 0; }
  figure img { width: 100%; margin: 0 0 8px; }
  figcaption, .caption, .wp-caption-text { font: 400 13px/18px 'Nunito Sans', system-ui, sans-serif; color: ${palette.subtle}; margin: 0; }
  blockquote { margin: 1.5em 0; padding: 0 0 0 18px; border-left: 3px solid ${palette.quoteBar}; color: ${palette.muted}; font-style: italic; }
  ul, ol { padding-left: 1.3em; margin: 0 0 1.1em; }
  li { margin-bottom: .45em; }
  li::marker { color: ${palette.subtle}; }
  pre, code { white-space: pre-wrap; font-size: .82em; font-family: ui-monospace, monospace; }
  table { border-collapse: collapse; width: 100%; font: 400 14px/20px 'Nunito Sans', system-ui, sans-serif; margin: 1.2em 0; display: block; overflow-x: auto; }
  td, th { border-bottom: 1px solid ${palette.rule}; padding: 6px 8px; text-align: left; }
  hr { border: 0; height: 1px; background: ${palette.rule}; margin: 28px 0; }
  iframe, video { max-width: 100%; }
</style>
</head><body><article class="ns">
<div class="ns-eyebrow">$kicker</div>
<h1 class="ns-title">${Entities.escape(title)}</h1>
$bylineBlock
<hr class="ns-rule">
$body
</article></body></html>
""".trimIndent()
    }

    /**
     * Remove the first body-text element if it's just the headline repeated,
     * since [page] already renders the headline. Compared loosely (case,
     * accents and punctuation ignored, and a long-enough prefix allowed).
     * Only the first 8 candidate blocks are considered, and the walk stops at
     * the first paragraph or plain heading, so a headline mentioned later in
     * the body is untouched.
     */
    fun stripDuplicateTitle(html: String, title: String): String {
        val want = normalize(title)
        // If the title has no letters or digits, there is nothing to match, so the body is
        // returned as given.
        if (want.isEmpty()) return html
        val doc = Jsoup.parseBodyFragment(html)
        // Don't pretty-print, so the untouched markup is serialized as written.
        doc.outputSettings().prettyPrint(false)
        val body = doc.body()
        // Selection is in document order, so a wrapping div comes before the blocks nested inside
        // it. All of them count toward the 8.
        for (el in body.select("h1, h2, h3, h4, p, div, header").asSequence().take(8)) {
            val got = normalize(el.text())
            // Blocks with no letters or digits, such as image-only wrappers, are skipped without
            // ending the walk.
            if (got.isEmpty()) continue
            val isTitle = matches(got, want)
            // Never delete a block that also carries an image — only a
            // plain text headline is the duplicate we're removing.
            val hasMedia = el.children().any { it.tagName() == "img" || it.selectFirst("img") != null }
            if (isTitle && !hasMedia) {
                el.remove()
                // Only one element is ever removed. The result is jsoup's re-serialization of the
                // body, not the input string.
                return body.html()
            }
            // Give up (leave html untouched) at any body paragraph or plain
            // heading, but keep walking past containers that merely wrap other
            // blocks, so a headline nested below them can still be removed.
            if (el.tagName() == "p") return html
            // startsWith("h") also matches "header". A header with its own text stops the walk,
            // while one that only wraps children is walked past.
            if (el.tagName().startsWith("h") && !el.isContainer()) return html
        }
        // No match among the candidates leaves the input unchanged.
        return html
    }

    /** True when this element is a wrapper (children and no direct text) that
     *  we walk past rather than treat as content. */
    private fun Element.isContainer(): Boolean =
        children().isNotEmpty() && ownText().isBlank()

    /** Loose headline match: equal, or one is a (long-enough, ≥80%) prefix of the other. */
    private fun matches(got: String, want: String): Boolean {
        if (got == want) return true
        val shorter = minOf(got.length, want.length)
        val longer = maxOf(got.length, want.length)
        // Both strings must be at least 20 chars, and the shorter must be at least 80% of the
        // longer. For a 40-char title, its first 32 chars match but 31 do not. Short exact matches
        // are already handled above.
        return shorter >= 20 && shorter >= longer * 0.8 &&
            (got.startsWith(want) || want.startsWith(got))
    }

    /** Lowercase, strip accents + punctuation, collapse whitespace. */
    internal fun normalize(s: String): String {
        // NFD splits "è" into "e" plus a combining mark, which is then dropped. Runs of other
        // non-letters become one space, so "L'Italia, oggi!" becomes "l italia oggi".
        val nfd = Normalizer.normalize(s, Normalizer.Form.NFD)
        return nfd.replace(Regex("\\p{M}+"), "").lowercase()
            .replace(Regex("[^\\p{L}\\p{N}]+"), " ").trim()
    }
}
