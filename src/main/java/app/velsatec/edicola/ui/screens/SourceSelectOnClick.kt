/*
 * Click handler that reports its index only when it differs from the selected one.
 */
package app.velsatec.edicola.ui.screens

internal class SourceSelectOnClick(
    private val index: Int,
    private val selected: Int,
    private val onSelect: (Int) -> Unit,
) : () -> Unit {
    override fun invoke() {
        if (index != selected) onSelect(index)
    }
}
