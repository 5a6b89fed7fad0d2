/*
 * Suspend function object that shows one fixed message in the given snackbar host; the passed
 * scope is not used.
 */
package app.velsatec.edicola.ui.screens

import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.CoroutineScope

internal class ShowHiddenMessageSnackbar(
    private val snackbar: SnackbarHostState,
    private val hiddenMsg: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        snackbar.showSnackbar(hiddenMsg)
    }
}
