/*
 * Holds the feed's fixed pieces of UI (loading skeletons, a divider and the offline and empty
 * illustrations) as single lambda instances. Feed screens can pass these objects as lazy-list
 * item content or as slot content instead of building new lambdas on each composition.
 */
package app.velsatec.edicola.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.velsatec.design.components.HtDivider
import app.velsatec.design.theme.VelsaTec
import app.velsatec.design.tokens.HtSpace
import app.velsatec.edicola.R
import app.velsatec.edicola.ui.components.LeadStorySkeleton
import app.velsatec.edicola.ui.components.StoryRowSkeleton
import app.velsatec.edicola.ui.components.Vignette

// Shared feed content (skeletons, vignettes, divider) held once.
internal object FeedScreenContent {
    /**
     * The index parameter is ignored, so every placeholder row drawn from this lambda is the same
     * StoryRowSkeleton whatever its position.
     */
    val SkeletonRowContent: @Composable (LazyItemScope.(Int) -> Unit) = { _: Int ->
        StoryRowSkeleton()
    }

    val SkeletonLeadContent: @Composable (LazyItemScope.() -> Unit) = {
        LeadStorySkeleton()
    }

    /**
     * The border colour is read from the theme while composing, not stored in the lambda, so a
     * theme change still shows.
     */
    val SectionSeparator: @Composable (LazyItemScope.() -> Unit) = {
        HtDivider(modifier = Modifier.padding(top = HtSpace.sm), color = VelsaTec.colors.border)
    }

    /**
     * Used for the offline state and differs from the empty-state lambda below only in its
     * illustration.
     */
    val OfflineIllustration: @Composable (() -> Unit) = {
        Vignette(res = R.drawable.illus_offline)
    }

    val EmptyIllustration: @Composable (() -> Unit) = {
        Vignette(res = R.drawable.illus_empty)
    }
}
