/*
 * Defines the country editions as fixed Edition values, each bundling the Google locale query, a
 * language tag, an Accept-Language header, a default local term and a map from section id to an
 * ordered list of DirectFeed entries. The map keys must equal the Section ids in
 * FeedSources.sections, so the four core sections use the FeedSources constants and the rest use
 * matching literal strings. Editions need not cover every section: Italy has no health or
 * entertainment entry, so a lookup for those gets no direct feeds. The private helpers hold each
 * publisher's URL pattern in one place. The list `all` fixes the edition order, byId resolves a
 * stored id, and default maps a locale's country to an edition, falling back to Italy.
 */
package app.velsatec.edicola.data

import app.velsatec.edicola.R
import java.util.Locale

/**
 * The editions Edicola ships ready-made. Each one bundles what varies by
 * country: the Google News locale, the Accept-Language header, the default
 * local term and the direct publisher feeds per section.
 */
object Editions {

    /**
     * Uses the section both as a directory and as the file stem. substringAfterLast('/') returns
     * the whole string when there is no slash, so "cronaca" ends in "cronaca/cronaca_rss.xml". A
     * nested value such as "a/b" would keep the full path as the directory but use only "b" in the
     * file name, giving "a/b/b_rss.xml". All shown callers pass single words.
     */
    private fun ansa(section: String) =
        "https://www.ansa.it/sito/notizie/$section/${section.substringAfterLast('/')}_rss.xml"

    /**
     * Appends the fixed "/rss.xml" file name after the path. Nested paths therefore just add
     * directories: "news/world" becomes "news/world/rss.xml", and "sport" is placed under the root
     * rather than under "news".
     */
    private fun bbc(path: String) = "https://feeds.bbci.co.uk/$path/rss.xml"

    /**
     * Appends "/rss" to a site path, with no file extension. The path keeps any region prefix the
     * caller gives, so the UK edition passes values such as "uk/business", while "world" and
     * "science" have no prefix.
     */
    private fun guardian(path: String) = "https://www.theguardian.com/$path/rss"

    /**
     * Takes the topic as an Int, which string interpolation writes out in plain decimal with no
     * padding. Each section passes its own number, and nothing here checks that the number is
     * valid.
     */
    private fun npr(topicId: Int) = "https://feeds.npr.org/$topicId/rss.xml"

    /**
     * Places the path after a fixed "latest/rss/" prefix and adds no extension. The top feed
     * therefore passes "main", and the other sections pass their own section names.
     */
    private fun cbs(path: String) = "https://www.cbsnews.com/latest/rss/$path"

    /**
     * Appends ".rss" straight to the path, so "titres" becomes "titres.rss". Only single-segment
     * paths are passed, so every feed sits at the site root.
     */
    private fun franceinfo(path: String) = "https://www.francetvinfo.fr/$path.rss"

    /**
     * Wraps the path in a "rss-" prefix and a ".xml" suffix, so "une" becomes "feeds/rss-une.xml"
     * and "high-tech" becomes "rss-high-tech.xml". A hyphen inside the path is kept as it is.
     */
    private fun vingtMinutes(path: String) = "https://www.20minutes.fr/feeds/rss-$path.xml"

    /**
     * Keeps a trailing slash after the path, so "madrid" becomes "rss/madrid/". The Spanish top
     * feed is written out in full rather than built here, because an empty path would produce a
     * double slash.
     */
    private fun veinteMinutos(path: String) = "https://www.20minutos.es/rss/$path/"

    /**
     * Puts the channel in the `ch` query parameter without encoding it. The channel is taken as a
     * String, not a number, so the leading zeros in values like "00066" are kept. The top feed is
     * written out without the parameter.
     */
    private fun europaPress(channel: String) =
        "https://www.europapress.es/rss/rss.aspx?ch=$channel"

