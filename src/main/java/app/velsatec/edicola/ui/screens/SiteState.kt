package app.velsatec.edicola.ui.screens

import android.webkit.WebView
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * Observable state of the embedded WebView page, plus the WebView itself
 * so the page can be reloaded.
 */
class SiteState {
    /**
     * Each field is Compose state, so assigning it recomposes whatever reads it.
     */
    var url by mutableStateOf("")
    var title by mutableStateOf("")
    var progress by mutableStateOf(0)
    var canGoBack by mutableStateOf(false)
    /**
     * While this is null, reload does nothing.
     */
    internal var webView: WebView? = null

    fun reload() {
        webView?.reload()
    }
}
