/*
 * Builds NewsState from hand-made stories to check section ordering, hidden-source filtering and
 * story lookup. The helper gives each story one article per source, with the story's id as title
 * and the story's publish time.
 */
package app.velsatec.edicola.data

import app.velsatec.edicola.model.Article
import app.velsatec.edicola.model.Story
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** NewsState.section ordering and hidden-source filtering, and story lookup by id. */
class NewsStateTest {
    private fun story(id: String, published: Long, ranks: Map<String, Int>, vararg sources: String) =
        Story(id, id, published, sources.map { Article(id, it, "https://$it.example/$id", published) }, ranks)

    @Test
    fun sectionOrdersByRankThenNewestAndDropsHiddenSources() {
        val state = NewsState(stories = listOf(
            story("old", 100, mapOf("top" to 2), "A", "Hidden"),
            story("first", 50, mapOf("top" to 1), "B"),
            story("new", 200, mapOf("top" to 2), "C"),
            story("elsewhere", 300, mapOf("world" to 0), "D"),
            story("onlyHidden", 400, mapOf("top" to 0), "Hidden"),
        ))
        // Order is by rank ascending, ties newest first: onlyHidden (0), first (1), then new (200)
        // before old (100) at rank 2; elsewhere has no top rank and is left out.
        assertEquals(listOf("onlyHidden", "first", "new", "old"), state.section("top").map { it.id })
        val filtered = state.section("top", setOf("Hidden"))
        // Hiding a source drops a story left with no articles and strips that source from the
        // rest.
        assertEquals(listOf("first", "new", "old"), filtered.map { it.id })
        assertEquals(listOf("A"), filtered.last().articles.map { it.source })
        // The filter leaves the stored story's articles untouched.
        assertEquals(listOf("A", "Hidden"), state.story("old")!!.articles.map { it.source })
        assertEquals("onlyHidden", state.story("onlyHidden")?.id)
        assertNull(state.story("missing"))
    }
}
