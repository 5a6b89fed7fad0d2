package app.velsatec.edicola.ui.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.velsatec.design.components.HtDivider
import app.velsatec.design.components.HtMotif
import app.velsatec.design.components.HtMotifArt
import app.velsatec.design.components.HtSkeleton
import app.velsatec.design.components.htHueFor
import app.velsatec.design.components.htMotifFor
import app.velsatec.design.theme.VelsaTec
import app.velsatec.design.tokens.HtHue
import app.velsatec.design.tokens.HtRadius
import app.velsatec.design.tokens.HtSpace
import app.velsatec.edicola.R
import app.velsatec.edicola.model.Story
import app.velsatec.edicola.ui.Format

import coil3.compose.AsyncImage

/**
 * Per‑section art: every known section gets a fixed hue + motif; any other id falls back to a
 * hue and motif derived from the id itself.
 */
fun sectionStyle(id: String): SectionStyle = when (id) {
    "top" -> SectionStyle(HtHue.Teal, HtMotif.Ripple)
    "world" -> SectionStyle(HtHue.Dusk, HtMotif.Orbit)
    "nation" -> SectionStyle(HtHue.Forest, HtMotif.Hills)
    "business" -> SectionStyle(HtHue.Sage, HtMotif.Bars)
    "tech" -> SectionStyle(HtHue.Plum, HtMotif.Dots)
    "science" -> SectionStyle(HtHue.Dusk, HtMotif.Waves)
    "sport" -> SectionStyle(HtHue.Apricot, HtMotif.Stripes)
    "entertainment" -> SectionStyle(HtHue.Coral, HtMotif.Sun)
    "health" -> SectionStyle(HtHue.Rose, HtMotif.Bloom)
    "local" -> SectionStyle(HtHue.Mustard, HtMotif.Steps)
    else -> SectionStyle(htHueFor(id), htMotifFor(id))
}

/**
 * Text color for a hue: its mid tone in dark mode, its deep tone in light mode.
 */
@Composable
fun ink(hue: HtHue): Color = if (VelsaTec.colors.isDark) hue.mid else hue.deep

/** The section's motif art in a small rounded square. */
@Composable
fun SectionSwatch(id: String, size: Dp = 40.dp) {
    val s = sectionStyle(id)
    HtMotifArt(
        motif = s.motif,
        hue = s.hue,
        modifier = Modifier.size(size).clip(RoundedCornerShape(if (size >= 40.dp) HtRadius.sm else HtRadius.xs)),
    )
}