    /** Italy (id "it"), also the default for unmatched regions. */
    val ITALY = Edition(
        id = "it",
        labelRes = R.string.edition_it,
        googleLocale = "hl=it&gl=IT&ceid=IT:it",
        languageTag = "it",
        acceptLanguageHeader = "it-IT,it;q=0.9,en;q=0.6",
        defaultLocalTerm = "Roma",
        directFeeds = mapOf(
            FeedSources.TOP to listOf(
                DirectFeed("ansa_top", "ANSA", "https://www.ansa.it/sito/ansait_rss.xml"),
                DirectFeed("sky_top", "Sky TG24", "https://tg24.sky.it/rss/tg24.xml"),
                DirectFeed("rep_top", "la Repubblica", "https://www.repubblica.it/rss/homepage/rss2.0.xml"),
                DirectFeed("cor_top", "Corriere della Sera", "https://xml2.corriereobjects.it/rss/homepage.xml"),
            ),
            FeedSources.NATION to listOf(
                DirectFeed("ansa_cronaca", "ANSA", ansa("cronaca")),
                DirectFeed("ansa_politica", "ANSA", ansa("politica")),
                DirectFeed("post_italia", "Il Post", "https://www.ilpost.it/italia/feed/"),
            ),
            FeedSources.WORLD to listOf(
                DirectFeed("ansa_mondo", "ANSA", ansa("mondo")),
                DirectFeed("post_mondo", "Il Post", "https://www.ilpost.it/mondo/feed/"),
                DirectFeed("rep_esteri", "la Repubblica", "https://www.repubblica.it/rss/esteri/rss2.0.xml"),
                DirectFeed("cor_esteri", "Corriere della Sera", "https://xml2.corriereobjects.it/rss/esteri.xml"),
            ),
            FeedSources.LOCAL to listOf(
                DirectFeed("ansa_lazio", "ANSA Lazio", "https://www.ansa.it/lazio/notizie/lazio_rss.xml"),
                DirectFeed("messaggero_roma", "Il Messaggero", "https://www.ilmessaggero.it/rss/roma.xml"),
            ),
            "business" to listOf(
                DirectFeed("ansa_economia", "ANSA", ansa("economia")),
                DirectFeed("post_economia", "Il Post", "https://www.ilpost.it/economia/feed/"),
                DirectFeed("rep_economia", "la Repubblica", "https://www.repubblica.it/rss/economia/rss2.0.xml"),
            ),
            "tech" to listOf(
                DirectFeed("ansa_tech", "ANSA", ansa("tecnologia")),
                DirectFeed("post_tech", "Il Post", "https://www.ilpost.it/tecnologia/feed/"),
            ),
            "sport" to listOf(
                DirectFeed("ansa_sport", "ANSA", ansa("sport")),
                DirectFeed("gazzetta", "La Gazzetta dello Sport", "https://www.gazzetta.it/rss/home.xml"),
                DirectFeed("post_sport", "Il Post", "https://www.ilpost.it/sport/feed/"),
            ),
            "science" to listOf(
                DirectFeed("post_scienza", "Il Post", "https://www.ilpost.it/scienza/feed/"),
            ),
        ),
    )

    /** United Kingdom (id "gb"). */
    val UK = Edition(
        id = "gb",
        labelRes = R.string.edition_gb,
        googleLocale = "hl=en-GB&gl=GB&ceid=GB:en",
        languageTag = "en-GB",
        acceptLanguageHeader = "en-GB,en;q=0.9",
        defaultLocalTerm = "London",
        directFeeds = mapOf(
            FeedSources.TOP to listOf(
                DirectFeed("gb_bbc_top", "BBC News", bbc("news")),
                DirectFeed("gb_guardian_top", "The Guardian", guardian("uk")),
            ),
            FeedSources.NATION to listOf(
                DirectFeed("gb_bbc_uk", "BBC News", bbc("news/uk")),
                DirectFeed("gb_guardian_uk", "The Guardian", guardian("uk-news")),
            ),
            FeedSources.WORLD to listOf(
                DirectFeed("gb_bbc_world", "BBC News", bbc("news/world")),
                DirectFeed("gb_guardian_world", "The Guardian", guardian("world")),
            ),
            FeedSources.LOCAL to listOf(
                DirectFeed("gb_bbc_london", "BBC London", bbc("news/england/london")),
            ),
            "business" to listOf(
                DirectFeed("gb_bbc_business", "BBC News", bbc("news/business")),
                DirectFeed("gb_guardian_business", "The Guardian", guardian("uk/business")),
            ),
            "tech" to listOf(
                DirectFeed("gb_bbc_tech", "BBC News", bbc("news/technology")),
                DirectFeed("gb_guardian_tech", "The Guardian", guardian("uk/technology")),
            ),
            "sport" to listOf(
                DirectFeed("gb_bbc_sport", "BBC Sport", bbc("sport")),
                DirectFeed("gb_guardian_sport", "The Guardian", guardian("uk/sport")),
            ),
            "science" to listOf(
                DirectFeed("gb_bbc_science", "BBC News", bbc("news/science_and_environment")),
                DirectFeed("gb_guardian_science", "The Guardian", guardian("science")),
            ),
            "health" to listOf(
                DirectFeed("gb_bbc_health", "BBC News", bbc("news/health")),
                DirectFeed("gb_guardian_health", "The Guardian", guardian("society/health")),
            ),
            "entertainment" to listOf(
                DirectFeed("gb_bbc_arts", "BBC News", bbc("news/entertainment_and_arts")),
                DirectFeed("gb_guardian_culture", "The Guardian", guardian("uk/culture")),
            ),
        ),
    )

