/*
 * Hosts three Android WebViews in Compose through AndroidView: a browser that writes its page
 * state into a SiteState, a reader that shows prepared HTML and serves bundled fonts, and a
 * one-shot view for Google's consent flow. Each view is built and configured in factory and
 * destroyed in onRelease. The browser reports through client callbacks, the reader through
 * intercepted link loads, and the consent view through its first off-Google page or a main-frame
 * error.
 */
package app.velsatec.edicola.ui.screens

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.viewinterop.AndroidView
import app.velsatec.edicola.data.GoogleNewsResolver
import app.velsatec.edicola.reader.ReaderHtml

/** The embedded browser: loads [url] once and reports the page into [site]. */
@SuppressLint("SetJavaScriptEnabled")
@Composable
fun SiteWebView(url: String, site: SiteState, modifier: Modifier = Modifier) {
    // Back walks the page history first, then leaves the screen.
    BackHandler(enabled = site.canGoBack) { site.webView?.goBack() }
    // The url is loaded only in factory, which runs once per view, so a later change of url does
    // not navigate this view.
    AndroidView(
        modifier = modifier,
        factory = { context ->
            WebView(context).apply {
                settings.javaScriptEnabled = true
                settings.domStorageEnabled = true
                // The URL is recorded as loading begins. Title and canGoBack are taken when the
                // page finishes, and canGoBack in turn enables the BackHandler above.
                webViewClient = object : WebViewClient() {
                    override fun onPageStarted(view: WebView, pageUrl: String, favicon: Bitmap?) {
                        site.url = pageUrl
                    }

                    override fun onPageFinished(view: WebView, pageUrl: String) {
                        site.title = view.title.orEmpty()
                        site.canGoBack = view.canGoBack()
                    }
                }
                // The chrome client reports progress from 0 to 100 and can set the title before
                // the page finishes.
                webChromeClient = object : WebChromeClient() {
                    override fun onProgressChanged(view: WebView, newProgress: Int) {
                        site.progress = newProgress
                    }

                    override fun onReceivedTitle(view: WebView, title: String?) {
                        site.title = title.orEmpty()
                    }
                }
                // Storing the view lets the BackHandler call goBack on it.
                site.webView = this
                loadUrl(url)
            }
        },
        onRelease = { view ->
            if (site.webView === view) site.webView = null
            view.destroy()
        },
    )
}

/**
 * The reader page: [html] laid out against [baseUrl] on [background]. Requests under
 * [ReaderHtml.FONT_PATH] are answered with the bundled fonts; link taps go to [onOpenLink].
 */
@Composable
fun ReaderWebView(
    html: String,
    baseUrl: String,
    background: Color,
    onOpenLink: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The last page loaded, so a recomposition with the same page does not reload it.
    val loaded = remember { arrayOfNulls<String>(1) }
    // update runs after factory and again on recomposition. The background is reapplied every
    // time, but the page reloads only when the html differs from the one held in loaded.
    AndroidView(
        modifier = modifier,
        factory = { context ->
            WebView(context).apply {
                webViewClient = object : WebViewClient() {
                    // Returning true stops the WebView from navigating, so every link tap leaves
                    // the page as it is and goes to onOpenLink.
                    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                        onOpenLink(request.url.toString())
                        return true
                    }

                    override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
                        val path = request.url.path.orEmpty()
                        // Returning null lets the WebView load the request itself. Only paths
                        // starting with the font prefix are served, mapping the rest of the path
                        // to the same file name under fonts/ in the app's assets.
                        if (!path.startsWith(ReaderHtml.FONT_PATH)) return null
                        val name = path.removePrefix(ReaderHtml.FONT_PATH)
                        // A name outside the bundled fonts fails to open and is answered with nothing.
                        return runCatching {
                            WebResourceResponse("font/ttf", null, view.context.assets.open("fonts/$name"))
                        }.getOrNull()
                    }
                }
            }
        },
        update = { view ->
            view.setBackgroundColor(background.toArgb())
            if (loaded[0] != html) {
                loaded[0] = html
                view.loadDataWithBaseURL(baseUrl, html, "text/html", "utf-8", null)
            }
        },
        onRelease = { it.destroy() },
    )
}

/**
 * Google's consent page in a WebView. Ends once a page off Google starts, with its URL, or with
 * null when the page fails to load.
 */
@SuppressLint("SetJavaScriptEnabled")
@Composable
fun GoogleConsentWebView(
    googleUrl: String,
    onFinished: (String?) -> Unit,
    modifier: Modifier = Modifier,
) {
    AndroidView(
        modifier = modifier,
        factory = { context ->
            WebView(context).apply {
                settings.javaScriptEnabled = true
                settings.domStorageEnabled = true
                webViewClient = object : WebViewClient() {
                    // done belongs to this client instance, so onFinished runs at most once per
                    // view, whichever event comes first.
                    var done = false

                    fun finish(result: String?) {
                        if (done) return
                        done = true
                        onFinished(result)
                    }

                    override fun onPageStarted(view: WebView, pageUrl: String, favicon: Bitmap?) {
                        // The "http" prefix also matches https. Any web page that
                        // GoogleNewsResolver does not count as Google ends the flow with its URL,
                        // and other schemes are ignored.
                        if (pageUrl.startsWith("http") && !GoogleNewsResolver.isGoogle(pageUrl)) finish(pageUrl)
                    }

                    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                        // Only a failed main-frame load ends the flow with null; errors on images,
                        // scripts and other subresources are ignored.
                        if (request.isForMainFrame) finish(null)
                    }
                }
                loadUrl(googleUrl)
            }
        },
        onRelease = { it.destroy() },
    )
}
