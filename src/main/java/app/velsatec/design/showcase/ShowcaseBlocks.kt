/*
 * Defines stored composable lambdas that a lazy showcase list renders as its items: section
 * headers, buttons, category tiles, station rows, loading feedback, a card and the brand mark.
 * Each lambda's receiver type sets where it can run. LazyItemScope blocks are list items,
 * FlowRowScope and BoxScope blocks fill a layout's content slot, and blocks with no receiver fill
 * list-item leading or trailing slots. Some items are built from other blocks in this object:
 * ButtonRow feeds ButtonVariants to a FlowRow, StationListItems plugs in the artwork, favourite
 * and badge blocks, and ContentCard passes CardContent to HtCard. Every click and toggle handler
 * is an empty lambda, so the samples change no state.
 */
package app.velsatec.design.showcase

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowForward
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.velsatec.design.brand.MadeByVelsaTec
import app.velsatec.design.components.HtArtworkPlaceholder
import app.velsatec.design.components.HtBadge
import app.velsatec.design.components.HtBadgeTone
import app.velsatec.design.components.HtButton
import app.velsatec.design.components.HtButtonStyle
import app.velsatec.design.components.HtCard
import app.velsatec.design.components.HtCategoryTile
import app.velsatec.design.components.HtDivider
import app.velsatec.design.components.HtFavoriteButton
import app.velsatec.design.components.HtListItem
import app.velsatec.design.components.HtLoadingIndicator
import app.velsatec.design.components.HtMotif
import app.velsatec.design.components.HtSectionHeader
import app.velsatec.design.components.HtSkeleton
import app.velsatec.design.theme.VelsaTec
import app.velsatec.design.tokens.HtHue
import app.velsatec.design.tokens.HtSpace

/** Composable content blocks shared by the design-system showcase list. */
internal object ShowcaseBlocks {
  /**
   * Unlike the title-only headers below, this header passes an action label, but its empty
   * onAction means tapping "See all" does nothing.
   */
  val ButtonsHeader: @Composable LazyItemScope.() -> Unit = {
    HtSectionHeader(
      title = "Buttons",
      actionLabel = "See all",
      onAction = { },
    )
  }

  /**
   * The FlowRowScope receiver means this block can only run inside a FlowRow content slot, which
   * ButtonRow provides. The first button passes no style, so it shows HtButton's default style;
   * the other three each name an HtButtonStyle.
   */
  val ButtonVariants: @Composable FlowRowScope.() -> Unit = {
    HtButton(
      text = "Primary button",
      onClick = { },
      trailingIcon = Icons.AutoMirrored.Rounded.ArrowForward,
    )
    HtButton(
      text = "Secondary",
      onClick = { },
      style = HtButtonStyle.Secondary,
    )
    HtButton(
      text = "Tonal",
      onClick = { },
      style = HtButtonStyle.Tonal,
    )
    HtButton(
      text = "Text",
      onClick = { },
      style = HtButtonStyle.Text,
    )
  }

  /**
   * The same sm spacing is used on both axes, so buttons that wrap onto a new line get the same
   * gap as buttons side by side.
   */
  val ButtonRow: @Composable LazyItemScope.() -> Unit = {
    FlowRow(
      modifier = Modifier.padding(horizontal = HtSpace.gutter),
      horizontalArrangement = Arrangement.spacedBy(HtSpace.sm),
      verticalArrangement = Arrangement.spacedBy(HtSpace.sm),
      content = ButtonVariants,
    )
  }

  /**
   * Only a title is passed here, so this header shows no action.
   */
  val SelectionHeader: @Composable LazyItemScope.() -> Unit = {
    HtSectionHeader(
      title = "Selection",
    )
  }

  val InputsHeader: @Composable LazyItemScope.() -> Unit = {
    HtSectionHeader(
      title = "Inputs",
    )
  }

  val CategoriesHeader: @Composable LazyItemScope.() -> Unit = {
    HtSectionHeader(
      title = "Categories",
    )
  }

  /**
   * The list of triples is built inside the lambda, so it is created again on each recomposition
   * of this item.
   */
  val IllustrationVariants: @Composable LazyItemScope.() -> Unit = {
    val cats: List<Triple<String, HtHue, HtMotif>> = listOf(
      Triple("Pop", HtHue.Coral, HtMotif.Bloom),
      Triple("Rock", HtHue.Apricot, HtMotif.Stripes),
      Triple("Jazz", HtHue.Plum, HtMotif.Orbit),
      Triple("News", HtHue.Dusk, HtMotif.Waves),
    )
    FlowRow(
      modifier = Modifier.padding(horizontal = HtSpace.gutter),
      horizontalArrangement = Arrangement.spacedBy(HtSpace.sm),
      verticalArrangement = Arrangement.spacedBy(HtSpace.sm),
      maxItemsInEachRow = 2,
    ) {
      for ((label, hue, motif) in cats) {
        // With maxItemsInEachRow = 2, each weight(1f) tile takes half of the row's width after the
        // sm gap, so the four entries form two rows of two tiles, each 88dp tall.
        HtCategoryTile(title = label, hue = hue, motif = motif, onClick = { }, modifier = Modifier.weight(1f).height(88.dp))
      }
    }
  }

