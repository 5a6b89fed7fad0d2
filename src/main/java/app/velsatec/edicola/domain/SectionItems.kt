package app.velsatec.edicola.domain

import app.velsatec.edicola.model.FeedItem

/** Input del clustering. google = hub multi-link; direct = articoli con URL editoriale. */
data class SectionItems(
    val sectionId: String,
    val google: List<FeedItem>,
    val direct: List<FeedItem>,
)
