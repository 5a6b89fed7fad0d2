/*
 * Renders the settings screen as one scrolling column of grouped sections. It reads the current
 * settings from app.settings.state, and each control writes its change back through
 * app.settings.update as a copy of that state. Every section is a LazyColumn item that redraws
 * from the collected state s, so a toggle shows its new value once the store emits it. The screen
 * also keeps two pieces of its own UI state: an unsaved city draft and whether the feed list is
 * expanded. Changes to the city or the edition also notify app.repository, and the list's scroll
 * position drives the top bar's scrolled look.
 */
package app.velsatec.edicola.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.AutoStories
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.Info
import androidx.compose.material.icons.rounded.KeyboardArrowDown
import androidx.compose.material.icons.rounded.KeyboardArrowUp
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.material.icons.rounded.RssFeed
import androidx.compose.material.icons.rounded.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import app.velsatec.design.components.HtButton
import app.velsatec.design.components.HtChip
import app.velsatec.design.components.HtDivider
import app.velsatec.design.components.HtIconButton
import app.velsatec.design.components.HtSettingsRow
import app.velsatec.design.components.HtSettingsSection
import app.velsatec.design.components.HtSlider
import app.velsatec.design.components.HtSwitch
import app.velsatec.design.components.HtTextField
import app.velsatec.design.components.HtTopBar
import app.velsatec.design.components.HtTopBarStyle
import app.velsatec.design.theme.VelsaTec
import app.velsatec.design.tokens.HtRadius
import app.velsatec.design.tokens.HtSize
import app.velsatec.design.tokens.HtSpace
import app.velsatec.edicola.R
import app.velsatec.edicola.data.Editions
import app.velsatec.edicola.data.FeedSources
import app.velsatec.edicola.data.ThemeMode
import app.velsatec.edicola.ui.LocalApp
import app.velsatec.edicola.ui.components.SectionSwatch

/**
 * Settings rows on a grouped surface: pick your edition, your city, your sections (reorder / hide),
 * reading and theme options, your sources (per-feed toggles), and manage blocked sources.
 */