  val ListsHeader: @Composable LazyItemScope.() -> Unit = {
    HtSectionHeader(
      title = "Lists",
    )
  }

  /**
   * The second row omits meta, shows a LIVE badge in place of the favourite button, and is drawn
   * highlighted. The divider is inset by the gutter, so it does not span the full width.
   */
  val StationListItems: @Composable LazyItemScope.() -> Unit = {
    HtListItem(
      title = "Radio Caroline",
      supporting = "Rock \u00b7 United Kingdom",
      meta = "128 kbps MP3",
      onClick = { },
      leading = CarolineArtwork,
      trailing = FavouriteTrailing,
    )
    HtDivider(inset = HtSpace.gutter)
    HtListItem(
      title = "Onda 80",
      supporting = "80s \u00b7 Italy",
      onClick = { },
      leading = OndaArtwork,
      trailing = LiveBadge,
      highlighted = true,
    )
  }

  /**
   * With isFavorite fixed to true and a no-op onToggle, this button always shows the favourited
   * state.
   */
  val FavouriteTrailing: @Composable () -> Unit = {
    HtFavoriteButton(
      isFavorite = true,
      onToggle = { },
      contentDescription = "Favourite",
    )
  }

  /**
   * The placeholder takes the same name as the list item that uses it.
   */
  val CarolineArtwork: @Composable () -> Unit = {
    HtArtworkPlaceholder(name = "Radio Caroline")
  }

  val OndaArtwork: @Composable () -> Unit = {
    HtArtworkPlaceholder(name = "Onda 80")
  }

  val LiveBadge: @Composable () -> Unit = {
    HtBadge(text = "LIVE", tone = HtBadgeTone.Live)
  }

  val FeedbackHeader: @Composable LazyItemScope.() -> Unit = {
    HtSectionHeader(
      title = "Feedback",
    )
  }

  /**
   * Lays out a spinner, a column of skeleton lines and a badge in one vertically centred row, with
   * lg gaps between them.
   */
  val LoadingSkeletonDocument: @Composable LazyItemScope.() -> Unit = {
    Row(
      modifier = Modifier.padding(horizontal = HtSpace.gutter),
      verticalAlignment = Alignment.CenterVertically,
      horizontalArrangement = Arrangement.spacedBy(HtSpace.lg),
    ) {
      HtLoadingIndicator()
      // weight(1f) makes the skeleton column take the width left over after the indicator and the
      // badge are measured.
      Column(
        modifier = Modifier.weight(1f),
        verticalArrangement = Arrangement.spacedBy(HtSpace.sm),
      ) {
        HtSkeleton(modifier = Modifier.fillMaxWidth().height(14.dp))
        // The second line is 60% of the column's width (for example, 120dp in a 200dp column), so
        // the two placeholder lines differ in length.
        HtSkeleton(modifier = Modifier.fillMaxWidth(0.6f).height(14.dp))
      }
      HtBadge(text = "+4 sources", tone = HtBadgeTone.Accent)
    }
  }

  /**
   * The BoxScope receiver matches the content slot type of HtCard, so ContentCard can pass this
   * block as content without wrapping it.
   */
  val CardContent: @Composable BoxScope.() -> Unit = {
    Column(
      modifier = Modifier,
    ) {
      // The colours and text styles are read from the VelsaTec theme when this block is composed.
      Text(
        text = "Content card",
        color = VelsaTec.colors.onSurface,
        style = VelsaTec.type.titleLarge,
      )
      Text(
        text = "Raised plate, warm level-1 shadow. Use sparingly.",
        color = VelsaTec.colors.onSurfaceMuted,
        style = VelsaTec.type.bodyMedium,
      )
    }
  }

  /**
   * Padding is applied before fillMaxWidth, so the card has a gutter on every side and fills the
   * width that remains.
   */
  val ContentCard: @Composable LazyItemScope.() -> Unit = {
    HtCard(
      modifier = Modifier.padding(HtSpace.gutter).fillMaxWidth(),
      content = CardContent,
    )
  }

  /**
   * The x3l padding gives the centred brand mark space on all sides.
   */
  val BrandMotionVariants: @Composable LazyItemScope.() -> Unit = {
    Box(
      modifier = Modifier.fillMaxWidth().padding(HtSpace.x3l),
      contentAlignment = Alignment.Center,
    ) {
      MadeByVelsaTec()
    }
  }
}
