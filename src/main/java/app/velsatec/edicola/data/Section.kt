package app.velsatec.edicola.data

/** Sección: id, etiqueta (recurso de texto) y topic opcional de Google News. */
data class Section(
    val id: String,
    val labelRes: Int,
    val googleTopic: String? = null,
)
