/*
 * Renders the three feed screens: the front page, a single section, and the list of all sections.
 * Each screen collects the repository state, the settings and the set of read story ids as
 * lifecycle-aware Compose state, then builds a top bar above a lazy list. The private helpers are
 * shared: `RefreshableList` adds pull-to-refresh, `noStories` picks a skeleton, offline or empty
 * placeholder, `errorBanner` reports a failed update, and `storyList` emits one keyed item per
 * story. Every refresh action, whether from the button, a pull, the banner or a placeholder, calls
 * `app.repository.refreshAsync()`.
 */
package app.velsatec.edicola.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.CloudOff
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.material.icons.rounded.Settings
import androidx.compose.material.icons.rounded.Tune
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.velsatec.design.components.HtButtonStyle
import app.velsatec.design.components.HtEmptyState
import app.velsatec.design.components.HtErrorState
import app.velsatec.design.components.HtIconButton
import app.velsatec.design.components.HtListItem
import app.velsatec.design.components.HtLoadingIndicator
import app.velsatec.design.components.HtButton
import app.velsatec.design.components.HtSectionHeader
import app.velsatec.design.components.HtTopBar
import app.velsatec.design.components.HtTopBarStyle
import app.velsatec.design.theme.VelsaTec
import app.velsatec.design.tokens.HtRadius
import app.velsatec.design.tokens.HtSize
import app.velsatec.design.tokens.HtSpace
import app.velsatec.edicola.R
import app.velsatec.edicola.data.FeedSources
import app.velsatec.edicola.data.NewsState
import app.velsatec.edicola.model.Story
import app.velsatec.edicola.ui.Format
import app.velsatec.edicola.ui.LocalApp
import app.velsatec.edicola.ui.components.LeadStory
import app.velsatec.edicola.ui.components.Dateline
import app.velsatec.edicola.ui.components.SectionSwatch
import app.velsatec.edicola.ui.components.StoryRow
import app.velsatec.edicola.ui.screens.FeedScreenContent.EmptyIllustration
import app.velsatec.edicola.ui.screens.FeedScreenContent.OfflineIllustration
import app.velsatec.edicola.ui.screens.FeedScreenContent.SectionSeparator
import app.velsatec.edicola.ui.screens.FeedScreenContent.SkeletonLeadContent
import app.velsatec.edicola.ui.screens.FeedScreenContent.SkeletonRowContent
import java.time.LocalDate

/** True once the list has moved away from its very top. */
@Composable
private fun isScrolled(state: LazyListState): Boolean = remember(state) {
    // Wrapping the test in derivedStateOf means readers recompose only when the boolean flips, not
    // on every scroll pixel. remember(state) keeps one derived state per list state. For example,
    // index 0 at offset 0 gives false, and index 0 at offset 12 gives true.
    derivedStateOf { state.firstVisibleItemIndex > 0 || state.firstVisibleItemScrollOffset > 0 }
}.value

/** Status line: updating, how long ago the feed was updated, or that it never was. */
@Composable
private fun updatedSubtitle(state: NewsState): String = when {
    // Loading is tested first, so a refresh that is running hides the timestamp even when
    // updatedAt is already set.
    state.loading -> stringResource(R.string.updating)
    // A positive updatedAt counts as a past update. Zero or a negative value falls through to the
    // never-updated text.
    state.updatedAt > 0 ->
        stringResource(R.string.updated_ago, Format.ago(state.updatedAt, LocalContext.current.resources))
    else -> stringResource(R.string.never_updated)
}

/**
 * Both controls are emitted directly into the caller's actions slot with no container of their
 * own, so the slot decides how they are laid out.
 */
@Composable
private fun FeedActions(loading: Boolean, onRefresh: () -> Unit, onSettings: () -> Unit) {
    // Refresh turns into progress in place; the fixed-size box keeps the row from reflowing.
    Box(modifier = Modifier.size(HtSize.touchTarget), contentAlignment = Alignment.Center) {
        // The 24dp spinner sits centred inside the touch-target box that the refresh button would
        // otherwise fill.
        if (loading) HtLoadingIndicator(
            size = 24.dp,
            contentDescription = stringResource(R.string.updating),
        )
        else HtIconButton(Icons.Rounded.Refresh, stringResource(R.string.refresh), onRefresh)
    }
    HtIconButton(Icons.Rounded.Settings, stringResource(R.string.settings), onSettings)
}

