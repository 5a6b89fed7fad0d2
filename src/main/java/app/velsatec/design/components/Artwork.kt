package app.velsatec.design.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.clipRect
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.velsatec.design.theme.VelsaTec
import app.velsatec.design.tokens.HtHue
import app.velsatec.design.tokens.HtRadius
import app.velsatec.design.tokens.HtSize
import app.velsatec.design.tokens.HtSpace
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin

/*
 * Deterministic, name-seeded artwork.
 *
 * Every key gets a stable HUE plus a stable abstract MOTIF, so tiles read as distinct
 * without any imagery. HtMotifArt, HtCategoryTile and HtArtworkPlaceholder below
 * consume these.
 */

/** Stable tint for [key]: same key → same hue, forever. */
fun htHueFor(key: String): HtHue {
  val hues = HtHue.entries
  // Lowercasing makes keys that differ only in case share a hue. The remainder keeps its sign, so
  // it lies between -(size-1) and size-1, and abs maps it into range even for a negative hash.
  return hues[abs(key.lowercase().hashCode() % hues.size)]
}

/** Stable abstract motif for [key]. */
fun htMotifFor(key: String): HtMotif {
  val motifs = HtMotif.entries
  // Dividing by 7 before abs means the motif does not simply follow the hue's remainder, and abs
  // never sees Int.MIN_VALUE. For example, hash 100 gives 100 / 7 = 14, then 14 % size.
  return motifs[abs(key.lowercase().hashCode() / 7) % motifs.size]
}

/**
 * Draws [motif] in [ink] and [accent], clipped to the draw bounds. Motifs bleed off
 * the edges so each tile feels composed, not centered.
 */
