/*
 * Checks that Editions.default picks an edition from the locale's country: GB, US, FR and ES map
 * to their own ids, while Canada or a missing country gives Italy.
 */
package app.velsatec.edicola.data

import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Test

/** Editions.default by locale country. */
class EditionsTest {

    @Test
    fun defaultFollowsLocaleCountryElseItaly() {
        assertEquals("gb", Editions.default(Locale("en", "GB")).id)
        assertEquals("us", Editions.default(Locale("en", "US")).id)
        assertEquals("fr", Editions.default(Locale("fr", "FR")).id)
        assertEquals("es", Editions.default(Locale("es", "ES")).id)
        // A French language with a Canadian country still gives Italy, so the language plays no
        // part.
        assertEquals("it", Editions.default(Locale("fr", "CA")).id)
        assertEquals("it", Editions.default(Locale("en")).id)
    }
}
