/*
 * Compose list rows for a design system, with every color, text style and spacing value taken from
 * the VelsaTec theme and the Ht size, space and radius tokens. HtListItem is a general row with
 * optional leading and trailing slots. HtSettingsSection wraps caller content in a rounded,
 * bordered raised surface with an optional uppercase heading and footer, and HtSettingsRow rows
 * can be stacked in that content slot, each drawing its own divider. HtRegionHeader and
 * HtSuggestRow are small standalone rows. None of these functions keep state; callers pass text,
 * slots and click lambdas on each call.
 */
package app.velsatec.design.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import app.velsatec.design.theme.VelsaTec
import app.velsatec.design.tokens.HtRadius
import app.velsatec.design.tokens.HtSize
import app.velsatec.design.tokens.HtSpace

/**
 * The one list row: a 64dp+ target, a title, a muted supporting line, an optional
 * [meta] line, and leading/trailing slots. [highlighted] paints the row in the
 * soft accent tone.
 */
@Composable
fun HtListItem(
    title: String,
    modifier: Modifier = Modifier,
    supporting: String? = null,
    meta: String? = null,
    leading: (@Composable () -> Unit)? = null,
    trailing: (@Composable () -> Unit)? = null,
    onClick: (() -> Unit)? = null,
    onClickLabel: String? = null,
    highlighted: Boolean = false,
    contentPadding: Dp = HtSpace.gutter,
    titleMaxLines: Int = 1,
) {
    val colors = VelsaTec.colors
    // The tint is slightly stronger in dark mode (0.6 alpha versus 0.55 in light mode). It is
    // chained before the clickable, so the press ripple draws over the tint rather than under it.
    val background = if (highlighted) {
        Modifier.background(VelsaTec.accent.accentSoft.copy(alpha = if (colors.isDark) 0.6f else 0.55f))
    } else {
        Modifier
    }
    // Without onClick the row gets no clickable modifier at all, so it is neither focusable nor
    // announced with the button role; onClickLabel only labels the click action for accessibility
    // services.
    val clickable = if (onClick != null) {
        Modifier.clickable(onClick = onClick, onClickLabel = onClickLabel, role = Role.Button)
    } else {
        Modifier
    }
    // defaultMinSize sits outside the padding, so the 64dp minimum counts the vertical padding
    // too. The clickable also sits outside the padding, so the whole padded area responds to
    // touch.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .then(background)
            .then(clickable)
            .defaultMinSize(minHeight = 64.dp)
            .padding(horizontal = contentPadding, vertical = HtSpace.sm),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (leading != null) {
            leading()
            Spacer(Modifier.width(HtSpace.md + 2.dp))
        }
        // Row measures unweighted children first, so weight(1f) gives the text column only the
        // width left after the leading and trailing slots. Long text then ellipsizes instead of
        // pushing the trailing slot off screen.
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
            // Only the title's line limit is configurable; supporting and meta are always cut to
            // one line.
            Text(title, style = VelsaTec.type.titleMedium, color = colors.onSurface, maxLines = titleMaxLines, overflow = TextOverflow.Ellipsis)
            if (supporting != null) {
                Text(supporting, style = VelsaTec.type.bodyMedium, color = colors.onSurfaceMuted, maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
            if (meta != null) {
                Text(meta, style = VelsaTec.type.bodySmall, color = colors.onSurfaceSubtle, maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
        }
        if (trailing != null) {
            Spacer(Modifier.width(HtSpace.sm))
            trailing()
        }
    }
}

/** A grouped surface with an uppercase overline heading — settings sections. */
@Composable
fun HtSettingsSection(
    title: String?,
    modifier: Modifier = Modifier,
    footer: String? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    val colors = VelsaTec.colors
    val shape = RoundedCornerShape(HtRadius.lg)
    Column(modifier = modifier.fillMaxWidth().padding(horizontal = HtSpace.lg, vertical = HtSpace.sm)) {
        if (title != null) {
            // The heading semantics let screen readers move between sections by heading, even
            // though the text is styled as an overline.
            Text(
                text = title.uppercase(),
                style = VelsaTec.type.overline,
                color = colors.onSurfaceMuted,
                modifier = Modifier
                    .padding(start = HtSpace.xs, bottom = HtSpace.sm, top = HtSpace.md)
                    .semantics { heading() },
            )
        }
        // Clipping before the background makes the raised fill follow the rounded shape, and the
        // border reuses the same shape so its outline matches the corners.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(shape)
                .background(colors.surfaceRaised)
                .border(1.dp, colors.border, shape),
        ) { content() }
        if (footer != null) {
            Text(
                footer,
                style = VelsaTec.type.bodySmall,
                color = colors.onSurfaceMuted,
                modifier = Modifier.padding(start = HtSpace.xs, top = HtSpace.sm, end = HtSpace.xs),
            )
        }
    }
}

/**
 * A configuration row (title/summary, leading icon, value + chevron trailing) for
 * settings. 56dp target.
 */
@Composable
fun HtSettingsRow(
    title: String,
    modifier: Modifier = Modifier,
    summary: String? = null,
    icon: ImageVector? = null,
    value: String? = null,
    onClick: (() -> Unit)? = null,
    divider: Boolean = true,
    showChevron: Boolean = onClick != null,
    enabled: Boolean = true,
    trailing: (@Composable () -> Unit)? = null,
) {
    val colors = VelsaTec.colors
    Column(modifier = modifier.fillMaxWidth()) {
        // A row with onClick but enabled = false gets no click handling, yet showChevron still
        // defaults to true because that default depends only on onClick.
        val clickable = if (onClick != null && enabled) Modifier.clickable(onClick = onClick, role = Role.Button) else Modifier
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .then(clickable)
                .defaultMinSize(minHeight = 56.dp)
                .padding(horizontal = HtSpace.lg, vertical = HtSpace.md),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (icon != null) {
                // A fixed 32dp rounded tile in the soft accent tone holds the icon. The icon has
                // no content description because the title beside it carries the meaning.
                Box(
                    modifier = Modifier
                        .size(32.dp)
                        .clip(RoundedCornerShape(HtRadius.sm))
                        .background(VelsaTec.accent.accentSoft),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        imageVector = icon,
                        contentDescription = null,
                        tint = VelsaTec.accent.onAccentSoft,
                        modifier = Modifier.size(HtSize.iconSm),
                    )
                }
                Spacer(Modifier.width(HtSpace.md))
            }
            Column(modifier = Modifier.weight(1f)) {
                // Disabling changes only the title color; the summary and value keep their muted
                // color.
                Text(title, style = VelsaTec.type.bodyLarge, color = if (enabled) colors.onSurface else colors.onSurfaceSubtle)
                if (summary != null) {
                    Text(summary, style = VelsaTec.type.bodySmall, color = colors.onSurfaceMuted)
                }
            }
            if (value != null) {
                Text(
                    value,
                    style = VelsaTec.type.bodyMedium,
                    color = colors.onSurfaceMuted,
                    modifier = Modifier.padding(start = HtSpace.sm),
                )
            }
            if (trailing != null) {
                Spacer(Modifier.width(HtSpace.sm))
                trailing()
            }
            // A trailing slot replaces the chevron, so a row shows at most one of them.
            if (showChevron && trailing == null) {
                Icon(
                    Icons.AutoMirrored.Rounded.KeyboardArrowRight,
                    contentDescription = null,
                    tint = colors.onSurfaceSubtle,
                )
            }
        }
        // The divider gets 60dp as its second argument when an icon tile is present, and
        // HtSpace.lg otherwise.
        if (divider) HtDivider(Modifier, if (icon != null) 60.dp else HtSpace.lg)
    }
}

