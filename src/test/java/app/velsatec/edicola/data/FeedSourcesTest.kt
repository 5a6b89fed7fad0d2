/*
 * Checks the Google News RSS URLs that FeedSources.googleUrl builds from a section, an edition and
 * a city term; each URL ends with the UK edition's hl, gl and ceid query.
 */
package app.velsatec.edicola.data

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** FeedSources.googleUrl for top, topic and local sections. */
class FeedSourcesTest {
    private val uk = Editions.UK
    private val q = "?hl=en-GB&gl=GB&ceid=GB:en"

    @Test
    fun googleUrlForTopAndTopicSections() {
        // The top section ignores the city, here empty.
        assertEquals("https://news.google.com/rss$q", FeedSources.googleUrl(FeedSources.byId("top")!!, uk, ""))
        assertEquals("https://news.google.com/rss/headlines/section/topic/TECHNOLOGY$q",
            FeedSources.googleUrl(FeedSources.byId("tech")!!, uk, "London"))
        // A section unknown to FeedSources gets no Google URL.
        assertNull(FeedSources.googleUrl(Section("custom", 0), uk, "London"))
    }

    @Test
    fun googleUrlForLocalEncodesTrimmedCity() {
        val local = FeedSources.byId("local")!!
        assertEquals("https://news.google.com/rss/headlines/section/geo/San%20Marino$q", FeedSources.googleUrl(local, uk, " San Marino "))
        // The city is trimmed and percent-encoded: a space becomes %20, a plus %2B, and ì its
        // UTF-8 bytes; a blank city yields null.
        assertEquals("https://news.google.com/rss/headlines/section/geo/A%2BB%20Forl%C3%AC$q", FeedSources.googleUrl(local, uk, "A+B Forlì"))
        assertNull(FeedSources.googleUrl(local, uk, "  "))
    }
}
