package app.velsatec.edicola.data

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.velsatec.edicola.EdicolaApp
import app.velsatec.edicola.StubWeb
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 11 and the repository's rules: refresh, the offline cache, photos and editions. */
@RunWith(RobolectricTestRunner::class)
class NewsRepositoryTest {
    private val app = ApplicationProvider.getApplicationContext<EdicolaApp>()

    private fun repository() = NewsRepository(app, app.settings, app.resolver)

    /**
     * Waits in real time, running the main looper, until [condition] holds. The looper's clock
     * moves on too, so Google links' lookups (Robolectric's WebView never resolves them) time out
     * and give up their places to the others.
     */
    private fun await(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "condition still false after 20 s" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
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

    companion object {
        @BeforeClass
        @JvmStatic
        fun web() = StubWeb.start()
    }
}
