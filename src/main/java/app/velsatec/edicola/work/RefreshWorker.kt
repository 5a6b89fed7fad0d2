/*
 * Runs as a WorkManager coroutine job: it casts the application context to EdicolaApp, suspends on
 * its repository's refresh, and reports success once that returns.
 */
package app.velsatec.edicola.work

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.velsatec.edicola.EdicolaApp

/** The periodic background job: refreshes the app's paper. */
class RefreshWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        (applicationContext as EdicolaApp).repository.refresh()
        return Result.success()
    }
}
