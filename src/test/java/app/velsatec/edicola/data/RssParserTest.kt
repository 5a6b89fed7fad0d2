/*
 * Feeds RssParser hand-written RSS and Atom strings and checks the FeedItems it returns. The rss
 * helper wraps items in a channel that declares the media, dc and content namespaces, so prefixed
 * tags arrive as real feeds carry them. ms turns an ISO-8601 time into epoch milliseconds for the
 * comparisons. Items linking to news.google.com get their description read as a coverage list and
 * keep no summary.
 */
package app.velsatec.edicola.data

import app.velsatec.edicola.model.Article
import java.time.OffsetDateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** RssParser: RSS/Atom choice, links, Google coverage lists, titles, dates, images and summaries. */
class RssParserTest {

    private fun rss(vararg items: String) =
        """<?xml version="1.0"?><rss xmlns:media="http://search.yahoo.com/mrss/" xmlns:dc="http://purl.org/dc/elements/1.1/"
           xmlns:content="http://purl.org/rss/1.0/modules/content/"><channel>${items.joinToString("")}</channel></rss>"""

    private fun ms(iso: String) = OffsetDateTime.parse(iso).toInstant().toEpochMilli()

    @Test
    fun rssItemsWinOverAtomEntries() {
        // The document holds both kinds, and only the RSS item comes back; Atom entries are used
        // only when there is no item.
        val mixed = """<feed><entry><title>Atom</title><link href="https://a.example/1"/></entry>
            <item><title>Rss</title><link>https://r.example/1</link></item></feed>"""
        assertEquals(listOf("Rss"), RssParser.parse(mixed, "F").map { it.title })
        val atom = """<feed><entry><title>Atom</title><link href="https://a.example/1"/></entry></feed>"""
        assertEquals(listOf("Atom"), RssParser.parse(atom, "F").map { it.title })
        // An empty channel yields an empty list rather than an error.
        assertTrue(RssParser.parse("<rss><channel/></rss>", "F").isEmpty())
    }

    @Test
    fun atomUsesOnlyLinkWithoutRelOrAlternate() {
        // One has a self link and an alternate one; Two has an enclosure, then a link without rel;
        // Three has only self and enclosure links, so it has no URL and is dropped.
        val feed = """<feed>
            <entry><title>One</title><link rel="self" href="https://a.example/self"/>
              <link rel="alternate" href="https://a.example/one"/><updated>2024-05-01T10:00:00Z</updated></entry>
            <entry><title>Two</title><link rel="enclosure" href="https://a.example/e.jpg"/><link href="https://a.example/two"/></entry>
            <entry><title>Three</title><link rel="self" href="https://a.example/self3"/><link rel="enclosure" href="https://a.example/e3"/></entry>
            </feed>"""
        val items = RssParser.parse(feed, "Atom Source")
        assertEquals(listOf("https://a.example/one", "https://a.example/two"), items.map { it.url })
        // An Atom entry's source is the feed name passed to parse.
        assertEquals("Atom Source", items[0].source)
        // The updated element serves as the publish date.
        assertEquals(ms("2024-05-01T10:00:00Z"), items[0].published)
    }

    @Test
    fun googleCoverageListKeepsEntriesWithHrefAndSource() {
        // Four entries: the first has an href and a font source, the second no font, the third an
        // empty href, the fourth both.
        val desc = """<ol><li><a href="https://pub1.example/a">Rome strike - Paper One</a>&nbsp;&nbsp;<font color="#6f6f6f">Paper One</font></li>
            <li><a href="https://pub2.example/b">No source here</a></li>
            <li><a href="">Empty href</a> <font>Paper Three</font></li>
            <li><a href="https://pub4.example/d">Rome strike continues</a> <font>Paper Four</font></li></ol>"""
        val xml = rss("""<item><title>Rome strike - Paper One</title><link>https://news.google.com/rss/articles/X1</link>
            <pubDate>Wed, 01 May 2024 10:00:00 GMT</pubDate><source url="https://pub1.example">Paper One</source>
            <description><![CDATA[$desc]]></description></item>""")
        val item = RssParser.parse(xml, "Google News").single()
        val t = ms("2024-05-01T10:00:00Z")
        // Only entries with a non-empty href and a font source survive; each takes the item's
        // pubDate, and the first loses its trailing " - Paper One".
        assertEquals(
            listOf(
                Article("Rome strike", "Paper One", "https://pub1.example/a", t),
                Article("Rome strike continues", "Paper Four", "https://pub4.example/d", t),
            ),
            item.related,
        )
        // The Google item's description is read as coverage, so no summary is kept.
        assertNull(item.summary)
        // Without <li> the whole description is one entry.
        assertEquals(
            listOf(Article("Solo", "Paper", "https://p.example/s", 7L)),
            RssParser.parseGoogleRelated("""<a href="https://p.example/s">Solo - Paper</a>&nbsp;<font>Paper</font>""", 7L),
        )
    }

    @Test
    fun sourceSuffixStrippedOnlyWhenExact() {
        // Only an exact " - " followed by the same-cased source at the end is cut.
        assertEquals("Headline", RssParser.stripSourceSuffix("Headline - Example", "Example"))
        // A longer name, a missing space, a change of case or a title equal to the source stay as
        // they are.
        for (kept in listOf("Headline - Example News", "Headline -Example", "Headline - example", "Example"))
            assertEquals(kept, RssParser.stripSourceSuffix(kept, "Example"))
        // A blank source strips nothing.
        assertEquals("Headline - Example", RssParser.stripSourceSuffix("Headline - Example", " "))
        val xml = rss(
            "<item><title>Big  news - Example</title><link>https://e.example/1</link><source>Example</source></item>",
            "<item><title>Other - Feed</title><link>https://e.example/2</link><source> </source></item>",
        )
        val items = RssParser.parse(xml, "Feed")
        // Runs of spaces collapse to one; a blank source element falls back to the feed name
        // passed in, which is then cut as the suffix.
        assertEquals(listOf("Big news", "Other"), items.map { it.title })
        assertEquals(listOf("Example", "Feed"), items.map { it.source })
    }

