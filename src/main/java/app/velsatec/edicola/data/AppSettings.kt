package app.velsatec.edicola.data

import android.content.res.Resources

data class AppSettings(
    val edition: Edition = Editions.ITALY,
    val city: String = edition.defaultLocalTerm,
    val sectionOrder: List<String> = FeedSources.sections.map { it.id },
    val hiddenSections: Set<String> = emptySet(),
    val disabledFeeds: Set<String> = emptySet(),
    val hiddenSources: Set<String> = emptySet(),
    val textScale: Float = 1.0f,
    val theme: ThemeMode = ThemeMode.SYSTEM,
    val openReaderFirst: Boolean = true,
) {
    /** Sections in user order, skipping hidden ones. */
    val visibleSections: List<Section>
        get() = sectionOrder.mapNotNull { FeedSources.byId(it) }.filter { it.id !in hiddenSections }

    /** Display label for a section (uses current city for the local section). */
    fun sectionLabel(s: Section, res: Resources): String = when (s.id) {
        "local" -> city.ifBlank { res.getString(s.labelRes) }
        "nation" -> res.getString(edition.labelRes)
        else -> res.getString(s.labelRes)
    }
}
