/*
 * Marks 3000 ids in a fresh ReadStore, then checks its trimming rule and that the ids persist.
 */
package app.velsatec.edicola.data

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** ReadStore: persisted read ids, repeat marks and trimming past 3000 ids. */
@RunWith(RobolectricTestRunner::class)
class ReadStoreTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun keepsLastTwoThousandPastThreeThousandAndRepeatsKeepTheirPlace() {
        val store = ReadStore(context)
        for (i in 1..3000) store.markRead("id$i")
        // Re-marking id1 adds no entry and does not move it to the end, so it is trimmed first
        // later.
        store.markRead("id1")
        assertEquals(3000, store.ids.value.size)
        // The 3001st id trims the list to the newest 2000 marks, id1002 to id3001.
        store.markRead("id3001")
        val ids = store.ids.value
        assertEquals(2000, ids.size)
        assertTrue("id1002" in ids && "id3001" in ids)
        assertFalse("id1001" in ids || "id1" in ids)
        // A new store reads the same ids back.
        assertEquals(ids, ReadStore(context).ids.value)
    }
}