@Composable
fun SettingsScreen(onBack: () -> Unit, onShowcase: () -> Unit) {
    val app = LocalApp.current
    val context = LocalContext.current
    // Collecting with lifecycle awareness stops updates while the screen is not at least started,
    // so the toggles below always show the latest stored values when visible.
    val s by app.settings.state.collectAsStateWithLifecycle()
    val scope = rememberCoroutineScope()
    val focus = LocalFocusManager.current
    // Keyed on the stored city, so the draft resets whenever s.city changes (for example after
    // picking an edition, which overwrites the city) and any unsaved typing is dropped.
    var cityDraft by remember(s.city) { mutableStateOf(s.city) }
    var feedsExpanded by remember { mutableStateOf(false) }
    // Saves the trimmed draft only when it is non-empty and differs from the stored city, then
    // starts a refresh so local news follows the new city; typing "  Rome " when "Rome" is stored
    // writes nothing and refreshes nothing.
    fun saveCity() {
        val city = cityDraft.trim()
        if (city.isNotEmpty() && city != s.city) {
            app.settings.update { it.copy(city = city) }
            app.repository.refreshAsync()
        }
        // Focus is cleared whether or not anything was saved, so the keyboard closes even on a
        // no-op save.
        focus.clearFocus()
    }
    val lazyListState = rememberLazyListState()
    // derivedStateOf makes readers recompose only when the boolean flips, not on every scrolled
    // pixel; it is true once the first item is scrolled past or partly scrolled.
    val canScrollBackToTop = remember {
        derivedStateOf {
            lazyListState.firstVisibleItemIndex > 0 || lazyListState.firstVisibleItemScrollOffset > 0
        }
    }
    val colors = VelsaTec.colors
    // Computed once per composition lifetime; runCatching covers a failed package lookup and the
    // elvis covers a null versionName, both falling back to a dash.
    val version = remember {
        runCatching { context.packageManager.getPackageInfo(context.packageName, 0).versionName }.getOrNull() ?: "—"
    }

    Column(modifier = Modifier.fillMaxSize()) {
        HtTopBar(
            title = stringResource(R.string.settings),
            style = HtTopBarStyle.Compact,
            onBack = onBack,
            backContentDescription = stringResource(R.string.back),
            scrolled = canScrollBackToTop.value,
        )
        // imePadding keeps the city field reachable above the soft keyboard.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .imePadding(),
            state = lazyListState,
            contentPadding = PaddingValues(top = HtSpace.sm, bottom = HtSpace.x4l),
        ) {
            // § Edition — pick the paper.
            item(key = "edition") {
                HtSettingsSection(
                    title = stringResource(R.string.settings_edition),
                    footer = stringResource(R.string.settings_edition_footer),
                ) {
                    // Editions are listed in their fixed order, with no divider under the last
                    // row.
                    Editions.all.forEachIndexed { i, ed ->
                        val selected = ed.id == s.edition.id
                        HtSettingsRow(
                            title = stringResource(ed.labelRes),
                            modifier = Modifier.semantics { this.selected = selected },
                            divider = i < Editions.all.lastIndex,
                            trailing = if (selected) {
                                { Icon(Icons.Rounded.Check, null, tint = VelsaTec.accent.accentStrong) }
                            } else {
                                null
                            },
                            onClick = {
                                if (!selected) {
                                    // Switching edition also replaces the city with the edition's
                                    // default local term, which in turn resets cityDraft through
                                    // its remember key; tapping the already-selected edition does
                                    // nothing.
                                    app.settings.update { it.copy(edition = ed, city = ed.defaultLocalTerm) }
                                    app.repository.onEditionChanged()
                                }
                            },
                        )
                    }
                }
            }

            // § Local news
            item(key = "local") {
            // The city field edits only the local draft; nothing is stored until Save runs
            // saveCity.
            HtSettingsSection(
                title = stringResource(R.string.settings_local),
                footer = stringResource(R.string.settings_city_hint),
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(HtSpace.lg),
                    horizontalArrangement = Arrangement.spacedBy(HtSpace.md),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    HtTextField(
                        value = cityDraft,
                        onValueChange = { cityDraft = it },
                        label = stringResource(R.string.settings_city),
                        modifier = Modifier.weight(1f),
                        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                    )
                    val saveLabel = stringResource(R.string.settings_save)
                    // Enabled under the same rule saveCity applies, so a disabled button matches a
                    // save that would change nothing.
                    HtButton(
                        saveLabel,
                        onClick = { saveCity() },
                        modifier = Modifier.padding(top = HtSpace.xs),
                        enabled = cityDraft.trim().isNotEmpty() && cityDraft.trim() != s.city,
                        contentPadding = PaddingValues(horizontal = HtSpace.xl, vertical = HtSpace.md),
                    )
                }
            }
            }
            // § Sections — reorder with the arrows, toggle to show.
            item(key = "sections") {
            HtSettingsSection(
                title = stringResource(R.string.settings_sections),
                footer = stringResource(R.string.settings_sections_footer),
            ) {
                // Rows follow the stored sectionOrder; ids that FeedSources.byId cannot resolve
                // draw no row, but the index i still counts them because the move buttons act on
                // the full stored list.
                s.sectionOrder.forEachIndexed { i, id ->
                    val sec = FeedSources.byId(id) ?: return@forEachIndexed
                    val label = s.sectionLabel(sec, context.resources)
                    // A section is shown unless its id is in hiddenSections; hidden ones stay in
                    // the order and get a subtler label color.
                    val visible = id !in s.hiddenSections
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .defaultMinSize(minHeight = 56.dp)
                            .padding(start = HtSpace.lg, end = HtSpace.md),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        SectionSwatch(id, size = 28.dp)
                        Spacer(Modifier.width(HtSpace.md))
                        Text(
                            text = label,
                            modifier = Modifier.weight(1f),
                            style = VelsaTec.type.bodyLarge,
                            color = if (visible) colors.onSurface else colors.onSurfaceSubtle,
                        )
                        // Moves this section one place up in the stored order: with order [a, b,
                        // c], tapping up on c (i = 2) stores [a, c, b]. The update reads the
                        // latest stored list, while i comes from this composition.
                        HtIconButton(
                            icon = Icons.Rounded.KeyboardArrowUp,
                            contentDescription = stringResource(R.string.settings_move_up, label),
                            onClick = {
                                app.settings.update { st ->
                                    st.copy(sectionOrder = st.sectionOrder.move(i, i - 1))
                                }
                            },
                            enabled = i > 0,
                            tint = colors.onSurfaceMuted,
                        )
                        // Mirror of the up arrow; disabled on the last index because move(i, i +
                        // 1) would fall outside the list and return it unchanged.
                        HtIconButton(
                            icon = Icons.Rounded.KeyboardArrowDown,
                            contentDescription = stringResource(R.string.settings_move_down, label),
                            onClick = {
                                app.settings.update { st ->
                                    st.copy(sectionOrder = st.sectionOrder.move(i, i + 1))
                                }
                            },
                            enabled = i < s.sectionOrder.lastIndex,
                            tint = colors.onSurfaceMuted,
                        )
                        Spacer(Modifier.width(HtSpace.xs))
                        // Switching off adds the id to hiddenSections and switching on removes it,
                        // so visibility and position are stored separately.
                        HtSwitch(
                            checked = visible,
                            onCheckedChange = { v ->
                                app.settings.update { st ->
                                    st.copy(
                                        hiddenSections = if (v) st.hiddenSections - id else st.hiddenSections + id,
                                    )
                                }
                            },
                        )
                    }
                    // The inset equals the row's start padding plus the 28 dp swatch plus the
                    // spacer, so the divider starts under the label text rather than under the
                    // swatch.
                    if (i < s.sectionOrder.lastIndex) HtDivider(inset = HtSpace.lg + 28.dp + HtSpace.md)
                }
            }
            }
            // § Reading — behavior + text size; the Aa line previews the scale in the reading body type.
            item(key = "reading") {
            HtSettingsSection(title = stringResource(R.string.settings_reading)) {
                // Tapping the row flips the stored flag from its current value, while the switch
                // sets the value it reports; both paths write openReaderFirst.
                HtSettingsRow(
                    title = stringResource(R.string.settings_reader_first),
                    summary = stringResource(R.string.settings_reader_first_summary),
                    icon = Icons.Rounded.AutoStories,
                    onClick = { app.settings.update { it.copy(openReaderFirst = !it.openReaderFirst) } },
                ) {
                    HtSwitch(
                        checked = s.openReaderFirst,
                        onCheckedChange = { app.settings.update { st -> st.copy(openReaderFirst = it) } },
                    )
                }
                Column(modifier = Modifier.padding(horizontal = HtSpace.lg, vertical = HtSpace.md)) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(
                            text = stringResource(R.string.settings_text_size),
                            modifier = Modifier.weight(1f),
                            style = VelsaTec.type.bodyLarge,
                            color = colors.onSurface,
                        )
                        // Current scale as a percentage.
                        Text(
                            text = "${Math.round(s.textScale * 100)}%",
                            style = VelsaTec.type.labelLarge,
                            color = VelsaTec.accent.accentStrong,
                        )
                    }
                    // The preview multiplies both font size and line height of the reader body
                    // style by the scale, so it matches how the reading text would grow.
                    val base = VelsaTec.type.editorial.readerBody
                    Text(
                        text = "Aa",
                        style = base.copy(fontSize = base.fontSize * s.textScale, lineHeight = base.lineHeight * s.textScale),
                        color = colors.onSurfaceMuted,
                        modifier = Modifier.padding(top = HtSpace.xs),
                    )
                    // The range 0.8 to 1.6 with 7 steps gives 9 stops, 0.1 apart. Rounding v * 10
                    // and dividing by 10 snaps float noise to one decimal, e.g. 1.2000001 becomes
                    // 12 / 10 = 1.2.
                    HtSlider(
                        value = s.textScale,
                        onValueChange = { v -> app.settings.update { it.copy(textScale = Math.round(v * 10) / 10f) } },
                        valueRange = 0.8f..1.6f,
                        steps = 7,
                    )
                }
            }
            }
            // § Appearance — theme picker.
            item(key = "appearance") {
            HtSettingsSection(title = stringResource(R.string.settings_appearance)) {
                Column(modifier = Modifier.padding(HtSpace.lg)) {
                    Text(stringResource(R.string.settings_theme), style = VelsaTec.type.bodyLarge, color = colors.onSurface)
                    Spacer(Modifier.height(HtSpace.md))
                    Row(horizontalArrangement = Arrangement.spacedBy(HtSpace.sm)) {
                        // One chip per ThemeMode entry; the when is exhaustive over the enum, so a
                        // new mode will not compile until it gets a label here.
                        ThemeMode.entries.forEach { mode ->
                            val label = when (mode) {
                                ThemeMode.SYSTEM -> stringResource(R.string.theme_system)
                                ThemeMode.LIGHT -> stringResource(R.string.theme_light)
                                ThemeMode.DARK -> stringResource(R.string.theme_dark)
                            }
                            HtChip(
                                label = label,
                                selected = s.theme == mode,
                                onClick = { app.settings.update { it.copy(theme = mode) } },
                            )
                        }
                    }
                }
            }
            }
            // § Sources — per-feed toggles, grouped by section.
            item(key = "feeds") {
            HtSettingsSection(
                title = stringResource(R.string.settings_feeds),
                footer = stringResource(R.string.settings_feeds_footer),
            ) {
                // Only sections for which the current edition has at least one feed get a group
                // header.
                val secs = FeedSources.sections.filter { s.edition.feeds(it.id).isNotEmpty() }
                val total = s.edition.allFeeds.size
                // The header counts enabled feeds against all of this edition's feeds: 10 feeds
                // with 2 disabled pass 8 and 10 into the summary string.
                val enabled = s.edition.allFeeds.count { it.id !in s.disabledFeeds }
                // The header row toggles expansion, and it draws its divider only while the feed
                // list is open beneath it.
                HtSettingsRow(
                    title = stringResource(R.string.settings_feeds_summary, enabled, total),
                    icon = Icons.Rounded.RssFeed,
                    divider = feedsExpanded,
                    onClick = { feedsExpanded = !feedsExpanded },
                    trailing = {
                        Icon(
                            if (feedsExpanded) Icons.Rounded.KeyboardArrowUp else Icons.Rounded.KeyboardArrowDown,
                            null,
                            tint = colors.onSurfaceSubtle,
                        )
                    },
                )
                // feedsExpanded is plain remembered state, not a stored setting, so the list
                // starts collapsed each time the screen enters composition.
                if (feedsExpanded) {
                    secs.forEachIndexed { si, sec ->
                        Text(
                            text = s.sectionLabel(sec, context.resources).uppercase(),
                            modifier = Modifier.padding(start = HtSpace.lg, top = if (si == 0) HtSpace.md else HtSpace.lg, bottom = HtSpace.xs),
                            style = VelsaTec.type.overline,
                            color = colors.onSurfaceSubtle,
                        )
                        val feeds = s.edition.feeds(sec.id)
                        feeds.forEachIndexed { fi, feed ->
                            HtSettingsRow(
                                title = feed.name,
                                divider = fi < feeds.lastIndex,
                                onClick = {
                                    app.settings.update { st ->
                                        st.copy(disabledFeeds = if (feed.id in st.disabledFeeds) st.disabledFeeds - feed.id else st.disabledFeeds + feed.id)
                                    }
                                },
                            ) {
                                HtSwitch(
                                    checked = feed.id !in s.disabledFeeds,
                                    onCheckedChange = { on ->
                                        app.settings.update { st ->
                                            st.copy(disabledFeeds = if (on) st.disabledFeeds - feed.id else st.disabledFeeds + feed.id)
                                        }
                                    },
                                )
                            }
                        }
                    }
                }
            }
            }
            // § Blocked sources.
            item(key = "hidden") {
            HtSettingsSection(
                title = stringResource(R.string.settings_hidden_sources),
                footer = if (s.hiddenSources.isEmpty()) stringResource(R.string.settings_hidden_none) else null,
            ) {
                if (s.hiddenSources.isEmpty()) {
                    HtSettingsRow(
                        title = stringResource(R.string.settings_hidden_empty),
                        icon = Icons.Rounded.VisibilityOff,
                        enabled = false,
                        divider = false,
                    )
                } else {
                    // Blocked sources are shown in sorted order; the divider check sorts again
                    // only to find the last index, which is the same length as the unsorted list.
                    s.hiddenSources.sorted().forEachIndexed { i, src ->
                        HtSettingsRow(
                            title = src,
                            divider = i < s.hiddenSources.sorted().lastIndex,
                            trailing = {
                                val label = stringResource(R.string.settings_unhide, src)
                                HtIconButton(
                                    icon = Icons.Rounded.Close,
                                    contentDescription = label,
                                    onClick = { app.settings.update { it.copy(hiddenSources = it.hiddenSources - src) } },
                                )
                            },
                        )
                    }
                }
            }
            }
            // § About.
            item(key = "about") {
            HtSettingsSection(title = stringResource(R.string.settings_about)) {
                HtSettingsRow(
                    title = stringResource(R.string.settings_refresh_now),
                    icon = Icons.Rounded.Refresh,
                    onClick = { app.repository.refreshAsync() },
                )
                // A plain tap does nothing; only a long press on the version row opens the
                // showcase screen.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .combinedClickable(
                            role = Role.Button,
                            onClick = {},
                            onLongClick = onShowcase,
                        )
                        .defaultMinSize(minHeight = 56.dp)
                        .padding(horizontal = HtSpace.lg, vertical = HtSpace.md),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    HtSettingsIcon()
                    Text(
                        stringResource(R.string.settings_version),
                        modifier = Modifier.weight(1f),
                        style = VelsaTec.type.bodyLarge,
                        color = colors.onSurface,
                    )
                    // The version text comes from the package manager lookup above, or a dash when
                    // that lookup gave nothing.
                    Text("Edicola $version", style = VelsaTec.type.bodyMedium, color = colors.onSurfaceMuted)
                }
            }
            }
            // A centered footer line, outside any section, at the end of the list.
            item(key = "made_by") {
                Text(
                    text = stringResource(R.string.settings_made_by),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = HtSpace.md, bottom = HtSpace.md),
                    style = VelsaTec.type.labelSmall,
                    color = VelsaTec.colors.onSurfaceSubtle,
                    textAlign = TextAlign.Center,
                )
            }
        }
    }
}

