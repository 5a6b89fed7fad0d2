package app.velsatec.edicola.ui.screens

import app.velsatec.edicola.reader.ExtractedArticle

/**
 * State of the article reader: [Resolving], [Loading], [Ready],
 * [NotReadable] or [Failed].
 */
internal sealed interface ReaderState {
    data class Loading(val url: String) : ReaderState
    data class Ready(val url: String, val article: ExtractedArticle) : ReaderState
    data class NotReadable(val url: String, val reason: String) : ReaderState
    /**
     * Failed is the only state with a consent flag and the only data state without a url.
     */
    data class Failed(val reason: String, val consent: Boolean) : ReaderState
    /**
     * Like Failed, Resolving carries no url.
     */
    data object Resolving : ReaderState
}
