package app.velsatec.edicola.domain

import java.text.Normalizer

/**
 * Keyword-based near-duplicate detection across sources.
 *
 * Titles are reduced to sets of content words (lowercased, diacritics stripped,
 * stop-words and short tokens dropped, lightly stemmed). Scoring is Jaccard over
 * the shared content words, with a damped containment boost once enough words
 * are shared.
 */
object TitleNormalizer {
    // Minimum shared content words for the containment boost to apply.
    private const val CONTAINMENT_MIN_SHARED = 3
    /**
     * Scales containment before it competes with Jaccard, so a fully contained title scores at
     * most 0.75, not 1.0.
     */
    private const val CONTAINMENT_DAMPER = 0.75

    // Bundled stop-words: generic infrastructure + content-free connectives
    // for it/en/fr/es.
    private val STOPWORDS: Set<String> = setOf(
        // italian function words (articoli/preposizioni semplici/articolate)
        "il",
        "lo",
        "la",
        "i",
        "gli",
        "le",
        "un",
        "uno",
        "una",
        "di",
        "a",
        "da",
        "in",
        "con",
        "su",
        "per",
        "tra",
        "fra",
        "del",
        "dello",
        "della",
        "dei",
        "degli",
        "delle",
        "al",
        "allo",
        "alla",
        "ai",
        "agli",
        "alle",
        "dal",
        "dallo",
        "dalla",
        "dai",
        "dagli",
        "dalle",
        "nel",
        "nello",
        "nella",
        "nei",
        "negli",
        "nelle",
        "sul",
        "sullo",
        "sulla",
        "sui",
        "sugli",
        "sulle",
        // italian conjunctions / adverbs / pronouns / auxiliaries / be
        "e",
        "ed",
        "o",
        "od",
        "ma",
        "che",
        "chi",
        "cui",
        "non",
        "si",
        "se",
        "come",
        "dove",
        "quando",
        "anche",
        "piu",
        "gia",
        "ancora",
        "ecco",
        "sono",
        "stato",
        "stata",
        "essere",
        "ha",
        "hanno",
        "era",
        "questo",
        "questa",
        "quello",
        "quella",
        "suo",
        "sua",
        "loro",
        "lei",
        "lui",
        "ci",
        "ne",
        "mi",
        "ti",
        "vi",
        // italian time words and recurring headline infrastructure
        "dopo",
        "prima",
        "oggi",
        "ieri",
        "domani",
        "ora",
        "video",
        "foto",
        "live",
        "diretta",
        "news",
        "ultime",
        "notizie",
        "aggiornamenti",
        "tutto",
        "tutti",
        "cosa",
        "sapere",
        "perche",
        "nuovo",
        "nuova",
        // english function words
        "the",
        "an",
        "of",
        "to",
        "and",
        "or",
        "for",
        "on",
        "at",
        "by",
        "with",
        "from",
        "is",
        "are",
        "was",
        "were",
        "be",
        "as",
        "it",
        "its",
        "that",
        "this",
        "after",
        "new",
        "says",
        "said",
        "into",
        "over",
        "about",
        "amid",
        "than",
        "out",
        "up",
        "off",
        "how",
        "what",
        "why",
        "who",
        "which",
        "will",
        "would",
        "could",
        "can",
        "has",
        "have",
        "had",
        "been",
        "not",
        "no",
        "but",
        "his",
        "her",
        "their",
        "they",
        "he",
        "she",
        "we",
        "you",
        "our",
        "more",
        "most",
        "first",
        "just",
        "now",
        "today",
        "latest",
        "update",
        "updates",
        "watch",
        "breaking",
        "report",
        // french function words
        "les",
        "une",
        "des",
        "du",
        "de",
        "et",
        "ou",
        "en",
        "au",
        "aux",
        "dans",
        "sur",
        "pour",
        "par",
        "avec",
        "sans",
        "qui",
        "que",
        "ne",
        "pas",
        "plus",
        "sa",
        "son",
        "ses",
        "est",
        "sont",
        "il",
        "elle",
        "ils",
        "elles",
        "on",
        "ce",
        "cette",
        "ces",
        "leur",
        "leurs",
        "apres",
        "avant",
        "selon",
        "comment",
        "pourquoi",
        "quoi",
        "direct",
        "nouvelle",
        "nouveau",
        "aujourd",
        "hui",
        "hier",
        "deux",
        "info",
        "infos",
        "ete",
        "fait",
        // spanish function words
        "el",
        "los",
        "las",
        "unos",
        "unas",
        "y",
        "del",
        "al",
        "por",
        "para",
        "sin",
        "sobre",
        "tras",
        "desde",
        "hasta",
        "entre",
        "su",
        "sus",
        "es",
        "son",
        "fue",
        "ser",
        "este",
        "esta",
        "estos",
        "estas",
        "ese",
        "esa",
        "lo",
        "mas",
        "pero",
        "ya",
        "hoy",
        "ayer",
        "manana",
        "como",
        "cuando",
        "donde",
        "porque",
        "nuevo",
        "nueva",
        "directo",
        "ultima",
        "hora",
        "muy",
        "tambien",
    )

    /**
     * Any run of characters that are neither letters nor decimal digits separates tokens, so
     * apostrophes split "aujourd'hui" into "aujourd" and "hui", which is why both are stop-words.
     */
    private val nonWord = Regex("[^\\p{L}\\p{Nd}]+")
    private val marks = Regex("\\p{M}+")

    /** Content tokens: lowercased, diacritics stripped (perché == perche), stopwords + short tokens dropped. */
    fun tokens(title: String): Set<String> {
        val lower = title.lowercase()
        // NFD splits accented letters into a base letter plus combining marks, and removing the
        // marks leaves "perche"; stop-words are therefore listed without accents.
        val stripped = Normalizer.normalize(lower, Normalizer.Form.NFD).replace(marks, "")
        // Leading or trailing separators yield empty strings here, which the length filter
        // discards. Stop-words are matched before stemming, on the full word.
        return stripped.split(nonWord)
            .asSequence()
            .filter { it.length >= 2 && it !in STOPWORDS }
            .map { stem(it) }
            .filter { it.length >= 2 }
            .toSet()
    }

    /**
     * Light plural/inflection reduction: for purely alphabetic tokens longer than
     * four characters the last letter is dropped; tokens with digits or other
     * characters are left as they are.
     */
    private fun stem(w: String): String = when {
        // Singular and plural forms meet on one stem, e.g. "elezione" and "elezioni" both become
        // "elezion"; results are always at least four characters long.
        w.length > 4 && w.all { it.isLetter() } -> w.dropLast(1)
        else -> w
    }

    /**
     * Similarity in [0,1] over shared content words: Jaccard, or the damped
     * containment if that is higher and enough words are shared.
     */
    fun similarity(a: Set<String>, b: Set<String>): Double {
        // Guards the divisions below, since minOf would otherwise be zero.
        if (a.isEmpty() || b.isEmpty()) return 0.0
        val inter = a.count { it in b }
        if (inter == 0) return 0.0
        // Both inputs are sets, so this is the exact size of the union.
        val union = a.size + b.size - inter
        val jaccard = inter.toDouble() / union
        val containment = inter.toDouble() / minOf(a.size, b.size)
        // Example: sizes 4 and 6 sharing 3 words give Jaccard 3/7 ≈ 0.43 and containment 3/4 =
        // 0.75, damped to 0.5625, which is returned. With only 2 shared words Jaccard is always
        // used.
        return if (inter >= CONTAINMENT_MIN_SHARED) maxOf(jaccard, containment * CONTAINMENT_DAMPER) else jaccard
    }
}
