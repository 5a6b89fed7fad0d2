package app.velsatec.edicola.domain

import org.junit.Assert.assertEquals
import org.junit.Test

/** TitleNormalizer: content tokens and the Jaccard / damped-containment similarity. */
class TitleNormalizerTest {

    @Test
    fun tokensNormaliseCaseAccentsStopWordsShortTokensAndStem() {
        assertEquals(
            setOf("itali", "vota", "govern", "ue", "cris", "2025", "roma"),
            TitleNormalizer.tokens("Perché L'Italia vota: il Governo, la Ue e la CRISI 2025 a Roma"),
        )
        assertEquals(TitleNormalizer.tokens("elezione REGIONALE"), TitleNormalizer.tokens("Elezioni regionali"))
        assertEquals(setOf("covid19", "citt", "election"), TitleNormalizer.tokens("Covid19 — aujourd'hui x Città élections"))
    }

    @Test
    fun similarityUsesJaccardOrDampedContainmentFromThreeSharedWords() {
        val sim = TitleNormalizer::similarity
        assertEquals(0.0, sim(emptySet(), setOf("a")), 0.0)
        assertEquals(0.0, sim(setOf("a"), emptySet()), 0.0)
        assertEquals(0.0, sim(setOf("a", "b"), setOf("c", "d")), 0.0)
        // Two shared words: Jaccard only, even when containment is total.
        assertEquals(2.0 / 6, sim(setOf("a", "b"), setOf("a", "b", "c", "d", "e", "f")), 1e-9)
        // Three shared words: damped containment 0.75 * 3/4 beats Jaccard 3/7.
        assertEquals(0.5625, sim(setOf("a", "b", "c", "d"), setOf("a", "b", "c", "x", "y", "z")), 1e-9)
        // Jaccard 4/5 beats damped containment 0.75.
        assertEquals(0.8, sim(setOf("a", "b", "c", "d"), setOf("a", "b", "c", "d", "e")), 1e-9)
    }
}