fun DrawScope.drawHtMotif(
  motif: HtMotif,
  ink: Color,
  accent: Color,
) {
  val w = size.width
  val h = size.height
  val unit = size.minDimension
  // Stroke width is 8.5% of the shorter side, so a 100px-wide tile gets 8.5px strokes.
  val stroke = unit * 0.085f
  val strokeStyle = Stroke(width = stroke, cap = StrokeCap.Round)

  // Clip to the draw bounds so content running past the edge stays inside.
  clipRect {
    when (motif) {
      HtMotif.Ripple -> {
        // Sonar rings, bottom-right.
        val center = Offset(w * 0.92f, h * 0.95f)
        // Radii are 22%, 42% and 62% of the shorter side, and only the innermost ring uses the
        // accent. Each arc runs from 180 to 270 degrees, the quarter that faces into the tile from
        // its bottom-right centre.
        listOf(0.22f, 0.42f, 0.62f).forEachIndexed { i, frac ->
          val r = unit * frac
          drawArc(
            color = if (i == 0) accent else ink,
            startAngle = 180f,
            sweepAngle = 90f,
            useCenter = false,
            topLeft = Offset(center.x - r, center.y - r),
            size = Size(r * 2, r * 2),
            style = strokeStyle,
          )
        }
        drawCircle(accent, unit * 0.07f, center)
      }

      HtMotif.Waves -> {
        listOf(0.5f, 0.68f, 0.86f).forEachIndexed { i, frac ->
          val y = h * frac
          val path = Path()
          val amp = unit * 0.06f
          var x = w * 0.28f
          path.moveTo(x, y)
          // X advances in fixed 4px steps, so the point count grows with width. At w = 200 the
          // loop runs from 56 to 212, which is 39 points. The path overshoots the right edge and
          // the clip trims it.
          while (x <= w * 1.05f) {
            x += 4f
            // Adding i shifts each wave's phase by i radians so the three waves don't line up. One
            // period is 42% of the shorter side.
            val yy = y + sin((x / (unit * 0.42f) * 2f * PI.toFloat()) + i) * amp
            path.lineTo(x, yy)
          }
          drawPath(path, if (i == 1) accent else ink, style = strokeStyle)
        }
      }

      HtMotif.Bars -> {
        // Upright bars of varying height rising from the bottom edge.
        listOf(0.32f, 0.58f, 0.44f, 0.72f, 0.5f).forEachIndexed { i, frac ->
          val x = w * 0.48f + i * unit * 0.13f
          // Bars start at 102% of the height, so the round bottom cap is clipped off. Height is
          // frac times 75% of h.
          drawLine(
            if (i == 3) accent else ink,
            Offset(x, h * 1.02f),
            Offset(x, h * (1.02f - frac * 0.75f)),
            strokeWidth = stroke,
            cap = StrokeCap.Round,
          )
        }
      }

      HtMotif.Sun -> {
        // The sun is drawn before the hill so the hill covers its lower part.
        drawCircle(accent, unit * 0.24f, Offset(w * 0.74f, h * 0.62f))
        val big = Path()
        big.moveTo(w * 0.25f, h)
        big.quadraticTo(w * 0.62f, h * 0.62f, w * 1.05f, h * 0.8f)
        big.lineTo(w * 1.05f, h)
        big.close()
        drawPath(big, ink)
      }

      HtMotif.Dots -> {
        repeat(4) { row ->
          repeat(4) { col ->
            val c = if ((row + col) % 3 == 0) accent else ink
            drawCircle(
              c,
              unit * 0.045f,
              Offset(w * 0.5f + col * unit * 0.15f, h * 0.45f + row * unit * 0.15f),
            )
          }
        }
      }

      HtMotif.Stripes -> {
        repeat(4) { i ->
          val spread = i * unit * 0.17f
          drawLine(
            if (i == 1) accent else ink,
            Offset(w * 0.55f + spread, h * 1.05f),
            Offset(w * 0.95f + spread, h * 0.45f),
            strokeWidth = stroke,
            cap = StrokeCap.Round,
          )
        }
      }

      HtMotif.Hills -> {
        // The far hill is drawn first at 55% of the ink's own alpha, and the near hill paints over
        // it.
        val far = Path()
        far.moveTo(w * 0.1f, h)
        far.quadraticTo(w * 0.45f, h * 0.5f, w * 0.8f, h * 0.78f)
        far.quadraticTo(w * 0.95f, h * 0.86f, w * 1.05f, h * 0.7f)
        far.lineTo(w * 1.05f, h)
        far.close()
        drawPath(far, ink.copy(alpha = ink.alpha * 0.55f))
        val near = Path()
        near.moveTo(w * 0.35f, h)
        near.quadraticTo(w * 0.7f, h * 0.66f, w * 1.05f, h * 0.84f)
        near.lineTo(w * 1.05f, h)
        near.close()
        drawPath(near, ink)
        drawCircle(accent, unit * 0.09f, Offset(w * 0.78f, h * 0.38f))
      }

      HtMotif.Orbit -> {
        // Ring with a solid core and a small satellite on its left edge.
        val disc = Offset(w * 0.78f, h * 0.72f)
        val grooves = unit * 0.36f
        drawCircle(ink, grooves, disc, style = Stroke(width = stroke))
        drawCircle(accent, unit * 0.13f, disc)
        // The satellite's x sits exactly one ring radius left of the centre, which puts it on the
        // ring.
        drawCircle(accent, unit * 0.05f, Offset(disc.x - grooves, disc.y - unit * 0.02f))
      }

      HtMotif.Steps -> {
        repeat(4) { i ->
          val cell = unit * 0.18f
          drawRoundRect(
            color = if (i == 2) accent else ink,
            topLeft = Offset(w * 0.4f + i * cell * 1.1f, h - (i + 1) * cell * 0.9f),
            size = Size(cell, (i + 1) * cell * 0.9f + cell),
            cornerRadius = CornerRadius(cell * 0.3f),
          )
        }
      }

      HtMotif.Bloom -> {
        val center = Offset(w * 0.78f, h * 0.72f)
        repeat(6) { i ->
          val ang = i * PI.toFloat() / 3f
          val reach = unit * 0.17f
          val petal = Offset(
            center.x + cos(ang) * reach,
            center.y + reach * sin(ang),
          )
          drawCircle(if (i % 2 == 0) ink else accent, unit * 0.12f, petal)
        }
        drawCircle(Color.White.copy(alpha = 0.6f), unit * 0.07f, center)
      }
    }
  }
}

/**
 * A seeded abstract motif in ink tones over a solid hue ground, with colors chosen per
 * theme.
 */
@Composable
fun HtMotifArt(
  motif: HtMotif,
  hue: HtHue,
  modifier: Modifier = Modifier,
) {
  val colors = VelsaTec.colors
  val ground: Color
  val ink: Color
  val accent: Color
  if (colors.isDark) {
    // Dark: dark-tint ground, translucent mid ink, mid accent.
    ground = hue.darkTint
    ink = hue.mid.copy(alpha = 0.55f)
    accent = hue.mid
  } else {
    // Light: tint ground, translucent mid ink, deep accent.
    ground = hue.tint
    ink = hue.mid.copy(alpha = 0.75f)
    accent = hue.deep.copy(alpha = 0.85f)
  }

  Canvas(
    modifier = modifier.background(ground),
    onDraw = { drawHtMotif(motif, ink, accent) },
  )
}

/**
 * A category tile: full-bleed seeded motif art under a title. The title (with an
 * optional [supporting] line) sits top-left; light and dark recolor through the theme
 * tokens, but each category keeps its hue identity either way.
 */