/** Pull-to-refresh wrapper around a full-size list; the Material 3 indicator uses brand colors. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun RefreshableList(
    loading: Boolean,
    onRefresh: () -> Unit,
    state: LazyListState,
    contentPadding: PaddingValues,
    modifier: Modifier = Modifier,
    content: LazyListScope.() -> Unit,
) {
    // The same state object goes to the box and to the custom indicator, so the indicator follows
    // the drag progress that the box tracks.
    val pullState = rememberPullToRefreshState()
    PullToRefreshBox(
        isRefreshing = loading,
        onRefresh = onRefresh,
        state = pullState,
        modifier = modifier.fillMaxSize(),
        indicator = {
            PullToRefreshDefaults.Indicator(
                state = pullState,
                isRefreshing = loading,
                containerColor = VelsaTec.colors.surfaceRaised,
                color = VelsaTec.accent.accent,
                modifier = Modifier.align(Alignment.TopCenter),
            )
        },
    ) {
        // Only the bottom of the caller's contentPadding is used, with x3l added. The top is fixed
        // at xs, and the horizontal padding passed in is ignored.
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = state,
            contentPadding = PaddingValues(
                top = HtSpace.xs,
                bottom = contentPadding.calculateBottomPadding() + HtSpace.x3l,
            ),
            content = content,
        )
    }
}

/** Inline banner for a failed update with a retry action; hidden while a refresh is running. */
private fun LazyListScope.errorBanner(state: NewsState, onRetry: () -> Unit) {
    // The banner needs both an error and an idle repository. During a retry it disappears, and it
    // returns only if the new update also fails. The fixed key keeps the item's identity stable
    // across recompositions.
    if (state.error != null && !state.loading) item(key = "error_banner") {
        // Modifier order matters here. The first padding is an outer margin, clip and background
        // then paint the rounded card, and the last padding insets the content inside it.
        Row(
            modifier = Modifier
                .padding(horizontal = HtSpace.lg, vertical = HtSpace.sm)
                .fillMaxWidth()
                .clip(RoundedCornerShape(HtRadius.md))
                .background(VelsaTec.colors.warningSoft)
                .padding(start = HtSpace.lg, top = HtSpace.xs, end = HtSpace.xs, bottom = HtSpace.xs),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon has no content description because the text beside it carries the message.
            Icon(
                imageVector = Icons.Rounded.CloudOff,
                contentDescription = null,
                modifier = Modifier.size(HtSize.iconSm),
                tint = VelsaTec.colors.onSurfaceMuted,
            )
            Spacer(Modifier.width(HtSpace.md))
            Text(
                text = stringResource(R.string.update_failed_banner),
                style = VelsaTec.type.bodySmall,
                color = VelsaTec.colors.onSurface,
                modifier = Modifier.weight(1f),
            )
            HtButton(
                text = stringResource(R.string.retry),
                onClick = onRetry,
                style = HtButtonStyle.Text,
                contentPadding = PaddingValues(horizontal = HtSpace.md, vertical = HtSpace.sm),
            )
        }
    }
}

/**
 * The callers use this only when their list is empty. Branch order decides the placeholder:
 * loading wins over an error, so retrying from the offline state swaps it for skeletons.
 * emptyTitle and emptyBody are string resource ids. onRetry also serves as the refresh action of
 * the empty state.
 */
