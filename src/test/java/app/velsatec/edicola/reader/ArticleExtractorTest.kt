/*
 * Checks that ArticleExtractor.extractFromHtml reduces a raw page to a clean article. Noise blocks
 * and their text go, lazy and noscript images get absolute src values, wrapper tags and attributes
 * are stripped, and empty blocks are removed. A lead image and a title are taken from the head.
 * Each test builds one page around the para sentence, parses the returned html back with Jsoup and
 * asserts on its structure. isUsable is checked separately, with a hand-built ExtractedArticle at
 * the 500-character boundary.
 */
package app.velsatec.edicola.reader

import org.jsoup.Jsoup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** ArticleExtractor.extractFromHtml: noise removal, lazy images, sanitising, lead image, title; isUsable. */
class ArticleExtractorTest {
    /**
     * Repeated to give the article paragraphs real length; the noise assertions look for the
     * marker words placed around it, not for this text.
     */
    private val para = "Il consiglio comunale ha approvato ieri sera il nuovo piano per la mobilità urbana, " +
        "che prevede più corse degli autobus, nuove piste ciclabili e una zona a traffico limitato estesa. "
    /**
     * Page address against which the relative image, link and og:image paths must come out as
     * absolute ones on the same host.
     */
    private val url = "https://news.example.com/a/b.html"

    @Test
    fun removesNoiseFixesLazyImagesAndSanitises() {
        val html = """<html><head><title>Page title</title><meta property="og:image" content="/img/lead.jpg"></head><body>
            <nav>NAVTEXT</nav><article><h1>Headline</h1><p>${para.repeat(3)}</p>
            <div class="newsletter-box">NEWSLETTERTEXT</div><div class="related-links"><p>RELATEDTEXT $para</p></div>
            <div class="share-bar">SHARETEXT</div><script>var SCRIPTTEXT=1;</script><aside>ASIDETEXT</aside>
            <p class="foo" onclick="x()">${para.repeat(2)} <a href="/rel/link">link</a> <span style="color:red">SPAN</span></p>
            <figure><img src="data:image/gif;base64,R0lGOD" data-src="/img/a.jpg" width="10"></figure>
            <figure><img src="/img/lazy-placeholder.png" data-srcset="/img/s.jpg 600w, /img/m.jpg 1200w, /img/l.jpg 2000w"></figure>
            <figure><noscript><img src="/img/ns.jpg"></noscript></figure>
            <figure><picture><source data-srcset="/img/p1.jpg 800w, /img/p2.jpg 1600w"><img></picture></figure>
            <figure><img src="data:image/png;base64,AAAA"></figure>
            <p>${para.repeat(2)}</p><p> </p><iframe src="https://x.example/embed"></iframe>
            </article><footer>FOOTERTEXT</footer></body></html>"""
        val a = ArticleExtractor.extractFromHtml(html, url)
        for (noise in listOf("NAVTEXT", "NEWSLETTERTEXT", "RELATEDTEXT", "SHARETEXT", "SCRIPTTEXT", "ASIDETEXT", "FOOTERTEXT"))
            assertFalse(noise, noise in a.html)
        val body = Jsoup.parseBodyFragment(a.html).body()
        // Expected order: data-src replaces the data: URI, m.jpg is picked from the s/m/l srcset
        // over the placeholder src, the noscript image is unwrapped, p1.jpg comes from the
        // picture's source, and the image with only a data: URI is gone.
        assertEquals(
            listOf("a.jpg", "m.jpg", "ns.jpg", "p1.jpg").map { "https://news.example.com/img/$it" },
            body.select("img").map { it.attr("src") },
        )
        assertEquals("https://news.example.com/rel/link", body.selectFirst("a")!!.attr("href"))
        // No wrapper tags, embeds, scripts or presentational and handler attributes may survive
        // sanitising.
        assertTrue(body.select("span, iframe, picture, source, script, [class], [onclick], [width], [style]").isEmpty())
        // Blank paragraphs, and figures left without an image such as the data:-only one, must
        // have been removed.
        assertTrue(body.select("p, figure").all { it.text().isNotBlank() || it.select("img").isNotEmpty() })
        assertEquals("https://news.example.com/img/lead.jpg", a.leadImage)
        assertEquals("Page title", a.title)
        // textLength counts the visible text of the returned html, not of the source page.
        assertEquals(body.text().length, a.textLength)
    }

    @Test
    fun leadImagePrependedOnlyWithoutBodyImageAndTitleFallsBackToMeta() {
        // No title tag and no image in the body, so the title must come from the meta named
        // og:title and the lead from twitter:image.
        val html = """<html><head><meta name="og:title" content="Meta Title">
            <meta name="twitter:image" content="https://cdn.example.com/lead.jpg"></head>
            <body><article><p>${para.repeat(3)}</p><p>${para.repeat(3)}</p></article></body></html>"""
        val a = ArticleExtractor.extractFromHtml(html, url)
        assertEquals("Meta Title", a.title)
        // The lead image is prepended as a figure, which becomes the body's first child.
        val first = Jsoup.parseBodyFragment(a.html).body().child(0)
        assertEquals("figure", first.tagName())
        assertEquals("https://cdn.example.com/lead.jpg", first.selectFirst("img")!!.attr("src"))
        assertTrue(a.isUsable())
    }

    @Test
    fun isUsableFromFiveHundredChars() {
        // Only textLength varies; isUsable must flip between 499 and 500.
        fun usable(n: Int) = ExtractedArticle(url, "t", null, null, null, "", n).isUsable()
        assertFalse(usable(499))
        assertTrue(usable(500))
    }
}