/** A region heading: the region's name with its item count as a badge. */
@Composable
fun HtRegionHeader(
    region: String,
    count: Int,
    modifier: Modifier = Modifier,
) {
    Row(modifier = modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(
            region,
            style = VelsaTec.type.headlineSmall,
            color = VelsaTec.colors.onSurface,
            modifier = Modifier.weight(1f).semantics { heading() },
        )
        // The count is shown in full through toString with no cap, so 1234 appears as "1234";
        // weight(1f) on the text pushes the badge to the row's end.
        HtBadge(text = count.toString(), tone = HtBadgeTone.Accent)
    }
}

/** A soft accent row inviting a suggestion, with a trailing arrow. */
@Composable
fun HtSuggestRow(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Order matters: the outer gutter padding comes first, so the accent pill is inset from both
    // edges. The clip comes before the clickable, so the ripple stays inside the rounded shape.
    // The inner padding comes last, so the whole pill is the touch target.
    Row(
        modifier = modifier
            .padding(horizontal = HtSpace.gutter)
            .fillMaxWidth()
            .clip(RoundedCornerShape(HtRadius.md))
            .background(VelsaTec.accent.accentSoft)
            .clickable(role = Role.Button, onClick = onClick)
            .padding(horizontal = HtSpace.lg, vertical = HtSpace.md),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(text, style = VelsaTec.type.bodyMedium, color = VelsaTec.accent.onAccentSoft, modifier = Modifier.weight(1f))
        Icon(Icons.AutoMirrored.Rounded.KeyboardArrowRight, contentDescription = null, tint = VelsaTec.accent.onAccentSoft)
    }
}