/** The leading glyph of the version row: an info icon on a soft accent tile. */
@Composable
private fun HtSettingsIcon() {
    // A 32 dp tile with clipped corners and the soft accent background, with the info icon
    // centered inside it.
    Box(
        modifier = Modifier
            .padding(end = HtSpace.md)
            .size(32.dp)
            .clip(RoundedCornerShape(HtRadius.sm))
            .background(VelsaTec.accent.accentSoft),
        contentAlignment = Alignment.Center,
    ) {
        Icon(Icons.Rounded.Info, null, Modifier.size(HtSize.iconSm), tint = VelsaTec.accent.onAccentSoft)
    }
}

/** A copy with the item at [from] moved to [to]; out-of-range moves are a no-op. */
private fun <T> List<T>.move(from: Int, to: Int): List<T> {
    // Only the target is range-checked, so from must be a valid index or removeAt throws; the
    // callers above always pass an index of the list they move.
    if (to !in indices) return this
    val mutable = toMutableList()
    // The item is removed first and the target index applies to the shortened list: [a, b,
    // c].move(0, 1) removes a to get [b, c], then inserts it at 1 to get [b, a, c].
    mutable.add(to, mutable.removeAt(from))
    // A moved result is a new list; a no-op returns the receiver itself.
    return mutable
}
