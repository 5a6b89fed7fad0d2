package app.velsatec.edicola.data

import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** Editions.default by locale country and Editions.byId lookup. */
class EditionsTest {

    @Test
    fun defaultFollowsLocaleCountryElseItaly() {
        assertEquals("gb", Editions.default(Locale("en", "GB")).id)
        assertEquals("us", Editions.default(Locale("en", "US")).id)
        assertEquals("fr", Editions.default(Locale("fr", "FR")).id)
        assertEquals("es", Editions.default(Locale("es", "ES")).id)
        assertEquals("it", Editions.default(Locale("fr", "CA")).id)
        assertEquals("it", Editions.default(Locale("en")).id)
    }

    @Test
    fun byIdMatchesExactIdsOnly() {
        for (e in Editions.all) assertEquals(e.id, Editions.byId(e.id)?.id)
        assertNull(Editions.byId("IT"))
        assertNull(Editions.byId("xx"))
        assertNull(Editions.byId(null))
    }
}
