/*
 * Keeps the news front page as a StateFlow of NewsState, fills it from a disk cache at start-up
 * and replaces it on each refresh. A refresh fetches every visible section's Google News feed and
 * direct feeds in parallel, clusters the items into stories, reapplies cached photos, saves the
 * result and can then start a photo lookup. The lookup visits the top stories of each visible
 * section, reads their og:image or twitter:image tags, and records each result in
 * SharedPreferences by story id. An empty string there marks a miss. Misses are cleared and looked
 * up again whenever the resolver's consent version changes.
 */
package app.velsatec.edicola.data

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import app.velsatec.edicola.domain.Clustering
import app.velsatec.edicola.domain.SectionItems
import app.velsatec.edicola.model.Article
import app.velsatec.edicola.model.FeedItem
import app.velsatec.edicola.model.Story
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.sync.withPermit
import org.json.JSONArray
import org.json.JSONObject
import org.jsoup.Jsoup

/**
 * Holds the front page: caches the last paper to disk, refreshes it from the feeds and
 * exposes state as a StateFlow.
 */
class NewsRepository(
    private val context: Context,
    private val settings: SettingsStore,
    private val resolver: GoogleNewsResolver,
) {
    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the others or the scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Holds the current photo lookup run; starting a new run cancels the previous one.
     */
    private var enrichJob: Job? = null
    private val cacheFile = File(context.filesDir, "stories.json")

    private val _state = MutableStateFlow(NewsState())
    val state: StateFlow<NewsState> = _state.asStateFlow()

    /**
     * Serializes refresh calls so two fetches never interleave their state writes.
     */
    private val refreshMutex = Mutex()
    /**
     * Maps story id to photo URL; an empty string records a lookup that found nothing.
     */
    private val imagePrefs: SharedPreferences = context.getSharedPreferences("story_images", Context.MODE_PRIVATE)

    init {
        // Show the cached paper (only if nothing already loaded).
        scope.launch {
            // A missing, unreadable or malformed cache yields null here, and the paper then simply
            // starts empty.
            runCatching { loadCache() }.getOrNull()?.let { cached ->
                if (_state.value.stories.isEmpty()) {
                    _state.value = cached.copy(stories = cached.stories.map(::withCachedImage))
                }
            }
        }
        // When the consent version changes, forget cached misses and look up photos again.
        scope.launch {
            // drop(1) skips the first emission, so only later consent changes trigger the reset.
            resolver.consentVersion.drop(1).collect {
                val prefs = imagePrefs.all
                imagePrefs.edit().apply {
                    // Only misses are removed; photo URLs already found are kept.
                    prefs.filterValues { it == "" }.keys.forEach { remove(it) }
                }.apply()
                startImageEnrichment()
            }
        }
    }

    /** Refreshes in the background, then looks up photos. */
    fun refreshAsync() { scope.launch { refresh(lookUpImages = true) } }

    /**
     * Starts a photo lookup for the current stories without refetching, cancelling any run in
     * progress.
     */
    fun lookUpImagesAsync() {
        startImageEnrichment()
    }

    /** Clears the paper and refreshes it for the current edition. */
    fun onEditionChanged() {
        // Stops lookups that are still running for the old edition's stories.
        enrichJob?.cancel()
        _state.value = NewsState(loading = true, editionId = settings.state.value.edition.id)
        refreshAsync()
    }

    /**
     * Holds the mutex across the whole fetch. Any exception, including the empty-result check,
     * only sets error and clears loading, so the stories already shown stay visible.
     */
    suspend fun refresh(lookUpImages: Boolean = false) {
        refreshMutex.withLock {
            _state.update { it.copy(loading = true, error = null) }
            try {
                val s = settings.state.value
                val stories = fetchAndCluster(s)
                // The edition changed while fetching; drop this result.
                if (s.edition.id != settings.state.value.edition.id) return@withLock
                // error() throws IllegalStateException, which the catch below turns into the
                // message "No stories received".
                if (stories.isEmpty()) error("No stories received")
                val updatedAt = System.currentTimeMillis()
                // Reapply cached photos; background enrichment fills only misses.
                val restored = stories.map(::withCachedImage)
                // The new state is published before it is saved, and the saved copy is this same
                // state.
                _state.value = NewsState(restored, loading = false, updatedAt = updatedAt, editionId = s.edition.id)
                saveCache(_state.value)
                if (lookUpImages) startImageEnrichment()
            } catch (e: Exception) {
                Log.w(TAG, "refresh failed", e)
                _state.update { it.copy(loading = false, error = e.message ?: "Network error") }
            }
        }
    }

    /**
     * One async per visible section; inside each, the Google feed and every enabled direct feed
     * are fetched concurrently. With 3 sections, each with 2 direct feeds, up to 9 requests run at
     * once. fetchFeed never throws, so one failed feed only adds an empty list.
     */
    private suspend fun fetchAndCluster(s: AppSettings): List<Story> = coroutineScope {
        val sections = FeedSources.sections
            .filter { it.id !in s.hiddenSections }
            .map { sec ->
                async {
                    // A null URL means the section has no Google feed and gets an empty Google
                    // list.
                    val gUrl = FeedSources.googleUrl(sec, s.edition, s.city)
                    val g = async { gUrl?.let { fetchFeed(it, "Google News") }.orEmpty() }
                    val dParts = s.edition.feeds(sec.id)
                        .filter { it.id !in s.disabledFeeds }
                        .map { async { fetchFeed(it.url, it.name).recentDirect() } }
                    // The direct feeds are flattened into one list, each already trimmed to 30
                    // recent items.
                    SectionItems(sec.id, g.await(), dParts.awaitAll().flatten())
                }
            }
            .awaitAll()

        // Clustering runs on the default dispatcher.
        withContext(Dispatchers.Default) { Clustering.cluster(sections) }
    }

    /** Keeps undated items and those of the last 24 hours, newest first, at most 30. */
    private fun List<FeedItem>.recentDirect(): List<FeedItem> {
        // 24 hours is 86,400,000 ms. An item published 25 hours ago is dropped, and one with
        // published 0 is kept. After the descending sort, undated items come last.
        val staleBefore = System.currentTimeMillis() - 24 * 3_600_000L
        return filter { it.published == 0L || it.published > staleBefore }
            .sortedByDescending { it.published }
            .take(30)
    }

    /**
     * Network and parse failures are logged and yield an empty list.
     */
    private suspend fun fetchFeed(url: String, name: String): List<FeedItem> = try {
        RssParser.parse(Http.get(url).body, name)
    } catch (e: Exception) {
        Log.w(TAG, "feed failed: $url", e)
        emptyList()
    }

    /**
     * A stored empty string (a miss) maps to null, so the story stays without a photo.
     */
    private fun withCachedImage(story: Story): Story =
        if (story.imageUrl != null) story
        else story.copy(imageUrl = imagePrefs.getString(story.id, null)?.takeIf { it.isNotEmpty() })

    /** Looks up photos for the top stories of each visible section. */
    private fun startImageEnrichment() {
        enrichJob?.cancel()
        enrichJob = scope.launch {
            val s = settings.state.value
            // The linked set keeps insertion order and drops duplicates of stories shown in
            // several sections. The first pass queues the top 6 of every section ahead of
            // positions 7 to 10. With 2 sections, the first 12 targets are those top sixes.
            val targets = linkedSetOf<Story>()
            s.visibleSections.forEach { targets += _state.value.section(it.id).take(6) }
            s.visibleSections.forEach { targets += _state.value.section(it.id).take(10) }
            // At most 3 page fetches run at once.
            val gate = Semaphore(3)
            // Skips stories that already have a photo or a recorded hit or miss.
            targets.filter { it.imageUrl == null && !imagePrefs.contains(it.id) }.map { story ->
                launch {
                    gate.withPermit {
                        // Prefer a direct publisher URL over a Google News one.
                        val article = story.articles.firstOrNull { !RssParser.isGoogleNews(it.url) }
                            ?: story.articles.first()
                        // A miss is cached too, so it isn't looked up again. A lookup cancelled by a
                        // newer run is no miss, and caches nothing.
                        val image = runCatching { findImage(article) }.getOrNull()
                        // runCatching also catches cancellation and turns it into null. This check
                        // throws if the run was cancelled, so no miss is written.
                        ensureActive()
                        imagePrefs.edit().putString(story.id, image ?: "").apply()
                        // Updates by id against the current list, so stories replaced by a newer
                        // refresh are left alone.
                        if (image != null) _state.update { st ->
                            st.copy(stories = st.stories.map {
                                if (it.id == story.id) it.copy(imageUrl = image) else it
                            })
                        }
                    }
                }
            }.joinAll()
            // Saves once after every lookup has finished, so found photos survive a restart.
            saveCache(_state.value)
            // Keeps the image cache from growing without bound.
            if (imagePrefs.all.size > 5000) imagePrefs.edit().clear().apply()
        }
    }

    /**
     * Resolves the article URL first and returns null if that fails. Parsing with the page URL as
     * base lets absUrl turn relative paths into absolute ones. The first matching tag in document
     * order wins.
     */
    private suspend fun findImage(article: Article): String? {
        val url = resolver.resolve(article.url, background = true) ?: return null
        val html = Http.get(url, true).body
        val doc = Jsoup.parse(html, url)
        val og = doc.selectFirst(
            "meta[property=og:image], meta[name=og:image], meta[name=twitter:image], meta[property=twitter:image]"
        )
        // absUrl gives an empty string when it cannot resolve the URL, and the http check rejects
        // it.
        return og?.absUrl("content")?.takeIf { it.startsWith("http") }
    }

    /**
     * The JSON is written to a .tmp file and then renamed over stories.json, rather than rewriting
     * the cache file in place.
     */
    private suspend fun saveCache(state: NewsState) = withContext(Dispatchers.IO) {
        val stories = JSONArray()
        state.stories.forEach { st ->
            stories.put(JSONObject().apply {
                put("id", st.id); put("title", st.title); put("published", st.published)
                // Nulls are stored as empty strings, which loadCache reads back as null.
                put("image", st.imageUrl ?: "")
                put("ranks", JSONObject(st.ranks))
                put("articles", JSONArray().apply {
                    st.articles.forEach { a ->
                        put(JSONObject().apply {
                            put("t", a.title); put("s", a.source); put("u", a.url)
                            put("p", a.published); put("i", a.imageUrl ?: ""); put("d", a.summary ?: "")
                        })
                    }
                })
            })
        }
        // A null edition id is stored as an empty string.
        val root = JSONObject().put("updatedAt", state.updatedAt).put("edition", state.editionId ?: "").put("stories", stories)
        val tmp = File(cacheFile.path + ".tmp")
        tmp.writeText(root.toString())
        tmp.renameTo(cacheFile)
    }

    private fun loadCache(): NewsState? {
        if (!cacheFile.exists()) return null
        val root = JSONObject(cacheFile.readText())
        // A cache with no edition is treated as the ITALY edition.
        val edition = root.optString("edition").takeIf { it.isNotEmpty() } ?: Editions.ITALY.id
        // Only show a cached paper of the current edition.
        if (edition != settings.state.value.edition.id) return null
        // getJSONArray, getString and similar calls throw on missing keys, and the caller's
        // runCatching absorbs that.
        val arr = root.getJSONArray("stories")
        val stories = (0 until arr.length()).map { i ->
            val o = arr.getJSONObject(i)
            val ranks = o.getJSONObject("ranks")
            val articles = o.getJSONArray("articles")
            Story(
                id = o.getString("id"),
                title = o.getString("title"),
                published = o.getLong("published"),
                articles = (0 until articles.length()).map { j ->
                    val a = articles.getJSONObject(j)
                    Article(a.getString("t"), a.getString("s"), a.getString("u"), a.getLong("p"),
                        a.optString("i").takeIf { it.isNotEmpty() }, a.optString("d").takeIf { it.isNotEmpty() })
                },
                ranks = ranks.keys().asSequence().associateWith { ranks.getInt(it) },
                imageUrl = o.optString("image").takeIf { it.isNotEmpty() },
            )
        }
        // optLong gives 0 when updatedAt is absent; loading keeps NewsState's default.
        return NewsState(stories, updatedAt = root.optLong("updatedAt"), editionId = edition)
    }

    companion object {
        private const val TAG = "NewsRepository"
    }
}
