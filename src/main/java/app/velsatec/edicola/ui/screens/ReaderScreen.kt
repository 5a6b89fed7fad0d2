/*
 * Shows a story's article in a cleaned-up reader page, in an embedded copy of the site, or in an
 * error or consent state. The screen also supplies a standalone embedded browser and a consent
 * screen. ReaderScreen derives the visible articles from the repository and settings flows and
 * picks one by index. A keyed effect then resolves that article's link through app.resolver and
 * runs ArticleExtractor on the target, recording each step in a ReaderState. The UI chooses what
 * to draw from that state together with the siteMode flag. The load restarts whenever the article
 * URL, the retry counter or the resolver's consentVersion changes, which is how a finished
 * ConsentScreen pass re-triggers loading.
 */
package app.velsatec.edicola.ui.screens

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.Article
import androidx.compose.material.icons.automirrored.rounded.OpenInNew
import androidx.compose.material.icons.rounded.CloudOff
import androidx.compose.material.icons.rounded.Language
import androidx.compose.material.icons.rounded.Lock
import androidx.compose.material.icons.rounded.MoreVert
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.material.icons.rounded.SearchOff
import androidx.compose.material.icons.rounded.Share
import androidx.compose.material.icons.rounded.TextDecrease
import androidx.compose.material.icons.rounded.TextIncrease
import androidx.compose.material.icons.rounded.VisibilityOff
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.net.toUri
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.velsatec.design.components.HtEmptyState
import app.velsatec.design.components.HtErrorState
import app.velsatec.design.components.HtIconButton
import app.velsatec.design.components.HtSkeleton
import app.velsatec.design.components.HtSnackbarHost
import app.velsatec.design.components.HtTopBar
import app.velsatec.design.components.HtTopBarStyle
import app.velsatec.design.theme.VelsaTec
import app.velsatec.design.tokens.HtRadius
import app.velsatec.design.tokens.HtSize
import app.velsatec.design.tokens.HtSpace
import app.velsatec.edicola.EdicolaApp
import app.velsatec.edicola.R
import app.velsatec.edicola.model.Article
import app.velsatec.edicola.model.Story
import app.velsatec.edicola.reader.ArticleExtractor
import app.velsatec.edicola.reader.ReaderHtml
import app.velsatec.edicola.reader.ReaderPalette
import app.velsatec.edicola.ui.Format
import app.velsatec.edicola.ui.LocalApp
import app.velsatec.edicola.ui.components.SourceMark
import kotlin.math.roundToInt
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

/**
 * Drops the alpha byte and prints the RGB as six uppercase hex digits, so translucent theme
 * colours come out opaque; opaque white (0xFFFFFFFF) masks to 0xFFFFFF and gives "#FFFFFF".
 */
private fun hex(color: Color): String = "#%06X".format(color.toArgb() and 0xFFFFFF)

/**
 * Converts the current theme into the hex strings the reader HTML needs. It is composable because
 * it reads VelsaTec theme values, and link and eyebrow both take accentStrong.
 */
@Composable
private fun readerPalette(): ReaderPalette {
    val color = VelsaTec.colors
    val accent = VelsaTec.accent
    return ReaderPalette(
        dark = color.isDark,
        background = hex(color.background),
        text = hex(color.onSurface),
        muted = hex(color.onSurfaceMuted),
        subtle = hex(color.onSurfaceSubtle),
        rule = hex(color.divider),
        link = hex(accent.accentStrong),
        eyebrow = hex(accent.accentStrong),
        quoteBar = hex(accent.accent),
        imageWell = hex(color.surfaceSunken),
    )
}

