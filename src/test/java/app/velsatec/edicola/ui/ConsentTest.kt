/*
 * Drives the consent flow for a story whose link needs resolving. ShadowLoadingWebView records
 * each WebView asked to load a URL, so the test can reach the resolver's headless WebView, which
 * the activity does not hold. The test fakes navigation by calling WebViewClient callbacks
 * directly: it first sends the resolver to a consent page, then moves the consent screen's WebView
 * off the GOOGLE link. It then checks that the resolved address is cached, that the reader retries
 * and shows the article text, and that the consent flag and the story_images "gone" key are
 * cleared.
 */
package app.velsatec.edicola.ui

import android.webkit.WebView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import app.velsatec.edicola.EdicolaApp
import app.velsatec.edicola.MainActivity
import app.velsatec.edicola.StubWeb
import app.velsatec.edicola.await
import app.velsatec.edicola.waitFor
import app.velsatec.edicola.webViews
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowWebView

/** Robolectric's WebView, also remembering every WebView told to load a URL (the resolver's is headless). */
@Implements(WebView::class)
class ShadowLoadingWebView : ShadowWebView() {
    /**
     * The real WebView this shadow belongs to, injected by Robolectric.
     */
    @RealObject
    private lateinit var webView: WebView

    @Implementation
    override fun loadUrl(url: String) {
        // The super call keeps lastLoadedUrl recorded, which the test reads through shadowOf.
        super.loadUrl(url)
        loading += webView
    }

    companion object {
        /**
         * Shared by every test in the process and never cleared, so lookups take the last matching
         * WebView.
         */
        val loading = mutableListOf<WebView>()
    }
}

/** Jobs 5 and 6: the reader's consent offer and the consent screen, driven through the WebViews' callbacks. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowLoadingWebView::class])
class ConsentTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun consentPageOfferedCompletedAndTheReaderRetries() {
        val app = compose.activity.application as EdicolaApp
        // Seeds the "gone" key, with an empty value, so the final await can prove that completing
        // consent removes it.
        app.getSharedPreferences("story_images", 0).edit().putString("gone", "").commit()
        compose.waitFor(HARBOR)
        compose.onNodeWithText(HARBOR).performSemanticsAction(SemanticsActions.OnClick)
        // The headless resolver lands on Google's consent wall.
        compose.await { ShadowLoadingWebView.loading.any { shadowOf(it).lastLoadedUrl == GOOGLE } }
        val headless = ShadowLoadingWebView.loading.last { shadowOf(it).lastLoadedUrl == GOOGLE }
        // A page start on the consent host is what makes the app offer consent.
        compose.runOnUiThread { shadowOf(headless).webViewClient.onPageStarted(headless, "https://consent.google.com/ml?continue=x", null) }
        compose.waitFor("Give consent")
        compose.onNodeWithText("Give consent").performClick()
        // The consent screen shows the Google link; leaving Google completes the consent.
        compose.await { compose.activity.webViews().isNotEmpty() }
        val consent = compose.activity.webViews().single()
        assertEquals(GOOGLE, shadowOf(consent).lastLoadedUrl)
        // A page start on a publisher address ends the consent; the resolver must then map the
        // GOOGLE link to that address.
        compose.runOnUiThread { shadowOf(consent).webViewClient.onPageStarted(consent, NPR, null) }
        assertEquals(NPR, app.resolver.cached(GOOGLE))
        // The reader retries on its own and loads the extracted text through loadDataWithBaseURL.
        compose.await {
            compose.activity.webViews().singleOrNull()?.let { shadowOf(it).lastLoadDataWithBaseURL?.data }
                ?.contains("Cars, buses and bicycles crossed the harbor bridge") == true
        }
        compose.await { !app.getSharedPreferences("story_images", 0).contains("gone") }
        assertFalse(app.resolver.needsConsent)
    }

    companion object {
        const val HARBOR = "Harbor bridge reopens to traffic after two-year repair project"
        const val GOOGLE = "https://news.google.com/rss/articles/CBMiStubHarborBridgeReopensA1?oc=5"
        const val NPR = "https://www.npr.org/2026/12/14/harbor-bridge-reopens.html"

        @BeforeClass
        @JvmStatic
        fun web() = StubWeb.start()
    }
}
