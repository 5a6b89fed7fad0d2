/*
 * Writes the "settings" shared preferences by hand, then builds SettingsStore to check how it
 * derives AppSettings: the edition from a saved id, a city or the default locale, and the section
 * order and hidden set after migration. The last test writes through update and reads the same
 * values from a new store. One test changes the default locale, which is restored after each test.
 */
package app.velsatec.edicola.data

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** SettingsStore: edition choice and section-order migration on load, and persistence of update. */
@RunWith(RobolectricTestRunner::class)
class SettingsStoreTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE)
    private val savedLocale = Locale.getDefault()

    @After
    fun restoreLocale() = Locale.setDefault(savedLocale)

    private fun load(vararg entries: Pair<String, String>): AppSettings {
        // Clears the file first so no entry leaks between loads, and commits synchronously before
        // the store reads it.
        prefs.edit().clear().apply { entries.forEach { (k, v) -> putString(k, v) } }.commit()
        return SettingsStore(context).state.value
    }

    @Test
    fun editionFromSavedIdElseItalyWithCityElseLocaleDefault() {
        // A US locale makes the fallback visible as us rather than it.
        Locale.setDefault(Locale.US)
        assertEquals("fr", load("edition" to "fr", "city" to "Lyon").edition.id)
        // A saved city with no edition id selects Italy and keeps the city.
        val withCity = load("city" to "Milano")
        assertEquals("it", withCity.edition.id)
        assertEquals("Milano", withCity.city)
        // An unknown edition id with a city falls back the same way.
        assertEquals("it", load("edition" to "xx", "city" to "Milano").edition.id)
        val fresh = load()
        assertEquals("us", fresh.edition.id)
        // With neither, the edition comes from the locale and the city is that edition's
        // defaultLocalTerm.
        assertEquals(Editions.US.defaultLocalTerm, fresh.city)
    }

    @Test
    fun sectionOrderMigratesItalyDropsUnknownAndAppendsMissing() {
        // italy becomes nation, both in the order and in the hidden set, bogus is dropped, and the
        // missing ids follow in a fixed order.
        prefs.edit().clear()
            .putString("order", "world,italy,bogus,nation,top")
            .putStringSet("hidden", setOf("italy", "sport"))
            .commit()
        val s = SettingsStore(context).state.value
        assertEquals(
            listOf("world", "nation", "top", "local", "business", "tech", "sport", "science", "health", "entertainment"),
            s.sectionOrder,
        )
        assertEquals(setOf("nation", "sport"), s.hiddenSections)
    }

    @Test
    fun updatePersistsForNextStore() {
        prefs.edit().clear().commit()
        val store = SettingsStore(context)
        store.update {
            it.copy(
                edition = Editions.SPAIN, city = "Sevilla",
                sectionOrder = FeedSources.sections.map { s -> s.id }.reversed(),
                hiddenSections = setOf("tech"), disabledFeeds = setOf("ansa_top"), hiddenSources = setOf("X"),
                textScale = 1.3f, theme = ThemeMode.DARK, openReaderFirst = false,
            )
        }
        assertEquals("Sevilla", store.state.value.city)
        // A new store reads back equal settings, so every field changed here survives persistence.
        assertEquals(store.state.value, SettingsStore(context).state.value)
    }
}
