package app.velsatec.edicola.reader

import app.velsatec.edicola.data.Http
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.dankito.readability4j.extended.Readability4JExtended
import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.jsoup.nodes.Element
import org.jsoup.safety.Safelist

/**
 * Extracción del cuerpo limpio de un artículo. La página se descarga con
 * [app.velsatec.edicola.data.Http]; el resto ocurre en el dispositivo.
 *
 * Pipeline: se leen los metadatos → se limpia el ruido conocido → se arreglan
 * las imágenes con carga perezosa (`data-src`/`data-srcset`) → Readability4J
 * extrae el bloque de contenido → se vuelven a validar las imágenes y se deja
 * un subconjunto de HTML seguro.
 */
object ArticleExtractor {

    suspend fun extract(url: String): ExtractedArticle {
        val page = Http.get(url, true)
        // Parsing and cleaning are CPU-bound, so they run off the caller's dispatcher.
        return withContext(Dispatchers.Default) {
            extractFromHtml(page.body, page.finalUrl)
        }
    }

    /**
     * Toma HTML ya descargado y lo convierte a la forma segura que usa el
     * lector. [url] vale como origen para resolver enlaces e imágenes.
     */
    fun extractFromHtml(html: String, url: String): ExtractedArticle {
        val doc = Jsoup.parse(html, url)
        val meta = readMeta(doc)
        prepare(doc)
        // Readability parses the serialized prepared document, so everything removed in prepare
        // stays out of the article.
        val article = Readability4JExtended(url, doc.outerHtml()).parse()
        val contentHtml = sanitize(article.content ?: "", url, meta.image)
        return ExtractedArticle(
            url = url,
            // Si Readability no da título, se usa el de los metadatos.
            title = article.title?.takeIf { it.isNotBlank() } ?: meta.title ?: "",
            byline = article.byline?.trim()?.takeIf { it.isNotBlank() && it.length < 120 },
            siteName = meta.siteName,
            leadImage = meta.image,
            html = contentHtml,
            textLength = Jsoup.parse(contentHtml).text().length,
        )
    }

    /**
     * Names are tried in the given order. Each one matches either the property or the name
     * attribute, and blank content is skipped.
     */
    private fun metaContent(doc: Document, vararg names: String): String? =
        names.firstNotNullOfOrNull { name ->
            doc.selectFirst("meta[property=$name], meta[name=$name]")
                ?.attr("content")?.ifBlank { null }
        }

    /** Título, imagen y nombre del sitio leídos de las etiquetas meta. */
    private data class Meta(val title: String?, val image: String?, val siteName: String?)

    private fun readMeta(doc: Document): Meta {
        val imgTag = doc.selectFirst("meta[property=og:image], meta[name=og:image], meta[name=twitter:image]")
        /**
         * The absolute URL from the first matching meta tag is preferred. If it cannot be
         * resolved, the raw content value is kept.
         */
        val image = metaContent(doc, "og:image", "twitter:image")?.let {
            imgTag?.absUrl("content").orEmpty().ifBlank { it }
        }
        return Meta(
            title = metaContent(doc, "og:title", "twitter:title") ?: doc.title(),
            image = image,
            siteName = metaContent(doc, "og:site_name"),
        )
    }

    /** Atributos donde las páginas con carga perezosa guardan la URL real de la imagen. */
    private val lazyAttrs = listOf(
        "data-src", "data-lazy-src", "data-original", "data-lazy", "data-url",
        "data-full-src", "data-hi-res-src",
    )

    private fun prepare(doc: Document) {
        // Ruido que no es cuerpo del articulo.
        doc.select(
            "script, style, noscript:not(:has(img)), iframe, form, button, svg, " +
                "dialog, template, object, embed",
        ).remove()
        // These are substring matches, so any class or id containing these fragments is removed
        // along with its subtree.
        doc.select(
            "[class*=advert], [id*=advert], [class*=banner], [class*=-adv], [class*=adv-], " +
                "[id*=adv-], [class*=newsletter], [class*=related], [class*=correlat], " +
                "[class*=share], [class*=social], [class*=cookie], [id*=cookie], " +
                "[class*=paywall], [class*=outbrain], [class*=taboola], " +
                "[class*=comments], [id*=comments], aside, nav, footer",
        ).remove()

        // Los <noscript> suelen contener la imagen sin carga perezosa: se
        // sustituyen por esa imagen si existe, si no se quitan.
        doc.select("noscript").forEach { ns ->
            val img = Jsoup.parseBodyFragment(ns.html()).selectFirst("img")
            if (img != null) ns.replaceWith(img) else ns.remove()
        }

        doc.select("img, source").forEach { fixLazy(it) }

        // <picture> sin <img> utilizable: se toma la mejor fuente.
        doc.select("picture").forEach { picture ->
            val img = picture.selectFirst("img") ?: return@forEach
            // This runs after fixLazy, so a source with only data-srcset already has srcset
            // copied.
            if (img.attr("src").isBlank()) {
                picture.selectFirst("source[srcset]")?.let {
                    img.attr("src", bestFromSrcset(it.attr("srcset")))
                }
            }
        }
    }

