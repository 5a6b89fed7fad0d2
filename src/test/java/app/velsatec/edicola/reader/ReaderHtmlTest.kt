/*
 * Checks ReaderHtml.page, which wraps an ExtractedArticle in a themed page, and
 * stripDuplicateTitle, which drops the article's own heading when it repeats the story title. page
 * is checked through substrings of its output: the eyebrow joining source and date, the escaped
 * title, the optional byline and the CSS scale variable. stripDuplicateTitle is checked on small
 * fragments, first for how loosely a block's text may match the title, then for which leading
 * blocks the walk inspects and keeps.
 */
package app.velsatec.edicola.reader

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** ReaderHtml.page (kicker, byline, scale clamp, escaping) and stripDuplicateTitle matching and walk. */
class ReaderHtmlTest {
    /**
     * Fixed colours; none of the assertions look at them.
     */
    private val palette = ReaderPalette(false, "#fff", "#000", "#333", "#666", "#ccc", "#00f", "#f00", "#999", "#eee")
    private fun article(byline: String?) = ExtractedArticle("https://e.example/a", "Own title", byline, null, null, "<p>Body</p>", 4)

    @Test
    fun pageBuildsKickerBylineScaleAndEscapesTitle() {
        // Scale 2 comes out as --s: 1.6 and 0.5 as 0.8, so the value is clamped to that range; an
        // explicit title overrides the article's own and is HTML-escaped, as is the date text.
        val a = ReaderHtml.page(article(" ansa "), "ANSA", "<3 May>", palette, 2f, title = "A <b> & co")
        assertTrue(a.contains("""<div class="ns-eyebrow">ANSA · &lt;3 May&gt;</div>"""))
        assertTrue(a.contains("--s: 1.6;"))
        assertTrue(a.contains("""<h1 class="ns-title">A &lt;b&gt; &amp; co</h1>"""))
        // A byline that is just the source name in other case and spacing is not shown.
        assertFalse(a.contains("ns-byline\""))
        val b = ReaderHtml.page(article("Mario Rossi"), "ANSA", null, palette, 0.5f)
        assertTrue(b.contains("""<div class="ns-eyebrow">ANSA</div>"""))
        assertTrue(b.contains("""<p class="ns-byline">Mario Rossi</p>"""))
        assertTrue(b.contains("--s: 0.8;"))
        assertTrue(b.contains("""<h1 class="ns-title">Own title</h1>"""))
        // A blank source and no date leave the eyebrow empty; 1.2 lies inside the clamp range and
        // passes unchanged.
        val c = ReaderHtml.page(article(null), " ", null, palette, 1.2f)
        assertTrue(c.contains("""<div class="ns-eyebrow"></div>"""))
        assertTrue(c.contains("--s: 1.2;"))
    }

    @Test
    fun stripDuplicateTitleMatchesExactOrLongPrefix() {
        val strip = ReaderHtml::stripDuplicateTitle
        // Matching ignores case, accents, apostrophes and punctuation.
        assertEquals("<p>Body</p>", strip("<p>L’Italia, oggì!</p><p>Body</p>", "l italia OGGI"))
        val title = "Sciopero dei treni venerdi in tutta Italia" // 42 chars: 80% is 33.6
        // 34 of 42 characters is above 80%, so this prefix heading is removed; 33 falls short and
        // stays.
        assertEquals("<p>Body</p>", strip("<h2>${title.take(34)}</h2><p>Body</p>", title))
        assertEquals("<h2>${title.take(33)}</h2><p>Body</p>", strip("<h2>${title.take(33)}</h2><p>Body</p>", title))
        // A match also holds when the title is a prefix of the block's text.
        assertEquals("<p>Body</p>", strip("<p>$title, ore 9</p><p>Body</p>", "$title ore"))
        // Prefix of 80% but under 20 chars.
        assertEquals("<h2>Sciopero dei treni</h2><p>B</p>", strip("<h2>Sciopero dei treni</h2><p>B</p>", "Sciopero dei treni v"))
    }

    @Test
    fun stripDuplicateTitleWalkStopsAtContentAndKeepsImages() {
        val strip = ReaderHtml::stripDuplicateTitle
        val t = "Title of the story"
        // Each fragment must come back unchanged: the walk stops at body text or another heading
        // before the title, looks only at the first few blocks, and keeps a block that holds an
        // image.
        for (kept in listOf(
            "<p>Intro</p><h2>$t</h2>",
            "<h3>Other</h3><p>$t</p>",
            "<header>Kicker<h2>Sub</h2></header><p>$t</p>",
            "<p>$t <img src=\"https://e.example/i.jpg\"></p><p>Body</p>",
            "<div></div>".repeat(8) + "<h2>$t</h2>",
        )) assertEquals(kept, strip(kept, t))
        // With seven empty divs in front the heading is still reached; eight, above, put it past
        // the limit.
        assertEquals("<div></div>".repeat(7), strip("<div></div>".repeat(7) + "<h2>$t</h2>", t))
        // Inside a container the walk passes the figure, removes the heading and keeps the image.
        assertEquals(
            "<div><figure><img src=\"https://e.example/i.jpg\"></figure></div><p>Body</p>",
            strip("<div><figure><img src=\"https://e.example/i.jpg\"></figure><h2>$t</h2></div><p>Body</p>", t),
        )
        // The heading inside a header is removed while the header's other content stays.
        assertEquals(
            "<header><span>By X</span></header><p>Body</p>",
            strip("<header><h2>$t</h2><span>By X</span></header><p>Body</p>", t),
        )
    }
}
