package app.velsatec.edicola.domain

import app.velsatec.edicola.model.Article
import app.velsatec.edicola.model.FeedItem
import app.velsatec.edicola.model.Story
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * Raggruppa gli articoli in "storie". Gli articoli Google (con i loro related) vengono
 * elaborati prima dei diretti: si uniscono a un gruppo che contiene già uno dei loro URL
 * o a un gruppo Google con titolo abbastanza simile (MERGE_THRESHOLD).
 *
 * Gli articoli diretti si agganciano al gruppo più simile solo se la similarità dei titoli
 * raggiunge ATTACH_THRESHOLD; altrimenti formano una storia a sé.
 */
object Clustering {
    private const val MAX_AGE_GAP_MS = 36 * 3600_000L
    const val MERGE_THRESHOLD = 0.5
    const val ATTACH_THRESHOLD = 0.42

    private class Cluster(first: Article, val tokens: Set<String>, var published: Long) {
        var hasGoogle = false
        val articles = mutableListOf(first)
        val urls = mutableSetOf(first.url)
        val ranks = mutableMapOf<String, Int>()  // sectionId -> rank minimo osservato
        val titleTokens = mutableListOf(tokens.toSet())
        fun add(a: Article) {
            if (a.url in urls) return
            // Stessa testata, link diverso: contalo come rilancio, non come seconda fonte.
            // L'articolo già presente viene completato con l'immagine se gli manca.
            val sameSourceIdx = articles.indexOfFirst { it.source.equals(a.source, true) }
            if (sameSourceIdx >= 0) {
                val kept = articles[sameSourceIdx]
                if (kept.imageUrl == null && a.imageUrl != null) {
                    articles[sameSourceIdx] = kept.copy(
                        imageUrl = a.imageUrl,
                        summary = kept.summary ?: a.summary,
                    )
                }
                urls.add(a.url)
                return
            }
            articles.add(a); urls.add(a.url); titleTokens.add(TitleNormalizer.tokens(a.title))
        }
        fun bestSimilarity(t: Set<String>): Double =
            titleTokens.maxOf { TitleNormalizer.similarity(it, t) }
    }

    fun cluster(sections: List<SectionItems>, now: Long = System.currentTimeMillis()): List<Story> {
        val clusters = mutableListOf<Cluster>()
        val byUrl = HashMap<String, Cluster>()
        fun register(c: Cluster) { for (u in c.urls) byUrl[u] = c }

        for (sec in sections) {
            sec.google.forEachIndexed { rank, item ->
                val a = item.toArticle()
                val candidates = buildList { add(a); item.related.forEach { if (it.url != a.url) add(it.copy(published = item.published)) } }
                val tokens = TitleNormalizer.tokens(a.title)
                val existing = candidates.firstNotNullOfOrNull { byUrl[it.url] }
                    ?: clusters.firstOrNull {
                        it.hasGoogle && abs(it.published - item.published) < MAX_AGE_GAP_MS &&
                            it.bestSimilarity(tokens) >= MERGE_THRESHOLD
                    }
                val cluster = existing ?: Cluster(a, tokens, item.published).also { clusters += it }
                cluster.hasGoogle = true
                candidates.forEach { cluster.add(it) }
                // Rank minimo osservato per sezione.
                cluster.ranks.merge(sec.sectionId, rank) { a0, b -> min(a0, b) }
                cluster.published = max(cluster.published, item.published)
                register(cluster)
            }
        }
        for (sec in sections) {
            val base = sec.google.size
            sec.direct.forEach { item ->
                val a = item.toArticle()
                byUrl[a.url]?.let { it.ranks.putIfAbsent(sec.sectionId, base + 1000); return@forEach }
                val tokens = TitleNormalizer.tokens(a.title)
                // Migliore aggancio per similarità, non primo oltre soglia, entro la
                // finestra temporale MAX_AGE_GAP_MS.
                val best = clusters
                    .asSequence()
                    .filter { cluster ->
                        item.published <= 0 || cluster.published <= 0 ||
                            abs(cluster.published - item.published) <= MAX_AGE_GAP_MS
                    }
                    .map { it to it.bestSimilarity(tokens) }
                    .maxByOrNull { it.second }
                val cluster = if (best != null && best.second >= ATTACH_THRESHOLD) best.first
                              else Cluster(a, tokens, item.published).also { clusters += it }
                cluster.add(a)
                // Un diretto scivola dopo gli hard-link; se la storia non ha articoli Google
                // è penalizzato anche per età (in minuti).
                val directRank = if (cluster.hasGoogle) base + 1000
                                 else base + 2000 + ((now - item.published) / 60_000).toInt().coerceAtLeast(0)
                cluster.ranks.merge(sec.sectionId, directRank) { a0, b -> min(a0, b) }
                cluster.published = max(cluster.published, item.published)
                // Indicizza anche gli URL fusi durante add().
                register(cluster)
            }
        }
        return clusters.map { c ->
            val canon = c.articles.first()
            Story(
                id = stableId(canon.url),
                title = canon.title,
                published = c.published,
                articles = c.articles.toList(),
                ranks = c.ranks.toMap(),
                imageUrl = c.articles.firstNotNullOfOrNull { it.imageUrl },
            )
        }
    }

    /** Id stabile derivato dall'URL canonico. */
    fun stableId(url: String): String =
        Integer.toHexString(url.hashCode()) + url.length.toString(36)

    private fun FeedItem.toArticle() = Article(title, source, url, published, imageUrl, summary)
}
