/*
 * Calls Clustering.cluster on SectionItems, each holding a section's Google items and then its
 * direct feed items, with a fixed now, and checks the resulting stories' article URLs, dates and
 * per-section ranks. Titles are chosen so word overlap lands just above or below the merge
 * threshold. The item helper fills the FeedItem defaults, and urls reduces the stories to their
 * article URLs in order.
 */
package app.velsatec.edicola.domain

import app.velsatec.edicola.model.Article
import app.velsatec.edicola.model.FeedItem
import app.velsatec.edicola.model.Story
import org.junit.Assert.assertEquals
import org.junit.Test

/** Clustering: Google merges by URL and title similarity, direct attachment, reposts and ranks. */
class ClusteringTest {
    private val t0 = 1_700_000_000_000L
    private val hour = 3_600_000L

    private fun item(title: String, source: String, url: String, published: Long = t0,
                     image: String? = null, summary: String? = null, related: List<Article> = emptyList()) =
        FeedItem(title, source, url, published, image, summary, related)

    private fun urls(stories: List<Story>) = stories.map { s -> s.articles.map { it.url } }

    @Test
    fun googleItemsMergeAtThresholdWithinAgeGap() {
        // A Google item joins a cluster at similarity 0.5 or more only if the items are at most 36
        // hours apart.
        val stories = Clustering.cluster(listOf(SectionItems("top", listOf(
            item("Sciopero treni Milano", "A", "g0"),
            item("Sciopero treni Torino", "B", "g1"),                // Jaccard 2/4 = 0.5: merges
            item("Sciopero treni Napoli Bari", "C", "g2"),           // 2/5 = 0.4: new story
            item("Sciopero treni Milano", "D", "g3", t0 + 37 * hour), // beyond 36 h: new story
            item("Sciopero treni Milano", "E", "g4", t0 + 35 * hour), // within 36 h: merges
        ), emptyList())), now = t0)
        assertEquals(listOf(listOf("g0", "g1", "g4"), listOf("g2"), listOf("g3")), urls(stories))
        // The story's date is its newest article's.
        assertEquals(t0 + 35 * hour, stories[0].published)
    }

    @Test
    fun sharedUrlsJoinClusters() {
        // b1 appears as g0's related link, as h0's related link and as a direct item in nation, so
        // all three sections collapse into one story; the direct entry reusing g0 adds nothing.
        val stories = Clustering.cluster(listOf(
            SectionItems("top",
                listOf(item("Crollo ponte Genova", "A", "g0", related = listOf(Article("Crollo ponte Genova", "B", "b1", 0)))),
                listOf(item("Unrelated words entirely", "A2", "g0"))),
            SectionItems("world",
                listOf(item("Totally different headline", "X", "h0", related = listOf(Article("Other", "C", "b1", 0)))),
                emptyList()),
            SectionItems("nation", emptyList(), listOf(item("Something else", "Y", "b1"))),
        ), now = t0)
        assertEquals(listOf(listOf("g0", "b1", "h0")), urls(stories))
        // b1's related date of 0 comes out as t0.
        assertEquals(t0, stories[0].articles[1].published)
        // Google positions give 0 in top and world; the nation direct match ranks 1000.
        assertEquals(mapOf("top" to 0, "world" to 0, "nation" to 1000), stories[0].ranks)
    }

    @Test
    fun directItemsAttachToBestClusterAboveThresholdElseOwnStory() {
        // A direct item joins its most similar cluster when that similarity reaches the threshold,
        // otherwise it starts its own story; d3 matches g0's words but is 40 hours apart.
        val stories = Clustering.cluster(listOf(SectionItems("top",
            listOf(
                item("Sciopero treni Milano Bergamo", "A", "g0"),
                item("Sciopero treni Napoli Salerno", "B", "g1"),
            ),
            listOf(
                item("Sciopero treni Napoli Salerno Milano", "C", "d1"), // 0.5625 with g0, 0.8 with g1
                item("Sciopero treni Genova", "D", "d2"),                 // 0.4 at best
                item("Sciopero treni Milano Bergamo", "E", "d3", t0 + 40 * hour),
            ))), now = t0)
        assertEquals(listOf(listOf("g0"), listOf("g1", "d1"), listOf("d2"), listOf("d3")), urls(stories))
    }

    @Test
    fun sameSourceRepostFillsMissingImageWithoutSecondArticle() {
        // A direct item from the same source, ignoring case, adds no second article but lends its
        // image and summary, and only the first such repost counts.
        val title = "Sciopero treni Milano"
        val stories = Clustering.cluster(listOf(
            SectionItems("top", listOf(item(title, "ANSA", "g0")), listOf(
                item(title, "ansa", "d0", image = "img1", summary = "S"),
                item(title, "ANSA", "d1", image = "img2", summary = "T"),
            )),
            SectionItems("world", listOf(item("Incendio bosco Sardegna", "B", "g1")), listOf(item("Other", "Z", "d0"))),
        ), now = t0)
        assertEquals(2, stories.size)
        // The story keeps img1 and S from d0, not img2 from d1.
        assertEquals(listOf(Article(title, "ANSA", "g0", t0, "img1", "S")), stories[0].articles)
        assertEquals("img1", stories[0].imageUrl)
        // d0 also sits in world's direct list, after one Google item, giving world 1001.
        assertEquals(mapOf("top" to 0, "world" to 1001), stories[0].ranks)
    }

    @Test
    fun ranksUseMinimumGoogleRankAndDirectPenalties() {
        // now is 90 minutes after t0, the date of most items.
        val now = t0 + 90 * 60_000L
        val stories = Clustering.cluster(listOf(
            SectionItems("top",
                listOf(
                    item("Sciopero treni Milano", "A", "g0"),
                    item("Incendio bosco Sardegna", "B", "g1"),
                    item("Sciopero treni Milano", "A", "g0"),
                ),
                listOf(item("Terremoto Calabria scossa", "C", "d0"))),
            SectionItems("world",
                listOf(item("Incendio bosco Sardegna", "D", "g3")),
                listOf(item("Sciopero treni Milano", "Z", "d1"))),
            SectionItems("nation", emptyList(), listOf(item("Alluvione Emilia Romagna", "E", "d2", now + 600_000L))),
        ), now = now)
        // Each story takes its lowest Google position per section, so the repeated g0 stays 0 in
        // top. Direct items attached to a Google story rank from 1000 up, here 1001 in world. The
        // unattached d0, 90 minutes old in a section with three Google entries, gets 2093, and d2,
        // dated after now in a section with none, gets 2000.
        assertEquals(
            listOf(
                mapOf("top" to 0, "world" to 1001),
                mapOf("top" to 1, "world" to 0),
                mapOf("top" to 2093),
                mapOf("nation" to 2000),
            ),
            stories.map { it.ranks },
        )
    }
}
