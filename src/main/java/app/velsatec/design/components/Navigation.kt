/*
 * Builds the app's navigation chrome in Compose: a top bar, a bottom bar of destinations with a
 * private per-item composable, a scrollable tab row and a button-role click modifier. Selection is
 * never stored here: callers pass the selected key or index and receive taps through onSelect or
 * onBack, then recompose with new values. Changes of scrolled or selected state go through
 * animateColorAsState and animateDpAsState, so they tween instead of jumping. Colors, type,
 * spacing, sizes and timing come from VelsaTec and the Ht token objects, apart from a few fixed dp
 * sizes.
 */
package app.velsatec.design.components

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import app.velsatec.design.theme.VelsaTec
import app.velsatec.design.tokens.HtMotion
import app.velsatec.design.tokens.HtRadius
import app.velsatec.design.tokens.HtSize
import app.velsatec.design.tokens.HtSpace

/**
 * App top bar. [HtTopBarStyle.Large] uses headlineLarge for the title, other
 * styles use titleLarge. Optional [eyebrow] above the title (tiny uppercase
 * accent lead-in) and [subtitle] below it. Optional back affordance, trailing
 * [actions], and a one-line hairline that fades in when [scrolled].
 * Inner content respects the status bar via insets.
 */
@Composable
fun HtTopBar(
    title: String,
    modifier: Modifier = Modifier,
    style: HtTopBarStyle = HtTopBarStyle.Large,
    eyebrow: String? = null,
    subtitle: String? = null,
    onBack: (() -> Unit)? = null,
    backContentDescription: String = "Back",
    scrolled: Boolean = false,
    containerColor: Color = VelsaTec.colors.background,
    actions: @Composable RowScope.() -> Unit = {},
) {
    val colors = VelsaTec.colors
    // A transparent divider still takes its 1dp, so the bar's total height stays the same
    // whichever way scrolled flips; only the color fades over HtMotion.short.
    val divider by animateColorAsState(
        if (scrolled) colors.divider else Color.Transparent,
        tween(HtMotion.short),
        label = "divider",
    )
    // background comes before windowInsetsPadding, so containerColor fills the status bar area
    // while the content row starts below it.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(containerColor)
            .windowInsetsPadding(WindowInsets.statusBars),
    ) {
        // The row is HtSize.appBar tall, plus 8dp only for Large with a subtitle.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(
                    HtSize.appBar +
                        if (style == HtTopBarStyle.Large && subtitle != null) 8.dp else 0.dp,
                )
                .padding(
                    start = if (onBack != null) HtSpace.xs else HtSpace.gutter,
                    end = HtSpace.sm,
                ),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // With onBack set, the row's start padding has already dropped from HtSpace.gutter to
            // HtSpace.xs, and the back button plus an xs spacer stand in front of the title.
            if (onBack != null) {
                HtIconButton(
                    icon = Icons.AutoMirrored.Rounded.ArrowBack,
                    contentDescription = backContentDescription,
                    onClick = onBack,
                )
                Spacer(Modifier.width(HtSpace.xs))
            }
            // weight(1f) gives the text column all width left after the back button and actions,
            // so a long title ellipsizes instead of pushing the actions off the bar.
            Column(Modifier.weight(1f)) {
                if (eyebrow != null) {
                    // Kotlin's uppercase() is locale-invariant; no overflow is set, so an eyebrow
                    // longer than one line is clipped rather than ellipsized.
                    Text(
                        eyebrow.uppercase(),
                        style = VelsaTec.type.overline,
                        color = VelsaTec.accent.accentStrong,
                        maxLines = 1,
                    )
                }
                // Only the title carries heading semantics, so accessibility heading navigation
                // lands on it and not on the eyebrow or subtitle.
                Text(
                    title,
                    style = if (style == HtTopBarStyle.Large) VelsaTec.type.headlineLarge else VelsaTec.type.titleLarge,
                    color = colors.onSurface,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.semantics { heading() },
                )
                if (subtitle != null) {
                    Text(
                        subtitle,
                        style = VelsaTec.type.bodySmall,
                        color = colors.onSurfaceMuted,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }
            // actions runs in a RowScope, so callers may use weight or align; this row wraps its
            // content width.
            Row(verticalAlignment = Alignment.CenterVertically, content = actions)
        }
        // The divider sits outside the padded row, so it spans the full width with no horizontal
        // inset.
        Box(
            Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(divider),
        )
    }
}

/**
 * Bottom navigation bar. The selected item shows both an icon change (filled)
 * and a soft [accentSoft] pill behind it, plus a bolder icon tint and label
 * color. The optional [topContent] sits above the bar.
 */
@Composable
fun HtBottomBar(
    destinations: List<HtNavDestination>,
    selectedKey: String?,
    onSelect: (HtNavDestination) -> Unit,
    modifier: Modifier = Modifier,
    topContent: (@Composable () -> Unit)? = null,
) {
    val colors = VelsaTec.colors
    // Background is on the outer column while navigation-bar insets go only on the inner row, so
    // surfaceRaised fills behind the system navigation bar and topContent gets no inset padding.
    Column(
        modifier
            .fillMaxWidth()
            .background(colors.surfaceRaised),
    ) {
        // The top border is drawn before topContent, so it also caps any content placed above the
        // bar.
        Box(
            Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(colors.border),
        )
        // When topContent is null nothing is emitted and the item row follows the border directly.
        topContent?.invoke()
        // windowInsetsPadding precedes height, so the inset is added outside the fixed height: the
        // row measures HtSize.bottomBar plus the navigation-bar inset.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .windowInsetsPadding(WindowInsets.navigationBars)
                .height(HtSize.bottomBar)
                .padding(horizontal = HtSpace.sm),
            horizontalArrangement = Arrangement.SpaceAround,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Every item gets weight(1f), so N destinations share the width equally. Selection is
            // key equality, so a null or unmatched selectedKey selects none and duplicate keys
            // select several.
            destinations.forEach { destination ->
                HtNavItem(
                    destination = destination,
                    selected = destination.key == selectedKey,
                    onClick = { onSelect(destination) },
                    modifier = Modifier.weight(1f),
                )
            }
        }
    }
}