    /** United States (id "us"). */
    val US = Edition(
        id = "us",
        labelRes = R.string.edition_us,
        googleLocale = "hl=en-US&gl=US&ceid=US:en",
        languageTag = "en-US",
        acceptLanguageHeader = "en-US,en;q=0.9",
        defaultLocalTerm = "New York",
        directFeeds = mapOf(
            FeedSources.TOP to listOf(
                DirectFeed("us_npr_top", "NPR", npr(1001)),
                DirectFeed("us_cbs_top", "CBS News", cbs("main")),
            ),
            FeedSources.NATION to listOf(
                DirectFeed("us_npr_national", "NPR", npr(1003)),
                DirectFeed("us_cbs_us", "CBS News", cbs("us")),
            ),
            FeedSources.WORLD to listOf(
                DirectFeed("us_npr_world", "NPR", npr(1004)),
                DirectFeed("us_cbs_world", "CBS News", cbs("world")),
            ),
            FeedSources.LOCAL to listOf(
                DirectFeed("us_gothamist", "Gothamist", "https://gothamist.com/feed"),
            ),
            "business" to listOf(
                DirectFeed("us_npr_business", "NPR", npr(1006)),
                DirectFeed("us_cbs_money", "CBS News", cbs("moneywatch")),
            ),
            "tech" to listOf(
                DirectFeed("us_npr_tech", "NPR", npr(1019)),
                DirectFeed("us_cbs_tech", "CBS News", cbs("technology")),
            ),
            "sport" to listOf(
                DirectFeed("us_npr_sports", "NPR", npr(1055)),
            ),
            "science" to listOf(
                DirectFeed("us_npr_science", "NPR", npr(1007)),
                DirectFeed("us_cbs_science", "CBS News", cbs("science")),
            ),
            "health" to listOf(
                DirectFeed("us_npr_health", "NPR", npr(1128)),
                DirectFeed("us_cbs_health", "CBS News", cbs("health")),
            ),
            "entertainment" to listOf(
                DirectFeed("us_npr_culture", "NPR", npr(1008)),
                DirectFeed("us_cbs_entertainment", "CBS News", cbs("entertainment")),
            ),
        ),
    )

    /** France (id "fr"). */
    val FRANCE = Edition(
        id = "fr",
        labelRes = R.string.edition_fr,
        googleLocale = "hl=fr&gl=FR&ceid=FR:fr",
        languageTag = "fr",
        acceptLanguageHeader = "fr-FR,fr;q=0.9,en;q=0.5",
        defaultLocalTerm = "Paris",
        directFeeds = mapOf(
            FeedSources.TOP to listOf(
                DirectFeed("fr_franceinfo_top", "franceinfo", franceinfo("titres")),
                DirectFeed("fr_20min_top", "20 Minutes", vingtMinutes("une")),
            ),
            FeedSources.NATION to listOf(
                DirectFeed("fr_franceinfo_france", "franceinfo", franceinfo("france")),
                DirectFeed("fr_franceinfo_politique", "franceinfo", franceinfo("politique")),
                DirectFeed("fr_20min_france", "20 Minutes", vingtMinutes("france")),
            ),
            FeedSources.WORLD to listOf(
                DirectFeed("fr_franceinfo_monde", "franceinfo", franceinfo("monde")),
                DirectFeed("fr_20min_monde", "20 Minutes", vingtMinutes("monde")),
            ),
            FeedSources.LOCAL to listOf(
                DirectFeed("fr_france3_idf", "France 3 Paris Île-de-France", "https://france3-regions.francetvinfo.fr/paris-ile-de-france/rss"),
                DirectFeed("fr_20min_paris", "20 Minutes", vingtMinutes("paris")),
            ),
            "business" to listOf(
                DirectFeed("fr_franceinfo_eco", "franceinfo", franceinfo("economie")),
                DirectFeed("fr_20min_eco", "20 Minutes", vingtMinutes("economie")),
            ),
            "tech" to listOf(
                DirectFeed("fr_franceinfo_internet", "franceinfo", franceinfo("internet")),
                DirectFeed("fr_20min_tech", "20 Minutes", vingtMinutes("high-tech")),
            ),
            "sport" to listOf(
                DirectFeed("fr_franceinfo_sports", "franceinfo", franceinfo("sports")),
                DirectFeed("fr_20min_sport", "20 Minutes", vingtMinutes("sport")),
            ),
            "science" to listOf(
                DirectFeed("fr_franceinfo_sciences", "franceinfo", franceinfo("sciences")),
                DirectFeed("fr_20min_sciences", "20 Minutes", vingtMinutes("sciences")),
            ),
            "health" to listOf(
                DirectFeed("fr_franceinfo_sante", "franceinfo", franceinfo("sante")),
                DirectFeed("fr_20min_sante", "20 Minutes", vingtMinutes("sante")),
            ),
            "entertainment" to listOf(
                DirectFeed("fr_franceinfo_culture", "franceinfo", franceinfo("culture")),
                DirectFeed("fr_20min_culture", "20 Minutes", vingtMinutes("culture")),
            ),
        ),
    )

