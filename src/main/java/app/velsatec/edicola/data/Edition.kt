package app.velsatec.edicola.data

data class Edition(
    val id: String,
    val labelRes: Int,
    /** Google News locale params. */
    val googleLocale: String,
    val languageTag: String,
    val acceptLanguageHeader: String,
    val defaultLocalTerm: String,
    /** Direct feeds keyed by section id. */
    val directFeeds: Map<String, List<DirectFeed>>,
) {
    fun feeds(sectionId: String): List<DirectFeed> = directFeeds[sectionId].orEmpty()
    /**
     * Follows FeedSources section order, so feeds under keys that are not known section ids are
     * left out.
     */
    val allFeeds: List<DirectFeed> get() = FeedSources.sections.flatMap { feeds(it.id) }
}
