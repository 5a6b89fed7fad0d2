package app.velsatec.design.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import app.velsatec.design.theme.VelsaTec
import app.velsatec.design.tokens.HtElevation
import app.velsatec.design.tokens.HtMotion
import app.velsatec.design.tokens.HtRadius
import app.velsatec.design.tokens.HtShadowSpec
import app.velsatec.design.tokens.HtSize
import app.velsatec.design.tokens.HtSpace

/**
 * Draws the VelsaTec shadow in the theme's shadow colour.
 * Returns the receiver unchanged in dark mode or when the spec's alpha is zero, so tokens can
 * say "no shadow here" cheaply.
 */
@Composable
fun Modifier.htShadow(
    spec: HtShadowSpec,
    shape: Shape,
): Modifier {
    val colors = VelsaTec.colors
    // With no shadow drawn in dark mode, callers that need an edge must add a border themselves,
    // as HtCard's Raised style does.
    if (colors.isDark || spec.alpha == 0f) return this
    // Shadow tokens are stored faint, so their alpha is multiplied by 2.2 and capped at 1. For
    // example, 0.3 becomes 0.66, while 0.5 would give 1.1 and is capped to 1.0. Elevation is half
    // the blur, so a 16dp blur gives an 8dp elevation.
    val shadowColor = colors.shadow.copy(alpha = (spec.alpha * 2.2f).coerceAtMost(1f))
    return shadow(
        elevation = spec.blur / 2f,
        shape = shape,
        clip = false,
        ambientColor = shadowColor,
        spotColor = shadowColor,
    )
}

/**
 * Scales content down slightly while an interactive element is pressed (and back to 1.0 on
 * release) — the signature press tactile. Honours [VelsaTec.reducedMotion]: when motion is
 * reduced it's a no-op.
 */
@Composable
fun Modifier.htPressScale(
    interactionSource: InteractionSource,
    pressedScale: Float = 0.96f,
): Modifier {
    // The check is read on every composition. If the flag flips, the pressed and animation state
    // created below is dropped and rebuilt from scratch.
    if (VelsaTec.reducedMotion) return this
    val pressed by interactionSource.collectIsPressedAsState()
    val scale by
        animateFloatAsState(
            targetValue = if (pressed) pressedScale else 1f,
            animationSpec =
                spring(
                    dampingRatio = HtMotion.tapDamping,
                    stiffness = HtMotion.tapStiffness,
                ),
            label = "pressScale",
        )
    // graphicsLayer scales around the centre at draw time without changing the measured size, so
    // neighbouring layout never shifts while pressed.
    return graphicsLayer {
        scaleX = scale
        scaleY = scale
    }
}

/**
 * The workhorse container. Raised cards use one soft shadow; on dark they draw a `border`
 * instead.
 *
 * Give it an [onClick] and it becomes a button that scales to 0.98 on press and shows the
 * current indication.
 */
@Composable
fun HtCard(
    modifier: Modifier = Modifier,
    style: HtCardStyle = HtCardStyle.Raised,
    shape: Shape = RoundedCornerShape(HtRadius.lg),
    onClick: (() -> Unit)? = null,
    onClickLabel: String? = null,
    contentPadding: Dp = HtSpace.lg,
    content: @Composable BoxScope.() -> Unit,
) {
    val colors = VelsaTec.colors
    // One source is shared between clickable and htPressScale, so the scale reacts to the same
    // presses that drive the indication.
    val interactionSource = remember { MutableInteractionSource() }

    // Only clickable cards get the press-scale. The scale comes first in the chain, so the shadow,
    // background, border and content all shrink together.
    val scaled = if (onClick != null) modifier.htPressScale(interactionSource, 0.98f) else modifier

    val base =
        when (style) {
            // In dark mode htShadow returns the modifier unchanged, and the 1dp border is the only
            // edge.
            HtCardStyle.Raised ->
                scaled
                    .htShadow(HtElevation.level1, shape)
                    .background(colors.surfaceRaised, shape)
                    .then(if (colors.isDark) Modifier.border(1.dp, colors.border, shape) else Modifier)
            HtCardStyle.Outlined ->
                scaled
                    .background(colors.surfaceRaised, shape)
                    .border(1.dp, colors.border, shape)
            HtCardStyle.Sunken -> scaled.background(colors.surfaceSunken, shape)
            HtCardStyle.Flat -> scaled
        }

    // The clip comes after the shadow and background, so it leaves them alone. It bounds the
    // indication and content that follow to the shape.
    val clipped = base.clip(shape)
    val interactive =
        if (onClick != null) {
            clipped.clickable(
                interactionSource = interactionSource,
                indication = LocalIndication.current,
                onClick = onClick,
                onClickLabel = onClickLabel,
                role = Role.Button,
            )
        } else clipped

    // The padding sits inside the clickable, so the padded area is also tappable and highlighted.
    Box(modifier = interactive.padding(contentPadding), content = content)
}

