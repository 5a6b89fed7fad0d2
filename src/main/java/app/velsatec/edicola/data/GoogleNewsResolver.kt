package app.velsatec.edicola.data

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import java.io.ByteArrayInputStream
import java.util.Locale
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Resolves Google News article links into the real publisher URL.
 *
 * Flow:
 *  - [cached] → instant answer from the persistent cache.
 *  - [resolve] → on demand via a headless WebView, bounded by a timeout.
 *
 * Consent: when the headless WebView lands on a consent page, [needsConsent]
 * is set and the resolve ends. A completed interactive consent is reported
 * through [onConsentCompleted], which bumps [consentVersion].
 */
class GoogleNewsResolver(context: Context) {
    private val appContext = context.applicationContext
    private val prefs = appContext.getSharedPreferences("resolved_urls", Context.MODE_PRIVATE)
    // Foreground and background resolves are gated separately.
    private val mutex = Mutex()
    /**
     * A background resolve holding bgMutex never delays a foreground one, while resolves within
     * each gate run one at a time.
     */
    private val bgMutex = Mutex()

    /** Bumped when the user completes an interactive consent. */
    private val _consentVersion = MutableStateFlow(0)
    val consentVersion: StateFlow<Int> = _consentVersion.asStateFlow()

    /**
     * Set when the last resolve hit an interactive consent page. Written on
     * the main thread (the WebView callbacks).
     */
    @Volatile
    var needsConsent = false
        private set

    fun onConsentCompleted(googleUrl: String, resolved: String?) {
        needsConsent = false
        // Remember only non-Google destinations for Google links.
        if (resolved != null && isGoogle(googleUrl) && !isGoogle(resolved)) save(googleUrl, resolved)
        // The cached result is saved before the bump, so collectors reacting to the new version
        // can read it.
        _consentVersion.value = _consentVersion.value + 1
    }

    /** Instant answer from the persistent cache (null = not resolved yet). */
    fun cached(url: String): String? =
        if (!isGoogle(url)) url else prefs.getString(url, null)

    /**
     * Resolve a Google News link in a headless WebView (main-thread work).
     * Returns the real URL, or null on timeout/failure.
     *
     * [background] uses a separate gate from foreground resolves.
     */
    suspend fun resolve(url: String, timeoutMs: Long = 15_000, background: Boolean = false): String? {
        if (!isGoogle(url)) return url
        cached(url)?.let { return it }

        val gate = if (background) bgMutex else mutex
        gate.withLock {
            // Re-check under the lock, because a resolve of the same URL may have saved a result
            // while this call was waiting.
            cached(url)?.let { return it }
            // The WebView is created and driven on the main thread; the timeout cancels the
            // suspension, which triggers the cancellation cleanup.
            val resolved = withContext(Dispatchers.Main) {
                withTimeoutOrNull(timeoutMs) { resolveInWebView(url) }
            }
            // A consent page ends the pass with "", so an empty result counts as a failure and is
            // never cached.
            if (resolved.isNullOrEmpty()) return null
            save(url, resolved)
            return resolved
        }
    }

    private fun save(url: String, resolved: String) {
        // Past 4000 entries the whole cache is dropped before the write, so the file stays bounded
        // at the cost of losing every entry at once.
        if (prefs.all.size > 4000) prefs.edit().clear().apply()
        prefs.edit().putString(url, resolved).apply()
    }

