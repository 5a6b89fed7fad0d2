/*
 * Checks that a one-time WorkManager request for RefreshWorker finishes as SUCCEEDED and changes
 * the repository of the application that WorkManager holds. The test polls the request's state and
 * idles the main looper between polls until the work finishes or a deadline passes.
 */
package app.velsatec.edicola.work

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import app.velsatec.edicola.EdicolaApp
import app.velsatec.edicola.StubWeb
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 10: WorkManager runs RefreshWorker, which refreshes the app's paper. */
@RunWith(RobolectricTestRunner::class)
class RefreshWorkerTest {
    @Test
    fun workerRefreshesTheRepository() {
        val app = ApplicationProvider.getApplicationContext<EdicolaApp>()
        val request = OneTimeWorkRequestBuilder<RefreshWorker>().build()
        val wm = WorkManager.getInstance(app)
        // WorkManager keeps the application it was first started with, one per test JVM.
        val workApp = (wm as WorkManagerImpl).applicationContext as EdicolaApp
        // The baseline is read before enqueueing, so a later updatedAt can only come from this
        // run.
        val before = workApp.repository.state.value.updatedAt
        wm.enqueue(request)
        // A deadline 20 seconds out keeps the loop from spinning forever if the work never
        // finishes.
        val end = System.currentTimeMillis() + 20_000
        // WorkManager starts workers from the main thread, so its looper is kept running.
        while (wm.getWorkInfoById(request.id).get()?.state?.isFinished != true && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        // If the loop stopped at the deadline, the state is not finished and this assertion fails
        // and shows it.
        assertEquals(WorkInfo.State.SUCCEEDED, wm.getWorkInfoById(request.id).get()!!.state)
        assertTrue(workApp.repository.state.value.updatedAt > before)
        assertTrue(workApp.repository.state.value.stories.any { it.title.startsWith("Harbor bridge reopens") })
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun web() = StubWeb.start()
    }
}
