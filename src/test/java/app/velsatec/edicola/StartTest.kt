/*
 * Launches MainActivity under Robolectric against the stub news server and checks three things at
 * start: five tabs in the bottom bar, the unique "refresh-news" work enqueued in WorkManager, and
 * a headline from the stub's sample feeds on screen. The server starts in @BeforeClass, which runs
 * before the activity rule builds the app.
 */
package app.velsatec.edicola

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.work.WorkInfo
import androidx.work.WorkManager
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 1: the app starts in EdicolaApp with its bottom bar, the hourly refresh and a fresh paper. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun startsWithFiveTabsScheduledRefreshAndPaper() {
        // Matches only nodes whose semantics Role is Tab, so the same label elsewhere does not
        // count.
        val tab = SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Tab)
        listOf("Home", "United States", "World", "New York", "Sections").forEach {
            compose.onNode(tab and hasText(it)).assertExists()
        }
        val work = WorkManager.getInstance(compose.activity).getWorkInfosForUniqueWork("refresh-news").get()
        // single() also fails if more than one work entry shares the name.
        assertEquals(WorkInfo.State.ENQUEUED, work.single().state)
        compose.waitFor("Harbor bridge reopens to traffic after two-year repair project")
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun web() = StubWeb.start()
    }
}
