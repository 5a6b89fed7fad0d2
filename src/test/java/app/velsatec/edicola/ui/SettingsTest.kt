/*
 * Checks the settings screen by driving MainActivity under Robolectric through the Compose test
 * rule. Each test opens settings, scrolls to a row, acts on it and reads the app's settings state
 * or the window to see the result. The first test changes edition, city and sections, then goes
 * back and checks the reloaded stories and the tabs. The other tests check that a long press on
 * the version row opens the showcase and that the theme choice sets the status bar appearance.
 */
package app.velsatec.edicola.ui

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.core.view.WindowCompat
import app.velsatec.edicola.EdicolaApp
import app.velsatec.edicola.MainActivity
import app.velsatec.edicola.StubWeb
import app.velsatec.edicola.data.Editions
import app.velsatec.edicola.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Jobs 8, 9 and 12: settings, the showcase behind the version row, and the theme. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * A getter, so each read takes the state's current value and an assertion made right after a
     * click sees that click's effect.
     */
    private val settings get() = (compose.activity.application as EdicolaApp).settings.state.value

    private fun openSettingsAt(text: String) {
        compose.onNodeWithContentDescription("Settings").performClick()
        // onNode needs exactly one scrollable node on screen, so this fails if settings has none
        // or several; scrolling brings the row with this text into the tree before it is clicked.
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(text))
    }

    /**
     * Requiring Role.Tab as well as the text keeps the match off any other node that shows the
     * same label.
     */
    private fun tab(label: String) = compose.onNode(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Tab) and hasText(label))

    @Test
    fun editionCityAndSectionsAreKeptAndReloadThePaper() {
        // Waiting for the first headline makes sure the first load is done, so the later wait and
        // checks see the reload and not that first load.
        compose.waitFor("Harbor bridge reopens to traffic after two-year repair project")
        openSettingsAt("United Kingdom")
        compose.onNodeWithText("United Kingdom").performClick()
        assertEquals(Editions.UK, settings.edition)
        compose.onNode(hasSetTextAction()).performTextReplacement("Boston")
        compose.onNodeWithText("Save").performClick()
        assertEquals("Boston", settings.city)
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("World"))
        // The section rows' switches come first, in the sections' order.
        compose.onAllNodes(isToggleable())[settings.sectionOrder.indexOf("world")].performClick()
        // The assertion below expects the order to begin nation, top, which holds if it began top,
        // nation and this swaps them.
        compose.onNodeWithContentDescription("Move Top stories down").performClick()
        assertTrue("world" in settings.hiddenSections)
        assertEquals(listOf("nation", "top"), settings.sectionOrder.take(2))
        compose.onNodeWithContentDescription("Back").performClick()
        // The paper reloads for the new edition alone; the tabs follow the edition and the city.
        compose.waitFor("Seaside town opens flood barrier ahead of winter storms")
        assertFalse((compose.activity.application as EdicolaApp).repository.state.value.stories.any { it.title == ReaderTest.APPLES })
        tab("United Kingdom").assertExists()
        tab("Boston").assertExists()
    }

    @Test
    fun versionRowLongPressOpensTheShowcase() {
        openSettingsAt("Version")
        compose.onNodeWithText("Edicola 1.0").assertExists()
        // performTouchInput is used because performClick only taps, and the showcase opens on a
        // long press.
        compose.onNodeWithText("Version").performTouchInput { longClick() }
        compose.onNodeWithText("Components").assertExists()
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Palette"))
    }

    @Test
    fun themeChoiceAppliesDarkAndLight() {
        openSettingsAt("Dark")
        // The controller is taken once and read after each choice; isAppearanceLightStatusBars
        // false means the bars are set up for a dark background.
        val bars = WindowCompat.getInsetsController(compose.activity.window, compose.activity.window.decorView)
        compose.onNodeWithText("Dark").performClick()
        // Waiting for idle lets the theme change reach the window before its bars are read.
        compose.waitForIdle()
        assertFalse(bars.isAppearanceLightStatusBars)
        compose.onNodeWithText("Light").performClick()
        compose.waitForIdle()
        assertTrue(bars.isAppearanceLightStatusBars)
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun web() = StubWeb.start()
    }
}
