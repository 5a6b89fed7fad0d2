package app.velsatec.edicola.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.velsatec.design.components.HtChip

/**
 * One chip of the source selector row; tapping a chip other than the
 * selected one reports its index.
 */
internal class SourceSelectorItem(
    private val items: List<String>,
    private val selected: Int,
    private val onSelect: (Int) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items.
        val src = items[index]
        // Selection is tracked by index, so chips with equal labels stay distinct. Taps on the
        // selected chip do nothing.
        HtChip(
            label = src,
            selected = index == selected,
            onClick = { if (index != selected) onSelect(index) },
        )
    }
}
