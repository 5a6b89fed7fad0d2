/*
 * Builds the loading and status feedback pieces: a pulsing skeleton block, a spinner, empty and
 * error messages, and a themed snackbar host. The empty and error composables differ only in their
 * action button, and both hand title, body, visual and that button to one private column layout.
 * The skeleton checks VelsaTec.reducedMotion on each composition to decide whether it pulses.
 */
package app.velsatec.design.components

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import app.velsatec.design.theme.VelsaTec
import app.velsatec.design.tokens.HtMotion
import app.velsatec.design.tokens.HtRadius
import app.velsatec.design.tokens.HtSpace

/**
 * A loading placeholder block in the sunken tone. It pulses gently unless motion is reduced;
 * the caller's modifier sets its size.
 */
@Composable
fun HtSkeleton(
    modifier: Modifier = Modifier,
    shape: Shape = RoundedCornerShape(HtRadius.xs),
) {
    // With reduced motion the block is fully opaque and no transition is created.
    val alpha = if (VelsaTec.reducedMotion) {
        1f
    } else {
        // Alpha runs from 1 down to 0.55 over twice the expressive duration, and
        // RepeatMode.Reverse brings it back, so one full pulse lasts four expressive durations.
        rememberInfiniteTransition(label = "skeleton").animateFloat(
            initialValue = 1f,
            targetValue = 0.55f,
            animationSpec = infiniteRepeatable(tween(HtMotion.expressive * 2), RepeatMode.Reverse),
            label = "skeletonAlpha",
        ).value
    }
    // graphicsLayer sits before background, so the alpha fades the sunken fill as well. The shape
    // only shapes the background and does not clip.
    Box(modifier.graphicsLayer { this.alpha = alpha }.background(VelsaTec.colors.surfaceSunken, shape))
}

/** An indeterminate spinner in the accent colour, announced by [contentDescription]. */
@Composable
fun HtLoadingIndicator(
    modifier: Modifier = Modifier,
    size: Dp = 32.dp,
    contentDescription: String? = null,
) {
    // The description semantics are added only when a text is given; otherwise the plain Modifier
    // adds nothing. The stroke scales with size, so the default 32.dp gives a 3.2.dp stroke.
    CircularProgressIndicator(
        modifier = modifier
            .size(size)
            .then(if (contentDescription != null) Modifier.semantics { this.contentDescription = contentDescription } else Modifier),
        color = VelsaTec.accent.accent,
        trackColor = VelsaTec.colors.surfaceSunken,
        strokeWidth = size / 10,
    )
}

/**
 * A centered message for a screen with nothing to show: a [visual] (by default the Hills motif
 * art), a title, an optional [body] and an optional action button.
 */
@Composable
fun HtEmptyState(
    title: String,
    modifier: Modifier = Modifier,
    body: String? = null,
    visual: @Composable () -> Unit = FeedbackDefaults.HillsVisual,
    actionLabel: String? = null,
    onAction: (() -> Unit)? = null,
) {
    FeedbackState(title, modifier, body, visual) {
        // The button shows only when both the label and the callback are given; either one alone
        // draws no action.
        if (actionLabel != null && onAction != null) {
            HtButton(actionLabel, onClick = onAction, style = HtButtonStyle.Tonal)
        }
    }
}

/** Like [HtEmptyState], for a failure: the action is a retry with a refresh glyph. */
@Composable
fun HtErrorState(
    title: String,
    modifier: Modifier = Modifier,
    body: String? = null,
    visual: @Composable () -> Unit = FeedbackDefaults.HillsVisual,
    actionLabel: String? = null,
    onAction: (() -> Unit)? = null,
) {
    FeedbackState(title, modifier, body, visual) {
        if (actionLabel != null && onAction != null) {
            // Unlike the empty state's tonal button, the retry uses the Secondary style with a
            // refresh glyph.
            HtButton(actionLabel, onClick = onAction, style = HtButtonStyle.Secondary, leadingIcon = Icons.Rounded.Refresh)
        }
    }
}

/**
 * Stacks visual, title, optional body and action, centred, with md gaps. The gaps appear only
 * between children that actually emit something, so a missing body or action leaves no extra
 * space.
 */
@Composable
private fun FeedbackState(
    title: String,
    modifier: Modifier,
    body: String?,
    visual: @Composable () -> Unit,
    action: @Composable () -> Unit,
) {
    // The caller's modifier goes first, then full width and the fixed inner padding, so text wraps
    // within the padded width.
    Column(
        modifier = modifier.fillMaxWidth().padding(horizontal = HtSpace.x3l, vertical = HtSpace.xxl),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(HtSpace.md),
    ) {
        visual()
        Text(title, style = VelsaTec.type.titleLarge, color = VelsaTec.colors.onSurface, textAlign = TextAlign.Center)
        if (body != null) {
            Text(body, style = VelsaTec.type.bodyMedium, color = VelsaTec.colors.onSurfaceMuted, textAlign = TextAlign.Center)
        }
        action()
    }
}

/** Snackbars on the inverse surface, with the design system's rounded shape. */
@Composable
fun HtSnackbarHost(hostState: SnackbarHostState, modifier: Modifier = Modifier) {
    // SnackbarHost shows whatever hostState currently holds. Each snackbar is drawn in the md
    // rounded shape with the inverse surface colours.
    SnackbarHost(hostState, modifier) { data ->
        Snackbar(
            data,
            shape = RoundedCornerShape(HtRadius.md),
            containerColor = VelsaTec.colors.surfaceInverse,
            contentColor = VelsaTec.colors.onSurfaceInverse,
        )
    }
}
