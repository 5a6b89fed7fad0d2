package app.velsatec.edicola.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import app.velsatec.design.theme.HtProduct
import app.velsatec.design.theme.VelsaTecTheme
import app.velsatec.edicola.data.ThemeMode

/** The design system themed for Edicola, light or dark as the user's [mode] says. */
@Composable
fun EdicolaTheme(mode: ThemeMode, content: @Composable () -> Unit) {
    val dark = when (mode) {
        ThemeMode.SYSTEM -> isSystemInDarkTheme()
        ThemeMode.LIGHT -> false
        ThemeMode.DARK -> true
    }
    VelsaTecTheme(product = HtProduct.Edicola, darkTheme = dark, content = content)
}
