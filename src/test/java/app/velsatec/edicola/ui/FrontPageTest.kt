/*
 * Launches MainActivity against StubWeb and checks the front page: clustered stories with a
 * coverage count, a section's See all leading to its tab, and how an offline start and a failed
 * refresh are shown. The empty compose rule lets each test decide when the activity starts, so the
 * web can be stopped before launch. StubWeb is started once for the class, and each test leaves it
 * running at the end.
 */
package app.velsatec.edicola.ui

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ActivityScenario
import app.velsatec.edicola.MainActivity
import app.velsatec.edicola.StubWeb
import app.velsatec.edicola.waitFor
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 2: the front page from the feeds, its sections and coverage, and its error states. */
@RunWith(RobolectricTestRunner::class)
class FrontPageTest {
    /**
     * Not tied to an activity: each test launches MainActivity itself through ActivityScenario.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun frontPageShowsClusteredStoriesBySection() {
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.waitFor("Harbor bridge reopens to traffic after two-year repair project")
            // The top section opens with the dateline, and the story two sources cover carries
            // the coverage marker; a publisher-only story sits beside the Google ones.
            compose.onNode(hasText("FRONT PAGE", substring = true)).assertExists()
            compose.onNodeWithText("2 sources").assertExists()
            compose.onNodeWithText("Farmers report strong apple harvest despite a dry summer").assertExists()
            // Brings a World story into view, so that the See all clicked next belongs to that
            // section, as the selected World tab then shows.
            compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Coastal nations sign pact to protect migrating sea turtles"))
            compose.onNodeWithText("See all").performClick()
            compose.onNode(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Tab) and hasText("World")).assertIsSelected()
        }
    }

    @Test
    fun offlineStateRetryAndStaleStoriesBanner() {
        // Stopped before launch so the very first load fails.
        StubWeb.stop()
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.waitFor("You're offline")
            StubWeb.start()
            compose.onNodeWithText("Retry").performClick()
            compose.waitFor("Harbor bridge reopens to traffic after two-year repair project")
            // A failed refresh keeps the stories and puts the banner above them.
            StubWeb.stop()
            // With stories already shown, a refresh that fails must keep them and add the banner.
            compose.onNodeWithContentDescription("Refresh").performClick()
            compose.waitFor("Couldn't update. Showing earlier stories.")
            compose.onNodeWithText("Harbor bridge reopens to traffic after two-year repair project").assertExists()
            // Restarted so the next test finds the web running.
            StubWeb.start()
        }
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun web() = StubWeb.start()
    }
}
