/*
 * Opens stories against StubWeb and checks the reader and the site screen through the shadow of
 * whichever WebView the activity holds. The reader is judged by what it last loaded: generated
 * HTML when it shows extracted text, a plain URL when it falls back to the site. Actions go
 * through Compose nodes or through direct calls to the WebView's client callbacks, since
 * Robolectric's WebView never navigates.
 */
package app.velsatec.edicola.ui

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import app.velsatec.edicola.EdicolaApp
import app.velsatec.edicola.MainActivity
import app.velsatec.edicola.StubWeb
import app.velsatec.edicola.await
import app.velsatec.edicola.waitFor
import app.velsatec.edicola.webViews
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Jobs 5 and 7: the reader and the site screen. */
@RunWith(RobolectricTestRunner::class)
class ReaderTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private val app get() = compose.activity.application as EdicolaApp

    /** The page the WebView was given, or the URL it was told to load. */
    private fun page(): String? = compose.activity.webViews().firstOrNull()?.let {
        // Generated HTML takes priority over a loaded URL, so a reader showing extracted text
        // yields its markup.
        shadowOf(it).lastLoadDataWithBaseURL?.data ?: shadowOf(it).lastLoadedUrl
    }

    /** Opens a story through its row's click action (a row low on the list lies behind the bottom bar). */
    private fun open(title: String) {
        compose.waitFor(title)
        compose.onNodeWithText(title).performSemanticsAction(SemanticsActions.OnClick)
    }

    @Test
    fun readerMarksReadShowsExtractedTextAndAdjustsIt() {
        open(APPLES)
        // The story, and so its id, is taken from the repository's current state by title.
        val story = app.repository.state.value.stories.first { it.title == APPLES }
        compose.await { story.id in app.readStore.ids.value }
        compose.await { page()?.contains("Orchards across the valley") == true }
        // Default text scale when the reader first opens.
        assertTrue(page()!!.contains("--s: 1.0;"))
        compose.onNodeWithContentDescription("Share").performClick()
        // Share goes through a chooser, so the shared intent sits inside EXTRA_INTENT.
        val shared = shadowOf(app).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(APPLES_URL, shared.getStringExtra(Intent.EXTRA_TEXT))
        compose.onNodeWithContentDescription("More options").performClick()
        compose.onNodeWithText("Larger text").performClick()
        // One step larger moves the scale from 1.0 to 1.1.
        compose.await { page()!!.contains("--s: 1.1;") }
        compose.onNodeWithText("Hide NPR").performClick()
        compose.waitFor("NPR hidden")
        // Hiding a source is stored in settings under its name.
        assertTrue("NPR" in app.settings.state.value.hiddenSources)
    }

    @Test
    fun pageThatFailsToLoadOpensTheSiteAndExplainsInReaderView() {
        open("City council approves budget for two new public parks")
        val url = "https://www.cbsnews.com/news/city-council-parks-budget.html"
        // This story's page fails to load, so the WebView is given its URL directly instead of
        // extracted text.
        compose.await { page() == url }
        compose.onNodeWithContentDescription("Reader view").performClick()
        compose.onNodeWithText("Not readable here").assertExists()
        // The explanation includes the HTTP status.
        compose.onNodeWithText("404", substring = true).assertExists()
    }

    @Test
    fun unresolvedGoogleLinkFailsAndAnotherSourceReads() {
        open(HARBOR)
        // Robolectric's WebView never reaches the publisher, so the resolver times out.
        compose.waitFor("Finding the article…")
        compose.waitForIdle()
        // Advances the main looper's clock by 16 seconds without waiting in real time, enough for
        // the resolver to give up, as the next wait shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16))
        compose.waitFor("The article's link couldn't be opened.")
        // Choosing another source of the same story reads that source's article instead.
        compose.onNodeWithText("CBS News").performClick()
        compose.await { page()?.contains("Morning traffic flowed across the harbor crossing") == true }
    }

    @Test
    fun linkInTheReaderOpensTheSiteScreen() {
        open(APPLES)
        compose.await { page()?.contains("Orchards") == true }
        val reader = compose.activity.webViews().single()
        val link = "https://www.npr.org/2026/12/14/research-ship-returns.html"
        // Simulates a tap on a link in the reader by calling the client's override hook with a
        // main-frame request.
        compose.runOnUiThread { shadowOf(reader).webViewClient.shouldOverrideUrlLoading(reader, request(link)) }
        compose.waitFor("www.npr.org")
        // The site screen takes the reader's place, so again exactly one WebView is held.
        val site = compose.activity.webViews().single()
        assertEquals(link, shadowOf(site).lastLoadedUrl)
        compose.runOnUiThread {
            // Title and progress fed through the chrome client drive the top bar; 40 percent shows
            // as 0.4 on a 0..1 bar.
            shadowOf(site).webChromeClient.onReceivedTitle(site, "Research ship returns")
            shadowOf(site).webChromeClient.onProgressChanged(site, 40)
        }
        compose.onNodeWithText("Research ship returns").assertExists()
        compose.onNode(hasProgressBarRangeInfo(ProgressBarRangeInfo(0.4f, 0f..1f))).assertExists()
        compose.onNodeWithContentDescription("Reload").performClick()
        // Reload acts on the same WebView, once.
        assertEquals(1, shadowOf(site).reloadInvocations)
        compose.onNodeWithContentDescription("Open in browser").performClick()
        assertEquals(Uri.parse(link), shadowOf(app).nextStartedActivity.data)
    }

    /**
     * A minimal GET request that looks like a user tap on a main-frame link.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders(): Map<String, String> = emptyMap()
    }

    companion object {
        const val APPLES = "Farmers report strong apple harvest despite a dry summer"
        const val APPLES_URL = "https://www.npr.org/2026/12/14/apple-harvest-dry-summer.html"
        const val HARBOR = "Harbor bridge reopens to traffic after two-year repair project"

        @BeforeClass
        @JvmStatic
        fun web() = StubWeb.start()
    }
}
