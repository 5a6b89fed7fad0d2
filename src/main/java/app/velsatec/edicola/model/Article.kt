package app.velsatec.edicola.model

/**
 * Data class, so equality and hashing cover all six fields, including imageUrl and summary.
 */
data class Article(
    val title: String,
    val source: String,
    val url: String,
    val published: Long,
    /** Link all'immagine rappresentativa dell'articolo (o null). */
    val imageUrl: String? = null,
    /** Testo dell'articolo. Null se non disponibile. */
    val summary: String? = null,
)
