/*
 * Turns RSS 2.0 or Atom XML into a list of FeedItem values, one per <item> or <entry> that has
 * both a title and a link. parse picks the format, and a per-entry parser pulls out title, source,
 * link, date, image and summary using the shared helpers below. Google News RSS items get no
 * summary; instead their description HTML is split into related Article values. Dates become epoch
 * milliseconds, with 0 when missing or unreadable.
 */
package app.velsatec.edicola.data

import app.velsatec.edicola.model.Article
import app.velsatec.edicola.model.FeedItem
import java.time.OffsetDateTime
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import org.jsoup.Jsoup
import org.jsoup.nodes.Element
import org.jsoup.parser.Parser

/**
 * Parsea RSS / Atom con Jsoup en modo XML. Google News embebe el cluster de
 * cobertura en `description`: cada <li> trae el enlace al artículo y la <font> con el
 * nombre del medio.
 */
object RssParser {

    /**
     * These formatters are tried in list order by parseDate, and the first one that parses wins.
     * The later patterns cover variants that the strict RFC 1123 formatter rejects, such as times
     * without seconds or strings without a weekday.
     */
    private val rfc822 = listOf(
        DateTimeFormatter.RFC_1123_DATE_TIME,
        DateTimeFormatter.ofPattern("EEE, d MMM yyyy HH:mm:ss Z", Locale.ENGLISH),
        DateTimeFormatter.ofPattern("EEE, d MMM yyyy HH:mm:ss zzz", Locale.ENGLISH),
        DateTimeFormatter.ofPattern("EEE, d MMM yyyy HH:mm Z", Locale.ENGLISH),
        DateTimeFormatter.ofPattern("d MMM yyyy HH:mm:ss Z", Locale.ENGLISH),
    )

    /**
     * This is a plain substring test, so the host and path fragment can appear anywhere in the
     * string.
     */
    fun isGoogleNews(url: String) = "news.google.com/" in url

    fun parse(xml: String, fallbackSource: String): List<FeedItem> {
        val doc = Jsoup.parse(xml, "", Parser.xmlParser())
        // Si hay entradas <item>, las tratamos como RSS.
        val items = doc.select("item")
        // A document that has any <item> is read only as RSS, and any <entry> elements in it are
        // ignored.
        if (items.isNotEmpty()) return items.mapNotNull { parseRssItem(it, fallbackSource) }
        // Si no, Atom: entradas <entry>.
        return doc.select("entry").mapNotNull { parseAtomEntry(it, fallbackSource) }
    }

    // ── RSS 2.0 ──────────────────────────────────────────────────────────────

    private fun parseRssItem(item: Element, fallbackSource: String): FeedItem? {
        // Items without a title are dropped. The link falls back to <guid> when <link> is absent
        // or blank.
        val title = childText(item, "title") ?: return null
        val link = childText(item, "link") ?: childText(item, "guid") ?: return null
        val published = parseDate(
            childText(item, "pubDate") ?: childText(item, "dc|date") ?: childText(item, "date")
        )
        // El elemento <source>, si existe y no está vacío, es el medio de publicación;
        // si no, se usa el configurado.
        val source = item.children()
            .firstOrNull { it.tagName() == "source" }
            ?.text()
            ?.trim()
            ?.takeIf { it.isNotBlank() }
            ?: fallbackSource
        // For example, the title "Rain ends - Courier" with source "Courier" becomes "Rain ends".
        val displayTitle = stripSourceSuffix(cleanText(title), source)
        val description = childText(item, "description") ?: ""
        val content = item.children().firstOrNull { it.tagName() == "content:encoded" }?.text() ?: ""
        // For Google News items the description holds the coverage cluster, so it yields related
        // articles instead of a summary. Other items keep the first 400 characters of plain text,
        // or null when that text is blank.
        val related = if (isGoogleNews(link)) parseGoogleRelated(description, published) else emptyList()
        val summary = if (!isGoogleNews(link)) {
            description.htmlToText().take(400).ifBlank { null }
        } else null
        return FeedItem(
            title = displayTitle,
            source = source,
            url = link.trim(),
            published = published,
            imageUrl = findImage(item, description, content),
            summary = summary,
            related = related,
        )
    }

    // ── Atom ─────────────────────────────────────────────────────────────────

    private fun parseAtomEntry(entry: Element, fallbackSource: String): FeedItem? {
        val title = childText(entry, "title")?.let { cleanText(it) } ?: return null
        // The first <link> whose rel is empty or "alternate" is used, so self or enclosure links
        // are skipped.
        val link = entry.children().firstOrNull {
            it.tagName() == "link" && it.attr("rel").let { r -> r.isEmpty() || r == "alternate" }
        }?.attr("href")?.takeIf { it.isNotBlank() } ?: return null
        val published = parseDate(childText(entry, "published") ?: childText(entry, "updated"))
        val summary = childText(entry, "summary") ?: childText(entry, "content") ?: ""
        return FeedItem(
            title = title,
            source = fallbackSource,
            url = link,
            published = published,
            imageUrl = findImage(entry, summary, ""),
            summary = summary.htmlToText().take(400).ifBlank { null },
        )
    }