    @Test
    fun guidStandsInForLinkAndUntitledItemsAreDropped() {
        // Five items: guid only, link and guid, no title, a blank title, and neither link nor
        // guid.
        val xml = rss(
            "<item><title>By guid</title><guid> https://g.example/1 </guid></item>",
            "<item><title>Link first</title><link>https://l.example/2</link><guid>https://g.example/2</guid></item>",
            "<item><link>https://l.example/3</link></item>",
            "<item><title>   </title><link>https://l.example/4</link></item>",
            "<item><title>No link</title></item>",
        )
        // The trimmed guid stands in when there is no link, link wins over guid, and items with no
        // title or no URL are dropped.
        assertEquals(listOf("https://g.example/1", "https://l.example/2"), RssParser.parse(xml, "F").map { it.url })
    }

    @Test
    fun parseDateAcceptsRfcAndIsoVariants() {
        val t = ms("2024-05-01T08:05:30Z")
        // All of these name 08:05:30 UTC: a one-digit day, a +0200 offset, no weekday, ISO with an
        // offset, and stray whitespace.
        assertEquals(t, RssParser.parseDate("Wed, 1 May 2024 08:05:30 GMT"))
        assertEquals(t, RssParser.parseDate("Wed, 01 May 2024 10:05:30 +0200"))
        assertEquals(t, RssParser.parseDate("1 May 2024 08:05:30 +0000"))
        // Missing seconds count as zero, 30 s earlier.
        assertEquals(t - 30_000, RssParser.parseDate("Wed, 1 May 2024 08:05 +0000"))
        assertEquals(t, RssParser.parseDate("2024-05-01T10:05:30+02:00"))
        assertEquals(t, RssParser.parseDate("  Wed,  1 May\n 2024\t08:05:30   GMT "))
        // Unparsable or null text gives 0 rather than failing.
        assertEquals(0L, RssParser.parseDate("yesterday at noon"))
        assertEquals(0L, RssParser.parseDate(null))
        // dc:date serves as the publish date when there is no pubDate.
        val xml = rss("<item><title>T</title><link>https://e.example/1</link><dc:date>2024-05-01T08:05:30Z</dc:date></item>")
        assertEquals(t, RssParser.parse(xml, "F").single().published)
    }

    @Test
    fun imageChoiceFollowsMediaEnclosureThenHtmlRules() {
        // Item 1 passes over a video and an empty url to reach the image media:content; 2 is taken
        // for its image MIME type despite medium other; 3 has only a video, inside media:group,
        // and that url is used; 4 passes an audio enclosure for the image one; 5 ends with
        // content:encoded's absolute src, not description's relative one or a src-less img; 6 has
        // only a protocol-relative src and gets nothing.
        val xml = rss(
            """<item><title>1</title><link>https://e.example/1</link>
               <media:content url="https://m.example/v.mp4" medium="video"/>
               <media:content url="" medium="image"/>
               <media:content url="https://m.example/i.jpg" medium="image"/></item>""",
            """<item><title>2</title><link>https://e.example/2</link>
               <media:content url="https://m.example/typed.jpg" medium="other" type="image/jpeg"/></item>""",
            """<item><title>3</title><link>https://e.example/3</link>
               <media:group><media:content url="https://m.example/g.mp4" medium="video"/></media:group></item>""",
            """<item><title>4</title><link>https://e.example/4</link>
               <enclosure url="https://m.example/a.mp3" type="audio/mpeg"/><enclosure url="https://m.example/e.png" type="image/png"/></item>""",
            """<item><title>5</title><link>https://e.example/5</link>
               <description><![CDATA[<p>x <img src="/relative.jpg"></p>]]></description>
               <content:encoded><![CDATA[<img alt="a"><img src="https://m.example/c.jpg">]]></content:encoded></item>""",
            """<item><title>6</title><link>https://e.example/6</link>
               <description><![CDATA[<img src="//m.example/proto.jpg">]]></description></item>""",
        )
        assertEquals(
            listOf("https://m.example/i.jpg", "https://m.example/typed.jpg", "https://m.example/g.mp4",
                "https://m.example/e.png", "https://m.example/c.jpg", null),
            RssParser.parse(xml, "F").map { it.imageUrl },
        )
    }

    @Test
    fun summaryOnlyForNonGoogleLinksAndCutTo400() {
        // 200 repetitions of "word " make 1000 characters of text.
        val long = "<p>" + "word ".repeat(200) + "</p>"
        val xml = rss(
            "<item><title>A</title><link>https://e.example/1</link><description><![CDATA[$long]]></description></item>",
            "<item><title>B</title><link>https://news.google.com/rss/articles/2</link><description>Plain text</description></item>",
            "<item><title>C</title><link>https://e.example/3</link><description><![CDATA[<img src=\"https://m.example/x.jpg\">]]></description></item>",
        )
        val items = RssParser.parse(xml, "F")
        // Tags are stripped and the text is cut to 400 characters, exactly 80 repetitions,
        // trailing space kept.
        assertEquals("word ".repeat(80), items[0].summary)
        assertTrue(items[0].related.isEmpty())
        // A Google link gets no summary, even from plain text.
        assertNull(items[1].summary)
        // A description holding only an image leaves no text, so no summary.
        assertNull(items[2].summary)
    }
}
