/*
 * Checks Format.ago against a fixed now, probing each bucket at its edges and comparing with the
 * app's own string resources, so the tests hold whatever the wording.
 */
package app.velsatec.edicola.ui

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.velsatec.edicola.R
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Format.ago: empty, now, minutes, hours, yesterday and day buckets. */
@RunWith(RobolectricTestRunner::class)
class FormatTest {
    private val res = ApplicationProvider.getApplicationContext<Context>().resources
    /**
     * Fixed clock passed to Format.ago, so results don't depend on the real time.
     */
    private val now = 1_700_000_000_000L
    private val min = 60_000L

    private fun ago(ts: Long) = Format.ago(ts, res, now)

    @Test
    fun agoRelativeBuckets() {
        // Zero and negative timestamps count as unknown and give an empty string.
        assertEquals("", ago(0))
        assertEquals("", ago(-5))
        val justNow = res.getString(R.string.ago_now)
        // Anything under a minute old, and any time in the future, reads as now.
        assertEquals(justNow, ago(now - min + 1))
        assertEquals(justNow, ago(now + 60 * min))
        // Minutes and hours round down: one millisecond short of 60 minutes is still 59 minutes,
        // and 150 minutes is 2 hours.
        assertEquals(res.getString(R.string.ago_minutes, 1L), ago(now - min))
        assertEquals(res.getString(R.string.ago_minutes, 59L), ago(now - 60 * min + 1))
        assertEquals(res.getString(R.string.ago_hours, 1L), ago(now - 60 * min))
        assertEquals(res.getString(R.string.ago_hours, 2L), ago(now - 150 * min))
        assertEquals(res.getString(R.string.ago_hours, 23L), ago(now - 24 * 60 * min + 1))
    }

    @Test
    fun agoYesterdayThenDayFormat() {
        val locale = Locale.forLanguageTag(res.getString(R.string.locale_tag))
        fun fmt(pattern: Int, ts: Long) = DateTimeFormatter.ofPattern(res.getString(pattern), locale)
            .format(Instant.ofEpochMilli(ts).atZone(ZoneId.systemDefault()))
        // From exactly 24 hours to just under 48 hours ago reads as yesterday with a time; from 48
        // hours on, as a day and time, both in the system zone.
        for (ts in listOf(now - 24 * 60 * min, now - 48 * 60 * min + 1))
            assertEquals(res.getString(R.string.ago_yesterday, fmt(R.string.format_time, ts)), ago(ts))
        for (ts in listOf(now - 48 * 60 * min, now - 30 * 24 * 60 * min))
            assertEquals(fmt(R.string.format_day_time, ts), ago(ts))
    }
}
