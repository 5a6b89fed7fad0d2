/*
 * Turns epoch-millisecond timestamps and dates into display strings, reading every pattern, locale
 * tag and relative-time phrase from the passed Resources. The private formatters are rebuilt from
 * the current resources on each call, with nothing cached.
 */
package app.velsatec.edicola.ui

import android.content.res.Resources
import app.velsatec.edicola.R
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Formatting helpers centralized at the UI boundary. Every format takes
 * `Resources` so patterns and locale come from the current resources.
 */
object Format {
    fun locale(res: Resources): Locale =
        Locale.forLanguageTag(res.getString(R.string.locale_tag))

    private fun dayFmt(res: Resources): DateTimeFormatter =
        DateTimeFormatter.ofPattern(res.getString(R.string.format_day_time), locale(res))

    private fun timeFmt(res: Resources): DateTimeFormatter =
        DateTimeFormatter.ofPattern(res.getString(R.string.format_time), locale(res))

    fun ago(
        ts: Long,
        res: Resources,
        now: Long = System.currentTimeMillis(),
    ): String {
        // Zero or negative timestamps count as missing and give an empty string.
        if (ts <= 0) return ""
        // Whole minutes elapsed, truncated, so a future ts gives zero or less and lands in the now
        // branch.
        val mins = (now - ts) / 60_000
        val zoned: ZonedDateTime = Instant.ofEpochMilli(ts).atZone(ZoneId.systemDefault())
        return when {
            mins < 1 -> res.getString(R.string.ago_now)
            mins < 60 -> res.getString(R.string.ago_minutes, mins)
            // Integer division truncates: 90 minutes shows as 1 hour.
            mins < 24 * 60 -> res.getString(R.string.ago_hours, mins / 60)
            // From 24 up to 48 hours shows the yesterday phrase with clock time only; older shows
            // full day and time.
            mins < 2 * 24 * 60 -> res.getString(R.string.ago_yesterday, timeFmt(res).format(zoned))
            else -> dayFmt(res).format(zoned)
        }
    }

    /** Absolute day and time (or null when missing). */
    fun full(ts: Long, res: Resources): String? {
        if (ts <= 0) return null
        return dayFmt(res).format(Instant.ofEpochMilli(ts).atZone(ZoneId.systemDefault()))
    }

    /** Date line in the resource-defined dateline pattern. */
    fun dateline(date: LocalDate, res: Resources): String =
        DateTimeFormatter.ofPattern(res.getString(R.string.format_dateline), locale(res))
            .format(date)
}