/**
 * A hairline separator — `divider` colour, 1dp. Optionally [inset] from the leading edge so it
 * aligns with list-row content rather than running the full bleed.
 */
@Composable
fun HtDivider(
    modifier: Modifier = Modifier,
    inset: Dp = 0.dp,
    color: Color = VelsaTec.colors.divider,
) {
    // The padding is applied before fillMaxWidth, so the inset shortens the line instead of
    // pushing it past the edge. "start" flips side in right-to-left layouts.
    Box(
        modifier =
            modifier
                .padding(start = inset)
                .fillMaxWidth()
                .height(1.dp)
                .background(color),
    )
}

/**
 * A section heading: a `headline-sm` title with optional supporting text and a right-aligned
 * action (a `label-large` text button with a trailing arrow).
 * Used to open a group of content; never a decorative hairline rule (use [HtDivider] for that).
 */
@Composable
fun HtSectionHeader(
    title: String,
    modifier: Modifier = Modifier,
    supporting: String? = null,
    actionLabel: String? = null,
    onAction: (() -> Unit)? = null,
    leading: (@Composable () -> Unit)? = null,
    contentPadding: Dp = HtSpace.gutter,
) {
    val colors = VelsaTec.colors
    val type = VelsaTec.type

    Row(
        modifier =
            modifier
                .fillMaxWidth()
                .padding(horizontal = contentPadding)
                .padding(top = HtSpace.xxl, bottom = HtSpace.md),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (leading != null) {
            leading()
            Box(Modifier.size(HtSpace.sm))
        }
        // The weight gives the text column all the leftover width. This keeps the action at the
        // end and lets a long title ellipsize on one line.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = title,
                style = type.headlineSmall,
                color = colors.onSurface,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.semantics { heading() },
            )
            if (supporting != null) {
                Text(
                    text = supporting,
                    style = type.bodySmall,
                    color = colors.onSurfaceMuted,
                )
            }
        }
        // The action shows only when both a label and a handler are given. A label on its own
        // renders nothing.
        if (actionLabel != null && onAction != null) {
            Row(
                modifier =
                    Modifier
                        .clip(RoundedCornerShape(HtRadius.full))
                        .clickable(role = Role.Button, onClick = onAction)
                        .padding(start = HtSpace.md, top = HtSpace.sm, bottom = HtSpace.sm, end = HtSpace.xs),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = actionLabel,
                    style = type.labelLarge,
                    color = VelsaTec.accent.accentStrong,
                )
                Icon(
                    imageVector = Icons.AutoMirrored.Rounded.KeyboardArrowRight,
                    contentDescription = null,
                    tint = VelsaTec.accent.accentStrong,
                    modifier = Modifier.size(HtSize.iconSm),
                )
            }
        }
    }
}

/** A small status/metadata chip: pill shape, tiny leading spot/icon slot, `label-sm` text. */
@Composable
fun HtBadge(
    text: String,
    modifier: Modifier = Modifier,
    tone: HtBadgeTone = HtBadgeTone.Neutral,
    leading: (@Composable () -> Unit)? = null,
) {
    val colors = VelsaTec.colors
    val accent = VelsaTec.accent

    val (container, content) =
        when (tone) {
            HtBadgeTone.Neutral -> colors.surfaceSunken to colors.onSurfaceMuted
            HtBadgeTone.Accent -> accent.accentSoft to accent.onAccentSoft
            HtBadgeTone.Success -> colors.successSoft to colors.onSurface
            HtBadgeTone.Error -> colors.errorSoft to colors.onSurface
            // On dark, Live text uses brand rather than brandStrong against brandSoft.
            HtBadgeTone.Live ->
                colors.brandSoft to if (colors.isDark) colors.brand else colors.brandStrong
        }

    Row(
        modifier =
            modifier
                .background(container, RoundedCornerShape(HtRadius.full))
                .padding(horizontal = HtSpace.sm, vertical = 2.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(HtSpace.xs),
    ) {
        // The Live dot always comes before any caller-supplied leading content.
        if (tone == HtBadgeTone.Live) {
            // A static LIVE dot in the content colour.
            Box(
                modifier =
                    Modifier
                        .size(6.dp)
                        .background(content, CircleShape),
            )
        }
        leading?.invoke()
        Text(
            text = text,
            style = VelsaTec.type.labelSmall,
            color = content,
            maxLines = 1,
        )
    }
}