    private fun fixLazy(img: Element) {
        val src = img.attr("src")
        // Any src containing "lazy" or "placeholder" is treated as a placeholder. It is still kept
        // when neither the lazy attributes nor a srcset offer a replacement.
        val isPlaceholder = src.isBlank() || src.startsWith("data:") ||
            src.contains("blank.gif") || src.contains("placeholder") || src.contains("lazy")
        if (isPlaceholder) {
            val lazySrc = lazyAttrs.firstNotNullOfOrNull { img.attr(it).ifBlank { null } }
            if (lazySrc != null) {
                img.attr("src", lazySrc)
            } else {
                // data-srcset takes priority over srcset.
                val srcset = img.attr("data-srcset").ifBlank { img.attr("srcset") }
                if (srcset.isNotBlank()) img.attr("src", bestFromSrcset(srcset))
            }
        }
        // Copia data-srcset a srcset para que <picture> encuentre la fuente.
        if (img.hasAttr("data-srcset") && !img.hasAttr("srcset")) {
            img.attr("srcset", img.attr("data-srcset"))
        }
    }

    /**
     * De un srcset elige la candidata mas grande que no pase de 1300; si no
     * hay ninguna, la más pequeña.
     */
    private fun bestFromSrcset(srcset: String): String {
        val candidates = srcset.split(",").mapNotNull { entry ->
            val parts = entry.trim().split(Regex("\\s+"))
            val url = parts.getOrNull(0)?.ifBlank { null } ?: return@mapNotNull null
            val width = parts.getOrNull(1)?.trimEnd('w', 'x')?.toFloatOrNull() ?: 1f
            url to width
        }
        // Candidates without a descriptor count as 1, and an "x" density is read as a bare number,
        // so "a.jpg 800w, b.jpg 1600w" gives a.jpg, while "a.jpg 1600w, b.jpg 2000w" has none
        // within 1300 and falls back to a.jpg. An empty srcset gives "".
        return candidates.filter { it.second <= 1300f }.maxByOrNull { it.second }?.first
            ?: candidates.minByOrNull { it.second }?.first.orEmpty()
    }

    private val safelist = Safelist.relaxed()
        .addTags("figure", "figcaption", "hr")
        .removeTags("span", "div", "table", "thead", "tbody", "tfoot", "tr", "td", "th", "colgroup", "col", "caption")
        .removeAttributes("img", "width", "height", "title")
        .addProtocols("img", "src", "http", "https")
        .preserveRelativeLinks(false)

    private fun sanitize(contentHtml: String, url: String, leadImage: String?): String {
        val frag = Jsoup.parseBodyFragment(contentHtml, url)
        // Imágenes con URL absoluta; las vacías o en data: se quitan.
        frag.body().select("img").forEach { img ->
            val abs = img.absUrl("src")
            if (abs.isBlank() || abs.startsWith("data:")) {
                img.remove()
                return@forEach
            }
            img.attr("src", abs)
            // Sin srcset/sizes se usa siempre src.
            img.removeAttr("srcset")
            img.removeAttr("sizes")
        }
        frag.body().select("a").forEach { a -> a.attr("href", a.absUrl("href")) }

        // preserveRelativeLinks(false) drops relative src and href values, which is why both are
        // made absolute beforehand.
        val cleaned = Jsoup.clean(frag.body().html(), url, safelist)
        val result = Jsoup.parseBodyFragment(cleaned).body()

        // Limpieza de vacíos tras la purga: elementos sin texto ni imagen.
        result.select("p, li, figure, h2, h3, h4").forEach {
            // This runs after clean because unwrapping removed tags such as div or span can leave
            // elements with no text.
            if (it.text().isBlank() && it.select("img").isEmpty()) it.remove()
        }

        // La imagen principal (og:image) va delante si el cuerpo no tiene
        // ninguna imagen.
        if (leadImage != null && result.select("img").none { sameImage(it.attr("src"), leadImage) }
            && result.select("img").isEmpty()
        ) {
            // This is reached only when the cleaned body has no img at all.
            result.prependElement("figure")
                .appendElement("img").attr("src", leadImage)
        }
        return result.html()
    }

    private fun sameImage(a: String, b: String): Boolean =
        a.substringBefore('?').substringAfterLast('/') == b.substringBefore('?').substringAfterLast('/')
}
