/*
 * Builds a single scrollable gallery screen of design-system components: a top bar, a lazy list of
 * sample sections that takes the leftover height, and a bottom bar pinned at the foot. HtShowcase
 * holds six remembered values for the interactive samples. Each sample reads its value and writes
 * the new one back through its callback, so recomposition redraws it in the new state. Two
 * switches share reduceData, so flipping either one flips both. The other samples get empty
 * callbacks and fixed arguments, so each shows one static state.
 */
package app.velsatec.design.showcase

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Bookmark
import androidx.compose.material.icons.rounded.BookmarkBorder
import androidx.compose.material.icons.rounded.Explore
import androidx.compose.material.icons.rounded.Favorite
import androidx.compose.material.icons.rounded.FavoriteBorder
import androidx.compose.material.icons.rounded.Language
import androidx.compose.material.icons.rounded.Palette
import androidx.compose.material.icons.rounded.Public
import androidx.compose.material.icons.rounded.Search
import androidx.compose.material.icons.rounded.Translate
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.velsatec.design.components.HtBottomBar
import app.velsatec.design.components.HtButton
import app.velsatec.design.components.HtButtonStyle
import app.velsatec.design.components.HtChip
import app.velsatec.design.components.HtEmptyState
import app.velsatec.design.components.HtFavoriteButton
import app.velsatec.design.components.HtIconButton
import app.velsatec.design.components.HtIconButtonStyle
import app.velsatec.design.components.HtNavDestination
import app.velsatec.design.components.HtPlayButton
import app.velsatec.design.components.HtPlaybackState
import app.velsatec.design.components.HtRegionHeader
import app.velsatec.design.components.HtSearchField
import app.velsatec.design.components.HtSettingsRow
import app.velsatec.design.components.HtSettingsSection
import app.velsatec.design.components.HtSlider
import app.velsatec.design.components.HtSuggestRow
import app.velsatec.design.components.HtSwitch
import app.velsatec.design.components.HtTabs
import app.velsatec.design.components.HtTopBar
import app.velsatec.design.showcase.ShowcaseBlocks.BrandMotionVariants
import app.velsatec.design.showcase.ShowcaseBlocks.IllustrationVariants
import app.velsatec.design.showcase.ShowcaseBlocks.LoadingSkeletonDocument
import app.velsatec.design.theme.VelsaTec
import app.velsatec.design.tokens.HtSpace

/**
 * Gallery of the design system: components in their states, fed only by
 * design tokens.
 */
