/*
 * Tests GoogleNewsResolver's static host checks and its per-instance consent flow, under
 * Robolectric so the resolver has a real Context. The host checks accept google.com and country
 * domains, plus gstatic, googleusercontent and googleapis, ignoring case, and reject look-alikes.
 * The consent test drives onConsentCompleted and shows that consentVersion counts every call, that
 * only a non-Google destination is stored, and that the stored result outlives the instance.
 */
package app.velsatec.edicola.data

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** GoogleNewsResolver: Google host and consent detection, cache lookups, consent completion. */
@RunWith(RobolectricTestRunner::class)
class GoogleNewsResolverTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val g = "https://news.google.com/rss/articles/CBMiX?oc=5"

    @Test
    fun recognisesGoogleHostsAndConsentPages() {
        // Subdomains and country suffixes such as .co.uk and .com.br count, and case is ignored.
        for (h in listOf("news.google.com", "google.co.uk", "www.google.com.br", "google.it", "NEWS.Google.COM"))
            assertTrue(h, GoogleNewsResolver.isGoogleHost(h))
        // A host that merely contains google, or ends in google.company, is rejected.
        for (h in listOf("notgoogle.com", "google.example.org", "google.company"))
            assertFalse(h, GoogleNewsResolver.isGoogleHost(h))
        for (u in listOf(g, "https://fonts.gstatic.com/s/x.woff2", "https://lh3.googleusercontent.com/p",
            "https://www.googleapis.com/x", "http://news.google.com"))
            assertTrue(u, GoogleNewsResolver.isGoogle(u))
        // google.com in a path, unparsable text, an empty string and a hostless URL are all
        // rejected.
        for (u in listOf("https://notgoogle.com/a", "https://pub.example/google.com", "not a url", "", "http://"))
            assertFalse(u, GoogleNewsResolver.isGoogle(u))
        assertTrue(GoogleNewsResolver.isConsentPage("https://consent.google.com/ml?continue=x"))
        // Only the consent host counts, not a consent-named path on another Google host.
        assertFalse(GoogleNewsResolver.isConsentPage("https://news.google.com/consent.html"))
        assertFalse(GoogleNewsResolver.isConsentPage("::not a url"))
    }

    @Test
    fun consentCompletionCachesOnlyNonGoogleDestinations() {
        val r = GoogleNewsResolver(context)
        // A non-Google link is returned unchanged.
        assertEquals("https://pub.example/a", r.cached("https://pub.example/a"))
        assertNull(r.cached(g))
        // A null destination still bumps consentVersion, to 1.
        r.onConsentCompleted(g, null)
        assertEquals(1, r.consentVersion.value)
        // A Google destination bumps the version again but is not cached.
        r.onConsentCompleted(g, "https://www.google.com/search?q=x")
        assertNull(r.cached(g))
        r.onConsentCompleted(g, "https://pub.example/story")
        assertEquals(3, r.consentVersion.value)
        assertEquals("https://pub.example/story", r.cached(g))
        // A new resolver finds the entry, so it was persisted, and resolve returns it as well.
        assertEquals("https://pub.example/story", GoogleNewsResolver(context).cached(g))
        assertEquals("https://pub.example/story", runBlocking { GoogleNewsResolver(context).resolve(g) })
    }
}