/** The long-read view: resolves the story's link and shows the extracted article. */
@Composable
fun ReaderScreen(
    storyId: String,
    initialIndex: Int,
    onBack: () -> Unit,
    onOpenLink: (String) -> Unit,
    onConsent: (googleUrl: String) -> Unit,
) {
    val app = LocalApp.current
    val context = LocalContext.current
    val ui by app.repository.state.collectAsStateWithLifecycle()
    val settings by app.settings.state.collectAsStateWithLifecycle()
    val story = ui.story(storyId)
    // Hidden sources are dropped, but if that would leave nothing the full list is used, so a
    // story with articles never shows an empty reader; a missing story yields an empty list.
    val articles = story?.articles
        ?.filterNot { it.source in settings.hiddenSources }
        ?.ifEmpty { story.articles } ?: emptyList()

    // Saveable so the chosen source survives configuration changes; the index is also what the
    // effect and selector key on.
    var sourceIndex by rememberSaveable { mutableIntStateOf(initialIndex) }
    // Clamps after the list shrinks, for example when a source is hidden: with three articles and
    // index 2, hiding one leaves two and the index becomes 1. Writing state here makes composition
    // run again with the valid index.
    if (articles.isNotEmpty() && sourceIndex !in articles.indices) {
        sourceIndex = sourceIndex.coerceIn(0, articles.lastIndex)
    }
    // Keyed on sourceIndex, so switching source resets to the settings default: the reader view
    // when openReaderFirst is true, the site otherwise.
    var siteMode by rememberSaveable(sourceIndex) { mutableStateOf(!settings.openReaderFirst) }
    // Not saveable, so after recreation the screen starts at Resolving and the effect below runs
    // again.
    var state by remember { mutableStateOf<ReaderState>(ReaderState.Resolving) }
    // Bumping this counter is the only retry mechanism: it is a key of the load effect and of
    // SiteState.
    var retryToken by remember { mutableIntStateOf(0) }
    var menuOpen by remember { mutableStateOf(false) }
    // A fresh SiteState per source and per retry, so progress and page data from the previous page
    // do not leak into the new one.
    val site = remember(sourceIndex, retryToken) { SiteState() }
    val scope = rememberCoroutineScope()
    val snackbar = remember { SnackbarHostState() }
    val consentVersion by app.resolver.consentVersion.collectAsStateWithLifecycle()
    val palette = readerPalette()
    // Messages are resolved during composition because the effect's coroutine cannot call
    // stringResource.
    val msgConsent = stringResource(R.string.reader_need_consent)
    val msgNoLink = stringResource(R.string.reader_no_link)
    val msgNotReadable = stringResource(R.string.reader_not_readable)

    // Runs once per storyId, not on source changes or retries.
    LaunchedEffect(storyId) { app.readStore.markRead(storyId) }

    // Null when the story is gone or has no articles; every use below guards for that.
    val article = articles.getOrNull(sourceIndex)
    val targetUrl = article?.url

    // Any change of key cancels the running pass and starts a new one, so only the latest pass
    // writes state.
    LaunchedEffect(targetUrl, retryToken, consentVersion) {
        // With no article the state is left as it was.
        val raw = article ?: return@LaunchedEffect
        state = ReaderState.Resolving
        // A null target means resolution failed; needsConsent is read afterwards to tell a consent
        // wall apart from a missing link.
        val target = app.resolver.resolve(raw.url)
        if (target == null) {
            state = ReaderState.Failed(
                reason = if (app.resolver.needsConsent) msgConsent else msgNoLink,
                consent = app.resolver.needsConsent,
            )
            return@LaunchedEffect
        }
        // Loading already carries the target, so loadedUrl becomes non-null and the site view,
        // share and browser actions work while extraction is still running.
        state = ReaderState.Loading(target)
        // Any extraction error becomes NotReadable with the error text, and the view falls back to
        // the site. A pass cancelled by a retry or a consent ends here instead, leaving the state
        // to the new pass.
        val result = try {
            ArticleExtractor.extract(target)
        } catch (e: Exception) {
            ensureActive()
            state = ReaderState.NotReadable(
                target,
                context.getString(R.string.reader_load_error, e.message ?: e.javaClass.simpleName),
            )
            siteMode = true
            return@LaunchedEffect
        }
        // isUsable decides whether the extracted content is shown or treated like a failure.
        state = if (result.isUsable()) ReaderState.Ready(target, result)
                else ReaderState.NotReadable(target, msgNotReadable)
        // Both failure paths switch to the site so the user still sees the page.
        if (state is ReaderState.NotReadable) siteMode = true
    }

    // Non-null only once a target has been resolved; it gates the site view, sharing and opening
    // in the browser.
    val loadedUrl = when (val s = state) {
        is ReaderState.Loading -> s.url
        is ReaderState.Ready -> s.url
        is ReaderState.NotReadable -> s.url
        else -> null
    }

    Box(modifier = Modifier.fillMaxSize().background(VelsaTec.colors.background)) {
        Column(modifier = Modifier.fillMaxSize()) {
            // The title falls back from the article's source to the story's main source, then to
            // an empty string.
            HtTopBar(
                title = article?.source ?: story?.mainSource ?: "",
                style = HtTopBarStyle.Compact,
                onBack = onBack,
                backContentDescription = stringResource(R.string.back),
                scrolled = articles.size <= 1,
                actions = {
                    if (loadedUrl != null) {
                        // The icon and label name the mode the tap switches to, not the current
                        // one.
                        HtIconButton(
                            if (siteMode) Icons.AutoMirrored.Rounded.Article else Icons.Rounded.Language,
                            stringResource(if (siteMode) R.string.reader_reader_mode else R.string.reader_open_site),
                            { siteMode = !siteMode },
                        )
                        // Read here because the click lambda below is not composable.
                        val shareChooser = stringResource(R.string.reader_share_chooser)
                        HtIconButton(
                            Icons.Rounded.Share,
                            stringResource(R.string.reader_share),
                            { shareArticle(context, story, article, loadedUrl, shareChooser) },
                        )
                    }
                    Box {
                        HtIconButton(Icons.Rounded.MoreVert, stringResource(R.string.reader_more), { menuOpen = true })
                        DropdownMenu(
                            expanded = menuOpen,
                            onDismissRequest = { menuOpen = false },
                            shape = RoundedCornerShape(HtRadius.md),
                            containerColor = VelsaTec.colors.surfaceRaised,
                        ) {
                            DropdownMenuItem(
                                text = { Text(stringResource(R.string.reader_reload)) },
                                onClick = {
                                    menuOpen = false
                                    // the web page reloads itself; the reader view re-runs extraction
                                    if (siteMode) site.reload() else retryToken++
                                },
                                leadingIcon = { Icon(Icons.Rounded.Refresh, contentDescription = null) },
                            )
                            // Only offered once there is a resolved URL to hand to an external
                            // app.
                            if (loadedUrl != null) {
                                DropdownMenuItem(
                                    text = { Text(stringResource(R.string.reader_open_browser)) },
                                    onClick = {
                                        menuOpen = false
                                        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(loadedUrl)))
                                    },
                                    leadingIcon = {
                                        Icon(Icons.AutoMirrored.Rounded.OpenInNew, contentDescription = null)
                                    },
                                )
                            }
                            // Text size only affects the reader HTML, so these items appear only
                            // in reader mode.
                            if (!siteMode) {
                                HorizontalDivider(color = VelsaTec.colors.divider)
                                // Tapping leaves the menu open so the size can be stepped
                                // repeatedly; enabled bounds match the 0.8–1.6 clamp in setScale.
                                DropdownMenuItem(
                                    text = { Text(stringResource(R.string.reader_text_larger)) },
                                    onClick = { setScale(app, 0.1f) },
                                    leadingIcon = { Icon(Icons.Rounded.TextIncrease, contentDescription = null) },
                                    trailingIcon = {
                                        Text(
                                            stringResource(
                                                R.string.reader_text_size,
                                                (settings.textScale * 100).roundToInt(),
                                            ),
                                            color = VelsaTec.colors.onSurfaceSubtle,
                                            style = VelsaTec.type.labelMedium,
                                        )
                                    },
                                    enabled = settings.textScale < 1.6f,
                                )
                                DropdownMenuItem(
                                    text = { Text(stringResource(R.string.reader_text_smaller)) },
                                    onClick = { setScale(app, -0.1f) },
                                    leadingIcon = { Icon(Icons.Rounded.TextDecrease, contentDescription = null) },
                                    enabled = settings.textScale > 0.8f,
                                )
                                HorizontalDivider(color = VelsaTec.colors.divider)
                            }
                            if (article != null) {
                                // Resolved during composition because the snackbar coroutine
                                // cannot read resources.
                                val hiddenMessage = stringResource(R.string.reader_source_hidden, article.source)
                                DropdownMenuItem(
                                    text = { Text(stringResource(R.string.reader_hide_source, article.source)) },
                                    onClick = {
                                        menuOpen = false
                                        app.settings.update {
                                            // After this update the filtered list no longer
                                            // contains the source, and the clamp above moves
                                            // sourceIndex. If it was the last visible source, the
                                            // list falls back to all articles.
                                            it.copy(hiddenSources = it.hiddenSources + article.source)
                                        }
                                        scope.launch { snackbar.showSnackbar(hiddenMessage) }
                                    },
                                    leadingIcon = { Icon(Icons.Rounded.VisibilityOff, contentDescription = null) },
                                )
                            }
                        }
                    }
                },
            )

            // The selector appears only when there is a choice of source.
            if (articles.size > 1) {
                SourceSelector(
                    sources = articles.map { it.source },
                    selected = sourceIndex,
                    onSelect = { sourceIndex = it },
                )
            }

            // Hidden at 0 (not started) and 100 (finished), so the bar only shows while a page is
            // loading.
            if (siteMode && site.progress in 1..99) {
                LinearProgressIndicator(
                    progress = { site.progress / 100f },
                    modifier = Modifier.fillMaxWidth().height(2.dp),
                    color = VelsaTec.accent.accent,
                    trackColor = VelsaTec.colors.surfaceSunken,
                    gapSize = 0.dp,
                    drawStopIndicator = {},
                )
            }

            Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
                when {
                    // The story can vanish from the repository while open, so this case is checked
                    // before any load state.
                    story == null -> HtEmptyState(
                        title = stringResource(R.string.reader_gone),
                        modifier = Modifier.align(Alignment.Center),
                        visual = { Icon(Icons.Rounded.SearchOff, contentDescription = null) },
                        actionLabel = stringResource(R.string.back),
                        onAction = onBack,
                    )

                    // Keying on the URL gives each resolved target its own WebView composition
                    // instead of reusing the previous page.
                    siteMode && loadedUrl != null -> key(loadedUrl) {
                        SiteWebView(loadedUrl, site, Modifier.fillMaxSize())
                    }

                    else -> when (val current = state) {
                        // Both pre-content states share the skeleton; only the message tells
                        // resolving from cleaning.
                        ReaderState.Resolving, is ReaderState.Loading -> ArticleSkeleton(
                            source = article?.source ?: "",
                            message = stringResource(
                                if (current is ReaderState.Resolving) R.string.reader_resolving
                                else R.string.reader_cleaning,
                            ),
                        )

                        is ReaderState.Ready -> ReaderWebView(
                            html = ReaderHtml.page(
                                article = current.article,
                                source = article?.source ?: "",
                                dateText = Format.full(article?.published ?: 0L, LocalContext.current.resources),
                                palette = palette,
                                textScale = settings.textScale,
                                title = current.article.title.ifBlank { article?.title ?: "" },
                                lang = settings.edition.languageTag,
                            ),
                            baseUrl = current.url,
                            background = VelsaTec.colors.background,
                            onOpenLink = onOpenLink,
                            modifier = Modifier.fillMaxSize(),
                        )

                        is ReaderState.NotReadable -> CenteredState {
                            // The action switches to the site, the same fallback the effect
                            // applies automatically.
                            HtEmptyState(
                                title = stringResource(R.string.reader_not_readable_title),
                                body = current.reason,
                                visual = { Icon(Icons.AutoMirrored.Rounded.Article, contentDescription = null) },
                                actionLabel = stringResource(R.string.reader_open_site),
                                onAction = { siteMode = true },
                            )
                        }

                        is ReaderState.Failed -> CenteredState {
                            // The consent action needs the article to pass its original URL on to
                            // the consent flow.
                            if (current.consent && article != null) {
                                HtEmptyState(
                                    title = stringResource(R.string.consent_title),
                                    body = current.reason,
                                    visual = { Icon(Icons.Rounded.Lock, contentDescription = null) },
                                    actionLabel = stringResource(R.string.reader_consent_action),
                                    onAction = { onConsent(article.url) },
                                )
                            } else {
                                // Retry bumps the counter, which re-runs resolution and extraction
                                // from scratch.
                                HtErrorState(
                                    title = stringResource(R.string.offline_title),
                                    body = current.reason,
                                    visual = { Icon(Icons.Rounded.CloudOff, contentDescription = null) },
                                    actionLabel = stringResource(R.string.retry),
                                    onAction = { retryToken++ },
                                )
                            }
                        }
                    }
                }
            }
        }

        // Placed inside the outer Box so it floats above the column at the bottom, clear of the
        // navigation bar.
        HtSnackbarHost(snackbar, modifier = Modifier.align(Alignment.BottomCenter).navigationBarsPadding())
    }
}