@Composable
fun HtShowcase(onBack: (() -> Unit)? = null) {
    // Starts true, so the favourite button first appears in its favourited state. Like the other
    // values below, it lives only while HtShowcase stays in composition, because it uses remember
    // rather than a saveable variant.
    var isFavourite by remember { mutableStateOf(true) }
    // Index into the three chip labels further down; 1 makes "Active chip" the first selected
    // chip.
    var selectedChip by remember { mutableIntStateOf(1) }
    // Index into the four tab labels; 0 selects "Corriere" at start.
    var selectedTab by remember { mutableIntStateOf(0) }
    // Shared by the switch in the chips row and the switch inside the "Reduce data use" settings
    // row, so both always show the same value.
    var reduceData by remember { mutableStateOf(true) }
    // Initial slider value; onValueChange replaces it with whatever HtSlider reports.
    var sliderPosition by remember { mutableFloatStateOf(0.6f) }
    // Backing text for the controlled search field; it starts empty, so the placeholder shows
    // first.
    var searchQuery by remember { mutableStateOf("") }

    // The ids are short keys separate from the visible labels; HtBottomBar's selectedKey
    // refers to these ids.
    val destinations = listOf(
        HtNavDestination("a", "Discover", Icons.Rounded.Explore),
        HtNavDestination("b", "Countries", Icons.Rounded.Public),
        HtNavDestination("c", "Search", Icons.Rounded.Search),
        HtNavDestination(
            "d", "Favourites", Icons.Rounded.FavoriteBorder,
            selectedIcon = Icons.Rounded.Favorite,
        ),
    )

    // The column fills the screen and paints the theme background behind all three parts: top bar,
    // list and bottom bar.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(VelsaTec.colors.background),
    ) {
        // onBack is passed through unchanged; with the default null, HtTopBar gets no back action
        // from this screen.
        HtTopBar(
            title = "Components",
            subtitle = "VelsaTec design system",
            onBack = onBack,
        )

        // weight(1f) makes the Column measure the top and bottom bars first and give the list only
        // the height left over. Without it, the list could fill the column and push the bottom bar
        // off screen. Each item block is one lazy entry, so a section is composed only when it
        // scrolls into view.
        LazyColumn(modifier = Modifier.weight(1f)) {
            // The first section puts two equal buttons on one row and a full-width icon button
            // below them.
            item { Group("Buttons") {
                Row(
                    modifier = Modifier.padding(horizontal = HtSpace.gutter),
                    horizontalArrangement = Arrangement.spacedBy(HtSpace.sm),
                ) {
                    // Both buttons in this row take weight(1f), so they split the row width evenly
                    // minus the HtSpace.sm gap.
                    HtButton("Primary", onClick = {}, modifier = Modifier.weight(1f))
                    HtButton("Secondary", onClick = {}, modifier = Modifier.weight(1f), style = HtButtonStyle.Secondary)
                }
                // fillMaxWidth comes before the horizontal padding, so the button spans the full
                // width inset by the gutter on each side.
                HtButton(
                    "CTA with icon",
                    onClick = {},
                    modifier = Modifier.fillMaxWidth().padding(horizontal = HtSpace.gutter),
                    leadingIcon = Icons.Rounded.Translate,
                )
            } }

            // This title and the row below are separate lazy items rather than one Group.
            item { SectionTitle("Icon buttons & favourite") }

            item {
                Row(
                    modifier = Modifier.padding(horizontal = HtSpace.gutter, vertical = HtSpace.md),
                    horizontalArrangement = Arrangement.spacedBy(HtSpace.md),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Each tap inverts isFavourite; the button then recomposes with the opposite
                    // state, for example true goes to false and false back to true.
                    HtFavoriteButton(
                        isFavorite = isFavourite,
                        onToggle = { isFavourite = !isFavourite },
                        contentDescription = "Favourite",
                        style = HtIconButtonStyle.Outlined,
                    )
                    // Outlined and Tonal styles sit side by side so the two icon-button looks can
                    // be compared.
                    HtIconButton(
                        icon = Icons.Rounded.BookmarkBorder,
                        contentDescription = "Save",
                        onClick = {},
                        style = HtIconButtonStyle.Outlined,
                    )
                    HtIconButton(
                        icon = Icons.Rounded.Bookmark,
                        contentDescription = "Saved",
                        onClick = {},
                        style = HtIconButtonStyle.Tonal,
                    )
                    // Two play buttons at the same fixed 52.dp size show the Paused and Buffering
                    // states next to each other.
                    HtPlayButton(
                        state = HtPlaybackState.Paused,
                        onClick = {},
                        contentDescription = "Play",
                        size = 52.dp,
                    )
                    HtPlayButton(
                        state = HtPlaybackState.Buffering,
                        onClick = {},
                        contentDescription = "Buffering",
                        size = 52.dp,
                    )
                }
            }

            item { SectionTitle("Chips · switch · slider · tabs") }

            item {
                Row(
                    modifier = Modifier.padding(horizontal = HtSpace.gutter),
                    horizontalArrangement = Arrangement.spacedBy(HtSpace.sm),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The selected flag is true only for the chip whose index equals selectedChip.
                    // Clicking chip i stores i, so exactly one chip is selected at any time.
                    listOf("Chip", "Active chip", "Another").forEachIndexed { i, label ->
                        HtChip(
                            label = label,
                            selected = selectedChip == i,
                            onClick = { selectedChip = i },
                        )
                    }
                    // The weighted spacer takes all free width in the row, which pushes the switch
                    // to the row's end.
                    Spacer(Modifier.weight(1f))
                    // Writes straight into the shared reduceData, so the settings-row switch
                    // further down changes with it.
                    HtSwitch(
                        checked = reduceData,
                        onCheckedChange = { reduceData = it },
                    )
                }
                // A controlled slider: it shows sliderPosition and moves only because
                // onValueChange stores the new value.
                HtSlider(
                    value = sliderPosition,
                    onValueChange = { sliderPosition = it },
                    modifier = Modifier.padding(horizontal = HtSpace.gutter),
                )
                // selectedTab indexes this four-item list, and onSelect stores the tapped index.
                HtTabs(
                    tabs = listOf("Corriere", "RaiNews", "Il Post", "ANSA"),
                    selectedIndex = selectedTab,
                    onSelect = { selectedTab = it },
                )
            }

            item { SectionTitle("Search field") }

            item {
                // Each keystroke replaces searchQuery with the field's new text, which is then fed
                // back as value.
                HtSearchField(
                    value = searchQuery,
                    onValueChange = { searchQuery = it },
                    placeholder = "Search stations",
                    modifier = Modifier.padding(horizontal = HtSpace.gutter),
                )
            }

            // The region header gets a fixed count of 24; the empty state and the suggestion row
            // get empty callbacks.
            item { Group("Region · empty · messages") {
                HtRegionHeader(
                    region = "Lazio",
                    count = 24,
                    modifier = Modifier.padding(horizontal = HtSpace.gutter),
                )
                HtEmptyState(
                    title = "Nothing to show yet",
                    body = "Pull to refresh and favourites will appear here.",
                    actionLabel = "Try again",
                    onAction = {},
                )
                HtSuggestRow(
                    text = "Know a good Jazz station?",
                    onClick = {},
                )
            } }

            // This and the other single-call Groups below each wrap one ready-made block in a
            // titled section.
            item { Group("brand") { BrandMotionVariants() } }

            item { Group("Motion language") { MotionSpecDocument() } }

            item { SectionTitle("Settings row") }

            item {
                // The three rows below share one section with a title and a footer.
                HtSettingsSection(
                    title = "Appearance",
                    footer = "Follows the system unless you choose otherwise.",
                ) {
                    HtSettingsRow(
                        title = "Theme",
                        icon = Icons.Rounded.Palette,
                        value = "System",
                        onClick = {},
                    )
                    HtSettingsRow(
                        title = "Language",
                        icon = Icons.Rounded.Language,
                        value = "English",
                        onClick = {},
                    )
                    // showChevron is false because the trailing switch is the control, and that
                    // switch reads and writes the same reduceData as the chips-row switch.
                    HtSettingsRow(
                        title = "Reduce data use",
                        summary = "Lower bitrate on mobile data",
                        showChevron = false,
                        trailing = {
                            HtSwitch(
                                checked = reduceData,
                                onCheckedChange = { reduceData = it },
                            )
                        },
                    )
                }
            }

            item { Group("Message library") { MessageLibraryDocument() } }

            item { Group("Illustrations") {
                IllustrationVariants()
            } }

            item { Group("Loading skeletons") {
                LoadingSkeletonDocument()
            } }

            // The palette block is the last list item, so it sits just above the pinned bottom bar
            // once scrolled to the end.
            item { Group("Palette") { PaletteSwatches() } }
        }

        // "a" is the id of the Discover entry in destinations, so renaming that id means changing
        // this value too. onSelect does nothing, so the current destination never changes.
        HtBottomBar(
            destinations = destinations,
            selectedKey = "a",
            onSelect = {},
        )
    }
}
