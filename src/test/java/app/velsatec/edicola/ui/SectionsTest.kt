/*
 * Checks section navigation once StubWeb's stories have loaded. A tabbed section shows its stories
 * and count. A section without a tab of its own opens over the Sections tab with a back action.
 * The Sections list counts stories per section, sends Top stories to Home and ends with a Manage
 * sections row that opens the settings screen.
 */
package app.velsatec.edicola.ui

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performScrollToNode
import app.velsatec.edicola.MainActivity
import app.velsatec.edicola.StubWeb
import app.velsatec.edicola.waitFor
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Jobs 3 and 4: the section screens and the Sections tab. */
@RunWith(RobolectricTestRunner::class)
class SectionsTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Matches a tab by role and label, so a list row or header with the same text is not taken.
     */
    private fun tab(label: String) = compose.onNode(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Tab) and hasText(label))

    @Test
    fun sectionTabsAndPushedSectionsShowTheirStories() {
        compose.waitFor("Harbor bridge reopens to traffic after two-year repair project")
        tab("World").performClick()
        // The section header shows its story count in capitals.
        compose.onNodeWithText("2 STORIES").assertExists()
        compose.onNodeWithText("Research ship returns from six-month ocean survey").assertExists()
        // A section without a tab is pushed, with a back action, over the Sections tab.
        tab("Sections").performClick()
        compose.onNodeWithText("Business").performClick()
        // No served story falls in Business, so its empty state shows.
        compose.onNodeWithText("Nothing in this section").assertExists()
        // The pushed section keeps Sections selected rather than getting a tab of its own.
        tab("Sections").assertIsSelected()
        compose.onNodeWithContentDescription("Back").performClick()
        compose.onNodeWithText("Manage sections").assertExists()
    }

    @Test
    fun sectionsTabCountsStoriesAndEndsWithSettings() {
        compose.waitFor("Harbor bridge reopens to traffic after two-year repair project")
        tab("Sections").performClick()
        compose.onNode(hasText("World") and hasText("2 stories")).assertExists()
        // Top stories is the home section, so choosing it switches to Home.
        compose.onNode(hasText("Top stories") and hasText("5 stories")).performClick()
        tab("Home").assertIsSelected()
        tab("Sections").performClick()
        // The last row may end up behind the bottom bar, so it is clicked through its action.
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Manage sections"))
        compose.onNodeWithText("Manage sections").performSemanticsAction(SemanticsActions.OnClick)
        // EDITION is a heading on the screen that Manage sections opens.
        compose.onNodeWithText("EDITION").assertExists()
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun web() = StubWeb.start()
    }
}