/** Section line: swatch · uppercase text. */
@Composable
fun Dateline(text: String, sectionId: String, modifier: Modifier = Modifier) {
    val hue = sectionStyle(sectionId).hue
    Row(modifier.fillMaxWidth().padding(horizontal = HtSpace.gutter), verticalAlignment = Alignment.CenterVertically) {
        SectionSwatch(sectionId, 20.dp)
        Spacer(Modifier.width(HtSpace.sm))
        // Kotlin's uppercase() ignores the device locale, so the same id always yields the same
        // text.
        Text(
            text.uppercase(),
            style = VelsaTec.type.overline,
            color = ink(hue),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/** A source's little monogram mark, colored by a hue derived from the source name, with an
 *  optional ring. */
@Composable
fun SourceMark(source: String, size: Dp = 16.dp, ring: Color? = null) {
    val hue = htHueFor(source)
    val dark = VelsaTec.colors.isDark
    // Monogram = the first letter/digit once a leading article is dropped — so
    // "Il Sole 24 Ore" → "S", "BBC News" → "B".
    val token = source.trim()
        .removePrefix("la ").removePrefix("il ")
        .removePrefix("Il ").removePrefix("La ")
        .removePrefix("The ")
    // The prefixes are matched case-sensitively, each at most once, in the order listed. A name
    // with no letter or digit, or an empty one, shows '?'.
    val mark = token.firstOrNull { it.isLetterOrDigit() }?.uppercaseChar() ?: '?'
    Box(
        Modifier
            .size(size)
            .then(if (ring != null) Modifier.border(1.5.dp, ring, CircleShape) else Modifier)
            .clip(CircleShape)
            .background(if (dark) hue.mid else hue.deep),
        contentAlignment = Alignment.Center,
    ) {
        // the monogram takes the page background in dark mode, white in light mode
        Text(
            mark.toString(),
            style = VelsaTec.type.labelSmall.copy(fontSize = (size.value * 0.56f).sp, lineHeight = (size.value * 0.7f).sp),
            color = if (dark) VelsaTec.colors.background else Color.White,
        )
    }
}

/** Source mark · publisher · age. */
@Composable
fun Kicker(story: Story, modifier: Modifier = Modifier) {
    // Format.ago takes Android Resources rather than a Compose resource lookup.
    val resources = LocalContext.current.resources
    Row(modifier, verticalAlignment = Alignment.CenterVertically) {
        SourceMark(story.mainSource)
        Spacer(Modifier.width(HtSpace.sm - 2.dp))
        Text(
            buildString {
                append(story.mainSource)
                // Format.ago can return an empty string; then the " · " separator is left out too.
                val age = Format.ago(story.published, resources)
                if (age.isNotEmpty()) append(" · ").append(age)
            },
            style = VelsaTec.type.labelMedium,
            color = VelsaTec.colors.onSurfaceMuted,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/**
 * Coverage marker for stories reported by more than one source: up to three overlapping
 * monogram marks, each ringed in the page background, plus a source count. Single-source
 * stories render nothing.
 */
@Composable
fun CoverageMarker(story: Story, modifier: Modifier = Modifier) {
    val origins = story.sources
    // Returns before any resource lookup, so zero or one source renders nothing and costs nothing.
    if (origins.size < 2) return
    val count = pluralStringResource(R.plurals.source_count, origins.size, origins.size)
    // The spoken description names at most six sources, while the count phrase covers all of them.
    val description = stringResource(R.string.multi_source_cd, count, origins.take(6).joinToString(", "))
    Row(modifier.semantics(mergeDescendants = true) { contentDescription = description },
        verticalAlignment = Alignment.CenterVertically) {
        // Only three marks are drawn, but the count text covers every source.
        val shown = origins.take(3)
        val c = VelsaTec.colors
        // 16 dp marks offset by 11 → 5 dp of overlap
        val markSize = 16.dp
        val step = 11.dp
        // Offsets don't change measured size, so the width is set by hand: 16 + 11 × (n − 1),
        // which is 27 dp for two marks and 38 dp for three. The count text then starts after the
        // last mark.
        Box(Modifier.width(markSize + step * (shown.size - 1)).height(markSize), contentAlignment = Alignment.TopStart) {
            shown.forEachIndexed { i, source ->
                Box(Modifier.offset(x = step * i), contentAlignment = Alignment.TopStart) {
                    // Marks are drawn in list order, so each later mark covers the edge of the one
                    // before. The background-colored ring makes each overlap look cut out.
                    SourceMark(source, size = markSize, ring = c.background)
                }
            }
        }
        Spacer(Modifier.width(HtSpace.xs + 2.dp))
        Text(
            count,
            style = VelsaTec.type.labelSmall,
            color = c.onSurfaceSubtle,
            maxLines = 1,
        )
    }
}

/**
 * The story photograph over a sunken placeholder box, which shows alone when there is no URL or
 * the image fails to load.
 */
@Composable
private fun StoryImage(url: String?, modifier: Modifier) {
    Box(modifier.background(VelsaTec.colors.surfaceSunken), contentAlignment = Alignment.TopStart) {
        // Without a URL, only the sunken background shows. A failed load leaves that same
        // background visible.
        if (url != null) {
            // matchParentSize keeps the photo from sizing the box; the caller's modifier alone
            // sets the frame.
            AsyncImage(
                model = url,
                contentDescription = null,
                modifier = Modifier.matchParentSize(),
                contentScale = ContentScale.Crop,
            )
        }
    }
}

/**
 * Hero story: a full-width photograph when there is one, kicker, large title, and — when more
 * than one source reports it — the coverage marker.
 */
@Composable
fun LeadStory(story: Story, read: Boolean, onClick: () -> Unit, modifier: Modifier = Modifier) {
    val c = VelsaTec.colors
    val readA11y = stringResource(R.string.read_cd)
    // Clickable comes before padding, so the padded margin is part of the tap target. The read
    // state is announced only when read is true.
    Column(
        modifier.fillMaxWidth().clickable(onClick = onClick)
            .then(if (read) Modifier.semantics { stateDescription = readA11y } else Modifier)
            .padding(horizontal = HtSpace.gutter, vertical = HtSpace.md),
    ) {
        // The photo and its spacer are skipped together, so the kicker moves to the top when
        // there's no image.
        story.imageUrl?.let { url ->
            StoryImage(url, Modifier.fillMaxWidth().aspectRatio(16f / 9f).clip(RoundedCornerShape(HtRadius.lg)))
            Spacer(Modifier.height(HtSpace.md))
        }
        Kicker(story)
        Spacer(Modifier.height(HtSpace.sm - 2.dp))
        Text(
            story.title,
            style = VelsaTec.type.editorial.storyHero,
            color = if (read) c.onSurfaceMuted else c.onSurface,
            maxLines = 5,
            overflow = TextOverflow.Ellipsis,
        )
        // This repeats CoverageMarker's own check so the spacer isn't left behind when the marker
        // renders nothing.
        if (story.sources.size > 1) {
            Spacer(Modifier.height(HtSpace.sm))
            CoverageMarker(story)
        }
    }
}

/** Standard story row: text column (kicker · title · marker) + an 88 dp photograph on the right when available. */
@Composable
fun StoryRow(story: Story, read: Boolean, onClick: () -> Unit, modifier: Modifier = Modifier, divider: Boolean = true) {
    val c = VelsaTec.colors
    val readA11y = stringResource(R.string.read_cd)
    Column(modifier.fillMaxWidth()) {
        // A caller can turn off the divider, for example on the first row under a header.
        if (divider) HtDivider(Modifier.padding(horizontal = HtSpace.gutter))
        Row(
            Modifier.fillMaxWidth().clickable(onClick = onClick)
                .then(if (read) Modifier.semantics { stateDescription = readA11y } else Modifier)
                .padding(horizontal = HtSpace.gutter, vertical = HtSpace.lg),
            horizontalArrangement = Arrangement.spacedBy(HtSpace.lg),
            verticalAlignment = Alignment.Top,
        ) {
            // The weight gives the text column whatever width the 88 dp thumbnail and gap leave
            // over.
            Column(Modifier.weight(1f)) {
                Kicker(story)
                Spacer(Modifier.height(HtSpace.xs + 2.dp))
                Text(
                    story.title,
                    style = VelsaTec.type.editorial.storyTitle,
                    color = if (read) c.onSurfaceMuted else c.onSurface,
                    maxLines = 4,
                    overflow = TextOverflow.Ellipsis,
                )
                // Same check as in LeadStory. Without it a single-source row would keep an empty
                // gap under the title.
                if (story.sources.size > 1) {
                    Spacer(Modifier.height(HtSpace.sm))
                    CoverageMarker(story)
                }
            }
            // Fixed 88 dp thumbnail; a long title can make the row taller than the image.
            story.imageUrl?.let { url ->
                StoryImage(url, Modifier.padding(top = 2.dp).size(88.dp).clip(RoundedCornerShape(HtRadius.md)))
            }
        }
    }
}

/** Loading placeholder for the hero story, shaped like the final layout. */
@Composable
fun LeadStorySkeleton() {
    Column(Modifier.fillMaxWidth().padding(horizontal = HtSpace.gutter, vertical = HtSpace.md)) {
        HtSkeleton(Modifier.fillMaxWidth().aspectRatio(16f / 9f), RoundedCornerShape(HtRadius.lg))
        Spacer(Modifier.height(HtSpace.md))
        HtSkeleton(Modifier.width(140.dp).height(12.dp))
        Spacer(Modifier.height(HtSpace.md))
        HtSkeleton(Modifier.fillMaxWidth().height(22.dp))
        Spacer(Modifier.height(HtSpace.sm))
        HtSkeleton(Modifier.fillMaxWidth(0.7f).height(22.dp))
    }
}

/** Loading placeholder for a story row — the row's text stack + a 88 dp image block. */
@Composable
fun StoryRowSkeleton() {
    Column {
        // The skeleton always draws a divider and an image block, whether or not the real row will
        // have them.
        HtDivider(Modifier.padding(horizontal = HtSpace.gutter))
        Row(
            Modifier.fillMaxWidth().padding(horizontal = HtSpace.gutter, vertical = HtSpace.lg),
            horizontalArrangement = Arrangement.spacedBy(HtSpace.lg),
            verticalAlignment = Alignment.Top,
        ) {
            Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(HtSpace.sm)) {
                HtSkeleton(Modifier.width(110.dp).height(10.dp))
                HtSkeleton(Modifier.fillMaxWidth().height(16.dp))
                HtSkeleton(Modifier.fillMaxWidth(0.8f).height(16.dp))
                HtSkeleton(Modifier.fillMaxWidth(0.5f).height(16.dp))
            }
            HtSkeleton(Modifier.size(88.dp), RoundedCornerShape(HtRadius.md))
        }
    }
}

/** A decorative drawable shown at a fixed square size. */
@Composable
fun Vignette(@DrawableRes res: Int, size: Dp = 184.dp) {
    // A null description keeps this drawable out of accessibility services.
    Image(painterResource(res), contentDescription = null, modifier = Modifier.size(size))
}
