package app.velsatec.edicola.data

import app.velsatec.edicola.model.Story

/** Snapshot of the loaded edition. */
data class NewsState(
    val stories: List<Story> = emptyList(),
    val loading: Boolean = false,
    val error: String? = null,
    val updatedAt: Long = 0,
    val editionId: String? = null,
) {
    /**
     * Stories in a section, ordered by their rank in that section and then
     * newest first, with the hidden sources filtered out of each story's
     * articles. A story left with no articles after filtering is dropped.
     */
    fun section(id: String, hiddenSources: Set<String> = emptySet()): List<Story> =
        stories.asSequence()
            .filter { id in it.ranks }
            .map { s ->
                if (hiddenSources.isEmpty()) s
                else s.copy(articles = s.articles.filter { a -> a.source !in hiddenSources })
            }
            .filter { it.articles.isNotEmpty() }
            .sortedWith(compareBy<Story> { it.ranks[id] }.thenByDescending { it.published })
            .toList()

    /**
     * Searches every loaded story, not one section, and keeps hidden-source articles; returns the
     * first story whose id matches, or null when none matches or nothing is loaded.
     */
    fun story(id: String): Story? = stories.firstOrNull { it.id == id }
}