/**
 * The subject prefers the story title over the article's, and the shared text is the resolved URL
 * rather than the article's raw link.
 */
private fun shareArticle(context: Context, story: Story?, article: Article?, url: String, chooserTitle: String) {
    context.startActivity(
        Intent.createChooser(
            Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_SUBJECT, story?.title ?: article?.title)
                putExtra(Intent.EXTRA_TEXT, url)
            },
            chooserTitle,
        ),
    )
}

/**
 * Updates from the current settings value and snaps to the nearest 0.05 to absorb float drift.
 * From 1.55, +0.1 gives 1.65×20 = 33, so 1.65, which is then clamped to 1.6.
 */
private fun setScale(app: EdicolaApp, delta: Float) {
    app.settings.update {
        val next = ((it.textScale + delta) * 20).roundToInt() / 20f
        it.copy(textScale = next.coerceIn(0.8f, 1.6f))
    }
}

/**
 * Scrolls vertically so a tall state stays reachable on short screens while still centred when it
 * fits.
 */
@Composable
private fun CenteredState(content: @Composable () -> Unit) {
    Box(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
        contentAlignment = Alignment.Center,
    ) { content() }
}

/**
 * Scrolls only once, on first composition, because the effect key is Unit; later selection changes
 * do not move the row. The label is item 0, so scrolling to `selected` puts the preceding item
 * first and the selected chip second.
 */