    private suspend fun resolveInWebView(url: String): String? =
        suspendCancellableCoroutine { cont ->
            val wv = WebView(appContext)
            // Several callbacks can report the same navigation; this flag lets only the first one
            // resume and destroy the WebView.
            var done = false

            fun finish(result: String) {
                if (done) return
                done = true
                // Destroy on the main looper after the current callback returns.
                wv.post {
                    wv.stopLoading()
                    wv.destroy()
                }
                if (cont.isActive) cont.resume(result)
            }

            CookieManager.getInstance().setAcceptCookie(true)
            wv.settings.apply {
                javaScriptEnabled = true
                domStorageEnabled = true
                blockNetworkImage = true
                loadsImagesAutomatically = false
                userAgentString =
                    "Mozilla/5.0 (Linux; Android 14; Pixel 8) AppleWebKit/537.36 " +
                        "(KHTML, like Gecko) Chrome/131.0.0.0 Mobile Safari/537.36"
            }
            wv.webViewClient = object : WebViewClient() {
                // An http(s) navigation away from Google means the publisher
                // was reached.
                override fun shouldOverrideUrlLoading(
                    view: WebView,
                    request: WebResourceRequest
                ): Boolean {
                    val target = request.url.toString()
                    // Matches both http and https; other schemes fall through to the WebView's
                    // default handling.
                    if (request.url.scheme?.startsWith("http") == true && !isGoogle(target)) {
                        finish(target)
                        return true
                    }
                    return false
                }

                // A main-frame request off Google ends the resolve; images and
                // fonts are answered with an empty body.
                override fun shouldInterceptRequest(
                    view: WebView,
                    request: WebResourceRequest
                ): WebResourceResponse? {
                    val reqUrl = request.url.toString()
                    if (request.isForMainFrame && !isGoogle(reqUrl)) {
                        // shouldInterceptRequest runs off the main thread, so finish is posted to
                        // the main looper where done is read and written.
                        view.post { finish(reqUrl) }
                        // Answering with an empty body keeps the publisher page from loading,
                        // since only its URL is needed.
                        return empty()
                    }
                    val path = request.url.path.orEmpty()
                    val isImageOrFont = path.endsWith(".png") || path.endsWith(".jpg") ||
                        path.endsWith(".woff2") || path.endsWith(".gif")
                    return if (isImageOrFont) empty() else null
                }

                override fun onPageStarted(view: WebView, pageUrl: String, favicon: Bitmap?) {
                    // Interactive consent page: flag it for the caller; this
                    // headless pass ends.
                    if (isConsentPage(pageUrl)) {
                        needsConsent = true
                        finish("")
                        return
                    }
                    // A page outside Google has started loading: that's the result.
                    if (!isGoogle(pageUrl)) finish(pageUrl)
                }
            }
            // On timeout or cancellation the WebView is torn down on the main looper, unless
            // finish already did it.
            cont.invokeOnCancellation {
                wv.post {
                    if (!done) { done = true; wv.stopLoading(); wv.destroy() }
                }
            }
            // Cleared before loading so a flag from an earlier pass does not outlive this one.
            needsConsent = false
            wv.loadUrl(url)
        }

    private fun empty() = WebResourceResponse(
        "text/plain", "utf-8", ByteArrayInputStream(ByteArray(0))
    )

    companion object {
        // Matches "news.google.com", "google.co.uk" and "google.com.br", but not "notgoogle.com",
        // because a dot or the start must precede "google".
        private val GOOGLE_HOST = Regex("(^|\\.)google\\.(com|[a-z]{2}|co\\.[a-z]{2}|com\\.[a-z]{2})$")

        fun isGoogleHost(host: String): Boolean = GOOGLE_HOST.containsMatchIn(host.lowercase(Locale.ROOT))

        /** Google's interactive consent walls live on consent.* subdomains. */
        fun isConsentPage(url: String): Boolean = runCatching {
            Uri.parse(url).host?.startsWith("consent.") == true
        }.getOrDefault(false)

        // Malformed URLs, and URLs without a host, count as not Google.
        fun isGoogle(url: String): Boolean = runCatching {
            val host = Uri.parse(url).host?.lowercase(Locale.ROOT) ?: return false
            isGoogleHost(host) || host.endsWith("gstatic.com")
                || host.endsWith("googleusercontent.com") || host.endsWith("googleapis.com")
        }.getOrDefault(false)
    }
}
