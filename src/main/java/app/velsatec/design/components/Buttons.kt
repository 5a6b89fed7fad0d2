/*
 * Provides the design system's buttons: a pill text button, an icon button, a favorite toggle
 * built on the icon button, and a circular play control with a buffering ring. All colors come
 * from VelsaTec theme values read during composition. HtButton, HtIconButton and HtPlayButton each
 * remember one MutableInteractionSource and pass it to both htPressScale and clickable, so the
 * press scale follows the same presses the click handler sees. HtFavoriteButton adds its own
 * semantics, tint and pop animation, then delegates to HtIconButton. HtPlayButton draws the
 * private BufferingRing behind itself only while buffering.
 */
package app.velsatec.design.components

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Favorite
import androidx.compose.material.icons.rounded.FavoriteBorder
import androidx.compose.material.icons.rounded.Pause
import androidx.compose.material.icons.rounded.PlayArrow
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import app.velsatec.design.theme.VelsaTec
import app.velsatec.design.tokens.HtElevation
import app.velsatec.design.tokens.HtMotion
import app.velsatec.design.tokens.HtRadius
import app.velsatec.design.tokens.HtSize
import app.velsatec.design.tokens.HtSpace

/** Pill-shaped button, at least touch-target tall. */
@Composable
fun HtButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    style: HtButtonStyle = HtButtonStyle.Primary,
    enabled: Boolean = true,
    leadingIcon: ImageVector? = null,
    trailingIcon: ImageVector? = null,
    contentPadding: PaddingValues = PaddingValues(horizontal = HtSpace.xxl, vertical = HtSpace.md),
) {
    val colors = VelsaTec.colors
    val accent = VelsaTec.accent
    val shape = RoundedCornerShape(HtRadius.full)
    // The same source goes to htPressScale and clickable below, so the scale reacts to the presses
    // that clickable reports. A separate source for each would leave the scale never seeing a
    // press.
    val interaction = remember { MutableInteractionSource() }

    // The disabled case is tested first, so it overrides every style. A disabled Text button stays
    // transparent, while disabled Primary, Tonal and Secondary buttons all get
    // stateDisabledSurface. For example, a disabled Secondary button gets that surface as its fill
    // and also as its border color.
    val (container, content) = when {
        !enabled -> Pair(
            if (style == HtButtonStyle.Text) Color.Transparent else colors.stateDisabledSurface,
            colors.stateDisabledContent
        )
        style == HtButtonStyle.Primary -> Pair(accent.accent, accent.onAccent)
        style == HtButtonStyle.Tonal -> Pair(accent.accentSoft, accent.onAccentSoft)
        style == HtButtonStyle.Secondary -> Pair(
            Color.Transparent,
            colors.onSurface
        )
        else /* Text */ -> Pair(Color.Transparent, accent.accentStrong)
    }

    // Modifier order matters here. The shadow is applied before clip so it is not cut away.
    // Background comes after clip so the fill takes the pill shape, and the border comes after
    // background so it draws on top. Clickable comes before padding so the padded area is also
    // touchable. Only an enabled Primary button gets the shadow, and Text ignores contentPadding
    // in favor of md padding on all sides.
    Row(
        modifier = modifier
            .htPressScale(interaction)
            .then(if (style == HtButtonStyle.Primary && enabled) Modifier.htShadow(HtElevation.level1, shape) else Modifier)
            .defaultMinSize(minHeight = HtSize.touchTarget)
            .clip(shape)
            .background(container)
            .then(
                if (style == HtButtonStyle.Secondary)
                    Modifier.border(1.5.dp, if (enabled) colors.borderStrong else colors.stateDisabledSurface, shape)
                else Modifier
            )
            .clickable(
                interactionSource = interaction,
                indication = LocalIndication.current,
                enabled = enabled,
                role = Role.Button,
                onClick = onClick
            )
            .padding(if (style == HtButtonStyle.Text) PaddingValues(horizontal = HtSpace.md, vertical = HtSpace.md) else contentPadding),
        horizontalArrangement = Arrangement.spacedBy(HtSpace.sm, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Icons are decorative because the text labels the button. They use the content color, so
        // the disabled state dims them along with the text.
        if (leadingIcon != null) {
            Icon(leadingIcon, contentDescription = null, modifier = Modifier.size(HtSize.iconSm), tint = content)
        }
        // With maxLines = 1 a long label is cut short rather than wrapping, so the button keeps a
        // single-line height.
        Text(text = text, style = VelsaTec.type.labelLarge, color = content, maxLines = 1)
        if (trailingIcon != null) {
            Icon(trailingIcon, contentDescription = null, modifier = Modifier.size(HtSize.iconSm), tint = content)
        }
    }
}

/** Icon button. Icon-only so [contentDescription] is required by the API. */
@Composable
fun HtIconButton(
    icon: ImageVector,
    contentDescription: String?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    style: HtIconButtonStyle = HtIconButtonStyle.Plain,
    enabled: Boolean = true,
    tint: Color? = null,
    size: Dp = 40.dp,
) {
    val colors = VelsaTec.colors
    val accent = VelsaTec.accent
    val interaction = remember { MutableInteractionSource() }
    // Only Outlined uses a rounded square; every other style is a circle.
    val shape = if (style == HtIconButtonStyle.Outlined) RoundedCornerShape(HtRadius.md) else CircleShape

    // The container depends only on style, not on enabled. The disabled state only changes the
    // icon tint further down.
    val (container, iconTint) = when (style) {
        HtIconButtonStyle.Filled -> accent.accent to accent.onAccent
        HtIconButtonStyle.Tonal -> accent.accentSoft to accent.onAccentSoft
        HtIconButtonStyle.Outlined -> colors.surfaceRaised to colors.onSurface
        HtIconButtonStyle.Plain -> Color.Transparent to colors.onSurface
    }

    // The outer box is at least HtSize.touchTarget, so a visual size smaller than that still gets
    // a full-size hit area. The unbounded ripple uses radius size / 2, so it matches the drawn
    // shape rather than the larger hit box. A null contentDescription sets nothing here, which
    // lets a wrapper supply its own, as HtFavoriteButton does.
    Box(
        modifier = modifier
            .size(maxOf(size, HtSize.touchTarget))
            .clickable(
                interactionSource = interaction,
                indication = ripple(bounded = false, radius = size / 2),
                enabled = enabled,
                role = Role.Button,
                onClick = onClick
            )
            .semantics { if (contentDescription != null) this.contentDescription = contentDescription },
        contentAlignment = Alignment.Center
    ) {
        // The press scale sits on the inner box, so only the visible shape shrinks and the hit
        // area keeps its size.
        Box(
            modifier = Modifier
                .htPressScale(interaction, pressedScale = 0.90f)
                .size(size)
                .clip(shape)
                .background(container)
                .then(if (style == HtIconButtonStyle.Outlined) Modifier.border(1.dp, colors.border, shape) else Modifier),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                icon,
                contentDescription = null,
                modifier = Modifier.size(HtSize.iconMd),
                tint = if (!enabled) colors.stateDisabledContent else (tint ?: iconTint)
            )
        }
    }
}