@Composable
private fun SourceSelector(sources: List<String>, selected: Int, onSelect: (Int) -> Unit) {
    val color = VelsaTec.colors
    val listState = rememberLazyListState()
    LaunchedEffect(Unit) { listState.scrollToItem(selected) }
    Column(modifier = Modifier.fillMaxWidth().background(color.background)) {
        LazyRow(
            state = listState,
            contentPadding = PaddingValues(horizontal = HtSpace.gutter),
            horizontalArrangement = Arrangement.spacedBy(HtSpace.sm),
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.fillMaxWidth().padding(bottom = HtSpace.sm),
        ) {
            item {
                Text(
                    stringResource(R.string.reader_read_on),
                    color = color.onSurfaceSubtle,
                    style = VelsaTec.type.labelMedium,
                    modifier = Modifier.padding(end = HtSpace.xs),
                )
            }
            // Chip indices are positions in the articles list, the same values sourceIndex uses.
            itemsIndexed(sources) { i, source ->
                FilterChip(
                    selected = i == selected,
                    onClick = { onSelect(i) },
                    label = { Text(source) },
                )
            }
        }
        HorizontalDivider(color = color.divider)
    }
}

/**
 * A placeholder shaped like an article: three headline bars, then three paragraphs of five lines
 * of varying width, capped at the reading measure.
 */
