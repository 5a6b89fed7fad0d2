package app.velsatec.design.brand

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.addPathNodes
import androidx.compose.ui.unit.dp

import app.velsatec.design.tokens.HtPalette

/**
 * The VelsaTec brand mark — four filled shapes on a 100×100 viewport,
 * drawn at 24dp by default. Each shape takes the fill color at the same
 * index in the list passed to [build].
 */
public object VelsaTecSymbol {
    /**
     * Order matters: build pairs each path with the color at the same index, so reordering here
     * changes which shape gets which color.
     */
    private val PATHS: List<String> = listOf(
        // Three rounded bars, top to bottom.
        "M21.86 30.09L63.89 14.79A8.95 8.95 0 0 1 70.01 31.61L27.98 46.90A8.95 8.95 0 0 1 21.86 30.09Z",
        "M5.89 59.80L74.94 34.67A8.95 8.95 0 0 1 81.06 51.48L12.01 76.62A8.95 8.95 0 0 1 5.89 59.80Z",
        "M24.74 75.78L62.56 62.01A8.95 8.95 0 0 1 68.68 78.82L30.86 92.59A8.95 8.95 0 0 1 24.74 75.78Z",
        // Dot in the top-right corner.
        "M80.19 16.77A9.90 9.90 0 1 1 100.00 16.77A9.90 9.90 0 1 1 80.19 16.77Z",
    )

    /** Monochrome silhouette with every shape filled black. */
    public val vector: ImageVector by lazy { build(List(4) { Color.Black }) }

    /** Multi-color render using [HtPalette], for light surfaces. */
    public val fullColor: ImageVector by lazy {
        val colors = listOf(
            HtPalette.Forest700,
            HtPalette.Coral400,
            HtPalette.Sage300,
            HtPalette.Coral400,
        )
        build(colors)
    }

    /** Counterpart to [fullColor] for dark surfaces; used by [MadeByVelsaTec]
     *  when the theme is dark. */
    public val fullColorOnDark: ImageVector by lazy {
        // Same as fullColor except the first bar, which takes Cream50 instead of Forest700.
        val colors = listOf(
            HtPalette.Cream50,
            HtPalette.Coral400,
            HtPalette.Sage300,
            HtPalette.Coral400,
        )
        build(colors)
    }

    private fun build(colors: List<Color>): ImageVector {
        // The 100-unit viewport maps onto 24dp, so one unit is 0.24dp; the dot's 9.90 radius draws
        // at about 2.4dp.
        val builder = ImageVector.Builder(
            name = "VelsaTec",
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 100f,
            viewportHeight = 100f,
        )
        // A color list shorter than PATHS throws IndexOutOfBoundsException; extra colors are
        // ignored.
        PATHS.forEachIndexed { index, pathData ->
            builder.addPath(
                pathData = addPathNodes(pathData),
                fill = SolidColor(colors[index]),
            )
        }
        return builder.build()
    }
}
