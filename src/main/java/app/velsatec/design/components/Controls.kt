/*
 * Wraps Material 3 controls in the design system's theme. Each reads VelsaTec.colors and
 * VelsaTec.accent while composing and passes them into the component's colour defaults. Values and
 * callbacks go straight through, so the caller owns all state. The chip is built by hand from a
 * Text and modifiers, and both text fields share one private colour set, so changing that set
 * restyles both.
 */
package app.velsatec.design.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

import app.velsatec.design.theme.VelsaTec
import app.velsatec.design.tokens.HtRadius
import app.velsatec.design.tokens.HtSize
import app.velsatec.design.tokens.HtSpace

/** A pill-shaped choice chip: soft accent when [selected], outlined otherwise. */
@Composable
fun HtChip(
    label: String,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = VelsaTec.colors
    val accent = VelsaTec.accent
    // HtRadius.full gives the pill ends, and the same shape feeds both the clip and the border so
    // their outlines match.
    val shape = RoundedCornerShape(HtRadius.full)
    // Modifier order matters here. Clip comes before background so the fill is rounded, and
    // clickable comes before padding so the whole pill, padding included, takes taps. The
    // semantics step exposes the selected state to accessibility services.
    Text(
        label,
        style = VelsaTec.type.labelLarge,
        color = if (selected) accent.onAccentSoft else colors.onSurfaceMuted,
        maxLines = 1,
        modifier = modifier
            .clip(shape)
            .background(if (selected) accent.accentSoft else colors.surface)
            .border(1.dp, if (selected) accent.accent else colors.border, shape)
            .clickable(role = Role.Button, onClick = onClick)
            .semantics { this.selected = selected }
            .padding(horizontal = HtSpace.lg, vertical = HtSpace.sm),
    )
}

/** An on/off switch in the accent colour. */
@Composable
fun HtSwitch(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Checked uses the accent track with an onAccent thumb. Unchecked uses a sunken track, a muted
    // thumb and a borderStrong outline. Any colour not named keeps its SwitchDefaults value.
    val colors = VelsaTec.colors
    val accent = VelsaTec.accent
    Switch(
        checked = checked,
        onCheckedChange = onCheckedChange,
        modifier = modifier,
        colors = SwitchDefaults.colors(
            checkedThumbColor = accent.onAccent,
            checkedTrackColor = accent.accent,
            uncheckedThumbColor = colors.onSurfaceMuted,
            uncheckedTrackColor = colors.surfaceSunken,
            uncheckedBorderColor = colors.borderStrong,
        ),
    )
}

/** A slider over [valueRange] in the accent colour; [steps] adds stops between the ends. */
@Composable
fun HtSlider(
    value: Float,
    onValueChange: (Float) -> Unit,
    modifier: Modifier = Modifier,
    valueRange: ClosedFloatingPointRange<Float> = 0f..1f,
    steps: Int = 0,
) {
    // steps counts the stops strictly between the ends. For example, steps = 3 over 0f..1f gives
    // five positions: 0, 0.25, 0.5, 0.75 and 1. The default 0 gives a continuous slider with no
    // ticks.
    val accent = VelsaTec.accent
    // The tick colours only apply when steps is above zero: ticks on the filled part use onAccent,
    // and ticks on the empty part use onSurfaceSubtle.
    Slider(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        valueRange = valueRange,
        steps = steps,
        colors = SliderDefaults.colors(
            thumbColor = accent.accent,
            activeTrackColor = accent.accent,
            inactiveTrackColor = VelsaTec.colors.surfaceSunken,
            activeTickColor = accent.onAccent,
            inactiveTickColor = VelsaTec.colors.onSurfaceSubtle,
        ),
    )
}

/** A single-line outlined text field with a floating [label]. */
@Composable
fun HtTextField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    modifier: Modifier = Modifier,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
) {
    // keyboardOptions passes through unchanged, so callers choose the keyboard type and IME
    // action.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        label = { Text(label) },
        singleLine = true,
        keyboardOptions = keyboardOptions,
        shape = RoundedCornerShape(HtRadius.md),
        colors = fieldColors(),
    )
}

/** A pill-shaped search field with a leading search glyph and a [placeholder]. */
@Composable
fun HtSearchField(
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier comes first, then fillMaxWidth and a touch-target minimum height. The
    // field therefore spans its parent and is at least that tall unless its size is already fixed.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier.fillMaxWidth().defaultMinSize(minHeight = HtSize.touchTarget),
        placeholder = { Text(placeholder) },
        leadingIcon = { Icon(Icons.Rounded.Search, contentDescription = null) },
        singleLine = true,
        shape = RoundedCornerShape(HtRadius.full),
        colors = fieldColors(),
    )
}

/**
 * Builds the outline colours shared by both fields. The border turns from the neutral border to
 * the accent on focus, and the focused label and the cursor use the stronger accent. The container
 * stays on surface in both states, so the fill never changes with focus; other colours keep
 * OutlinedTextFieldDefaults values.
 */
@Composable
private fun fieldColors(): TextFieldColors {
    val colors = VelsaTec.colors
    return OutlinedTextFieldDefaults.colors(
        focusedBorderColor = VelsaTec.accent.accent,
        unfocusedBorderColor = colors.border,
        focusedLabelColor = VelsaTec.accent.accentStrong,
        cursorColor = VelsaTec.accent.accentStrong,
        focusedContainerColor = colors.surface,
        unfocusedContainerColor = colors.surface,
    )
}