@Composable
private fun ArticleSkeleton(source: String, message: String) {
    Column(
        modifier = Modifier.fillMaxSize().padding(horizontal = HtSpace.gutter).padding(top = HtSpace.lg)
            .widthIn(max = HtSize.readingMeasure),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The source mark and its spacer are skipped when the source is blank.
            if (source.isNotBlank()) {
                SourceMark(source)
                Spacer(Modifier.width(HtSpace.sm))
            }
            Text(message, color = VelsaTec.colors.onSurfaceSubtle, style = VelsaTec.type.labelMedium)
        }
        Spacer(Modifier.height(HtSpace.lg))
        HtSkeleton(Modifier.fillMaxWidth().height(26.dp))
        Spacer(Modifier.height(HtSpace.sm))
        HtSkeleton(Modifier.fillMaxWidth(0.85f).height(26.dp))
        Spacer(Modifier.height(HtSpace.sm))
        HtSkeleton(Modifier.fillMaxWidth(0.5f).height(26.dp))
        Spacer(Modifier.height(HtSpace.xxl))
        repeat(3) {
            listOf(1f, 0.96f, 1f, 0.9f, 0.6f).forEach { width ->
                HtSkeleton(Modifier.fillMaxWidth(width).height(14.dp))
                Spacer(Modifier.height(HtSpace.md))
            }
            Spacer(Modifier.height(HtSpace.md))
        }
    }
}

