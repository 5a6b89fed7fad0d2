package app.velsatec.edicola.run

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.webkit.WebView
import androidx.compose.ui.semantics.AccessibilityAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.printToString
import app.velsatec.edicola.MainActivity
import app.velsatec.edicola.webViews
import coil3.ImageLoader
import coil3.SingletonImageLoader
import coil3.request.allowHardware
import java.io.File
import java.time.Duration
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.jsoup.Jsoup
import org.junit.runner.RunWith
import org.robolectric.Shadows
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.NewsWeb

/**
 * The start command: runs MainActivity in EdicolaApp under Robolectric, against the news web
 * stand-in serving -Dstub.folder (stubs/sample by default), and plays the steps of -Dapp.script,
 * e.g. "wait:3000;dump;shot:home;click:Settings;shot:settings".
 * Steps: dump (print the text of every root on screen, and of any page a WebView holds), shot:NAME (PNG in target/screenshots), click:TEXT,
 * longclick:TEXT (the first node showing TEXT or described so that has that action), type:TEXT (into the first editable field),
 * scroll:TEXT (scrolls the list to it), expect:TEXT, wait:MS (real time, for the network, and the main looper's clock, for the app's timers), back,
 * web:off and web:on (stop and start the news web stand-in).
 * Not matched by Surefire's default includes, so the plain test command skips it; run it with
 * `mvn -q test -Dtest=AppSession -Dapp.script=...` (see README).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class AppSession {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun run() {
        val out = File(System.getProperty("screenshots.dir", "target/screenshots")).apply { mkdirs() }
        for (step in System.getProperty("app.script", "wait:3000;dump;shot:app").split(';').map { it.trim() }.filter { it.isNotEmpty() }) {
            val (cmd, arg) = (step.split(':', limit = 2) + "").let { it[0] to it[1] }
            when (cmd) {
                "dump" -> {
                    println(compose.onAllNodes(isRoot(), useUnmergedTree = false).printToString(Int.MAX_VALUE))
                    // Robolectric's WebView draws nothing: print the text of the page it holds.
                    compose.runOnUiThread { compose.activity.webViews().forEach { println("WebView: " + webText(it)) } }
                }
                "click" -> act(arg, SemanticsActions.OnClick)
                "longclick" -> act(arg, SemanticsActions.OnLongClick)
                "type" -> compose.onAllNodes(hasSetTextAction()).onFirst().performTextReplacement(arg)
                "scroll" -> compose.onAllNodes(hasScrollToNodeAction()).onFirst().performScrollToNode(hasText(arg) or hasContentDescription(arg))
                "expect" -> compose.onAllNodes(hasText(arg) or hasContentDescription(arg)).onFirst().assertExists()
                "wait" -> {
                    Thread.sleep(arg.toLong())
                    Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(arg.toLong()))
                }
                "back" -> compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
                "web" -> if (arg == "off") web.stop() else web.start()
                "shot" -> {
                    compose.waitForIdle()
                    val view = compose.activity.window.decorView
                    val bmp = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                    compose.runOnUiThread { view.draw(Canvas(bmp)) }
                    val f = File(out, "$arg.png")
                    f.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
                    println("screenshot: ${f.absolutePath}")
                }
                else -> error("unknown step '$step'")
            }
            compose.waitForIdle()
        }
    }

    /** Runs [action] of the first node showing [text] or described so that has it, scrolled into view when it lies in a list. */
    private fun act(text: String, action: SemanticsPropertyKey<AccessibilityAction<() -> Boolean>>) =
        compose.onAllNodes((hasText(text) or hasContentDescription(text)) and SemanticsMatcher.keyIsDefined(action)).onFirst()
            .apply { runCatching { performScrollTo() } }.performSemanticsAction(action)

    private fun webText(view: WebView): String {
        val shadow = Shadows.shadowOf(view)
        return shadow.lastLoadDataWithBaseURL?.let { Jsoup.parse(it.data).text() } ?: shadow.lastLoadedUrl.orEmpty()
    }

    companion object {
        private val web = NewsWeb(File(System.getProperty("stub.folder", "stubs/sample")))

        /**
         * The stand-in starts before the app builds its HTTP client. Photos are decoded to
         * software bitmaps, since the screenshot's software canvas can't draw hardware ones.
         */
        @BeforeClass
        @JvmStatic
        fun startNewsWeb() {
            web.start()
            // -Dstub.off=true: the app starts offline (the stand-in has written its files first).
            if (java.lang.Boolean.getBoolean("stub.off")) web.stop()
            SingletonImageLoader.setUnsafe { ImageLoader.Builder(it).allowHardware(false).build() }
        }
    }
}