private fun LazyListScope.noStories(
    state: NewsState,
    emptyTitle: Int,
    emptyBody: Int,
    onRetry: () -> Unit,
) {
    when {
        // While loading: a lead skeleton followed by four row skeletons.
        state.loading -> {
            item(key = "sk_lead") { SkeletonLeadContent() }
            // The keys run from sk_0 to sk_3, which stay distinct from sk_lead. The index is
            // passed to each row skeleton.
            items(4, key = { "sk_$it" }) { SkeletonRowContent(it) }
        }
        // Nothing to show and the last update failed.
        state.error != null -> item(key = "offline") {
            HtErrorState(
                title = stringResource(R.string.offline_title),
                body = stringResource(R.string.offline_body),
                visual = { OfflineIllustration() },
                actionLabel = stringResource(R.string.retry),
                onAction = onRetry,
                modifier = Modifier.padding(top = HtSpace.x3l),
            )
        }
        // Nothing to show, with a refresh action.
        else -> item(key = "empty") {
            HtEmptyState(
                title = stringResource(emptyTitle),
                body = stringResource(emptyBody),
                visual = { EmptyIllustration() },
                actionLabel = stringResource(R.string.refresh),
                onAction = onRetry,
                modifier = Modifier.padding(top = HtSpace.x3l),
            )
        }
    }
}

/**
 * Each key combines the prefix with the story id, so the same story can appear under two prefixes
 * in one list without clashing. The lead layout is used only for index 0, when leadFirst is set
 * and the story has an image. Otherwise the story becomes a row, with a divider on every row after
 * the first. For example, with leadFirst true and a first story without an image, index 0 becomes
 * a StoryRow with divider false.
 */
private fun LazyListScope.storyList(
    prefix: String,
    stories: List<Story>,
    read: Set<String>,
    leadFirst: Boolean,
    onOpenStory: (Story) -> Unit,
) {
    stories.forEachIndexed { i, story ->
        item(key = "${prefix}_${story.id}") {
            // Read status is looked up per item against the collected set, so a story shows as
            // read once its id is in the read store.
            val isRead = story.id in read
            val onOpen = { onOpenStory(story) }
            if (i == 0 && leadFirst && story.imageUrl != null) {
                LeadStory(story, isRead, onOpen)
            } else {
                StoryRow(story, isRead, onOpen, divider = i > 0)
            }
        }
    }
}

/** The front page: a short preview of every visible section. */
@Composable
fun HomeScreen(
    bottom: PaddingValues,
    onOpenStory: (Story) -> Unit,
    onOpenSection: (String) -> Unit,
    onSettings: () -> Unit,
) {
    // All three flows are collected with collectAsStateWithLifecycle, so collection follows the
    // lifecycle and each emission recomposes the screen.
    val app = LocalApp.current
    val resources = LocalContext.current.resources
    val state by app.repository.state.collectAsStateWithLifecycle()
    val settings by app.settings.state.collectAsStateWithLifecycle()
    val read by app.readStore.ids.collectAsStateWithLifecycle()
    val scrollState = rememberLazyListState()

    // The previews are recomputed only when state or settings change. Sections are walked in
    // visible order, and a story already claimed by an earlier section is skipped. Suppose top
    // holds A to F and world holds B, G, H and I. Top takes A to E, and world drops B and takes G,
    // H and I. Sections left empty are filtered out afterwards, so sectionIndex counts only the
    // sections shown.
    val previews = remember(state, settings) {
        val claimed = HashSet<String>() // a story belongs to the first section showing it
        settings.visibleSections.map { section ->
            val stories = state.section(section.id, settings.hiddenSources)
                .filterNot { it.id in claimed }
                .take(if (section.id == "top") 5 else 3)
            stories.forEach { claimed += it.id }
            Triple(section, settings.sectionLabel(section, resources), stories)
        }.filter { it.third.isNotEmpty() }
    }
    // Keyed only on resources, so the date is read on first composition and again only when
    // resources change.
    val dateline = remember(resources) { Format.dateline(LocalDate.now(), resources) }

Column(Modifier.fillMaxSize()) {
        HtTopBar(
            title = stringResource(R.string.app_name),
            subtitle = updatedSubtitle(state),
            scrolled = isScrolled(scrollState),
            actions = { FeedActions(state.loading, { app.repository.refreshAsync() }, onSettings) },
        )

        // Passing false while previews is empty keeps the pull indicator away from the skeleton
        // placeholder, which already shows the loading state.
        RefreshableList(
            loading = state.loading && previews.isNotEmpty(),
            onRefresh = { app.repository.refreshAsync() },
            state = scrollState,
            contentPadding = bottom,
        ) {
            if (previews.isEmpty()) {
                noStories(state, R.string.empty_title, R.string.empty_body, { app.repository.refreshAsync() })
            } else {
                // The banner comes first, above all sections.
                errorBanner(state, { app.repository.refreshAsync() })
                previews.forEachIndexed { sectionIndex, (section, title, stories) ->
                    val isFront = sectionIndex == 0
                    // A dateline replaces the header only when the first shown section is top. If
                    // top has no stories and is filtered out, the first remaining section gets a
                    // normal header with no leading spacer.
                    if (isFront && section.id == "top") {
                        item(key = "dateline") {
                            Dateline(
                                text = stringResource(
                                    R.string.front_page_dateline,
                                    dateline,
                                ),
                                sectionId = section.id,
                                modifier = Modifier.padding(top = HtSpace.sm, bottom = HtSpace.xs),
                            )
                        }
                    } else {
                        item(key = "h_${section.id}") {
                            Column {
                                // The spacer separates headers from the section above; the first
                                // header needs none.
                                if (sectionIndex > 0) Spacer(Modifier.height(HtSpace.sm))
                                HtSectionHeader(
                                    title = title,
                                    actionLabel = stringResource(R.string.see_all),
                                    onAction = { onOpenSection(section.id) },
                                    leading = { SectionSwatch(section.id, size = 28.dp) },
                                )
                            }
                        }
                    }
                    // leadFirst holds only for the first shown section, so the front page has at
                    // most one lead story. The section id is the key prefix.
                    storyList(section.id, stories, read, leadFirst = sectionIndex == 0, onOpenStory = onOpenStory)
                    // Separators go between sections, not after the last one.
                    if (sectionIndex < previews.lastIndex) {
                        item(key = "sep_${section.id}") { SectionSeparator() }
                    }
                }
            }
        }
    }
}

