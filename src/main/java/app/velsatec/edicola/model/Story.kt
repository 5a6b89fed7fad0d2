package app.velsatec.edicola.model

/**
 * A story aggregates headlines from several sources (a cluster).
 * ranks maps each key to the position of the headline.
 */
data class Story(
    val id: String,
    val title: String,
    val published: Long,
    val articles: List<Article>,
    val ranks: Map<String, Int>,
    /** Cover image of the cluster (may be null). */
    val imageUrl: String? = null,
) {
    /**
     * Keeps the order of first appearance in articles, and several headlines from one outlet count
     * once.
     */
    val sources: List<String> get() = articles.map { it.source }.distinct()

    /** Outlet of the first article of the cluster, or empty if there is none. */
    val mainSource: String get() = articles.firstOrNull()?.source ?: ""
}
