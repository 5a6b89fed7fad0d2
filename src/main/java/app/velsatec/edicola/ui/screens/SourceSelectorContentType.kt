/*
 * Content-type lambda that indexes items, so a bad index throws, then returns null.
 */
package app.velsatec.edicola.ui.screens

internal class SourceSelectorContentType(
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(it: Int): Any? {
        items[it]
        return null
    }
}