/** One section's stories under a dateline. As a tab it uses a large top bar with the update
 *  status; otherwise a compact bar with a back action. */
@Composable
fun SectionScreen(
    sectionId: String,
    isTab: Boolean,
    bottom: PaddingValues,
    onOpenStory: (Story) -> Unit,
    onBack: (() -> Unit)?,
    onSettings: () -> Unit,
) {
    val app = LocalApp.current
    val state by app.repository.state.collectAsStateWithLifecycle()
    val settings by app.settings.state.collectAsStateWithLifecycle()
    val read by app.readStore.ids.collectAsStateWithLifecycle()
    val resources = LocalContext.current.resources

    // Only the hidden sources matter from settings, so other settings changes do not recompute
    // this list.
    val stories = remember(state, settings.hiddenSources, sectionId) {
        state.section(sectionId, settings.hiddenSources)
    }
    // When byId returns null, the title falls back to an empty string through orEmpty.
    val section = FeedSources.byId(sectionId)
    val title = section?.let { settings.sectionLabel(it, resources) }.orEmpty()

    val scrollState = rememberLazyListState()

Column(Modifier.fillMaxSize()) {
        HtTopBar(
            title = title,
            style = if (isTab) HtTopBarStyle.Large else HtTopBarStyle.Compact,
            subtitle = if (isTab) updatedSubtitle(state) else null,
            onBack = onBack,
            backContentDescription = stringResource(R.string.back),
            scrolled = isScrolled(scrollState),
            actions = { FeedActions(state.loading, { app.repository.refreshAsync() }, onSettings) },
        )

        // As on the front page, the pull indicator is suppressed while the list is empty and the
        // skeletons are showing.
        RefreshableList(
            loading = state.loading && stories.isNotEmpty(),
            onRefresh = { app.repository.refreshAsync() },
            state = scrollState,
            contentPadding = bottom,
        ) {
            if (stories.isEmpty()) {
                noStories(state, R.string.empty_section_title, R.string.empty_section_body, { app.repository.refreshAsync() })
            } else {
                errorBanner(state, { app.repository.refreshAsync() })
                item(key = "dateline") {
                    // stories.size is passed twice: once to choose the plural form and once as the
                    // format argument.
                    val count = pluralStringResource(R.plurals.story_count, stories.size, stories.size)
                    // Outside tab mode the top bar has no subtitle, so the update status joins the count.
                    Dateline(
                        text = if (isTab) count else "$count · ${updatedSubtitle(state)}",
                        sectionId = sectionId,
                        modifier = Modifier.padding(top = HtSpace.sm, bottom = HtSpace.xs),
                    )
                }
                // Every section page may open with a lead, but only when its first story has an
                // image.
                storyList(sectionId, stories, read, leadFirst = true, onOpenStory = onOpenStory)
            }
        }
    }
}

