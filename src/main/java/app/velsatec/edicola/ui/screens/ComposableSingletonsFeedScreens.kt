/*
 * Holds the feed's fixed pieces of UI (loading skeletons, a divider and the offline and empty
 * illustrations) as single lambda instances, each wrapped by composableLambdaInstance under its
 * own constant key. Feed screens can pass these objects as lazy-list item content or as slot
 * content instead of building new lambdas on each composition.
 */
package app.velsatec.edicola.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import app.velsatec.design.components.HtDivider
import app.velsatec.design.theme.VelsaTec
import app.velsatec.design.tokens.HtSpace
import app.velsatec.edicola.R
import app.velsatec.edicola.ui.components.LeadStorySkeleton
import app.velsatec.edicola.ui.components.StoryRowSkeleton
import app.velsatec.edicola.ui.components.Vignette

// Shared feed content (skeletons, vignettes, divider) held once with fixed composition keys.
@Suppress("UNCHECKED_CAST")
internal object ComposableSingletonsFeedScreens {
    /**
     * The index parameter is ignored, so every placeholder row drawn from this lambda is the same
     * StoryRowSkeleton whatever its position.
     */
    val lambda417078056: @Composable (LazyItemScope.(Int) -> Unit) = composableLambdaInstance(-417078056, false, @Composable { _: LazyItemScope, _: Int ->
        StoryRowSkeleton()
    }) as @Composable (LazyItemScope.(Int) -> Unit)

    val lambda980050225: @Composable (LazyItemScope.() -> Unit) = composableLambdaInstance(-980050225, false, @Composable { _: LazyItemScope ->
        LeadStorySkeleton()
    }) as @Composable (LazyItemScope.() -> Unit)

    /**
     * The border colour is read from the theme while composing, not stored in the lambda, so a
     * theme change still shows.
     */
    val lambda1018442407: @Composable (LazyItemScope.() -> Unit) = composableLambdaInstance(1018442407, false, @Composable { _: LazyItemScope ->
        HtDivider(modifier = Modifier.padding(top = HtSpace.sm), color = VelsaTec.colors.border)
    }) as @Composable (LazyItemScope.() -> Unit)

    /**
     * Used for the offline state and differs from the empty-state lambda below only in its
     * illustration.
     */
    val lambda98271523: @Composable (() -> Unit) = composableLambdaInstance(-98271523, false, @Composable {
        Vignette(illustration = R.drawable.illus_offline)
    }) as @Composable (() -> Unit)

    val lambda1246698840: @Composable (() -> Unit) = composableLambdaInstance(1246698840, false, @Composable {
        Vignette(illustration = R.drawable.illus_empty)
    }) as @Composable (() -> Unit)
}
