package app.velsatec.edicola.data

/** A named feed URL with an id. */
data class DirectFeed(val id: String, val name: String, val url: String)
