package app.velsatec.edicola.data

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.velsatec.edicola.EdicolaApp
import app.velsatec.edicola.StubWeb
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 11 and the repository's rules: refresh, the offline cache, photos, failures and editions. */
@RunWith(RobolectricTestRunner::class)
class NewsRepositoryTest {
    private val app = ApplicationProvider.getApplicationContext<EdicolaApp>()

    private fun repository() = NewsRepository(app, app.settings, app.resolver)

    /** Waits in real time, running the main looper, until [condition] holds. */
    private fun await(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "condition still false after 20 s" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    @Test
    fun refreshClustersCachesAndLooksUpPhotos() {
        val repo = repository()
        runBlocking { repo.refresh(lookUpImages = true) }
        val state = repo.state.value
        val harbor = state.stories.single { it.title.startsWith("Harbor bridge reopens") }
        assertEquals(listOf("NPR", "CBS News"), harbor.sources)
        // The world section keeps its stories although one of its feeds is missing.
        assertEquals(2, state.section("world").size)
        await { repo.state.value.story(harbor.id)?.imageUrl == "https://www.cbsnews.com/img/photo.png" }
        assertEquals(
            "https://www.cbsnews.com/img/photo.png",
            app.getSharedPreferences("story_images", 0).getString(harbor.id, null),
        )
        // A new start shows the cached paper of the same edition before any refresh.
        val restarted = repository()
        await { restarted.state.value.stories.isNotEmpty() }
        assertEquals(state.stories.map { it.id }, restarted.state.value.stories.map { it.id })
        assertEquals(state.updatedAt, restarted.state.value.updatedAt)
        assertEquals(harbor.articles, restarted.state.value.story(harbor.id)!!.articles)
        assertEquals(harbor.ranks, restarted.state.value.story(harbor.id)!!.ranks)
        assertNotNull(restarted.state.value.story(harbor.id)!!.imageUrl)
        // Another edition's start ignores it.
        app.settings.update { it.copy(edition = Editions.UK) }
        val otherEdition = repository()
        Thread.sleep(500)
        assertTrue(otherEdition.state.value.stories.isEmpty())
    }

    @Test
    fun failedRefreshKeepsTheStoriesAndReportsTheError() {
        val repo = repository()
        runBlocking { repo.refresh() }
        val stories = repo.state.value.stories
        StubWeb.stop()
        try {
            runBlocking { repo.refresh() }
        } finally {
            StubWeb.start()
        }
        assertEquals(stories, repo.state.value.stories)
        assertFalse(repo.state.value.loading)
        assertEquals("No stories received", repo.state.value.error)
    }

    @Test
    fun editionChangeClearsThePaperAndLoadsTheNewEdition() {
        val repo = repository()
        runBlocking { repo.refresh() }
        app.settings.update { it.copy(edition = Editions.UK, city = Editions.UK.defaultLocalTerm) }
        repo.onEditionChanged()
        assertEquals(NewsState(loading = true, editionId = "gb"), repo.state.value.copy(loading = true))
        await { !repo.state.value.loading && repo.state.value.stories.isNotEmpty() }
        val titles = repo.state.value.stories.map { it.title }
        assertTrue(titles.contains("Seaside town opens flood barrier ahead of winter storms"))
        assertFalse(titles.any { it.startsWith("Farmers report strong apple harvest") })
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun web() = StubWeb.start()
    }
}
