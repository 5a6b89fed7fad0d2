/*
 * Defines two reusable composable lambdas for the settings screen: an accent-tinted check mark and
 * a centred footer. They are stored as top-level values, so callers hand them over as content
 * slots instead of calling functions. The footer has a LazyItemScope receiver, so it can only be
 * invoked from inside a lazy list item.
 */
package app.velsatec.edicola.ui.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import app.velsatec.design.brand.MadeByVelsaTec
import app.velsatec.design.theme.VelsaTec
import app.velsatec.design.tokens.HtSpace
import app.velsatec.edicola.R

// Check mark tinted with the strong accent colour.
internal val checkMarkIcon: @Composable (() -> Unit) =
    @Composable {
        // The null contentDescription makes accessibility services treat the icon as decorative,
        // so whatever it marks must be described by surrounding content.
        Icon(
            contentDescription =
              null,
            tint =
              VelsaTec.accent.accentStrong,
            imageVector =
              Icons.Rounded.Check,
          )
      }

// Centered "made by" footer shown above the navigation bar.
internal val madeByFooter: @Composable (LazyItemScope.() -> Unit) =
    @Composable {
        // fillMaxWidth lets Center alignment centre the text across the row, and the navigation
        // bar insets are added after the top gap so the text stays clear of the bar.
        Box(
          modifier = Modifier
            .fillMaxWidth()
            .padding(top = HtSpace.xxl)
            .windowInsetsPadding(WindowInsets.navigationBars),
          contentAlignment = Alignment.Center
        ) {
          // The text is resolved from resources during composition, so it follows the current
          // locale.
          MadeByVelsaTec(
            text =
              stringResource(
                id =
                  R.string.made_by,
              ),
          )
        }
      }
