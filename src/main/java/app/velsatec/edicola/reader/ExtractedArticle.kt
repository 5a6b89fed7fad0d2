package app.velsatec.edicola.reader

/**
 * An article's readable body, extracted from a page's HTML.
 *
 * @param html the cleaned, readable article body HTML.
 * @param textLength length of the article's text content, used to judge whether
 *   the extraction is worth showing.
 * @param leadImage best-effort lead image, if any.
 */
data class ExtractedArticle(
    val url: String,
    val title: String,
    val byline: String?,
    val siteName: String?,
    val leadImage: String?,
    val html: String,
    val textLength: Int,
) {
    /**
     * True when the extraction produced enough body text to be worth showing.
     */
    fun isUsable(): Boolean = textLength >= MIN_TEXT

    companion object {
        /**
         * Counts characters of text content, and isUsable uses >=, so exactly 500 counts as
         * usable.
         */
        const val MIN_TEXT = 500
    }
}
