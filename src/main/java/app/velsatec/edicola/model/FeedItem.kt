package app.velsatec.edicola.model

/** An entry of a feed. */
data class FeedItem(
    val title: String,
    val source: String,
    val url: String,
    val published: Long,
    val imageUrl: String? = null,
    val summary: String? = null,
    val related: List<Article> = emptyList(),
)
