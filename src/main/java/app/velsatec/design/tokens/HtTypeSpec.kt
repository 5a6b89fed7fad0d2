/*
 * Text style description: family, integer size and line height, weight, tracking and an optional
 * uppercase flag.
 */
package app.velsatec.design.tokens

data class HtTypeSpec(
    val family: HtFamily,
    val size: Int,
    val line: Int,
    val weight: Int,
    val tracking: Float,
    val uppercase: Boolean = false,
)
