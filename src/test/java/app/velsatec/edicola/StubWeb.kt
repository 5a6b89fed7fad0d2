package app.velsatec.edicola

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import java.io.File
import stubs.NewsWeb

/**
 * The news web stand-in for the tests: one server per test JVM, serving a fresh copy of
 * stubs/sample that a test may change. Start it before the app builds its HTTP client.
 */
object StubWeb {
    val root = File("target/stub/web")
    private var server: NewsWeb? = null
    private var copied = false

    @Synchronized
    fun start() {
        if (!copied) {
            root.deleteRecursively()
            File("stubs/sample").copyRecursively(root)
            copied = true
        }
        if (server == null) server = NewsWeb(root).start()
    }

    @Synchronized
    fun stop() {
        server?.stop()
        server = null
    }
}

/**
 * Waits in real time (the network runs on its own threads) until [condition] holds, letting the
 * main looper and the composition settle before each check.
 */
fun ComposeTestRule.await(timeoutMillis: Long = 20_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMillis
    while (true) {
        waitForIdle()
        if (condition()) return
        check(System.currentTimeMillis() < end) { "condition still false after $timeoutMillis ms" }
        Thread.sleep(50)
    }
}

/** Waits until a node shows [text] or is described so. */
fun ComposeTestRule.waitFor(text: String) = await {
    onAllNodes(hasText(text) or hasContentDescription(text)).fetchSemanticsNodes().isNotEmpty()
}

/** The WebViews the activity shows (Robolectric's: they load nothing, so tests read what they were given). */
fun Activity.webViews(): List<WebView> {
    fun find(v: View): List<WebView> = when (v) {
        is WebView -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { find(v.getChildAt(it)) }
        else -> emptyList()
    }
    return find(window.decorView)
}
