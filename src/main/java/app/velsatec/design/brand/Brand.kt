package app.velsatec.design.brand

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

import app.velsatec.design.theme.VelsaTec
import app.velsatec.design.tokens.HtSize
import app.velsatec.design.tokens.HtSpace

/**
 * "Made by VelsaTec" lockup: the brand mark followed by the wordmark,
 * vertically centered in a row. The glyph adapts to the active theme —
 * [VelsaTecSymbol.fullColor] on light surfaces and
 * [VelsaTecSymbol.fullColorOnDark] on dark ones.
 */
@Composable
public fun MadeByVelsaTec(
    modifier: Modifier = Modifier,
    text: String = "Made by VelsaTec",
    symbolSize: Dp = HtSize.iconSm,
    color: Color = VelsaTec.colors.onSurfaceMuted,
) {
    // Spacing comes from HtSpace.sm, so the gap between mark and wordmark follows the shared
    // spacing scale.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(HtSpace.sm),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon has no content description, so accessibility services skip it and announce only
        // the text beside it.
        Icon(
            imageVector = if (VelsaTec.colors.isDark) {
                VelsaTecSymbol.fullColorOnDark
            } else {
                VelsaTecSymbol.fullColor
            },
            contentDescription = null,
            modifier = Modifier.size(symbolSize),
            // Colors are baked into the ImageVector paths, so the tint must be
            // Unspecified — otherwise Compose re-colors the icon monochrome.
            tint = Color.Unspecified,
        )
        Text(
            text = text,
            color = color,
            style = VelsaTec.type.labelMedium,
        )
    }
}
