package app.velsatec.edicola.data

data class Edition(
    val id: String,
    val nameRes: Int,
    /** Google News locale params. */
    val googleLocale: String,
    val language: String,
    val acceptLanguage: String,
    val defaultCity: String,
    /** Direct feeds keyed by section id. */
    val feeds: Map<String, List<DirectFeed>>,
) {
    fun feeds(sectionId: String): List<DirectFeed> = feeds[sectionId].orEmpty()
    /**
     * Follows FeedSources section order, so feeds under keys that are not known section ids are
     * left out.
     */
    val allFeeds: List<DirectFeed> get() = FeedSources.sections.flatMap { feeds(it.id) }
}