    // ── Google News "full coverage" ──────────────────────────────────────────

    fun parseGoogleRelated(descriptionHtml: String, published: Long): List<Article> {
        if (descriptionHtml.isBlank()) return emptyList()
        // When the fragment has no <li>, the whole body is treated as a single node.
        val body = Jsoup.parseBodyFragment(descriptionHtml).body()
        val listItems = body.select("li")
        val nodes = listItems.ifEmpty { listOf(body) }
        return nodes.mapNotNull { li ->
            val a = li.selectFirst("a") ?: return@mapNotNull null
            val font = li.selectFirst("font")
            val source = font?.text()?.trim().orEmpty()
            val link = a.attr("href").trim()
            // Nodes without an href or a non-blank <font> source are skipped. Every article gets
            // the parent item's published time.
            if (link.isBlank() || source.isBlank()) return@mapNotNull null
            // El título es el texto del <a>, sin el sufijo del medio; sin imagen.
            Article(
                title = stripSourceSuffix(cleanText(a.text()), source),
                source = source,
                url = link,
                published = published,
            )
        }
    }

    // ── Helpers ──────────────────────────────────────────────────────────────

    private fun findImage(item: Element, vararg htmls: String): String? {
        // Media children are checked in document order and the first acceptable URL wins. Only if
        // none qualifies are the HTML strings scanned, in argument order.
        for (e in item.children()) {
            val tag = e.tagName()
            if (tag == "media:content" || tag == "media:thumbnail") {
                // Solo se acepta como imagen si no declara medium, o si es de tipo imagen.
                if (e.attr("url").isBlank()) continue
                val medium = e.attr("medium")
                val mediaType = e.attr("type")
                // A declared type starting with "image" is enough even when medium names something
                // else.
                if (medium.isEmpty() || medium == "image" || mediaType.startsWith("image")) {
                    return e.attr("url")
                }
            }
            if (tag == "media:group") {
                // Inside a group, the first media:content with a URL is taken without checking
                // medium or type.
                e.children().firstOrNull { it.tagName() == "media:content" && it.attr("url").isNotBlank() }
                    ?.let { return it.attr("url") }
            }
            if (tag == "enclosure" && e.attr("type").startsWith("image") && e.attr("url").isNotBlank()) {
                return e.attr("url")
            }
        }
        for (html in htmls) {
            // The cheap substring check avoids parsing HTML that has no image tag.
            if (html.isBlank() || !html.contains("<img", ignoreCase = true)) continue
            val src = Jsoup.parseBodyFragment(html).selectFirst("img[src]")?.attr("src")
            // Only sources starting with "http" are accepted, so relative paths are ignored.
            if (!src.isNullOrBlank() && src.startsWith("http")) return src
        }
        return null
    }

    /** Tolera el prefijo: childText(item, "dc|date") también encuentra <dc:date>. */
    private fun childText(parent: Element, tag: String): String? =
        parent.children().firstOrNull {
            // Names are compared case-insensitively. Blank text yields null, so callers fall
            // through to their next tag.
            it.tagName().equals(tag, true) || it.tagName().equals(tag.replace('|', ':'), true)
        }?.text()?.takeIf { it.isNotBlank() }

    fun stripSourceSuffix(title: String, source: String): String {
        if (source.isBlank()) return title
        val suffix = " - $source"
        // Only an exact " - source" ending is removed; any other title is returned unchanged.
        return if (title.endsWith(suffix)) title.removeSuffix(suffix).trim() else title
    }

    /**
     * Entities are unescaped first, so "&nbsp;" also becomes a plain space before whitespace runs
     * collapse to one.
     */
    fun cleanText(s: String): String =
        Parser.unescapeEntities(s, false)
            .replace('\u00A0', ' ')
            .replace(Regex("\\s+"), " ")
            .trim()

    private fun String.htmlToText(): String {
        if (isBlank()) return ""
        // Parsing as a full document strips all tags, and cleanText then normalises the remaining
        // text.
        return cleanText(Jsoup.parse(this).text())
    }

    fun parseDate(raw: String?): Long {
        // 0 stands for an unknown date, both here and when no format below matches.
        if (raw == null) return 0L
        // Collapsing whitespace lets inputs with doubled spaces match the single-space patterns.
        val clean = raw.trim().replace(Regex("\\s+"), " ")
        for (f in rfc822) {
            try {
                return ZonedDateTime.parse(clean, f).toInstant().toEpochMilli()
            } catch (e: Exception) {}
        }
        try {
            // After the RFC formats, ISO-8601 text with an offset, as Atom uses, is tried, and
            // then ISO text with a zone ID.
            return OffsetDateTime.parse(clean).toInstant().toEpochMilli()
        } catch (e: Exception) {}
        try {
            return ZonedDateTime.parse(clean).toInstant().toEpochMilli()
        } catch (e: Exception) {}
        return 0L
    }
}
