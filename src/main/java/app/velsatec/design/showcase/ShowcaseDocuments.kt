/*
 * Renders gallery pages for the design-system showcase. Group pairs a heading with its content,
 * and the three document composables show the motion tokens as text lines, a badge in every tone
 * followed by an error state, and the palette as swatches. Each reads its values directly from the
 * token objects and the theme, so the gallery follows any change to them and keeps no state of its
 * own.
 */
package app.velsatec.design.showcase

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

import app.velsatec.design.components.HtBadge
import app.velsatec.design.components.HtBadgeTone
import app.velsatec.design.components.HtErrorState
import app.velsatec.design.components.HtSectionHeader
import app.velsatec.design.theme.VelsaTec
import app.velsatec.design.tokens.HtHue
import app.velsatec.design.tokens.HtMotion
import app.velsatec.design.tokens.HtRadius
import app.velsatec.design.tokens.HtSpace

/** A titled block of the gallery: a [SectionTitle] above its content. */
@Composable
internal fun Group(title: String, content: @Composable ColumnScope.() -> Unit) {
    // content() runs in this column's scope, so md spacing separates the title from the content
    // and also each child of the content from the next.
    Column(verticalArrangement = Arrangement.spacedBy(HtSpace.md)) {
        SectionTitle(title)
        content()
    }
}

/** A gallery heading. */
@Composable
internal fun SectionTitle(text: String) {
    HtSectionHeader(title = text)
}

/** The motion tokens: durations, easings and springs, one line each. */
@Composable
internal fun MotionSpecDocument() {
    // Durations get an ms suffix, easings show their toString() output, and springs read as
    // stiffness, a slash, then damping.
    val specs = listOf(
        "instant" to "${HtMotion.instant} ms",
        "short" to "${HtMotion.short} ms",
        "medium" to "${HtMotion.medium} ms",
        "long" to "${HtMotion.long} ms",
        "expressive" to "${HtMotion.expressive} ms",
        "standard easing" to HtMotion.standardEasing.toString(),
        "decelerate easing" to HtMotion.decelerateEasing.toString(),
        "accelerate easing" to HtMotion.accelerateEasing.toString(),
        "soft easing" to HtMotion.softEasing.toString(),
        "tap spring" to "${HtMotion.tapStiffness} / ${HtMotion.tapDamping}",
        "sheet spring" to "${HtMotion.sheetStiffness} / ${HtMotion.sheetDamping}",
    )
    Column(Modifier.padding(horizontal = HtSpace.gutter), verticalArrangement = Arrangement.spacedBy(HtSpace.xs)) {
        specs.forEach { (name, value) ->
            Row {
                // weight(1f) gives the name all the spare width, which pushes the value to the
                // right edge of each row.
                Text(name, style = VelsaTec.type.bodyMedium, color = VelsaTec.colors.onSurface, modifier = Modifier.weight(1f))
                Text(value, style = VelsaTec.type.bodySmall, color = VelsaTec.colors.onSurfaceMuted)
            }
        }
    }
}

/** Status messages: a badge in every tone, then an error state. */
@Composable
internal fun MessageLibraryDocument() {
    FlowRow(
        modifier = Modifier.padding(horizontal = HtSpace.gutter),
        horizontalArrangement = Arrangement.spacedBy(HtSpace.sm),
        verticalArrangement = Arrangement.spacedBy(HtSpace.sm),
    ) {
        // Badges follow the enum's declaration order, and each is labelled with its own constant
        // name.
        HtBadgeTone.entries.forEach { HtBadge(text = it.name, tone = it) }
    }
    // The badge row and the error state are separate children, so the caller's layout decides how
    // they stack. The retry action does nothing here.
    HtErrorState(
        title = "Something went wrong",
        body = "Check the connection and try again.",
        actionLabel = "Retry",
        onAction = {},
    )
}

/** Every hue's stops (tint, mid, deep, dark tint) side by side. */
@Composable
internal fun PaletteSwatches() {
    Column(Modifier.padding(horizontal = HtSpace.gutter), verticalArrangement = Arrangement.spacedBy(HtSpace.sm)) {
        HtHue.entries.forEach { hue ->
            Row(horizontalArrangement = Arrangement.spacedBy(HtSpace.sm), verticalAlignment = Alignment.CenterVertically) {
                // The four stops are drawn in a fixed order (tint, mid, deep, dark tint), so the
                // columns line up across hues.
                listOf(hue.tint, hue.mid, hue.deep, hue.darkTint).forEach {
                    // Each swatch is a 32.dp square; clip comes before background so the colour
                    // fills the rounded shape.
                    Box(Modifier.size(32.dp).clip(RoundedCornerShape(HtRadius.xs)).background(it))
                }
                Text(hue.name, style = VelsaTec.type.labelMedium, color = VelsaTec.colors.onSurfaceMuted)
            }
        }
    }
}