/**
 * Draws one bottom-bar tab: a pill-backed icon over a label, with the whole column as the
 * selectable target.
 */
@Composable
private fun HtNavItem(
    destination: HtNavDestination,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier,
) {
    val colors = VelsaTec.colors
    val accent = VelsaTec.accent
    // The remembered source is shared by selectable and htPressScale, so pressing anywhere on the
    // item reaches the pill's press handling; indication is null, so there is no ripple.
    val source = remember { MutableInteractionSource() }
    // Soft accentSoft pill behind the icon for the active tab. The pill widens
    // from 32dp to 56dp as it settles, paired with the filled icon.
    val pillWidth by animateDpAsState(
        if (selected) 56.dp else 32.dp,
        tween(HtMotion.medium, easing = HtMotion.softEasing),
        label = "well",
    )
    // An unselected pill is transparent, so its 32dp width is invisible; on selection it widens to
    // 56dp and tints over HtMotion.medium at the same time.
    val pillColor by animateColorAsState(
        if (selected) accent.accentSoft else Color.Transparent,
        tween(HtMotion.medium),
        label = "wellColor",
    )
    // A selected icon uses plain accent in dark theme and accentStrong in light theme; unselected
    // icons use onSurfaceMuted in both.
    val iconTint = if (selected) {
        if (colors.isDark) accent.accent else accent.accentStrong
    } else {
        colors.onSurfaceMuted
    }
    Column(
        modifier = modifier
            .selectable(
                selected = selected,
                onClick = onClick,
                role = Role.Tab,
                interactionSource = source,
                indication = null,
            )
            .padding(vertical = HtSpace.xs),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The height is fixed at 32dp while the width animates, and the full-radius clip keeps
        // every size a stadium shape, e.g. 56x32 when selected.
        Box(
            modifier = Modifier.htPressScale(source, 0.9f)
                .width(pillWidth)
                .height(32.dp)
                .clip(RoundedCornerShape(HtRadius.full))
                .background(pillColor),
            contentAlignment = Alignment.Center,
        ) {
            // contentDescription is null because selectable merges descendant semantics, so the
            // label text below names the tab for accessibility.
            Icon(
                imageVector = if (selected) destination.selectedIcon else destination.icon,
                contentDescription = null,
                modifier = Modifier.size(HtSize.iconMd),
                tint = iconTint,
            )
        }
        Spacer(Modifier.height(HtSpace.xs))
        Text(
            destination.label,
            style = VelsaTec.type.labelSmall,
            color = if (selected) colors.onSurface else colors.onSurfaceMuted,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/**
 * Horizontal tab row. The selected tab is marked by a short accent rule under
 * the label plus a stronger label color. Scrolls horizontally when the tabs
 * overflow.
 */
@Composable
fun HtTabs(
    tabs: List<String>,
    selectedIndex: Int,
    onSelect: (Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = VelsaTec.colors
    val accent = VelsaTec.accent
    // Padding is applied after horizontalScroll, so the md inset belongs to the scrolled content
    // and moves with the tabs.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .horizontalScroll(rememberScrollState())
            .padding(horizontal = HtSpace.md),
        verticalAlignment = Alignment.Top,
    ) {
        // Tabs are identified by index; a selectedIndex outside 0 until tabs.size selects none.
        tabs.forEachIndexed { index, title ->
            val selected = index == selectedIndex
            // Clipping before selectable keeps the ripple inside the rounded shape, and padding
            // after it makes the padded area part of the touch target.
            Column(
                modifier = Modifier
                    .clip(RoundedCornerShape(HtRadius.sm))
                    .selectable(
                        selected = selected,
                        onClick = { onSelect(index) },
                        role = Role.Tab,
                    )
                    .padding(horizontal = HtSpace.md, vertical = HtSpace.sm),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    title,
                    style = VelsaTec.type.titleSmall,
                    color = if (selected) colors.onSurface else colors.onSurfaceMuted,
                    maxLines = 1,
                )
                // The spacer and the 3dp indicator are present for every tab, so all tabs share
                // one height and the row does not shift when selection changes.
                Spacer(Modifier.height(6.dp))
                // The indicator jumps from 0dp to 20dp wide with no animation; an unselected tab
                // also gets a transparent fill.
                Box(
                    Modifier
                        .width(if (selected) 20.dp else 0.dp)
                        .height(3.dp)
                        .clip(RoundedCornerShape(HtRadius.full))
                        .background(if (selected) accent.accent else Color.Transparent),
                )
            }
        }
    }
}

/** Clickable with the button role and an optional click label. */
@Composable
fun Modifier.htClickable(onClickLabel: String? = null, onClick: () -> Unit): Modifier =
    this.clickable(onClickLabel = onClickLabel, role = Role.Button, onClick = onClick)
