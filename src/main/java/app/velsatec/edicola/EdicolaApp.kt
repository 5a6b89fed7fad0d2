/*
 * Creates the app's stores once per process in onCreate and exposes them as read-only properties.
 * It then schedules an hourly background news refresh through WorkManager. Startup also cancels a
 * filter-list job and removes its folder under filesDir.
 */
package app.velsatec.edicola

import android.app.Application
import androidx.work.Configuration
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import app.velsatec.edicola.data.GoogleNewsResolver
import app.velsatec.edicola.data.Http
import app.velsatec.edicola.data.NewsRepository
import app.velsatec.edicola.data.ReadStore
import app.velsatec.edicola.data.SettingsStore
import app.velsatec.edicola.work.RefreshWorker
import java.io.File
import java.util.concurrent.TimeUnit

/** Application class holding the app's stores. */
class EdicolaApp : Application(), Configuration.Provider {
    /**
     * These four properties are assigned only in onCreate, so reading one before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var settings: SettingsStore
        private set
    lateinit var readStore: ReadStore
        private set
    lateinit var resolver: GoogleNewsResolver
        private set
    lateinit var repository: NewsRepository
        private set

    /** WorkManager starts on first use with this configuration, not from a startup provider. */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()

    override fun onCreate() {
        super.onCreate()
        Http.init(cacheDir)
        settings = SettingsStore(this)
        readStore = ReadStore(this)
        resolver = GoogleNewsResolver(this)
        // Built last because it takes the settings and resolver created on the lines above.
        repository = NewsRepository(this, settings, resolver)
        scheduleWork()
    }

    private fun scheduleWork() {
        val wm = WorkManager.getInstance(this)
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .setRequiresBatteryNotLow(true)
            .build()
        // KEEP leaves an already enqueued "refresh-news" request untouched, so calling this on
        // every launch does not reset its hourly period. Runs wait for a network and a battery
        // that is not low.
        wm.enqueueUniquePeriodicWork(
            "refresh-news",
            ExistingPeriodicWorkPolicy.KEEP,
            PeriodicWorkRequestBuilder<RefreshWorker>(1, TimeUnit.HOURS)
                .setConstraints(constraints)
                .build(),
        )
        // Cancel the filter-list updater and delete its files.
        wm.cancelUniqueWork("update-filters")
        // deleteRecursively returns false rather than throwing if the folder is already gone.
        File(filesDir, "filters").deleteRecursively()
    }
}
