/*
 * Lists the news sections and builds each section's Google News RSS URL for an edition. The URL
 * shape depends on the section id: top uses the root feed, local uses a geo feed for a city, and
 * the others use a topic feed when a topic is set. Every URL ends with the edition's locale query.
 */
package app.velsatec.edicola.data

import app.velsatec.edicola.R
import java.net.URLEncoder

object FeedSources {

    const val TOP = "top"
    const val NATION = "nation"
    const val WORLD = "world"
    const val LOCAL = "local"

    /**
     * TOP and LOCAL have no topic, so googleUrl handles them by id instead.
     */
    val sections: List<Section> = listOf(
        Section(TOP, R.string.section_top),
        Section(NATION, R.string.section_nation, "NATION"),
        Section(WORLD, R.string.section_world, "WORLD"),
        Section(LOCAL, R.string.nav_local_fallback),
        Section("business", R.string.section_business, "BUSINESS"),
        Section("tech", R.string.section_tech, "TECHNOLOGY"),
        Section("sport", R.string.section_sport, "SPORTS"),
        Section("science", R.string.section_science, "SCIENCE"),
        Section("health", R.string.section_health, "HEALTH"),
        Section("entertainment", R.string.section_entertainment, "ENTERTAINMENT"),
    )

    private const val GN = "https://news.google.com/rss"

    /** Null if the section has no Google feed, or for the local section with a blank city. */
    fun googleUrl(section: Section, edition: Edition, city: String): String? {
        val p = edition.googleLocale
        return when (section.id) {
            TOP -> "$GN?$p"
            LOCAL -> {
                // Example: " New York " is trimmed to "New York". The encoder turns it into
                // "New+York", and the replace makes that "New%20York". A blank city makes the
                // whole function return null.
                val enc = city.trim().takeIf { it.isNotEmpty() }
                    ?.let { URLEncoder.encode(it, "UTF-8").replace("+", "%20") }
                    ?: return null
                "$GN/headlines/section/geo/$enc?$p"
            }
            else -> section.googleTopic?.let { "$GN/headlines/section/topic/$it?$p" }
        }
    }

    /**
     * Returns null for an id that no section has.
     */
    fun byId(id: String): Section? = sections.find { it.id == id }
}