/** The Sections tab: every visible section, then a row that opens settings. */
@Composable
fun AllSectionsScreen(
    bottom: PaddingValues,
    onOpenSection: (String) -> Unit,
    onSettings: () -> Unit,
) {
    val app = LocalApp.current
    val resources = LocalContext.current.resources
    val settings by app.settings.state.collectAsStateWithLifecycle()
    val state by app.repository.state.collectAsStateWithLifecycle()
    val scrollState = rememberLazyListState()
    val c = VelsaTec.colors

Column(Modifier.fillMaxSize()) {
        HtTopBar(
            title = stringResource(R.string.sections_title),
            scrolled = isScrolled(scrollState),
            actions = { HtIconButton(Icons.Rounded.Settings, stringResource(R.string.settings), onSettings) },
        )

        // This list has no pull-to-refresh; story counts update from the collected repository
        // state.
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = scrollState,
            contentPadding = PaddingValues(
                top = HtSpace.sm,
                bottom = bottom.calculateBottomPadding() + HtSpace.x3l,
            ),
        ) {
            // Items are keyed by section id, so reordering sections in settings moves rows instead
            // of rebuilding them. A count of zero becomes null through takeIf, which leaves the
            // row without a supporting line. A count of 7 yields the plural string for 7.
            items(
                items = settings.visibleSections,
                key = { it.id },
            ) { section ->
                HtListItem(
                    modifier = Modifier
                        .padding(horizontal = HtSpace.lg, vertical = HtSpace.xs)
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(HtRadius.md))
                        .border(HtSpace.xxs, c.border, RoundedCornerShape(HtRadius.md)),
                    title = settings.sectionLabel(section, resources),
                    supporting = state
                        .section(section.id, settings.hiddenSources)
                        .size
                        .takeIf { it > 0 }
                        ?.let { pluralStringResource(R.plurals.story_count, it, it) },
                    onClick = { onOpenSection(section.id) },
                    leading = { SectionSwatch(section.id) },
                )
            }
            // The last row opens settings to manage sections.
            item(key = "manage") {
                // The top padding comes before clickable, so the gap above the row is not part of
                // the tap target. The later padding comes after clickable, so it enlarges the
                // tappable area.
                Row(
                    Modifier
                        .fillMaxWidth()
                        .padding(top = HtSpace.lg)
                        .clickable(role = Role.Button, onClick = onSettings)
                        .padding(horizontal = HtSpace.gutter, vertical = HtSpace.md),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The icon is decorative; the texts beside it name the action.
                    Box(
                        Modifier.size(44.dp).clip(RoundedCornerShape(HtRadius.sm)).background(VelsaTec.accent.accentSoft),
                        contentAlignment = Alignment.Center,
                    ) { Icon(Icons.Rounded.Tune, contentDescription = null, tint = VelsaTec.accent.onAccentSoft) }
                    Spacer(Modifier.width(HtSpace.lg))
                    // The weight gives the two text lines the remaining width, and spacedBy adds
                    // 2dp between them.
                    Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
                        Text(
                            stringResource(R.string.sections_manage),
                            style = VelsaTec.type.titleMedium,
                            color = VelsaTec.accent.accentStrong,
                        )
                        Text(
                            stringResource(R.string.sections_manage_summary),
                            style = VelsaTec.type.bodySmall,
                            color = c.onSurfaceSubtle,
                        )
                    }
                }
            }
        }
    }
}