/** The embedded browser. */
@Composable
fun SiteScreen(url: String, onBack: () -> Unit) {
    val context = LocalContext.current
    val site = remember { SiteState() }
    Column(modifier = Modifier.fillMaxSize().background(VelsaTec.colors.background)) {
        HtTopBar(
            title = site.title.ifBlank { site.url.ifBlank { url }.toUri().host ?: "" },
            style = HtTopBarStyle.Compact,
            subtitle = site.url.ifBlank { url }.toUri().host,
            onBack = onBack,
            backContentDescription = stringResource(R.string.back),
            scrolled = true,
            actions = {
                HtIconButton(Icons.Rounded.Refresh, stringResource(R.string.reader_reload), { site.reload() })
                HtIconButton(
                    Icons.AutoMirrored.Rounded.OpenInNew,
                    stringResource(R.string.reader_open_browser),
                    {
                        context.startActivity(
                            Intent(Intent.ACTION_VIEW, (site.url.ifBlank { url }).toUri()),
                        )
                    },
                )
            },
        )
        // A fixed 2 dp slot, so the content below does not shift when the bar appears or
        // disappears.
        Box(modifier = Modifier.fillMaxWidth().height(2.dp)) {
            if (site.progress in 1..99) {
                LinearProgressIndicator(
                    progress = { site.progress / 100f },
                    modifier = Modifier.fillMaxSize(),
                    color = VelsaTec.accent.accent,
                    trackColor = VelsaTec.colors.surfaceSunken,
                    gapSize = 0.dp,
                    drawStopIndicator = {},
                )
            }
        }
        // Receives only the starting URL; later navigation is tracked through site.url.
        SiteWebView(url, site, Modifier.fillMaxSize())
    }
}

/** The Google consent wall, so articles resolve afterwards. */
@Composable
fun ConsentScreen(googleUrl: String, onBack: () -> Unit) {
    val app = LocalApp.current
    Column(modifier = Modifier.fillMaxSize().background(VelsaTec.colors.background)) {
        HtTopBar(
            title = stringResource(R.string.consent_title),
            style = HtTopBarStyle.Compact,
            subtitle = stringResource(R.string.consent_subtitle),
            onBack = onBack,
            backContentDescription = stringResource(R.string.back),
            scrolled = true,
        )
        GoogleConsentWebView(
            googleUrl = googleUrl,
            onFinished = { result ->
                app.resolver.onConsentCompleted(googleUrl, result)
                onBack()
            },
            modifier = Modifier.fillMaxSize(),
        )
    }
}
