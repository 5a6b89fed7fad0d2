/*
 * Key lambda that passes each index with its item to key.
 */
package app.velsatec.edicola.ui.screens

internal class SourceSelectorKey(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(it: Int) = key(it, items[it])
}