    /** Spain (id "es"). */
    val SPAIN = Edition(
        id = "es",
        labelRes = R.string.edition_es,
        googleLocale = "hl=es&gl=ES&ceid=ES:es",
        languageTag = "es",
        acceptLanguageHeader = "es-ES,es;q=0.9,en;q=0.5",
        defaultLocalTerm = "Madrid",
        directFeeds = mapOf(
            FeedSources.TOP to listOf(
                DirectFeed("es_20min_top", "20minutos", "https://www.20minutos.es/rss/"),
                DirectFeed("es_ep_top", "Europa Press", "https://www.europapress.es/rss/rss.aspx"),
            ),
            FeedSources.NATION to listOf(
                DirectFeed("es_20min_nacional", "20minutos", veinteMinutos("nacional")),
                DirectFeed("es_ep_nacional", "Europa Press", europaPress("00066")),
            ),
            FeedSources.WORLD to listOf(
                DirectFeed("es_20min_internacional", "20minutos", veinteMinutos("internacional")),
                DirectFeed("es_ep_internacional", "Europa Press", europaPress("00069")),
            ),
            FeedSources.LOCAL to listOf(
                DirectFeed("es_telemadrid", "Telemadrid", "https://www.telemadrid.es/rss/"),
                DirectFeed("es_20min_madrid", "20minutos", veinteMinutos("madrid")),
            ),
            "business" to listOf(
                DirectFeed("es_20min_economia", "20minutos", veinteMinutos("economia")),
                DirectFeed("es_ep_economia", "Europa Press", europaPress("00136")),
            ),
            "tech" to listOf(
                DirectFeed("es_20min_tecnologia", "20minutos", veinteMinutos("tecnologia")),
                DirectFeed("es_ep_portaltic", "Europa Press", europaPress("00564")),
            ),
            "sport" to listOf(
                DirectFeed("es_20min_deportes", "20minutos", veinteMinutos("deportes")),
                DirectFeed("es_ep_deportes", "Europa Press", europaPress("00067")),
            ),
            "science" to listOf(
                DirectFeed("es_20min_ciencia", "20minutos", veinteMinutos("ciencia")),
            ),
            "health" to listOf(
                DirectFeed("es_20min_salud", "20minutos", veinteMinutos("salud")),
            ),
            "entertainment" to listOf(
                DirectFeed("es_20min_cultura", "20minutos", veinteMinutos("cultura")),
            ),
        ),
    )

    /** Shipped editions. */
    val all: List<Edition> = listOf(ITALY, FRANCE, SPAIN, UK, US)

    /**
     * Does a linear search over `all`, returning the first edition whose id equals the argument.
     * Both a null id and an unknown id give null, which leaves any fallback, such as default(), to
     * the caller. The five shown ids ("it", "fr", "es", "gb", "us") are distinct, so at most one
     * edition can match.
     */
    fun byId(id: String?): Edition? = all.find { it.id == id }

    /**
     * The edition matching the locale's country, Italy otherwise.
     */
    fun default(locale: Locale = Locale.getDefault()): Edition = when (locale.country.uppercase()) {
        "GB" -> UK
        "US" -> US
        "FR" -> FRANCE
        "ES" -> SPAIN
        else -> ITALY
    }
}