/**
 * Favorite toggle with a small pop on add. Announces [stateOn] / [stateOff]
 * via stateDescription; with reduced motion the pop is removed.
 */
@Composable
fun HtFavoriteButton(
    isFavorite: Boolean,
    onToggle: () -> Unit,
    contentDescription: String,
    modifier: Modifier = Modifier,
    stateOn: String = "On",
    stateOff: String = "Off",
    style: HtIconButtonStyle = HtIconButtonStyle.Plain,
    inactiveTint: Color = VelsaTec.colors.onSurfaceMuted,
) {
    val accent = VelsaTec.accent
    val reduced = VelsaTec.reducedMotion
    // This counter exists only to key the LaunchedEffect. It starts at 0 so nothing pops on first
    // composition, and each increment relaunches the effect, cancelling any pop still running.
    var pops by remember { mutableStateOf(0) }
    val scale = remember { Animatable(1f) }

    // The effect snaps to 0.7 and springs back with damping 0.4, which overshoots past 1 before
    // settling. The reduced value is read when the effect launches and is not a key, so changing
    // it does not relaunch the effect.
    LaunchedEffect(pops) {
        if (pops > 0 && !reduced) {
            scale.snapTo(0.7f)
            scale.animateTo(1f, spring(dampingRatio = 0.4f, stiffness = 1500f))
        }
    }

    val icon = if (isFavorite) Icons.Rounded.Favorite else Icons.Rounded.FavoriteBorder
    // Branch order matters. The Filled style uses onAccent so the heart contrasts with its accent
    // container. Dark themes use accent and light themes use accentStrong. A button that is not a
    // favorite always uses inactiveTint.
    val tint = when {
        isFavorite && style == HtIconButtonStyle.Filled -> accent.onAccent
        isFavorite && VelsaTec.colors.isDark -> accent.accent
        isFavorite -> accent.accentStrong
        else -> inactiveTint
    }
    // The scale applies to the whole inner button, including its hit box. The description and
    // state are set here, so the inner button gets a null description and is not announced twice.
    val outerModifier = modifier
        .graphicsLayer { scaleX = scale.value; scaleY = scale.value }
        .semantics {
            this.contentDescription = contentDescription
            this.stateDescription = if (isFavorite) stateOn else stateOff
        }

    // isFavorite is read before onToggle runs, so only an add (false to true) increments pops and
    // plays the pop. A removal changes the icon without any animation.
    HtIconButton(
        icon = icon,
        contentDescription = null,
        onClick = {
            if (!isFavorite) pops += 1
            onToggle()
        },
        modifier = outerModifier,
        style = style,
        tint = tint
    )
}