@Composable
fun HtCategoryTile(
  title: String,
  hue: HtHue,
  motif: HtMotif,
  onClick: () -> Unit,
  modifier: Modifier = Modifier,
  supporting: String? = null,
) {
  val dark = VelsaTec.colors.isDark
  // One interaction source feeds both the press scale and the click indication, so both react to
  // the same presses.
  val interactionSource = remember {
    MutableInteractionSource()
  }
  Box(
    modifier = modifier
      .htPressScale(interactionSource, 0.96f)
      .clip(RoundedCornerShape(HtRadius.lg))
      .clickable(
        interactionSource = interactionSource,
        indication = LocalIndication.current,
        role = Role.Button,
        onClick = onClick,
      ),
    contentAlignment = Alignment.TopStart,
  ) {
    HtMotifArt(motif = motif, hue = hue, modifier = Modifier.fillMaxSize())
    Column(
      modifier = Modifier
        .align(Alignment.TopStart)
        .padding(HtSpace.md + 2.dp),
    ) {
      Text(
        text = title,
        style = VelsaTec.type.titleMedium,
        color = if (dark) VelsaTec.colors.onSurface else hue.deep,
        maxLines = 2,
        overflow = TextOverflow.Ellipsis,
      )
      supporting?.let {
        Text(
          text = it,
          style = VelsaTec.type.labelSmall,
          color = if (dark) VelsaTec.colors.onSurfaceMuted else hue.deep.copy(alpha = 0.75f),
          maxLines = 1,
        )
      }
    }
  }
}

/**
 * Square artwork tile: a rounded, bordered square that hosts [content] centered.
 *
 * @param size full tile side.
 * @param radius corner radius; the default scales with [size].
 * @param fill content is drawn edge to edge on the sunken surface, with no inset.
 */
@Composable
fun HtArtwork(
  modifier: Modifier = Modifier,
  size: Dp = HtSize.artworkMd,
  radius: Dp = when {
    // A default parameter can read the earlier size parameter, so the radius follows the size the
    // caller passes in.
    size >= 96.dp -> HtRadius.xl
    size >= 56.dp -> HtRadius.md
    else -> HtRadius.sm
  },
  fill: Boolean = false,
  content: @Composable BoxScope.() -> Unit,
) {
  val colors = VelsaTec.colors
  val shape = RoundedCornerShape(radius)
  // Fill mode paints the sunken surface; otherwise a light panel in either theme.
  val backdrop = if (fill) {
    colors.surfaceSunken
  } else if (colors.isDark) {
    Color(0xFFF3EDE2)
  } else {
    Color(0xFFFFFFFF)
  }

  Box(
    modifier = modifier
      .size(size)
      .clip(shape)
      .background(backdrop)
      // Hairline border in light mode only.
      .border(1.dp, if (colors.isDark) Color.Transparent else colors.border, shape)
      .padding(if (fill) 0.dp else size * 0.08f),
    contentAlignment = Alignment.Center,
  ) {
    content()
  }
}

/**
 * Name-seeded stand-in artwork: the seeded motif on a theme-aware hue ground with the
 * name's initials top-leading. Seeded by [name], so the same name keeps the same look
 * wherever it appears.
 */
@Composable
fun HtArtworkPlaceholder(
  name: String,
  modifier: Modifier = Modifier,
  size: Dp = HtSize.artworkMd,
) {
  val hue = htHueFor(name)
  val motif = htMotifFor(name)
  // Same scale-by-size curve as HtArtwork above.
  val radius = when {
    size >= 96.dp -> HtRadius.xl
    size >= 56.dp -> HtRadius.md
    else -> HtRadius.sm
  }

  // Up to two initials; parts that start with punctuation are skipped.
  val initials = name
    .split(' ', '-', '.')
    .filter { part -> part.isNotBlank() && part.first().isLetterOrDigit() }
    .take(2)
    .joinToString("") { part -> part.first().uppercase() }
    .ifEmpty { "♪" }

  // Box stacks its children in order, so the initials draw over the motif art.
  Box(
    modifier = modifier
      .size(size)
      .clip(RoundedCornerShape(radius)),
    contentAlignment = Alignment.TopStart,
  ) {
    HtMotifArt(motif = motif, hue = hue, modifier = Modifier.fillMaxSize())
    // Text scales with the tile, so a 56dp tile gets 16.8sp text on a 19.04sp line.
    val style = VelsaTec.type.headlineSmall.copy(
      fontSize = (size.value * 0.30f).sp,
      lineHeight = (size.value * 0.34f).sp,
    )
    // This uses the same title colour rule as HtCategoryTile.
    val ink = if (VelsaTec.colors.isDark) VelsaTec.colors.onSurface else hue.deep
    Text(
      text = initials,
      style = style,
      color = ink,
      maxLines = 1,
      modifier = Modifier.padding(size * 0.12f),
    )
  }
}