/** The hero transport control. While buffering a rotating ring is drawn behind it. */
@Composable
fun HtPlayButton(
    state: HtPlaybackState,
    onClick: () -> Unit,
    contentDescription: String,
    modifier: Modifier = Modifier,
    size: Dp = 64.dp,
    container: Color = VelsaTec.accent.accent,
    content: Color = VelsaTec.accent.onAccent,
) {
    val interaction = remember { MutableInteractionSource() }
    val shape = CircleShape

    // The outer box is 12.dp larger than the button, leaving 6.dp on each side for the ring, which
    // fills this box.
    Box(modifier = modifier.size(size + 12.dp), contentAlignment = Alignment.Center) {
        if (state == HtPlaybackState.Buffering) {
            BufferingRing(color = container, modifier = Modifier.fillMaxSize())
        }
        // This button has no enabled parameter, so it is always clickable. The shadow comes before
        // clip so it is drawn outside the circle.
        Box(
            modifier = Modifier
                .htPressScale(interaction, pressedScale = 0.92f)
                .htShadow(HtElevation.level2, shape)
                .size(size)
                .clip(shape)
                .background(container)
                .clickable(interactionSource = interaction, indication = LocalIndication.current, role = Role.Button, onClick = onClick)
                .semantics { this.contentDescription = contentDescription },
            contentAlignment = Alignment.Center
        ) {
            // Buffering shows Pause, the same icon as Playing. Because AnimatedContent is keyed on
            // the icon, moving between Playing and Buffering plays no transition. Error shows
            // Refresh, and every other state shows PlayArrow.
            val icon = when (state) {
                HtPlaybackState.Playing, HtPlaybackState.Buffering -> Icons.Rounded.Pause
                HtPlaybackState.Error -> Icons.Rounded.Refresh
                else -> Icons.Rounded.PlayArrow
            }
            // Short icon swap with a small scale-in.
            AnimatedContent(
                targetState = icon,
                transitionSpec = {
                    (scaleIn(tween(HtMotion.short), initialScale = 0.6f) + fadeIn(tween(HtMotion.short))) togetherWith
                        fadeOut(tween(HtMotion.instant))
                },
                label = "playIcon"
            ) { ic ->
                Icon(ic, contentDescription = null, modifier = Modifier.size(size * 0.46f), tint = content)
            }
        }
    }
}

/** Rotating ring shown while buffering; a fixed quarter arc with reduced motion. */
@Composable
private fun BufferingRing(color: Color, modifier: Modifier) {
    // The infinite transition keeps running even with reduced motion; its values are simply
    // ignored when drawing.
    val reduced = VelsaTec.reducedMotion
    val t = rememberInfiniteTransition(label = "buffer")
    // One full turn every 1100 ms at constant speed, restarting from 0.
    val angle by t.animateFloat(
        0f, 360f,
        infiniteRepeatable(tween(1100, easing = LinearEasing)), label = "angle"
    )
    // The arc grows from 40 to 140 degrees at 700 ms and shrinks back by 1400 ms. Its period
    // differs from the 1100 ms rotation, so the arc's length and position drift against each other
    // rather than repeating together.
    val sweep by t.animateFloat(
        40f, 40f,
        infiniteRepeatable(
            keyframes { durationMillis = 1400; 40f at 0; 140f at 700; 40f at 1400 },
            RepeatMode.Restart
        ),
        label = "sweep"
    )
    Canvas(modifier) {
        val stroke = 3.dp.toPx()
        // A faint full circle at 20% alpha is drawn as the track under the moving arc.
        drawArc(color = color.copy(alpha = 0.2f), 0f, 360f, useCenter = false, style = Stroke(width = stroke))
        // With reduced motion the arc is fixed: it starts at -90 (the top) and sweeps 90 degrees
        // clockwise, ending at the right side.
        val start = if (reduced) -90f else angle
        val sw = if (reduced) 90f else sweep
        drawArc(
            color = color, startAngle = start, sweepAngle = sw, useCenter = false,
            style = Stroke(width = stroke, cap = StrokeCap.Round)
        )
    }
}
